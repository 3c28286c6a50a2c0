/*
 * Implements a text view that shows text cut to trimLength characters plus an ellipsis, and
 * switches between the cut and full text on each tap. Every external setText call lands in the
 * override. That override stores the original text, recomputes the trimmed copy and displays
 * whichever one the trim flag selects.
 */
package tv.caldalin.android.zala.mobile.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ctrlplusz.anytextview.AnyTextView;

import tv.caldalin.android.zala.mobile.R;

public class ExpandableTextView extends AnyTextView
{
    private static final int DEFAULT_TRIM_LENGTH = 200;
    private static final String ELLIPSIS = "...";

    private CharSequence originalText;
    private CharSequence trimmedText;
    private BufferType bufferType;
    private boolean trim = true;
    private int trimLength;

    public ExpandableTextView(Context context)
    {
        this(context, null);
    }

    public ExpandableTextView(final Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        trimLength = a.getInt(0, DEFAULT_TRIM_LENGTH);
        a.recycle();
        // Recomputes the trimmed copy now that trimLength has been read from the attributes.
        trimmedText = getTrimmedText(originalText);
        setText();

        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v)
            {
                // Each tap flips between the trimmed and full text and redisplays it.
                trim = !trim;
                setText();
                requestFocusFromTouch();
            }
        });
    }

    private void setText()
    {
        super.setText(getDisplayableText(), bufferType);
    }
    private CharSequence getDisplayableText()
    {
        return trim ? trimmedText : originalText;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type)
    {
        originalText = text;
        trimmedText = getTrimmedText(text);
        bufferType = type;
        setText();
    }

    private CharSequence getTrimmedText(CharSequence text)
    {
        // This reads the originalText field, not its argument, so originalText must be assigned
        // first, as setText and setTrimLength do.
        if (originalText != null && originalText.length() > trimLength)
        {
            // Keeps trimLength + 1 characters. With trimLength 200 and 250 characters of text,
            // characters 0 to 200 are kept and "..." is appended.
            return new SpannableStringBuilder(originalText, 0, trimLength + 1).append(ELLIPSIS);
        } else
        {
            return originalText;
        }
    }

    public CharSequence getOriginalText()
    {
        return originalText;
    }

    public void setTrimLength(int trimLength)
    {
        this.trimLength = trimLength;
        trimmedText = getTrimmedText(originalText);
        setText();
    }

    public int getTrimLength()
    {
        return trimLength;
    }
}
