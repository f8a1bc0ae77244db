package com.bravora.modulemain.pojo;

import java.util.Objects;

/**
 * One entry of a filter list: its kind, its key (a device id, say), the text shown and whether it
 * is ticked. Two entries are the same entry when kind and key are equal, ticked or not.
 */
public class FilterTypeInfo {
    private final int type;
    private final String key;
    private final String desc;
    private boolean checked;

    public FilterTypeInfo(int type, String key, String desc) {
        this.type = type;
        this.key = key;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilterTypeInfo)) {
            return false;
        }
        FilterTypeInfo other = (FilterTypeInfo) o;
        return type == other.type && Objects.equals(key, other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, key);
    }
}
