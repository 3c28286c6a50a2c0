/*
 * Builds an on-screen keyboard in code: a horizontal row per string in ROWS with a button per
 * character, then a row holding space and delete. Every button passes its key to onKey, which
 * edits the field given to setEditTextUsed; until one is given, keys do nothing.
 */
package tv.caldalin.android.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * On-screen keyboard for set-top boxes, which have no soft keyboard: rows of digit and letter
 * keys, a space and a delete key, typing into the edit text set with setEditTextUsed.
 */
public class CustomKeyboardView extends LinearLayout {

    private static final String[] ROWS = {"1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm"};
    private static final String KEY_SPACE = " ";
    /**
     * The left arrow is both the delete key's label and the value onKey compares against.
     */
    private static final String KEY_DELETE = "\u2190";

    private EditText mEditText;

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String row : ROWS) {
            LinearLayout rowLayout = addRow();
            for (char key : row.toCharArray()) {
                addKey(rowLayout, String.valueOf(key));
            }
        }
        LinearLayout lastRow = addRow();
        addKey(lastRow, KEY_SPACE);
        addKey(lastRow, KEY_DELETE);
    }

    public void setEditTextUsed(EditText editText) {
        mEditText = editText;
    }

    private LinearLayout addRow() {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(HORIZONTAL);
        addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return rowLayout;
    }

    private void addKey(LinearLayout rowLayout, final String key) {
        Button button = new Button(getContext());
        // The space key is labelled with underscores but still types a space.
        button.setText(KEY_SPACE.equals(key) ? "___" : key);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKey(key);
            }
        });
        // Width 0 with weight 1 splits each row's width evenly among its keys, so shorter rows
        // have wider keys.
        rowLayout.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * Types at the cursor, replacing a selection; delete removes the selection or the character
     * before the cursor.
     */
    private void onKey(String key) {
        if (mEditText == null) {
            return;
        }
        // A field with no cursor gives -1, clamped to 0 so edits go at the start.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        if (KEY_DELETE.equals(key)) {
            if (start != end) {
                // Selection ends may come in either order, hence min and max: selecting from 5
                // back to 2 deletes characters 2 to 4.
                mEditText.getText().delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                mEditText.getText().delete(start - 1, start);
            }
        } else {
            mEditText.getText().replace(Math.min(start, end), Math.max(start, end), key);
        }
    }
}
