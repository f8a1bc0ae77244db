/*
 * Holds the twenty views of the multi-net add-failed layout: fifteen text views, two image views
 * and three LinearLayouts. Each is found by id once in the constructor below a ScrollView root.
 * Callers use the public final fields directly, and the root is reached only through getRoot.
 */
package com.dalvafen.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dalvafen.device.R;

/**
 * The views of x35_device_activity_add_multi_net_failed.xml.
 */
public class X35DeviceActivityAddMultiNetFailedBinding implements ViewBinding {

    private final ScrollView rootView;
    public final TextView cancelTv;
    public final TextView wifiWayTv;
    public final TextView helpTv;
    public final TextView checkSimOperateTv;
    public final TextView checkPlatformOperateTv;
    public final TextView checkCardFlowTv;
    /**
     * The field type must match the view's class in the layout. Otherwise the assignment from
     * findViewById throws ClassCastException when the binding is built.
     */
    public final LinearLayout iconCl;
    public final TextView description1Tv;
    public final ImageView iconIv;
    public final TextView reasonTv;
    public final ImageView errorReasonIv;
    public final TextView errorReasonReset1Tv;
    public final TextView errorReasonReset2Tv;
    public final LinearLayout errorReason4gLl;
    public final TextView checkSimTv;
    public final TextView platformLoginTv;
    public final LinearLayout errorCommon4gLl;
    public final TextView description2Tv;
    public final TextView settingApnTv;
    public final TextView suggestionOperateTv;

    /**
     * Each lookup searches the whole tree under the ScrollView, and an id missing from the layout
     * leaves its field null.
     */
    private X35DeviceActivityAddMultiNetFailedBinding(ScrollView rootView) {
        this.rootView = rootView;
        // The other bindings here also use cancel_tv. That causes no clash, because each lookup is
        // confined to its own inflated tree.
        cancelTv = rootView.findViewById(R.id.cancel_tv);
        wifiWayTv = rootView.findViewById(R.id.wifi_way_tv);
        helpTv = rootView.findViewById(R.id.help_tv);
        checkSimOperateTv = rootView.findViewById(R.id.check_sim_operate_tv);
        checkPlatformOperateTv = rootView.findViewById(R.id.check_platform_operate_tv);
        checkCardFlowTv = rootView.findViewById(R.id.check_card_flow_tv);
        iconCl = rootView.findViewById(R.id.icon_cl);
        description1Tv = rootView.findViewById(R.id.description1_tv);
        iconIv = rootView.findViewById(R.id.icon_iv);
        reasonTv = rootView.findViewById(R.id.reason_tv);
        errorReasonIv = rootView.findViewById(R.id.error_reason_iv);
        errorReasonReset1Tv = rootView.findViewById(R.id.error_reason_reset1_tv);
        errorReasonReset2Tv = rootView.findViewById(R.id.error_reason_reset2_tv);
        errorReason4gLl = rootView.findViewById(R.id.error_reason_4g_ll);
        checkSimTv = rootView.findViewById(R.id.check_sim_tv);
        platformLoginTv = rootView.findViewById(R.id.platform_login_tv);
        errorCommon4gLl = rootView.findViewById(R.id.error_common_4g_ll);
        description2Tv = rootView.findViewById(R.id.description2_tv);
        settingApnTv = rootView.findViewById(R.id.setting_apn_tv);
        suggestionOperateTv = rootView.findViewById(R.id.suggestion_operate_tv);
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static X35DeviceActivityAddMultiNetFailedBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the layout's root must be a
        // ScrollView for the cast. The caller attaches getRoot itself, as Add2ServerActivity does
        // with setContentView.
        return new X35DeviceActivityAddMultiNetFailedBinding((ScrollView) inflater.inflate(R.layout.x35_device_activity_add_multi_net_failed, null, false));
    }
}
