package com.dalvafen.http.pojo.device;

/**
 * One traffic package of a SIM card. Times are in seconds; the length is in days. kind 1 is a
 * package in use, kind 2 one that is not.
 */
public class PackageListInfo {
    private String package_id;
    private String package_name;
    private int kind;
    private long start_time;
    private long stop_time;
    private int package_length;
    private int show_package_duration_method;

    public String getPackageId() {
        return package_id;
    }

    public String getPackageName() {
        return package_name;
    }

    public int getKind() {
        return kind;
    }

    public long getStartTime() {
        return start_time;
    }

    public long getStopTime() {
        return stop_time;
    }

    public int getPackageLength() {
        return package_length;
    }

    public int getShowPackageDurationMethod() {
        return show_package_duration_method;
    }
}
