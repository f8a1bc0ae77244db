package com.bravora.modulemain.pojo;

/**
 * One row of a MultiItemWrapperWindow: its title and the value it stands for.
 */
public class MultiItemData {

    private int mValue;
    private String mTitle;

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
