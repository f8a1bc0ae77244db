/*
 * A clickable view holding one boolean state. A tap goes through performClick and setChecked comes
 * from code; both go through change. change ignores a value equal to the current one. Otherwise it
 * stores the value, repaints the background and tells the listener who made the change.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch; a tap toggles it. It shows its state by colour.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        /** byCode is true when setChecked changed it, false when the user did. */
        void onCheckedChanged(SwitchButton view, boolean isChecked, boolean byCode);
    }

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Paints the unchecked colour at once, because mChecked starts false and change would skip
        // a false value.
        showState();
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        change(checked, true);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so the checked-change listener sees the new state
        // before any OnClickListener runs.
        change(!mChecked, false);
        return super.performClick();
    }

    private void change(boolean checked, boolean byCode) {
        // Keeps a same-value call silent, e.g. setChecked(false) on a new switch fires no callback
        // and causes no repaint.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        showState();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked, byCode);
        }
    }

    private void showState() {
        setBackgroundColor(mChecked ? Color.rgb(0x2e, 0x9e, 0x4f) : Color.rgb(0xb0, 0xb0, 0xb0));
    }
}
