package com.dalvafen.http.pojo.cloud;

/**
 * The user's auto-renew contracts (cloud, 4G and AI services).
 */
public class GetUserContractInfo {

    /** One auto-renew contract. */
    public static class UserContractItem {
        private String contract_num;
        private String contract_id;
        private String app_id;
        private int pay_type;
        private String eseeid;
        private int channel;
        private String service;
        private String state;

        public String getContractNum() {
            return contract_num;
        }

        public String getContractId() {
            return contract_id;
        }

        public String getAppId() {
            return app_id;
        }

        public int getPayType() {
            return pay_type;
        }

        public String getEseeid() {
            return eseeid;
        }

        public int getChannel() {
            return channel;
        }

        /** "cloud", "lte" or "ai". */
        public String getService() {
            return service;
        }

        /** "active" or "stopped". */
        public String getState() {
            return state;
        }
    }
}
