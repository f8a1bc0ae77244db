/*
 * Wraps one platform Toast, built once in makeText; show displays that same toast each time it is
 * called.
 */
package com.bravora.commonutils.weight;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast.
 */
public class JAToast2 {

    private final Toast mToast;

    /**
     * Private, so every instance comes from makeText and holds a toast already made.
     */
    private JAToast2(Toast toast) {
        mToast = toast;
    }

    public static JAToast2 makeText(Context context, CharSequence text, int duration) {
        return new JAToast2(Toast.makeText(context, text, duration));
    }

    public static JAToast2 makeText(Context context, CharSequence text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public void show() {
        mToast.show();
    }
}
