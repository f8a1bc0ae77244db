/*
 * Shows a bottom-docked dialog with two hour wheels. onCreate inflates the layout, looks up the
 * title, the wheels and the three buttons, and gives both wheels the same setup. onStart stretches
 * the window across the screen. The getters hand these views to the caller, who wires the clicks
 * and sets or reads the wheel positions. Every field is assigned in onCreate, so the getters
 * return null until the dialog has been shown.
 */
package com.bravora.modulemain.x350.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bravora.commonutils.dialog.CommonDialog;
import com.bravora.modulemain.R;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

/**
 * An hour range picker: a start and an end wheel of the hours 0 to 23, an all-day button and the
 * two buttons, whose actions the caller sets once the dialog is shown.
 */
public class X35DevSettingSelectTimeDialog extends CommonDialog {

    private TextView mTitleView;
    private WheelView mStartWheel;
    private WheelView mEndWheel;
    private View mCancelView;
    private View mConfirmView;
    private View mAllDayView;

    public X35DevSettingSelectTimeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x35_main_dialog_select_time);
        mTitleView = findViewById(R.id.select_time_title_tv);
        mStartWheel = findViewById(R.id.select_time_start_wheel);
        mEndWheel = findViewById(R.id.select_time_end_wheel);
        mCancelView = findViewById(R.id.select_time_cancel_tv);
        mConfirmView = findViewById(R.id.select_time_confirm_tv);
        mAllDayView = findViewById(R.id.select_time_all_day_tv);
        // Both wheels get one setup, so on either side the selected position is the hour itself.
        for (WheelView wheel : new WheelView[]{mStartWheel, mEndWheel}) {
            // Non-cyclic, so scrolling stops at 00 and 23 instead of wrapping round.
            wheel.setCyclic(false);
            wheel.setItemsVisibleCount(5);
            wheel.setTextColorCenter(getContext().getResources().getColor(R.color.src_c1));
            wheel.setAdapter(new HourAdapter());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width and only as tall as the content, docked at the bottom by the gravity set
        // above.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public WheelView getStartWheel() {
        return mStartWheel;
    }

    public WheelView getEndWheel() {
        return mEndWheel;
    }

    public View getCancelView() {
        return mCancelView;
    }

    public View getConfirmView() {
        return mConfirmView;
    }

    public View getAllDayView() {
        return mAllDayView;
    }

    /** The hours "00" to "23"; an item's position is its hour. */
    private static class HourAdapter implements WheelAdapter<String> {
        @Override
        public int getItemsCount() {
            return 24;
        }

        @Override
        public String getItem(int index) {
            // Pads single digits: index 7 gives "07", index 15 gives "15".
            return (index < 10 ? "0" : "") + index;
        }

        @Override
        public int indexOf(String o) {
            // Inverse of getItem: "07" parses to 7, and text that is not a number throws
            // NumberFormatException.
            return Integer.parseInt(o);
        }
    }
}
