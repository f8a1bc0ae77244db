/*
 * Holds the unpaid-order reply as Gson fills it. The list is null when the reply has no "list"
 * key.
 */
package com.dalvafen.http.pojo.cloud;

import java.util.List;

/**
 * The user's cloud orders not paid yet.
 */
public class UnpaidOrderInfo {
    private List<Order> list;

    public List<Order> getList() {
        return list;
    }

    public static class Order {
        private String order_id;
        private String eseeid;
        private int channel;
        /**
         * Like channel, this is 0 when its key is missing.
         */
        private int goods_id;

        public String getOrderId() {
            return order_id;
        }

        public String getEseeId() {
            return eseeid;
        }

        public int getChannel() {
            return channel;
        }

        public int getGoodsId() {
            return goods_id;
        }
    }
}
