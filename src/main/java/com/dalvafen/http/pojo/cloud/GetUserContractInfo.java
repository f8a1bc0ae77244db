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
    }
}
