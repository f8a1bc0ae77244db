/*
 * Holds the three text views of the image-select popup, each looked up by id once in the
 * constructor below a LinearLayout root.
 */
package com.dalvafen.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dalvafen.device.R;

/**
 * The views of popup_window_image_select.xml.
 */
public class PopupWindowImageSelectBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final TextView cameraTv;
    public final TextView photoTv;
    public final TextView cancelTv;

    private PopupWindowImageSelectBinding(LinearLayout rootView) {
        this.rootView = rootView;
        cameraTv = rootView.findViewById(R.id.camera_tv);
        photoTv = rootView.findViewById(R.id.photo_tv);
        cancelTv = rootView.findViewById(R.id.cancel_tv);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflated with no parent and attachToRoot false, so the caller places getRoot itself. A root
     * that is not a LinearLayout fails the cast.
     */
    public static PopupWindowImageSelectBinding inflate(LayoutInflater inflater) {
        return new PopupWindowImageSelectBinding((LinearLayout) inflater.inflate(R.layout.popup_window_image_select, null, false));
    }
}
