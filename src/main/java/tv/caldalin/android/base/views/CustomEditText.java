package tv.caldalin.android.base.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Input field that wraps the app's font-aware edit text, made from the same layout attributes
 * (hint, input type, text look), and keeps at most one text watcher on it. Text comes and goes as
 * plain strings.
 */
public class CustomEditText extends FrameLayout {

    private final EditText mEditText;
    private TextWatcher mTextWatcher;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes were read by this layout as well: the inner field alone keeps the
        // padding and background, while the id and the visibility stay with this view.
        setPadding(0, 0, 0, 0);
        setBackground(null);
        mEditText = new tv.caldalin.android.base.views.fontable.CustomEditText(context, attrs);
        mEditText.setId(NO_ID);
        mEditText.setVisibility(VISIBLE);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
    }

    /**
     * Replaces the watcher set before, if any.
     */
    public void setTextChangedListener(TextWatcher textWatcher) {
        removeTextChangedListener();
        mTextWatcher = textWatcher;
        mEditText.addTextChangedListener(textWatcher);
    }

    public void removeTextChangedListener() {
        if (mTextWatcher != null) {
            mEditText.removeTextChangedListener(mTextWatcher);
            mTextWatcher = null;
        }
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        mEditText.setOnEditorActionListener(listener);
    }

    /**
     * The field a soft or on-screen keyboard types into.
     */
    public EditText getInnerEditTextForKeyboard() {
        return mEditText;
    }
}
