package com.dalvafen.modulelist.helper;

/**
 * What the display pages remember of a device while the app runs: its aspect mode and the
 * network it was last seen on.
 */
public class DeviceDisplayHelper {

    /** The remembered values. */
    public static class Cache {
        private int mAspectMode;
        private String mMultiNetStyle;

        /** 0 = the video's own aspect, 1 = square. */
        public int getAspectMode() {
            return mAspectMode;
        }

        public void setAspectMode(int aspectMode) {
            mAspectMode = aspectMode;
        }

        public String getMultiNetStyle() {
            return mMultiNetStyle;
        }

        public void setMultiNetStyle(String multiNetStyle) {
            mMultiNetStyle = multiNetStyle;
        }
    }

    private final Cache mCache = new Cache();

    public Cache getCache() {
        return mCache;
    }
}
