/* Stand-in for the QiMing ADX SDK: init parameters. */
package com.ja.adx.qiming.config;

public class InitConfig {

    final String appId;

    private InitConfig(Builder builder) {
        appId = builder.appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder agreePrivacyStrategy(boolean agree) {
            return this;
        }

        public Builder isCanUseLocation(boolean can) {
            return this;
        }

        public Builder isCanUsePhoneState(boolean can) {
            return this;
        }

        public Builder setCustomController(CustomController controller) {
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
