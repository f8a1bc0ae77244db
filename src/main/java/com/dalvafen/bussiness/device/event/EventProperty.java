package com.dalvafen.bussiness.device.event;

/**
 * One recorded event or segment of a day: its start and end (epoch seconds of local wall-clock
 * time written as GMT) and its type (1 continuous, 2 motion, 3 human, 4 sound, 5 AI, 6 other).
 */
public class EventProperty {

    private final int mStartTime;
    private final int mEndTime;
    private final int mEventType;
    /** Where playback of this event really starts, when it differs from the start (0 = the start). */
    private int mFinalStartTimePoint;

    public EventProperty(int startTime, int endTime, int eventType) {
        mStartTime = startTime;
        mEndTime = endTime;
        mEventType = eventType;
    }

    public int getStartTime() {
        return mStartTime;
    }

    public int getEndTime() {
        return mEndTime;
    }

    public int getEventType() {
        return mEventType;
    }

    /** Length in seconds. */
    public int getDuration() {
        return mEndTime - mStartTime;
    }

    public int getFinalStartTimePoint() {
        return mFinalStartTimePoint > 0 ? mFinalStartTimePoint : mStartTime;
    }

    public void setFinalStartTimePoint(int timeInSec) {
        mFinalStartTimePoint = timeInSec;
    }

    public boolean contains(int timeInSec) {
        return timeInSec >= mStartTime && timeInSec <= mEndTime;
    }
}
