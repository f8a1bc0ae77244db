package com.dalvafen.modulelogin.ad.platform;

import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.modulelogin.ad.config.AdConfiguration;
import com.dalvafen.modulelogin.ad.factory.ADFactory;
import com.dalvafen.modulelogin.ad.placement.interstitial.BaseInterNativeAD;
import com.dalvafen.modulelogin.ad.placement.interstitial.ToponInterNativeAd;

/**
 * The TopOn platform: its configuration comes from the server's ad settings or else the brand's
 * local advert entry, and starts the TopOn SDK when it has an app id or key.
 */
public class TopOnPlatform extends BaseADPlatform {

    public static final String NAME = "topon";

    public TopOnPlatform(Context context) {
        super(context, new AdConfiguration(true, NAME, ADFactory.PLATFORM_TOPON));
        if (getConfiguration().isReady()) {
            ATSDK.init(context, getConfiguration().getAppId(), getConfiguration().getAppKey());
        }
    }

    @Override
    public String getPlatformName() {
        return NAME;
    }

    @Override
    protected BaseInterNativeAD createInterNativeAD(ADTYPE adType) {
        return new ToponInterNativeAd(mContext, this);
    }
}
