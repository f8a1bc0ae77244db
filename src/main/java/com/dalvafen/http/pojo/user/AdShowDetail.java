package com.dalvafen.http.pojo.user;

/**
 * The server's reply on which ad positions the user is shown: per position a count (above 0 when
 * subscribed) and its config.
 */
public class AdShowDetail {

    private int closePopupAd;
    private int splashBiddingAd;
    private Config config;

    public int getClosePopupAd() {
        return closePopupAd;
    }

    public int getSplashBiddingAd() {
        return splashBiddingAd;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private PositionConfig closePopupAd;
        private PositionConfig splashBiddingAd;

        public PositionConfig getClosePopupAd() {
            return closePopupAd;
        }

        public PositionConfig getSplashBiddingAd() {
            return splashBiddingAd;
        }
    }

    /** One position: the ad platform it runs on and its parameters. */
    public static class PositionConfig {
        private int platform;
        private DetailParameter parameter;

        public int getPlatform() {
            return platform;
        }

        public DetailParameter getParameter() {
            return parameter;
        }
    }
}
