package com.bravora.modulesrc;

/**
 * The shared user texts, by name.
 */
public class SrcStringManager {

    public static final int SRC_me_cloudStore_reload = R.string.SRC_me_cloudStore_reload;
    public static final int SRC_me_cloudStore_error_network = R.string.SRC_me_cloudStore_error_network;
    public static final int SRC_cloud_error_tips_1 = R.string.SRC_cloud_error_tips_1;
    public static final int SRC_network_anomalies = R.string.SRC_network_anomalies;
    public static final int SRC_device_password_error = R.string.SRC_device_password_error;
    public static final int SRC_text_ID_1 = R.string.SRC_text_ID_1;
    public static final int SRC_Sunday = R.string.SRC_Sunday;
    public static final int SRC_Monday = R.string.SRC_Monday;
    public static final int SRC_Tuesday = R.string.SRC_Tuesday;
    public static final int SRC_Wednesday = R.string.SRC_Wednesday;
    public static final int SRC_Thursday = R.string.SRC_Thursday;
    public static final int SRC_Friday = R.string.SRC_Friday;
    public static final int SRC_Saturday = R.string.SRC_Saturday;
    public static final int SRC_person_alarm_selct_time_today = R.string.SRC_person_alarm_selct_time_today;
    public static final int SRC_Devicesetting_All_day = R.string.SRC_Devicesetting_All_day;
    public static final int SRC_message_Select_time_range = R.string.SRC_message_Select_time_range;
    public static final int SRC_devicesetting_end_time_later_start_time = R.string.SRC_devicesetting_end_time_later_start_time;
}
