/*
 * Lists in a dialog the devices from the shared device list that
 * CloudEventDisplayFragment.isSupportCloudDevice accepts, one text row each, with the current
 * device in a highlight colour. bindDevices builds the rows and runs from both onCreate and
 * initData. A tap dismisses the dialog and then reports the device to the listener.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.fragment.CloudEventDisplayFragment;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * Picks the device whose cloud recordings the cloud playback page shows: the devices that page can
 * open (by the rule of its first-device choice), the current one marked.
 */
public class SelectDeviceDialog extends Dialog {

    public interface OnDeviceSelectListener {
        void onDeviceSelect(DeviceWrapper device);
    }

    private OnDeviceSelectListener mListener;
    private LinearLayout mListLl;
    /**
     * Matched by UID only, so a different wrapper object for the same device still counts as
     * current.
     */
    private DeviceWrapper mCurrent;

    public SelectDeviceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_dialog_select_device);
        mListLl = findViewById(R.id.select_device_list_ll);
        bindDevices();
    }

    public void setOnDeviceSelectListener(OnDeviceSelectListener listener) {
        mListener = listener;
    }

    /** Lists the devices, marking the current one. */
    public void initData(DeviceWrapper current) {
        mCurrent = current;
        bindDevices();
    }

    private void bindDevices() {
        // The container is null until onCreate; initData called before that only stores the
        // current device, and onCreate then builds the rows with it.
        if (mListLl == null) {
            return;
        }
        mListLl.removeAllViews();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
        // Every call reads the list again, so devices added or removed since the last call are
        // picked up on the next bind.
        for (DeviceWrapper device : DeviceListManager.getDefault().getList()) {
            if (!CloudEventDisplayFragment.isSupportCloudDevice(device)) {
                continue;
            }
            TextView row = new TextView(getContext());
            // Falls back to the UID only when the nickname is null; an empty nickname is shown as
            // it is.
            row.setText(device.getNickname() != null ? device.getNickname() : device.getUID());
            row.setPadding(0, pad, 0, pad);
            boolean current = mCurrent != null && device.getUID().equals(mCurrent.getUID());
            row.setTextColor(current ? Color.parseColor("#FF4D94FF") : Color.parseColor("#FF333333"));
            // Dismisses first, so the dialog is already closing when the listener runs.
            row.setOnClickListener(v -> {
                dismiss();
                if (mListener != null) {
                    mListener.onDeviceSelect(device);
                }
            });
            mListLl.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
