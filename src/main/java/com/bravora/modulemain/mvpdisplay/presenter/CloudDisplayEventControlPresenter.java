/*
 * Decides, before a cloud search or playback starts, which purchase, expiry, migration or
 * unpaid-order prompt the view shows for the channel. For a bought service, beforeSearch lets the
 * search run only when the expire day is zero or below. Otherwise it works through migration,
 * unpaid orders and expiry in priority order and always blocks the search. checkShouldShowCloud
 * gates playback on expiring-package tips, using HabitCache so that each day count is shown once
 * per service. The flag set by prompts makes onResume re-request unpaid orders and restart the
 * view.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import com.dalvafen.http.pojo.cloud.CloudServiceInfo;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.TransferableServiceBean;
import com.dalvafen.modulelist.helper.UnpaidOrderHelper;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;

import java.util.List;

public class CloudDisplayEventControlPresenter extends CloudEventControlPresenter {
    // 记录云存是否处于未购买状态，恢复页面时据此刷新未支付订单
    private boolean mIsCloudNotBuyBefore = false;

    @Override
    public void onResume() {
        // Runs only when an earlier search left a not-bought prompt and mResume is false; the view
        // restarts after the unpaid-order result arrives, whatever it is.
        if (mIsCloudNotBuyBefore && !mResume) {
            UnpaidOrderHelper.requestUnpaidOrder(result -> {
                if (getView() != null) {
                    getView().restart();
                }
            });
        }
        super.onResume();
    }

    @Override
    protected boolean beforeSearch(long time) {
        if (mWrapper.getCloud().hasBought(mChannel)) {
            // An unbound service shows the enable prompt but still goes on to the expiry checks
            // below.
            if (!mWrapper.getCloud().hasBound(mChannel)) {
                getView().showCloudDisabledAndOpen();
            }
            // Reloads the services with no callback; the expire day is read right after.
            mWrapper.getCloud().loadServices(null);
            int expireDays = mWrapper.getCloud().getExpireDay(mChannel);
            // For example, an expire day of 5 shows the expired page, 30 or more shows the buy
            // page, and 0 or below shows the normal layout and allows the search.
            if (expireDays > 0 && expireDays < 30) {
                getView().showCloudDisplayPageExpired(expireDays, mWrapper.getCloud().isFreeService(mChannel));
                return false;
            } else if (expireDays >= 30) {
                getView().showNoCloudAndBuy();
                return false;
            } else {
                getView().showNormalCloudLayout();
                mIsCloudNotBuyBefore = false;
                return true;
            }
        } else {
            mWrapper.getCloud().loadServices(null);
        }
        // 云存过期播放界面的逻辑如下，由高到低进行判断
        // 1. 特殊情况：设备存在可迁移的云存套餐时，显示云存可切换
        // 2. 优先级第一：如果有未支付的订单，则提示用户前去支付
        // 3. 优先级第二：只有当不满足上面两个条件且过期时间小于30天时，提醒用户云存套餐已过期，否则提醒用户当前设备云存未开通
        if (!mWrapper.isGroup() && hasCloudCanMigration(mWrapper)) {
            getView().showCloudCanMigration();
            mIsCloudNotBuyBefore = true;
        } else if (UnpaidOrderHelper.hasUnpaidOrder(mWrapper.getUID())) {
            getView().showCloudDisplayPageNotPay();
            mIsCloudNotBuyBefore = true;
        } else {
            // An expiry within 30 days does not set the flag, so onResume will not refresh unpaid
            // orders for that case.
            int expireDays = mWrapper.getCloud().getExpireDay(mChannel);
            if (expireDays > 0 && expireDays < 30) {
                getView().showCloudDisplayPageExpired(expireDays, mWrapper.getCloud().isFreeService(mChannel));
            } else {
                getView().showNoCloudAndBuy();
                mIsCloudNotBuyBefore = true;
            }
        }
        return false;
    }

    /**
     * 设备是否有可迁移的云存套餐
     */
    private boolean hasCloudCanMigration(DeviceWrapper deviceWrapper) {
        if (deviceWrapper == null || deviceWrapper.isGroup()) {
            return false;
        }
        // Lv and Vn devices count idle services as migratable; other devices use the transferable
        // service list; a non-empty list means migration is possible.
        if (deviceWrapper.isLvDevice() || deviceWrapper.isVnDevice()) {
            List<CloudServiceInfo> leveOrVicoHardwareBounds = deviceWrapper.getCloud().getIdleServices();
            return leveOrVicoHardwareBounds != null && !leveOrVicoHardwareBounds.isEmpty();
        } else {
            List<TransferableServiceBean> transferableServiceBeans = deviceWrapper.getCloud().getTransferableServices();
            return transferableServiceBeans != null && !transferableServiceBeans.isEmpty();
        }
    }

    @Override
    protected boolean beforePlay() {
        // The check below runs only when the parent allows playback, so its tips appear only then.
        return super.beforePlay() && checkShouldShowCloud();
    }

    public boolean checkShouldShowCloud() {
        LocalCloudServiceInfo cloudInfo = mWrapper.getCloud().getCloudInfo(mChannel);
        // With no cloud info, playback goes ahead and no tip is shown.
        if (null == cloudInfo || cloudInfo.getServiceInfo() == null) {
            return true;
        }
        boolean devHasCloudContract = devHasCloudContract(mWrapper, mChannel);
        int endTime = mWrapper.getCloud().getEndTime(mChannel);
        String uid = mWrapper.getUID();
        int serviceId = cloudInfo.getServiceInfo().getCloud_id();
        // 剩余总天数与当前套餐到期天数相差不足30天且没有续费合同时，按到期天数提示用户
        boolean isExpiringCloud = cloudInfo.getTotalLeftDay() - endTime < 30 && !devHasCloudContract;
        if (isExpiringCloud) {
            // Paid year packages get the buy banner at 28 days or fewer, other paid packages at 15
            // or fewer; free services get it only in the 1–3 day case below.
            if (!mWrapper.getCloud().isFreeService(mChannel)) {
                if (mWrapper.getCloud().isYearPackage(mChannel)) {
                    if (endTime <= 28) {
                        getView().showCloudDisplayBuyBanner();
                    }
                } else if (endTime <= 15) {
                    getView().showCloudDisplayBuyBanner();
                }
            }
            // The tips fire at days 14, 21 and 28 for year packages and at 15 or 10 for others.
            // Each is saved under uid, service id and day so it shows once, and showing it blocks
            // playback.
            if (endTime == 14 || endTime == 21 || endTime == 28) {
                // 当发现即将到期的云存套餐是年套餐时，提示用户套餐即将到期
                if (mWrapper.getCloud().isYearPackage(mChannel)
                        && HabitCache.getCloudPlaybackExpiringTipsTime(uid, serviceId, endTime) == 0) {
                    getView().showCloudDisplayPageExpiring(endTime, false);
                    HabitCache.saveCloudPlaybackExpiringTipsTime(uid, serviceId, endTime);
                    return false;
                }
            } else if (endTime == 15 || endTime == 10) {
                // 当发现即将到期的云存套餐是非年套餐时，提示用户套餐即将到期
                if (!mWrapper.getCloud().isYearPackage(mChannel)
                        && HabitCache.getCloudPlaybackExpiringTipsTime(uid, serviceId, endTime) == 0) {
                    getView().showCloudDisplayPageExpiring(endTime, false);
                    HabitCache.saveCloudPlaybackExpiringTipsTime(uid, serviceId, endTime);
                    return false;
                }
            } else if (endTime <= 7) {
                if (mWrapper.getCloud().isFreeService(mChannel)) {
                    if (endTime > 0 && endTime <= 3) {
                        getView().showCloudDisplayBuyBanner();
                        if (HabitCache.getCloudPlaybackExpiringTipsTime(uid, serviceId, endTime) == 0) {
                            getView().showCloudDisplayPageExpiring(endTime, true);
                            HabitCache.saveCloudPlaybackExpiringTipsTime(uid, serviceId, endTime);
                            return false;
                        }
                    }
                } else {
                    // 当发现即将到期的云存套餐的天数小于等于7天,直到此套餐到期前最多提醒用户3次
                    if (HabitCache.getCloudPlaybackExpiringTipsTime(uid, serviceId, endTime) == 0
                            && HabitCache.getCloudPlaybackExpiringTipsLess7DayCount(mWrapper.getUID(), serviceId) < 3) {
                        getView().showCloudDisplayPageExpiring(endTime, false);
                        HabitCache.saveCloudPlaybackExpiringTipsTime(uid, serviceId, endTime);
                        // 累计7天内的提醒次数
                        HabitCache.saveCloudPlaybackExpiringTipsLess7DayCount(uid, serviceId);
                        return false;
                    }
                }
            }
        }
        // Playback goes ahead whenever no tip was shown, including when the tip for today's day
        // count was already recorded.
        return true;
    }
}
