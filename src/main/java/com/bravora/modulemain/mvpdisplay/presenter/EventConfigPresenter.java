package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.modulemain.mvpdisplay.contact.EventConfigContact;
import com.bravora.modulesrc.SrcStringManager;
import com.dalvafen.bussiness.device.option.OptionSession;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The config presenter of the event playback pages: which device and channel, which sources the
 * page may switch between, the function keys it offers, and the bundles of the store, download and
 * cloud service pages. Selecting a channel first reads the device's memory-card, network and alarm state
 * (and a 4G device's card), then tells the view which source to show.
 */
public abstract class EventConfigPresenter extends DevicePresenter<EventConfigContact.IView> implements EventConfigContact.Presenter {

    /** Play modes of setPlayMode. */
    public static final int PLAY_MODE_CLOUD = 1;
    public static final int PLAY_MODE_CARD = 2;

    /** Capabilities: fast replay on the card, battery powered, no memory card slot. */
    public static final int CAPABILITY_FAST_REPLAY = 5;
    public static final int CAPABILITY_BATTERY = 11;
    public static final int CAPABILITY_NO_TF_CARD = 30;

    /** How many times the source-switch guide is shown at most. */
    private static final int GUIDE_TIP_TIMES = 1;
    private static final String ROUTE_CLOUD_STORE = "/ModuleMain/CloudStoreActivity03";
    private static final String ROUTE_CLOUD_MIGRATE = "/ModuleMain/CloudMigrateActivity";

    private int mPlayMode;
    private int mSelectRequest;

    /** The wrapper that really owns the channel (a recorder's channel belongs to the recorder). */
    protected DeviceWrapper getRealWrapper(int channel) {
        return mWrapper;
    }

    @Override
    public void selectChannel(int channel, boolean returnFromLand) {
        mChannel = channel;
        if (mWrapper == null) {
            return;
        }
        final int request = ++mSelectRequest;
        // The card and network state decide the reminders and the 4G trial; the source is chosen
        // once the device answered (or did not answer in time).
        int commit = mWrapper.getDevice().getOptions(channel).newGetSession()
                .appendTFCardInfo().appendNetworkInfo().appendAlarmSetting()
                .usePassword()
                .addListener((device, result, count, session) -> {
                    if (request == mSelectRequest) {
                        checkLTEThenUpdate(returnFromLand);
                    }
                })
                .commit();
        if (commit == OptionSession.COMMIT_CLOSED) {
            checkLTEThenUpdate(returnFromLand);
        }
    }

    /** A 4G device's card (and its free trial) is read before the source is chosen. */
    private void checkLTEThenUpdate(boolean returnFromLand) {
        if (mWrapper.getLTE().isSupport()) {
            final int request = mSelectRequest;
            mWrapper.getLTE().checkMobileTraffic((message, code, statusCode) -> {
                if (request == mSelectRequest) {
                    updatePlayModeSwitch(returnFromLand);
                }
            }, false);
        } else {
            updatePlayModeSwitch(returnFromLand);
        }
    }

    private void updatePlayModeSwitch(boolean returnFromLand) {
        EventConfigContact.IView view = getView();
        if (view == null || mWrapper == null) {
            return;
        }
        view.bindDownloadVideoFunction();
        if (mWrapper.getCloud().isSupport() && !isShareDevice()) {
            view.bindCloudManageFunction();
        } else {
            view.unbindCloudManageFunction();
        }
        boolean showSwitch = showSwitch();
        int eventType;
        if (mPlayMode != 0) {
            eventType = mPlayMode;
        } else {
            eventType = showSwitch && (hasBought() || isNoTFCardDev()) ? PLAY_MODE_CLOUD : PLAY_MODE_CARD;
        }
        view.updatePlayModeSwitch(showSwitch, eventType, mChannel, getContext().getString(SrcStringManager.SRC_deviceSetting_memory_card));
    }

    @Override
    public void setPlayMode(int playMode) {
        mPlayMode = playMode;
    }

    /** Both sources are offered when the device has cloud storage and is not a group. */
    @Override
    public boolean showSwitch() {
        return mWrapper != null && mWrapper.getCloud().isSupport() && !isGroup();
    }

    @Override
    public String getDeviceEseeId() {
        return mWrapper == null ? null : mWrapper.getUID();
    }

    @Override
    public String getDeviceName() {
        return mWrapper == null ? null : mWrapper.getNickname();
    }

    @Override
    public boolean isShareDevice() {
        return mWrapper != null && mWrapper.isFromShare();
    }

    @Override
    public boolean isMonopolyDevice() {
        return mWrapper != null && mWrapper.getInfo().isMonopoly();
    }

    @Override
    public boolean isBatteryDevice() {
        return mWrapper != null && mWrapper.hasCapability(CAPABILITY_BATTERY);
    }

    @Override
    public boolean isNoTFCardDev() {
        return mWrapper != null && mWrapper.hasCapability(CAPABILITY_NO_TF_CARD);
    }

    /** A 4G device with a SIM card other than its own: the app's services are closed to it. */
    @Override
    public boolean isLTEDevDisableOtherCard() {
        if (mWrapper == null || !mWrapper.getLTE().isSupport() || TextUtils.isEmpty(mWrapper.getLTE().getICCID())) {
            return false;
        }
        String iccid = mWrapper.getDevice().getOptions(mChannel).getLTEICCID();
        return !TextUtils.isEmpty(iccid) && !iccid.equals(mWrapper.getLTE().getICCID());
    }

    @Override
    public boolean isSupportAndWithoutCloud() {
        return mWrapper != null && mWrapper.getCloud().isSupport() && !hasBought();
    }

    @Override
    public boolean showGuideTip() {
        return HabitCache.getEventGuideTipTimes() < GUIDE_TIP_TIMES;
    }

    @Override
    public boolean showTFCardStoreEntrance() {
        return mWrapper != null && mWrapper.getCloud().isSupport() && !hasBought() && !isShareDevice()
                && supportTFCard2CloudStrategy(1);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("event_config", Context.MODE_PRIVATE);
    }

    @Override
    public boolean isAlertNvrTimeSync() {
        return mWrapper != null && prefs().getBoolean("nvr_time_sync_" + mWrapper.getUID(), true);
    }

    @Override
    public void setAlertNvrTimeSync(boolean alert) {
        if (mWrapper != null) {
            prefs().edit().putBoolean("nvr_time_sync_" + mWrapper.getUID(), alert).apply();
        }
    }

    @Override
    public boolean isAlertCloudClose() {
        return mWrapper != null && prefs().getBoolean("cloud_close_" + mWrapper.getUID(), true);
    }

    @Override
    public void setAlertCloudClose(boolean alert) {
        if (mWrapper != null) {
            prefs().edit().putBoolean("cloud_close_" + mWrapper.getUID(), alert).apply();
        }
    }

    @Override
    public Bundle getCloudServiceBundle() {
        if (mWrapper == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("channel", mChannel);
        return bundle;
    }

    @Override
    public void gotoCloudStoreIfCan() {
        gotoCloudStoreIfCan(null);
    }

    /** Opens the cloud store for the device when it can have cloud storage and is the user's own. */
    @Override
    public void gotoCloudStoreIfCan(String referTag) {
        if (mWrapper == null || !mWrapper.getCloud().isSupport() || isShareDevice() || getContext() == null) {
            return;
        }
        Bundle bundle = getCloudServiceBundle();
        if (referTag != null) {
            bundle.putString(ReferConstant.REFER_FROM, referTag);
        }
        RouterUtil.build(ROUTE_CLOUD_STORE).with(bundle).navigation(getContext());
    }

    /** Opens the page that moves an idle cloud service to this device, on the same terms. */
    @Override
    public void gotoCloudMigrateIfCan() {
        if (mWrapper == null || !mWrapper.getCloud().isSupport() || isShareDevice() || getContext() == null) {
            return;
        }
        RouterUtil.build(ROUTE_CLOUD_MIGRATE).with(getCloudServiceBundle()).navigation(getContext());
    }

    @Override
    public Bundle configDownloadPage(boolean isCloud, long timeInMillis) {
        Bundle bundle = getCloudServiceBundle();
        if (bundle != null) {
            bundle.putBoolean("is_cloud", isCloud);
            bundle.putLong("time", timeInMillis);
        }
        return bundle;
    }

    /** Cloud recordings can be downloaded only with a service bought; card recordings always. */
    @Override
    public void configDownloadFunction(boolean isCloud) {
        if (getView() == null) {
            return;
        }
        if (isCloud && !hasBought()) {
            getView().unbindDownloadVideoFunction();
        } else {
            getView().bindDownloadVideoFunction();
        }
    }
}
