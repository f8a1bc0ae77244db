package com.dalvafen.bussiness.helper;

/**
 * Watches the app going to the background and back. A page that sends the user to another app on
 * purpose (the camera) sets the interceptor's flag, so that the return is not taken for a new
 * start.
 */
public class ProcessDetectHelper {

    private static final DetectInterceptor INTERCEPTOR = new DetectInterceptor();

    public static DetectInterceptor getInterceptor() {
        return INTERCEPTOR;
    }

    public static class DetectInterceptor {
        private volatile boolean mIntercept;

        public boolean shouldIntercept() {
            return mIntercept;
        }

        /** reason tells which page set the flag; only the flag itself is kept. */
        public void setInterceptFlag(boolean intercept, int reason) {
            mIntercept = intercept;
        }
    }
}
