/*
 * Holds the reply that lists the user's auto-renew contracts, as Gson fills it. The JSON keys are
 * the snake_case field names, such as contract_num. The getters return these fields under
 * camelCase names and change nothing. There are no setters, so a parsed contract is only read.
 */
package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * The user's auto-renew contracts (cloud, 4G and AI services).
 */
public class GetUserContractInfo {

    /**
     * Null, not empty, when the reply has no "list" key.
     */
    private List<UserContractItem> list;

    public List<UserContractItem> getList() {
        return list;
    }

    /** One auto-renew contract. */
    public static class UserContractItem {
        private String contract_num;
        private String contract_id;
        private String app_id;
        /**
         * Like channel, this stays 0 when its key is absent from the reply.
         */
        private int pay_type;
        private String eseeid;
        private int channel;
        /** "cloud", "4g" or "ai". */
        private String service;
        private String state;
        private String iccid;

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

        public String getEseeId() {
            return eseeid;
        }

        public int getChannel() {
            return channel;
        }

        public String getService() {
            return service;
        }

        /** "active" or "stopped". */
        public String getState() {
            return state;
        }

        /** The SIM card of a 4G contract. */
        public String getIccid() {
            return iccid;
        }
    }
}
