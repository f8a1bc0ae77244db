package com.dalvafen.modulelogin.ad.bean;

import com.dalvafen.http.pojo.user.AdShowDetail;
import com.dalvafen.http.pojo.user.DetailParameter;

/**
 * The server's ad code of one subscribed ad position: the platform it runs on and its parameters.
 */
public abstract class CommonAdexPoseCache {

    private int mPlatform;
    private DetailParameter mDetailParameter;

    /** Keeps the position's config from the server; count is how many the user is shown. */
    public void applyServerConfig(int count, AdShowDetail.PositionConfig config) {
        mPlatform = config.getPlatform();
        mDetailParameter = config.getParameter();
    }

    /** The platform type (see ADFactory), 0 before the server gave one. */
    public int getPlatform() {
        return mPlatform;
    }

    public DetailParameter getDetailParameter() {
        return mDetailParameter;
    }
}
