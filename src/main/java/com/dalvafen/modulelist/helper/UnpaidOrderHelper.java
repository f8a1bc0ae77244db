package com.dalvafen.modulelist.helper;

import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.http.pojo.cloud.UnpaidOrderInfo;
import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's unpaid cloud orders, fetched from the cloud and kept for the lookups by
 * device.
 */
public class UnpaidOrderHelper {

    /** The request finished; true when the list was refreshed. */
    public interface OnUnpaidOrderResult {
        void onResult(boolean success);
    }

    private static final List<UnpaidOrderInfo.Order> sOrders = new ArrayList<>();

    /** Fetches the unpaid orders and keeps them; the callback (may be null) hears the outcome. */
    public static void requestUnpaidOrder(OnUnpaidOrderResult callback) {
        EseeCloudApi.getUnpaidOrders(new IHttpObserver<UnpaidOrderInfo>() {
            @Override
            public void onHttpSuccess(String requestTag, UnpaidOrderInfo response) {
                synchronized (sOrders) {
                    sOrders.clear();
                    if (response != null && response.getList() != null) {
                        sOrders.addAll(response.getList());
                    }
                }
                if (callback != null) {
                    callback.onResult(true);
                }
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError error) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    public static boolean hasUnpaidOrder(String uid) {
        return findUnpaidOrder(uid) != null;
    }

    /** The first unpaid order for the device, or null. */
    public static UnpaidOrderInfo.Order findUnpaidOrder(String uid) {
        synchronized (sOrders) {
            for (UnpaidOrderInfo.Order order : sOrders) {
                if (order.getEseeId() != null && order.getEseeId().equals(uid)) {
                    return order;
                }
            }
        }
        return null;
    }
}
