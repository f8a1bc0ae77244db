package com.bravora.commonutils.odm.round2;

import java.util.List;

/**
 * The brand's general settings (see JAODMManager): its ad platforms with their app ids and
 * placement ids.
 */
public class JAGeneral {

    private List<AdvertBean> advert;

    public List<AdvertBean> getAdvert() {
        return advert;
    }

    /** One ad platform: its type, app id and key, and whether its placements are used. */
    public static class AdvertBean {
        private int type;
        private String id;
        private String key;
        private boolean enable;
        private String splash;
        private String nativeId;
        private String interstitialId;
        private String splashSource;
        private String rewardId;

        public int getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public boolean isEnable() {
            return enable;
        }

        public String getSplash() {
            return splash;
        }

        public String getNativeId() {
            return nativeId;
        }

        public String getInterstitialId() {
            return interstitialId;
        }

        public String getSplashSource() {
            return splashSource;
        }

        public String getRewardId() {
            return rewardId;
        }
    }
}
