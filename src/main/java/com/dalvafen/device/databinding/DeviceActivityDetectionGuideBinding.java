/*
 * Holds the views of the detection-guide layout. The constructor looks up the two switches, three
 * text views and one LinearLayout by id, once. Callers then read the public fields instead of
 * searching the tree.
 */
package com.dalvafen.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bravora.commonutils.weight.SwitchButton;
import com.dalvafen.device.R;

/**
 * The views of device_activity_detection_guide.xml.
 */
public class DeviceActivityDetectionGuideBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final SwitchButton detectionSb;
    public final SwitchButton pushSb;
    public final TextView notifyPermissionTv;
    public final TextView confirmTv;
    public final TextView cancelTv;
    public final LinearLayout notifyPermissionLl;

    /**
     * findViewById returns null for an id the layout lacks, so in that case the field holds null.
     */
    private DeviceActivityDetectionGuideBinding(LinearLayout rootView) {
        this.rootView = rootView;
        detectionSb = rootView.findViewById(R.id.detection_sb);
        pushSb = rootView.findViewById(R.id.push_sb);
        notifyPermissionTv = rootView.findViewById(R.id.notify_permission_tv);
        confirmTv = rootView.findViewById(R.id.confirm_tv);
        cancelTv = rootView.findViewById(R.id.cancel_tv);
        notifyPermissionLl = rootView.findViewById(R.id.notify_permission_ll);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DeviceActivityDetectionGuideBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent, so the caller must attach getRoot itself. The
        // cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new DeviceActivityDetectionGuideBinding((LinearLayout) inflater.inflate(R.layout.device_activity_detection_guide, null, false));
    }
}
