package com.bravora.commonutils.weight;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast with a position.
 */
public class JAToast {

    /**
     * Shows the text; gravity -1 keeps the default position, duration 1 is long and 0 short.
     */
    public static void show(Context context, String text, int gravity, int duration) {
        Toast toast = Toast.makeText(context, text, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }
}
