/*
 * Wraps a full-screen PopupWindow built from the PopupWindowImageSelectBinding layout. It turns
 * taps on its three text views into one of the CLICK_TYPE codes, which it passes to a single
 * registered listener. The constructor inflates everything at once, so show, dismiss and isShowing
 * work at any time after it. The listener may be set before or after showing, because each click
 * reads the field when the tap happens, and taps made while it is null are dropped.
 */
package com.dalvafen.device.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalvafen.device.databinding.PopupWindowImageSelectBinding;

public class ImageSelectPopupWindow {

    public static final int CLICK_TYPE_CANCEL = 0;
    public static final int CLICK_TYPE_CAMERA = 1;
    public static final int CLICK_TYPE_ALBUM = 2;


    private Context context;
    private PopupWindow pop;
    private onItemClickListener clickListener;
    private PopupWindowImageSelectBinding mBinding;

    public ImageSelectPopupWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        mBinding = PopupWindowImageSelectBinding.inflate(LayoutInflater.from(context));
        pop = new PopupWindow(mBinding.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setBackgroundDrawable(new ColorDrawable());

        mBinding.cancelTv.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(CLICK_TYPE_CANCEL);
            }
        });

        // photoTv reports CLICK_TYPE_ALBUM (2), not a code named after the view, so listeners
        // should switch on the constants rather than on view names.
        mBinding.photoTv.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(CLICK_TYPE_ALBUM);
            }
        });

        mBinding.cameraTv.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(CLICK_TYPE_CAMERA);
            }
        });
    }

    public void setItemClickListener(onItemClickListener listener) {
        this.clickListener = listener;
    }

    public ImageSelectPopupWindow show(View parent) {
        // The guard stops a second show call from re-showing a window that is already visible.
        // Returning this lets the call be chained onto the constructor.
        if (pop != null && !pop.isShowing()) {
            pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
        return this;
    }

    public void dismiss() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    public boolean isShowing() {
        return pop != null && pop.isShowing();
    }


    public interface onItemClickListener {
        void onItemClick(int type);
    }
}
