package com.bravora.modulemain.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.utils.DateUtil;

/**
 * Keeps the buy-cloud tips to once a day per device and tip type.
 */
public class BuyCloudTipsTool {

    private static SharedPreferences prefs() {
        return ApplicationHelper.getInstance().getApplication().getSharedPreferences("buy_cloud_tips", Context.MODE_PRIVATE);
    }

    /** Whether the tip of this type was not shown for the device today yet. */
    public boolean checkDeviceShouldShow(int type, String uid) {
        long last = prefs().getLong(type + "_" + uid, 0L);
        return last == 0L || !DateUtil.isTheSameDay(last, System.currentTimeMillis(), java.util.TimeZone.getDefault().getID());
    }

    /** Records that the tip was shown now. */
    public void appendBuyCloudTipStampData(int type, String uid) {
        prefs().edit().putLong(type + "_" + uid, System.currentTimeMillis()).apply();
    }
}
