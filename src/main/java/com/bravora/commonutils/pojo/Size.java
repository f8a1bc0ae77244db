/*
 * Holds a mutable width and height in pixels; the constructor sets both, and each setter changes
 * one without checking for zero or negative values.
 */
package com.bravora.commonutils.pojo;

/**
 * A width and a height in pixels.
 */
public class Size {

    private int mWidth;
    private int mHeight;

    public Size(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }
}
