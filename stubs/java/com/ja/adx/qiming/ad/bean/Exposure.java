/* Stand-in for the QiMing ADX SDK: runs an exposure once a view is attached to a window. */
package com.ja.adx.qiming.ad.bean;

import android.view.View;

class Exposure {

    static void onScreen(View view, Runnable exposure) {
        if (view.isAttachedToWindow()) {
            view.post(exposure);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                exposure.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
