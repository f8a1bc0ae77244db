/*
 * Shows the last 31 days, newest first, as yyyy-MM-dd rows. Days with a record get a bullet, and
 * the selected day is marked selected. Times are local wall-clock milliseconds written as GMT:
 * today is taken from the current time plus the zone's raw offset, and the formatter works in GMT.
 * fillDays rebuilds the rows whenever the record days or the selected time change, but only once
 * onCreate has run. A pick closes the dialog and keeps the time of day of the selected time.
 */
package com.bravora.modulemain.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.R;
import com.dalvafen.bussiness.device.event.EventProperty;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Picks a day of the last month to play back, days with records marked. The pick keeps the time
 * of day that was selected when the calendar opened. Times are local wall-clock times written as
 * GMT, like the time bar's.
 */
public class X35CalendarDialog extends Dialog {

    public interface OnCalendarTimeSelectListener {
        void onTimeSelected(boolean selected, long timeInMillis);
    }

    /**
     * Today and the 30 days before it.
     */
    private static final int DAYS = 31;
    private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * Day-start values of the days that have records; a row gets a bullet when its own day value
     * is in this set.
     */
    private final Set<Long> mRecordDays = new HashSet<>();
    private OnCalendarTimeSelectListener mListener;
    /**
     * Held in seconds; it is multiplied by 1000L so the millisecond product is a long, since a
     * current time in ms does not fit in an int.
     */
    private int mSelectedTimeInSec;
    private boolean mLandMode;
    private LinearLayout mDayList;

    public X35CalendarDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.playback_date_calendar);
        ScrollView scrollView = new ScrollView(getContext());
        mDayList = new LinearLayout(getContext());
        mDayList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mDayList);
        setContentView(scrollView);
        fillDays();
    }

    public void enableLandMode(boolean landMode) {
        mLandMode = landMode;
    }

    public boolean isLandMode() {
        return mLandMode;
    }

    /** Marks the days that have records; null clears the marks. */
    public void loadRecordSchedule(List<EventProperty> schedule) {
        mRecordDays.clear();
        if (schedule != null) {
            for (EventProperty event : schedule) {
                // getStartTime is in seconds. Scaling it to ms and reducing it with the same
                // day-start helper lets it match the row values exactly.
                mRecordDays.add(DateUtil.getTheDateStartTime(event.getStartTime() * 1000L));
            }
        }
        fillDays();
    }

    public void setOnCalendarTimeSelectListener(OnCalendarTimeSelectListener listener) {
        mListener = listener;
    }

    public void setSelectedTime(int timeInSec) {
        mSelectedTimeInSec = timeInSec;
        fillDays();
    }

    /** Picks the day starting at dayStartInMillis, as a tap on it does. */
    public void selectDay(long dayStartInMillis) {
        // Keeps only the time of day. For example, a selected time of 10:30 gives 37,800,000 ms,
        // which is added to the tapped day's start. The dialog is dismissed before the listener
        // runs.
        long timeOfDay = (mSelectedTimeInSec * 1000L) % DAY_IN_MILLIS;
        dismiss();
        if (mListener != null) {
            mListener.onTimeSelected(true, dayStartInMillis + timeOfDay);
        }
    }

    private void fillDays() {
        if (mDayList == null) {
            return;
        }
        mDayList.removeAllViews();
        // Adding the raw offset puts the current time on the same wall-clock-as-GMT scale as the
        // record and selected days.
        long today = DateUtil.getTheDateStartTime(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset());
        long selectedDay = DateUtil.getTheDateStartTime(mSelectedTimeInSec * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // In GMT, the formatter prints the wall-clock date held in the value without shifting it
        // by the device zone again.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        for (int i = 0; i < DAYS; i++) {
            // DAY_IN_MILLIS is long, so i * DAY_IN_MILLIS cannot overflow; i = 0 is today.
            final long day = today - i * DAY_IN_MILLIS;
            TextView tv = new TextView(getContext());
            tv.setPadding(24, 16, 24, 16);
            String text = format.format(day);
            if (mRecordDays.contains(day)) {
                text += " \u2022";
            }
            tv.setText(text);
            // The selected day is reduced by the same helper as the row days, so an equal value
            // marks exactly one row.
            tv.setSelected(day == selectedDay);
            // day is fixed for each loop pass, so each row's lambda keeps its own day.
            tv.setOnClickListener(v -> selectDay(day));
            mDayList.addView(tv);
        }
    }
}
