/*
 * Shows a bottom dialog with a non-cyclic wheel of low-battery thresholds from 10% to 50% in 1%
 * steps. onCreate inflates the layout and fills the wheel, so setLowBattery, setData, the button
 * setters and getSelectedPosition must be called only after the dialog has been created. The wheel
 * position equals the percentage minus 10, and both setLowBattery and getSelectedPosition rely on
 * that offset.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.contrarywind.adapter.WheelAdapter;
import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingRecordIntervalBinding;
import com.bravora.modulemain.x350.model.X35BottomCheckDialogModel;

import java.util.ArrayList;
import java.util.List;

public class X35VideoLowBatteryDialog extends CommonDialog {

    private X35MainDialogDevSettingRecordIntervalBinding mDialogBinding;

    public X35VideoLowBatteryDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogBinding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()),
                R.layout.x35_main_dialog_dev_setting_record_interval,
                null,
                false
        );
        setContentView(mDialogBinding.getRoot());
        // The shared layout has an energy-assessment section that this dialog hides.
        mDialogBinding.llEnergyAssess.setVisibility(View.GONE);
        mDialogBinding.wheelView.setTextColorCenter(getContext().getResources().getColor(R.color.src_c1));
        mDialogBinding.wheelView.setTextColorOut(getContext().getResources().getColor(R.color.src_c138));
        mDialogBinding.wheelView.setTextSize(16);
        mDialogBinding.wheelView.setItemsVisibleCount(5);
        mDialogBinding.wheelView.setLineSpacingMultiplier(2f);
        mDialogBinding.wheelView.setDividerColor(0x00000000);
        mDialogBinding.wheelView.setCyclic(false);
        List<String> list = new ArrayList<>();
        // Builds 41 labels, "10%" through "50%", so index i stands for i + 10 percent.
        for (int i = 10; i <= 50; i++) {
            list.add(i + "%");
        }
        ArrayWheelAdapter adapter = new ArrayWheelAdapter(list.toArray(new String[0]));
        mDialogBinding.wheelView.setAdapter(adapter);
    }

    /**
     * Values outside 10..50 are ignored and the wheel stays where it was; e.g. 30 selects index
     * 20.
     */
    public void setLowBattery(int battery) {
        if (battery >= 10 && battery <= 50) {
            mDialogBinding.wheelView.setCurrentItem(battery - 10);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Set in onStart so the window is already attached: it is pinned to the bottom, full
        // width, with a transparent background behind the layout.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * A null model is ignored, leaving any earlier binding in place.
     */
    public void setData(X35BottomCheckDialogModel model) {
        if (model != null) {
            mDialogBinding.setData(model);
            return;
        }
    }

    /**
     * 设置左按键监听器
     * @param listener
     */
    public void setOnLeftButtonOnClickListener(View.OnClickListener listener) {
        mDialogBinding.tvBtnLeft.setOnClickListener(listener);
    }

    /**
     * 设置右按键监听器
     * @param listener
     */
    public void setOnRightButtonClickListener(View.OnClickListener listener) {
        mDialogBinding.tvBtnRight.setOnClickListener(listener);
    }

    /**
     * Returns a wheel index, not a percentage; add 10 to get the percent value.
     */
    public int getSelectedPosition() {
        return mDialogBinding.wheelView.getCurrentItem();
    }

    /**
     * Read-only wheel adapter over a string array; a null array counts as empty and indexOf
     * compares with TextUtils.equals, so null entries match null.
     */
    static class ArrayWheelAdapter implements WheelAdapter<String> {
        String[] data;

        public ArrayWheelAdapter(String[] data) {
            this.data = data;
        }

        @Override
        public int getItemsCount() {
            return data != null ? data.length : 0;
        }

        @Override
        public String getItem(int index) {
            // Passes the index straight to the array, so an index outside 0..length-1 throws.
            return data != null ? data[index] : null;
        }

        @Override
        public int indexOf(String o) {
            if (data == null) {
                return -1;
            }
            for (int i = 0; i < data.length; i++) {
                if (TextUtils.equals(data[i], o)) {
                    return i;
                }
            }
            return -1;
        }
    }

}
