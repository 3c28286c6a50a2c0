/*
 * Implements a vertical collapsible block: a title bar, and body children that a tap on the title
 * shows or hides. The constructor reads styled attributes and inflates one of four layouts, chosen
 * by the activity's app mode and the extended flag. It then colours and labels the title. The
 * click listener flips mExpVisible and calls showExp or hideExp, which change every child except
 * the first. The extended layouts add a date label and a paid icon, driven by setDateText and
 * setPayedIconVisible. Both of these do nothing when the block is not extended.
 */
package tv.caldalin.android.zala.mobile.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

import tv.caldalin.android.base.enums.EAppMode;
import tv.caldalin.android.base.ui.base.ABaseActivity;
import tv.caldalin.android.zala.mobile.R;

public class ExpViewBlock extends LinearLayout
{
    private ImageView mIcPayedView;
    private ViewGroup mView;
    private ImageView mIcArrowExpView;

    /**
     * Expanded state, toggled only by the title click listener and starting as false.
     */
    private boolean mExpVisible;
    private boolean mExtended;

    public ExpViewBlock(final Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);

        // Attributes are read by positional index, so they depend on the order declared in
        // R.styleable.ExpViewBlock. A background id of -1 marks that no drawable was given.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpViewBlock, 0, 0);
        String titleText = a.getString(7);
        boolean noArrow = a.getBoolean(3, false);
        mExtended = a.getBoolean(2, false);
        int titleColor = a.getColor(1, ContextCompat.getColor(context, android.R.color.darker_gray));
        int bgDrawableId = a.getResourceId(0, -1);
        int textColor = a.getColor(6, ContextCompat.getColor(context, android.R.color.darker_gray));
        a.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);
        // The context must be an ABaseActivity, because the app mode is read from it through a
        // cast.
        EAppMode mode = ((ABaseActivity) context).getAppMode();

        if(!mExtended){
            switch (mode)
            {
                case PHONE_MODE:
                    // Inflating with attachToRoot true returns the root itself, so mView is this
                    // block and the inflated layout's views become its direct children.
                    mView = (ViewGroup) inflater.inflate(R.layout.layout_exp_view_phone, this, true);
                    break;

                case TABLET_MODE:
                    mView = (ViewGroup) inflater.inflate(R.layout.layout_exp_view_tablet, this, true);
                    break;
            }
        }else{
            switch (mode)
            {
                case PHONE_MODE:
                    mView = (ViewGroup) inflater.inflate(R.layout.layout_exp_view_extended_phone, this, true);
                    break;

                case TABLET_MODE:
                    mView = (ViewGroup) inflater.inflate(R.layout.layout_exp_view_extended_tablet, this, true);
                    break;
            }
        }

        // Without a background drawable the title bar gets the plain title colour; otherwise the
        // drawable wins.
        if(bgDrawableId == -1)
            mView.findViewById(R.id.titleBlock).setBackgroundColor(titleColor);
        else
            mView.findViewById(R.id.titleBlock).setBackgroundResource(bgDrawableId);

        ((TextView) mView.findViewById(R.id.tvTitleExpView)).setTextColor(textColor);

        if(mExtended)
            ((TextView) mView.findViewById(R.id.tvTitleExpDate)).setTextColor(textColor);

        ((TextView) mView.findViewById(R.id.tvTitleExpView)).setText(titleText);

        mIcArrowExpView = (ImageView) mView.findViewById(R.id.icArrowExpView);
        // With noArrow the arrow is hidden and no click listener is installed, so the block cannot
        // be toggled by tapping.
        if(noArrow)
            mIcArrowExpView.setVisibility(GONE);
        else
            mView.findViewById(R.id.titleBlock).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mExpVisible) {
                        mExpVisible = false;
                        hideExp(context);
                    } else {
                        mExpVisible = true;
                        showExp(context);
                    }
                }
            });

        mExpVisible = false;
    }

    private void showExp(Context context){
        int count = mView.getChildCount();

        // Index 0 is skipped. With three children, only children 1 and 2 are made visible.
        for (int i = 0; i < count; i++)
            if(i != 0)
                mView.getChildAt(i).setVisibility(VISIBLE);

        // Expanding paints the title bar gray and collapsing paints it transparent, replacing the
        // colour or drawable set from the attributes.
        mView.findViewById(R.id.titleBlock).setBackgroundColor(ContextCompat.getColor(context, android.R.color.darker_gray));
        mIcArrowExpView.setImageResource(R.drawable.arrow_up);

    }

    public void hideExp(Context context){
        int count = mView.getChildCount();

        for (int i = 0; i < count; i++)
            if(i != 0)
                mView.getChildAt(i).setVisibility(GONE);

        mView.findViewById(R.id.titleBlock).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
        mIcArrowExpView.setImageResource(R.drawable.arrow_down);
    }

    public void setTitleText(String text){((TextView) mView.findViewById(R.id.tvTitleExpView)).setText(text);}
    public void setDateText(boolean visible, Date accRegDate){
        if(mExtended){
            // The flag is applied inverted: true hides the date label, and false shows it and
            // fills it in.
            mView.findViewById(R.id.tvTitleExpDate).setVisibility(visible ? GONE : VISIBLE);
            // accRegDate must be non-null on this path. It is formatted as two-digit day, month
            // and year into the R.string.service_date template.
            if(!visible)
                ((TextView) mView.findViewById(R.id.tvTitleExpDate)).setText(String.format(getContext().getString(R.string.service_date), new SimpleDateFormat("dd-MM-yy").format(accRegDate)));
        }
    }

    public void setPayedIconVisible(boolean isPayed)
    {
        // Only the extended layouts have the paid icon, so the lookup is skipped otherwise.
        if(mExtended)
            mView.findViewById(R.id.icPayedView).setVisibility(isPayed ? VISIBLE : GONE);
    }
}
