/*
 * Holds an ad platform's configuration and caches its interstitial-native placements by ad type.
 * The subclass is asked to create a placement only when its type is first requested, and later
 * requests for that type get the same object.
 */
package com.dalvafen.modulelogin.ad.platform;

import android.content.Context;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.bussiness.ad.IADConfiguration;
import com.dalvafen.bussiness.ad.IADPlatform;
import com.dalvafen.modulelogin.ad.placement.interstitial.BaseInterNativeAD;

import java.util.EnumMap;
import java.util.Map;

/**
 * An ad platform: its configuration and its placements, one per ad type, made on first use.
 */
public abstract class BaseADPlatform implements IADPlatform {

    protected final Context mContext;
    private final IADConfiguration mConfiguration;
    private final Map<ADTYPE, BaseInterNativeAD> mInterNativeADs = new EnumMap<>(ADTYPE.class);

    protected BaseADPlatform(Context context, IADConfiguration configuration) {
        mContext = context;
        mConfiguration = configuration;
    }

    @Override
    public IADConfiguration getConfiguration() {
        return mConfiguration;
    }

    /** The platform's interstitial-native placement of the type. */
    public BaseInterNativeAD getInterNativeAD(ADTYPE adType) {
        BaseInterNativeAD ad = mInterNativeADs.get(adType);
        // A null from createInterNativeAD is stored as well, so the next call for that type asks
        // the subclass again.
        if (ad == null) {
            ad = createInterNativeAD(adType);
            mInterNativeADs.put(adType, ad);
        }
        return ad;
    }

    protected abstract BaseInterNativeAD createInterNativeAD(ADTYPE adType);
}
