/* Stand-in for the QiMing ADX SDK: global switches. */
package com.ja.adx.qiming.config;

public class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();
    private boolean interceptFastAppJump;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    /** Whether a click may not jump into a quick app. */
    public void interceptFastAppJump(boolean intercept) {
        interceptFastAppJump = intercept;
    }

    public boolean isInterceptFastAppJump() {
        return interceptFastAppJump;
    }
}
