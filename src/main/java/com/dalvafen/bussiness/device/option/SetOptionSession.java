package com.dalvafen.bussiness.device.option;

import com.dalvafen.bussiness.device.base.MonitorDevice;

/**
 * Writes option fields to the device; on success the written groups are cached as the device
 * answered them.
 */
public class SetOptionSession extends OptionSession<SetOptionSession> {

    SetOptionSession(MonitorDevice device, Options options) {
        super(device, options);
    }

    public SetOptionSession enableMotionDetection(boolean enable) {
        return write(Options.GROUP_ALARM, "MotionDetection", enable);
    }

    public SetOptionSession enableMotionPush(boolean enable) {
        return write(Options.GROUP_ALARM, "MotionPush", enable);
    }

    public SetOptionSession enableAlarmV2(boolean enable) {
        return write(Options.GROUP_ALARM_V2, "AlarmEnable", enable);
    }

    public SetOptionSession enableAlarmPushV2(boolean enable) {
        return write(Options.GROUP_ALARM_V2, "AlarmPushEnable", enable);
    }

    /** Switches the fire-detection alarm; off also silences an alarm going on. */
    public SetOptionSession enableFireDetectAlarm(boolean enable) {
        return write(Options.GROUP_ALARM_V2, "FireDetectAlarm", enable);
    }

    /** Tells the device that it is bound to an account. */
    public SetOptionSession systemBound(boolean bound) {
        return write(Options.GROUP_SYSTEM, "Bound", bound);
    }

    /** The time zone as hours * 100 + minutes, such as 530 for UTC+5:30. */
    public SetOptionSession setTimezone(int timezone) {
        return write(Options.GROUP_SYSTEM, "TimeZone", timezone);
    }

    /** Sets the device clock to the UTC time in seconds. */
    public SetOptionSession synchronisedTime(int utcSeconds) {
        return write(Options.GROUP_SYSTEM, "UTCTime", utcSeconds);
    }

    public SetOptionSession setDeviceAddSession(String session) {
        return write(Options.GROUP_DEVICE_ADD, "Session", session);
    }

    public SetOptionSession setDeviceAddTimeZone(String timezone) {
        return write(Options.GROUP_DEVICE_ADD, "TimeZone", timezone);
    }

    public SetOptionSession setDeviceAddLanguage(String language) {
        return write(Options.GROUP_DEVICE_ADD, "Language", language);
    }

    /** Formats the memory card; the device answers with the card's state afterwards. */
    public SetOptionSession formatTFCard() {
        return write(Options.GROUP_TF_CARD, "Format", true);
    }

    /** Starts (or stops) the pan-tilt cruise. */
    public SetOptionSession enableCruise(boolean enable) {
        return write(Options.GROUP_PTZ, "Cruise", enable);
    }

    public SetOptionSession enableSmartDetection(boolean enable) {
        return write(Options.GROUP_ALARM_V2, "SmartDetect", enable);
    }

    /** The detection schedule, a JSON list of {Weekday, BeginTime, EndTime}. */
    public SetOptionSession setDetectSch(String json) {
        return write(Options.GROUP_ALARM_V2, "DetectSch", json);
    }

    /**
     * The work mode with its settings: seconds before sleep, the wake-up delay, whether the live
     * view may be opened at any time, the recording length in seconds and the detection level.
     */
    public SetOptionSession setDetectWorkMode(String mode, int sleepTime, int delayWakeUp, boolean realViewTimeList,
                                              int recordSec, String detectLevel) {
        write(Options.GROUP_ALARM_V2, "WorkMode", mode);
        write(Options.GROUP_ALARM_V2, "SleepTime", sleepTime);
        write(Options.GROUP_ALARM_V2, "DelayWakeUp", delayWakeUp);
        write(Options.GROUP_ALARM_V2, "RealViewTimeList", realViewTimeList);
        write(Options.GROUP_ALARM_V2, "RecordSec", recordSec);
        return write(Options.GROUP_ALARM_V2, "DetectLevel", detectLevel);
    }

    /** Writes every field given, also those whose cached value is the same (this session always does). */
    public SetOptionSession skipMatchExistsGettingField() {
        return this;
    }
}
