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
    public static final int SRC_add_func_notifica_permission = R.string.SRC_add_func_notifica_permission;
    public static final int SRC_CFBundleDisplayName = R.string.SRC_CFBundleDisplayName;
    public static final int SRC_add_Network_configura_exit_process = R.string.SRC_add_Network_configura_exit_process;
}
