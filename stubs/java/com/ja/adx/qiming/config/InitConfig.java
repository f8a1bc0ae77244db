/* Stand-in for the QiMing ADX SDK: init parameters. */
package com.ja.adx.qiming.config;

public class InitConfig {

    final String appId;
    final CustomController controller;

    private InitConfig(Builder builder) {
        appId = builder.appId;
        controller = builder.controller;
    }

    public String getAppId() {
        return appId;
    }

    public CustomController getCustomController() {
        return controller;
    }

    public static class Builder {
        private String appId;
        private CustomController controller;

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
            this.controller = controller;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
