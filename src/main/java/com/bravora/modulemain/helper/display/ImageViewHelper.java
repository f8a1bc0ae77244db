/*
 * Swaps one ImageView between two image resources by a pressed flag. setImageResId and setPressed
 * each store their value and then redraw through update, so either may be called first.
 */
package com.bravora.modulemain.helper.display;

import android.app.Activity;
import android.widget.ImageView;

/**
 * A two-state image button: one image when normal, another when pressed.
 */
public class ImageViewHelper extends ViewHelper {

    private int mNormalResId;
    private int mPressedResId;
    private boolean mPressed;

    public ImageViewHelper(Activity activity, ImageView view) {
        super(view);
    }

    public void setImageResId(int normalResId, int pressedResId) {
        mNormalResId = normalResId;
        mPressedResId = pressedResId;
        update();
    }

    public boolean isPressed() {
        return mPressed;
    }

    public void setPressed(boolean pressed) {
        mPressed = pressed;
        update();
    }

    private void update() {
        int resId = mPressed ? mPressedResId : mNormalResId;
        // A zero id (one not set yet) leaves the current image in place; for example, pressing
        // before any pressed image is given changes nothing.
        if (resId != 0) {
            ((ImageView) mView).setImageResource(resId);
        }
    }
}
