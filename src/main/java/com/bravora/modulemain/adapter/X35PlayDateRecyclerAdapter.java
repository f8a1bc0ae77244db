/*
 * Builds and draws the day strip of a playback page. appendData fills the list with the calendar
 * entry at position 0, then the last seven days, oldest first, and selects today. notifyLastItem
 * and clicks move the selection, and updateWithSchedule marks the days that hold records. Binding
 * turns each entry into a text view: the calendar label when the start time is 0, otherwise the
 * day formatted in GMT, with a dot when the day is marked. The item width is read only when a view
 * is created, so the mode methods should run before the strip first lays out.
 */
package com.bravora.modulemain.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.R;
import com.dalvafen.bussiness.device.event.EventProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * The strip of days a playback page can show: a calendar entry first, then the last days up to
 * today. Times are local wall-clock times written as GMT milliseconds, like the time bar's.
 */
public class X35PlayDateRecyclerAdapter extends RecyclerView.Adapter<X35PlayDateRecyclerAdapter.Holder> {

    /** How many days the strip offers besides the calendar entry. */
    private static final int DAY_COUNT = 7;
    /**
     * Used to step back whole days from today's start; the L suffix makes the product a long.
     */
    private static final long DAY_IN_MILLIS = 24 * 60 * 60 * 1000L;

    public static class DateInfo {
        private final long mStartTimeInMillis;

        DateInfo(long startTimeInMillis) {
            mStartTimeInMillis = startTimeInMillis;
        }

        /** The day's start; 0 for the calendar entry. */
        public long getStartTimeInMillis() {
            return mStartTimeInMillis;
        }
    }

    public interface OnItemClickListener {
        boolean onDateItemClicked(View view, DateInfo date, int position);
    }

    private final Context mContext;
    private final List<DateInfo> mData = new ArrayList<>();
    private final Set<Long> mScheduleDays = new HashSet<>();
    private OnItemClickListener mListener;
    /**
     * Stays at -1 until appendData runs; no position equals it, so no entry shows as selected.
     */
    private int mSelectIndex = -1;
    /**
     * Read only in onCreateViewHolder, so a new value reaches only views created after it is set.
     */
    private int mItemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mLandMode;

    public X35PlayDateRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Portrait: about five entries fill the strip's width. */
    public void enablePortraitSpecialMode(int width) {
        mLandMode = false;
        mItemWidth = width > 0 ? width / 5 : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void enableLandMode(int width) {
        mLandMode = true;
        // Landscape fits about eight entries: a 960 px strip gives 120 px each. A width of 0 or
        // less falls back to wrap content.
        mItemWidth = width > 0 ? width / 8 : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Fills the strip with the calendar entry and the last days, today selected. */
    public void appendData() {
        mData.clear();
        mData.add(new DateInfo(0));
        // The default zone's raw offset is added before the day start is taken. Today is then the
        // local date expressed on the GMT scale that onBindViewHolder formats with a GMT zone.
        long today = DateUtil.getTheDateStartTime(System.currentTimeMillis() + TimeZone.getDefault().getRawOffset());
        // Counting down from DAY_COUNT - 1 keeps the list oldest first: entries 1 to 7 run from
        // today minus 6 days through today, so today lands at index 7, the last, which is the
        // index selected below.
        for (int i = DAY_COUNT - 1; i >= 0; i--) {
            mData.add(new DateInfo(today - i * DAY_IN_MILLIS));
        }
        mSelectIndex = mData.size() - 1;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /** Selects the day holding this time; returns its position, or -1 if the strip lacks it. */
    public int notifyLastItem(long timeInMillis) {
        // No offset is added here, unlike appendData, so the caller must pass a time already on
        // the strip's shifted scale. A day matches only when its start equals an entry's start
        // exactly.
        long day = DateUtil.getTheDateStartTime(timeInMillis);
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getStartTimeInMillis() == day) {
                mSelectIndex = i;
                notifyDataSetChanged();
                return i;
            }
        }
        return -1;
    }

    /** Marks the days that have records; null clears the marks. */
    public void updateWithSchedule(List<EventProperty> schedule) {
        mScheduleDays.clear();
        if (schedule != null) {
            for (EventProperty event : schedule) {
                // Start times are multiplied by 1000, so they are taken as seconds. The set merges
                // several events on one day into a single mark, and a mark shows only on an entry
                // whose start equals it exactly.
                mScheduleDays.add(DateUtil.getTheDateStartTime(event.getStartTime() * 1000L));
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(4, 12, 4, 12);
        // The width is fixed when the view is created; holders already made keep their old width
        // after a mode change.
        tv.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DateInfo info = mData.get(position);
        TextView tv = (TextView) holder.itemView;
        // Zero is the start that appendData gives the calendar entry.
        if (info.getStartTimeInMillis() <= 0) {
            tv.setText(R.string.playback_date_calendar);
        } else {
            SimpleDateFormat format = new SimpleDateFormat(mLandMode ? "MM/dd" : "MM-dd", Locale.ENGLISH);
            // The stored millis already hold the local wall-clock day, so formatting them in GMT
            // prints that date as it is and does not shift it by the device zone a second time.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            String text = format.format(info.getStartTimeInMillis());
            tv.setText(mScheduleDays.contains(info.getStartTimeInMillis()) ? text + " \u2022" : text);
        }
        tv.setSelected(position == mSelectIndex);
        tv.setTextColor(mContext.getResources().getColor(position == mSelectIndex ? R.color.function_key_pressed : R.color.function_key_normal));
        tv.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // A holder that is being removed reports NO_POSITION. Without a listener, clicks do
            // nothing at all.
            if (pos == RecyclerView.NO_POSITION || mListener == null) {
                return;
            }
            DateInfo clicked = mData.get(pos);
            // The selection moves only when the listener returns true and the entry is a real day.
            // A click on the calendar entry never changes the highlighted day.
            if (mListener.onDateItemClicked(v, clicked, pos) && clicked.getStartTimeInMillis() > 0) {
                mSelectIndex = pos;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
