/* Stand-in for the QiMing ADX SDK: the size a template ad is rendered at, in pixels. */
package com.ja.adx.qiming.ad.entity;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
