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
    public static final int preview_Detect_alarm = R.string.preview_Detect_alarm;
    public static final int SRC_cancel = R.string.SRC_cancel;
    public static final int SRC_edit = R.string.SRC_edit;
    public static final int SRC_other = R.string.SRC_other;
    public static final int SRC_cloud_unknow = R.string.SRC_cloud_unknow;
    public static final int SRC_myDevice_offline = R.string.SRC_myDevice_offline;
    public static final int SRC_myDevice_online = R.string.SRC_myDevice_online;
    public static final int SRC_tfCard_normal = R.string.SRC_tfCard_normal;
    public static final int SRC_deviceSetting_Human_motion_detection = R.string.SRC_deviceSetting_Human_motion_detection;
    public static final int SRC_deviceSetting_turnon_record_someone = R.string.SRC_deviceSetting_turnon_record_someone;
    public static final int SRC_deviceSetting_Detection_mode = R.string.SRC_deviceSetting_Detection_mode;
    public static final int SRC_deviceSetting_Standard_mode = R.string.SRC_deviceSetting_Standard_mode;
    public static final int SRC_deviceSetting_recommend = R.string.SRC_deviceSetting_recommend;
    public static final int SRC_deviceSetting_someone_doorbell_Liveview = R.string.SRC_deviceSetting_someone_doorbell_Liveview;
    public static final int SRC_deviceSetting_Live_view_mode = R.string.SRC_deviceSetting_Live_view_mode;
    public static final int SRC_deviceSetting_any_time_doorbell_Liveview = R.string.SRC_deviceSetting_any_time_doorbell_Liveview;
    public static final int SRC_deviceSetting_Custom_Mode = R.string.SRC_deviceSetting_Custom_Mode;
    public static final int SRC_devicesetting_Customize_time_interval_working_mode = R.string.SRC_devicesetting_Customize_time_interval_working_mode;
    public static final int SRC_deviceSetting_turn_on_human_movement = R.string.SRC_deviceSetting_turn_on_human_movement;
    public static final int SRC_devicesetting_Detection_period_2 = R.string.SRC_devicesetting_Detection_period_2;
    public static final int SRC_deviceSetting_Timing_time_period = R.string.SRC_deviceSetting_Timing_time_period;
    public static final int SRC_devicesetting_All_day_detection = R.string.SRC_devicesetting_All_day_detection;
    public static final int SRC_deviceSetting_Timing_detection = R.string.SRC_deviceSetting_Timing_detection;
    public static final int SRC_deviceSetting_Push_all_day_time = R.string.SRC_deviceSetting_Push_all_day_time;
    public static final int SRC_deviceSetting_Push_night_time_android = R.string.SRC_deviceSetting_Push_night_time_android;
    public static final int SRC_deviceSetting_Push_during_day_time_android = R.string.SRC_deviceSetting_Push_during_day_time_android;
    public static final int SRC_devicesetting_Next_day = R.string.SRC_devicesetting_Next_day;
    public static final int SRC_devicesetting_setup_fail = R.string.SRC_devicesetting_setup_fail;
    public static final int SRC_devicesetting_Setting_up = R.string.SRC_devicesetting_Setting_up;
    public static final int SRC_deviceSetting_settings_effective_next = R.string.SRC_deviceSetting_settings_effective_next;
    public static final int SRC_devicesetting_4G_card_management = R.string.SRC_devicesetting_4G_card_management;
    public static final int SRC_devicesetting_see_details = R.string.SRC_devicesetting_see_details;
    public static final int SRC_devicesetting_4G_card_Traffic_recharge = R.string.SRC_devicesetting_4G_card_Traffic_recharge;
    public static final int SRC_devicesetting_4G_card_sim_card_current_package = R.string.SRC_devicesetting_4G_card_sim_card_current_package;
    public static final int SRC_devicesetting_4G_card_sim_card_expire_date = R.string.SRC_devicesetting_4G_card_sim_card_expire_date;
    public static final int SRC_devicesetting_4G_card_sim_card_all_package = R.string.SRC_devicesetting_4G_card_sim_card_all_package;
    public static final int SRC_devicesetting_4G_card_package_expired = R.string.SRC_devicesetting_4G_card_package_expired;
    public static final int SRC_devicesetting_no_traffic = R.string.SRC_devicesetting_no_traffic;
    public static final int SRC_devicesetting_4G_card_sim_card_data = R.string.SRC_devicesetting_4G_card_sim_card_data;
    public static final int SRC_devicesetting_remaining = R.string.SRC_devicesetting_remaining;
    public static final int SRC_devicesetting_4G_card_multi_use_package = R.string.SRC_devicesetting_4G_card_multi_use_package;
    public static final int SRC_devicesetting_5M_test_flow = R.string.SRC_devicesetting_5M_test_flow;
    public static final int SRC_devicesetting_4G_card_operator_not_dock = R.string.SRC_devicesetting_4G_card_operator_not_dock;
    public static final int SRC_devicesetting_4G_card_sim_card_info = R.string.SRC_devicesetting_4G_card_sim_card_info;
    public static final int SRC_devicesetting_4G_card_sim_card_status = R.string.SRC_devicesetting_4G_card_sim_card_status;
    public static final int SRC_devicesetting_signal_strength = R.string.SRC_devicesetting_signal_strength;
    public static final int SRC_devicesetting_number = R.string.SRC_devicesetting_number;
    public static final int SRC_devicesetting_Carrier_information = R.string.SRC_devicesetting_Carrier_information;
    public static final int SRC_devicesetting_alarm_copy = R.string.SRC_devicesetting_alarm_copy;
    public static final int SRC_devicesetting_4G_no_signal = R.string.SRC_devicesetting_4G_no_signal;
    public static final int SRC_devicesetting_no = R.string.SRC_devicesetting_no;
    public static final int SRC_devicesetting_4G_device_unknown = R.string.SRC_devicesetting_4G_device_unknown;
    public static final int SRC_devicesetting_4G_device_Activability = R.string.SRC_devicesetting_4G_device_Activability;
    public static final int SRC_devicesetting_locking = R.string.SRC_devicesetting_locking;
    public static final int SRC_devicesetting_4G_device_invalid = R.string.SRC_devicesetting_4G_device_invalid;
    public static final int SRC_devicesetting_4G_device_testable = R.string.SRC_devicesetting_4G_device_testable;
    public static final int SRC_devicelist_abnormal_data_plan = R.string.SRC_devicelist_abnormal_data_plan;
    public static final int SRC_preview_Trial = R.string.SRC_preview_Trial;
    public static final int SRC_preview_days_left = R.string.SRC_preview_days_left;
    public static final int SRC_devicelist_Trial_days_exhausted = R.string.SRC_devicelist_Trial_days_exhausted;
    public static final int SRC_devicelist_recharge = R.string.SRC_devicelist_recharge;
    public static final int SRC_devicelist_number_trial_been_exhausted = R.string.SRC_devicelist_number_trial_been_exhausted;
    public static final int SRC_preview_Trial_remain_times = R.string.SRC_preview_Trial_remain_times;
}
