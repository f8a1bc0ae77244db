package com.bravora.commonutils.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tip dialog with a check ("don't remind me again") under its content; tapping the check text
 * toggles it, showing the on or off icon and colour.
 */
public class CommonCheckDialog extends CommonTipDialog {

    public TextView mCheckTv;

    private boolean mChecked;
    private int mIconOn;
    private int mIconOff;
    private int mColorOn;
    private int mColorOff;

    public CommonCheckDialog(Context context) {
        super(context);
    }

    @Override
    protected void addExtraViews(LinearLayout root) {
        mCheckTv = new TextView(getContext());
        mCheckTv.setCompoundDrawablePadding(dp(4));
        mCheckTv.setOnClickListener(v -> setChecked(!mChecked, mIconOn, mIconOff));
        root.addView(mCheckTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setChecked(boolean checked, int iconOn, int iconOff) {
        mChecked = checked;
        mIconOn = iconOn;
        mIconOff = iconOff;
        int icon = checked ? iconOn : iconOff;
        if (icon != 0) {
            mCheckTv.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        }
        applyCheckColor();
    }

    public boolean getChecked() {
        return mChecked;
    }

    /** Colour resources of the check text when checked and when not. */
    public void setCheckTextColor(int colorOnRes, int colorOffRes) {
        mColorOn = colorOnRes;
        mColorOff = colorOffRes;
        applyCheckColor();
    }

    /** Margins of the check text in dp; a negative value keeps that margin. */
    public void setCheckMargins(float start, float top, float bottom) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCheckTv.getLayoutParams();
        if (start >= 0) lp.leftMargin = dp(start);
        if (top >= 0) lp.topMargin = dp(top);
        if (bottom >= 0) lp.bottomMargin = dp(bottom);
        mCheckTv.requestLayout();
    }

    private void applyCheckColor() {
        int res = mChecked ? mColorOn : mColorOff;
        if (res != 0) {
            mCheckTv.setTextColor(getContext().getResources().getColor(res));
        }
    }
}
