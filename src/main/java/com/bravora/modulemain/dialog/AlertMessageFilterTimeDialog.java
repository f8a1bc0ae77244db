/*
 * Bottom-sheet dialog that lets the user pick one of the recent days shown as tabs plus an hour
 * range, and reports the choice as a start and end in epoch seconds. onCreate builds the
 * formatters and the main-thread handler, then initView tags each day tab with its yyyy-MM-dd
 * date, highlights the tab matching the constructor date and resets the range to the whole day.
 * Tab clicks and the lazily built hour picker rewrite the shared fields mSelectDateStr,
 * mStartTimeStr and mEndTimeStr, which onConfirmClicked joins and parses. checkDateDotMark and
 * updateDateAIIcon need setDeviceWrapper first and a created dialog with its binding.
 */
package com.bravora.modulemain.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.dialog.X35BottomSheetDialog;
import com.bravora.commonutils.weight.JAToast2;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.DialogAlertMessageTimeFilterBinding;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.bravora.modulesrc.SrcStringManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings("ALL")
public class AlertMessageFilterTimeDialog extends X35BottomSheetDialog {

    private DeviceWrapper deviceWrapper;

    private DialogAlertMessageTimeFilterBinding mBinding;

    private SimpleDateFormat mDateFormat;
    protected SimpleDateFormat mTimeFormat;
    protected SimpleDateFormat mDateTimeFormat;
    /**
     * Date whose calendar day picks the initially highlighted tab; it is formatted in
     * initDateIndicator, so it must not be null.
     */
    private Date mSelectDate;
    /**
     * Time-of-day parts appended to the selected date on confirm; always HH:00:00 and HH:59:59
     * strings, defaulting to the full day.
     */
    private String mStartTimeStr, mEndTimeStr;
    /**
     * Date of the chosen tab; stays null if no tab matches the constructor date and none is
     * clicked, and then the text "null 00:00:00" fails to parse on confirm and the listener is not
     * called.
     */
    private String mSelectDateStr;

    private Handler mMainHandler;

    private X35DevSettingSelectTimeDialog mTimePickerDialog;

    private OnAlertMessageTimeListener mListener;

    private View mRootView;

    public AlertMessageFilterTimeDialog(Context context, Date time) {
        super(context);
        mSelectDate = time;
    }

    @Override
    protected View createDialogView(Context context) {
        mBinding = DialogAlertMessageTimeFilterBinding.inflate(LayoutInflater.from(context));
        mRootView = mBinding.getRoot();
        return mRootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Formatters are built before initView because initDateIndicator formats tab dates and
        // mSelectDate with mDateFormat; they use the default time zone, so the confirmed range is
        // in local time.
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        mTimeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        mDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // Used by checkDateDotMark to move the message-check result onto the main thread before
        // touching views.
        mMainHandler = new Handler(Looper.getMainLooper());

        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private View.OnClickListener mDateClickListener;

    private void initView() {
        // Re-clicking the selected tab does nothing; otherwise the tab's date tag becomes the
        // selection and every tab is restyled so only the clicked one has the highlight background
        // and white text.
        mDateClickListener = (v) -> {
            if (v.isSelected()) {
                return;
            }
            mSelectDateStr = (String) v.getTag();
            for (int index = 0; index < mBinding.commonDate.dateLl.getChildCount(); index++) {
                View tabItem = mBinding.commonDate.dateLl.getChildAt(index);
                tabItem.setSelected(v.equals(tabItem));
                TextView dayTv = tabItem.findViewById(R.id.tab_day);
                if (!tabItem.isSelected()) {
                    dayTv.setBackground(null);
                    dayTv.setTextColor(getContext().getResources().getColor(R.color.src_text_c1));
                } else {
                    dayTv.setBackgroundResource(R.drawable.main_shape_message_date);
                    dayTv.setTextColor(getContext().getResources().getColor(R.color.src_white));
                }
            }
        };

        // Must run after mDateClickListener is assigned, since each tab gets that listener here; a
        // null listener would leave the tabs without click handling.
        initDateIndicator();
        setDefaultText();

        mBinding.tvCancel.setOnClickListener(this::onCancelClicked);
        mBinding.tvConfirm.setOnClickListener(this::onConfirmClicked);
        mBinding.timeFl.setOnClickListener(this::onTimeLayoutClicked);
    }

    private void initDateIndicator() {
        int[] weekResources = new int[]{
                SrcStringManager.SRC_Sunday,
                SrcStringManager.SRC_Monday,
                SrcStringManager.SRC_Tuesday,
                SrcStringManager.SRC_Wednesday,
                SrcStringManager.SRC_Thursday,
                SrcStringManager.SRC_Friday,
                SrcStringManager.SRC_Saturday,
                SrcStringManager.SRC_person_alarm_selct_time_today
        };

        Calendar calendar = Calendar.getInstance();
        long currentMillis = new Date().getTime();

        for (int index = 0; index < mBinding.commonDate.dateLl.getChildCount(); index++) {
            View tabItem = mBinding.commonDate.dateLl.getChildAt(index);
            // Tab at index i shows the day (6 - i) days before now, so with seven tabs index 0 is
            // six days ago and index 6 is today; e.g. index 4 subtracts 2 * 86,400,000 ms.
            calendar.setTimeInMillis(currentMillis - (6 - index) * 24 * 60 * 60 * 1000L);
            final int day = calendar.get(Calendar.DAY_OF_MONTH);
            int week = calendar.get(Calendar.DAY_OF_WEEK);

            String dateStr = mDateFormat.format(calendar.getTimeInMillis());
            tabItem.setTag(dateStr);
            tabItem.setOnClickListener(mDateClickListener);

            TextView weekTv = tabItem.findViewById(R.id.tab_week);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week - 1 indexes the first
            // seven names; only the zero-offset tab equals currentMillis exactly and gets the
            // today label at index 7.
            weekTv.setText(weekResources[week - 1]);
            if (calendar.getTimeInMillis() == currentMillis) {
                weekTv.setText(weekResources[7]);
            }

            TextView dayTv = tabItem.findViewById(R.id.tab_day);
            // Two-digit day, e.g. 5 becomes 05.
            dayTv.setText(day < 10 ? "0" + day : "" + day);

            // Compares whole dates only, so any time on the same day as mSelectDate highlights
            // this tab; only its look and mSelectDateStr change here, not its selected flag.
            if (mDateFormat.format(mSelectDate).equals(dateStr)) {
                dayTv.setBackgroundResource(R.drawable.main_shape_message_date);
                dayTv.setTextColor(getContext().getResources().getColor(R.color.src_white));

                mSelectDateStr = dateStr;
            }
        }
    }

    private void setDefaultText() {
        // Full-day defaults, matching the picker's initial 0 and 23 wheel positions.
        mStartTimeStr = "00:00:00";
        mEndTimeStr = "23:59:59";
        mBinding.tvTime.setText(SrcStringManager.SRC_Devicesetting_All_day);
    }

    void onCancelClicked(View v) {
        dismiss();
    }

    void onConfirmClicked(View v) {
        // The dialog closes before the listener check, so confirm always dismisses even without a
        // listener.
        dismiss();

        if (mListener == null) {
            return;
        }

        // Parsing with a ParsePosition returns null on failure instead of throwing; e.g. the
        // selected date with 08:00:00 and 17:59:59 gives that day's local 08:00:00 to 17:59:59
        // range.
        Date startDate = mDateTimeFormat.parse(mSelectDateStr + " " + mStartTimeStr, new ParsePosition(0));
        Date endDate = mDateTimeFormat.parse(mSelectDateStr + " " + mEndTimeStr, new ParsePosition(0));
        if (startDate == null || endDate == null) {
            return;
        }

        // Milliseconds are divided down to epoch seconds before the int cast.
        final int startTime = (int) (startDate.getTime() / 1000);
        final int endTime = (int) (endDate.getTime() / 1000);

        mListener.onTimeSelect(startTime, endTime);
    }

    void onTimeLayoutClicked(View v) {
        showTimePicker();
    }

    //region 时间选择

    private void showTimePicker() {

        // The picker is built once and reused, so its wheels keep the last chosen hours between
        // openings; because show() runs inside this block, the check below skips a second show on
        // first use.
        if (mTimePickerDialog == null) {

            mTimePickerDialog = new X35DevSettingSelectTimeDialog(getContext());
            mTimePickerDialog.show();
            mTimePickerDialog.getTitleView().setText(SrcStringManager.SRC_message_Select_time_range);
            mTimePickerDialog.getStartWheel().setCurrentItem(0);
            mTimePickerDialog.getEndWheel().setCurrentItem(23);
            mTimePickerDialog.getCancelView().setOnClickListener((v) -> {
                mTimePickerDialog.dismiss();
            });
            mTimePickerDialog.getConfirmView().setOnClickListener((v) -> {
                // Wheel positions are read as hours 0 to 23. A start later than the end shows a
                // toast and leaves the picker open; equal hours are allowed, e.g. 5 and 5 give
                // 05:00:00 to 05:59:59 and the label 05:00-05:59.
                int startHour = mTimePickerDialog.getStartWheel().getCurrentItem();
                int endHour = mTimePickerDialog.getEndWheel().getCurrentItem();

                if (startHour > endHour) {
                    JAToast2.makeText(getContext(), getContext().getString(SrcStringManager.SRC_devicesetting_end_time_later_start_time), 1).show();
                    return;
                }

                mStartTimeStr = (startHour >= 10 ? startHour : ("0" + startHour)) + ":00:00";
                mEndTimeStr = (endHour >= 10 ? endHour : ("0" + endHour)) + ":59:59";

                String timeTip1 = (startHour >= 10 ? startHour : ("0" + startHour)) + ":00";
                String timeTip2 = (endHour >= 10 ? endHour : ("0" + endHour)) + ":59";
                // The full 0 to 23 range shows the all-day text instead of 00:00-23:59.
                if (startHour == 0 && endHour == 23) {
                    mBinding.tvTime.setText(SrcStringManager.SRC_Devicesetting_All_day);
                } else {
                    mBinding.tvTime.setText(timeTip1 + "-" + timeTip2);
                }

                mTimePickerDialog.dismiss();
            });
            mTimePickerDialog.getAllDayView().setVisibility(View.VISIBLE);
            // All-day only moves the wheels; the range is applied when confirm is pressed.
            mTimePickerDialog.getAllDayView().setOnClickListener(v -> {
                mTimePickerDialog.getStartWheel().setCurrentItem(0);
                mTimePickerDialog.getEndWheel().setCurrentItem(23);
            });

        }

        if (!mTimePickerDialog.isShowing()) {
            mTimePickerDialog.show();
        }
    }

    //endregion

    public void checkDateDotMark() {
        if (deviceWrapper == null) {
            return;
        }
        // UID wrapped as a one-element JSON string array.
        String args = "[\"" + deviceWrapper.getUID() + "\"]";

        boolean hasBoughtCloud = deviceWrapper.getCloud().findFirstBoughtChannel() >= 0;
        boolean hasAIPackage = deviceWrapper.getAIHelper().isAIPackageIsService(0);
        // The second argument is only passed when cloud or AI service is available
        String serviceArgs = args;
        // serviceArgs is null when the device has neither a bought cloud channel
        // (findFirstBoughtChannel returns a negative index) nor an AI package in service.
        if (!hasBoughtCloud && !hasAIPackage) {
            serviceArgs = null;
        }
        deviceWrapper.getAlarm().checkExistMessage(args, serviceArgs, (success, output) -> {
            // A null output is ignored; otherwise the update is posted to the main looper so the
            // tab views change on the main thread.
            if (output != null && mMainHandler != null) {
                mMainHandler.post(() -> {
                    updateDayTabDot(output);
                });
            }
        });
    }

    private void updateDayTabDot(int[] dotDayMark) {
        if (mBinding != null) {
            int day = mBinding.commonDate.dateLl.getChildCount();

            // The mark array must have one entry per tab in the same oldest-to-today order,
            // otherwise nothing changes; an entry above zero shows that tab's dot, zero or less
            // hides it.
            if (day <= 0 || dotDayMark == null || day != dotDayMark.length) {
                return;
            }

            for (int index = 0; index < day; index++) {
                View tabItem = mBinding.commonDate.dateLl.getChildAt(index);
                if (tabItem == null) {
                    continue;
                }

                ImageView tabDot = tabItem.findViewById(R.id.tab_dot);
                if (tabDot == null) {
                    continue;
                }

                tabDot.setVisibility(dotDayMark[index] > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void updateDateAIIcon() {
        // Needs the view created and setDeviceWrapper called first, as mBinding and deviceWrapper
        // are used without null checks; the icon goes on the tab at index 3.
        View tabItem = mBinding.commonDate.dateLl.getChildAt(3);
        ImageView tabAi = tabItem.findViewById(R.id.ai_vip);

        boolean hasBoughtCloud = false;
        // A shared device counts as having no cloud. The icon shows only without owned cloud when
        // the device supports AI but isAIPackageIsService(0) returns false.
        if (!deviceWrapper.isFromShare() && deviceWrapper.getCloud().findFirstBoughtChannel() >= 0) {
            hasBoughtCloud = true;
        }
        boolean canUseAIService = deviceWrapper.getAIHelper().deviceIsSupportAI() && !deviceWrapper.getAIHelper().isAIPackageIsService(0);

        boolean isShow = false;
        if (!hasBoughtCloud && canUseAIService) {
            isShow = true;
        }

        tabAi.setImageResource(R.mipmap.aivip);
        tabAi.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setDeviceWrapper(DeviceWrapper deviceWrapper) {
        this.deviceWrapper = deviceWrapper;
    }

    public void setOnAlertMessageTimeSelectListener(OnAlertMessageTimeListener listener) {
        mListener = listener;
    }

    public interface OnAlertMessageTimeListener {
        void onTimeSelect(int startTime, int endTime);

    }

}
