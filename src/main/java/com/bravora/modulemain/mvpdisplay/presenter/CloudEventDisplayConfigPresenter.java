/*
 * Keeps the device, channel and entry source that the cloud playback tab was opened with, and
 * drives the tab's display from them. setArguments looks the device up by uid. When a view is
 * attached and the device is found, it shows the title and cloud state and builds the render pipe.
 * Later channel changes refresh the cloud state. Each navigation builds its Bundle from
 * getCloudServiceBundle, so without a device nothing opens.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.helper.CloudEventPlayEmptyHelper;
import com.bravora.modulemain.mvpdisplay.contact.CloudEventDisplayConfigContact;
import com.dalvafen.bussiness.player.RenderPipe;
import com.dalvafen.http.log.StatLog;
import com.dalvafen.http.pojo.cloud.LocalCloudServiceInfo;
import com.dalvafen.http.pojo.cloud.UnpaidOrderInfo;
import com.dalvafen.modulelist.helper.UnpaidOrderHelper;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

/**
 * The cloud playback tab's device and display: it follows the device and channel the page picked,
 * sets up the render surfaces for each device the page opens (the page then hears onRenderInit and
 * the texture helpers), shows the title and the cloud state, and opens the store, payment, migration,
 * download and cloud service pages for it.
 */
public class CloudEventDisplayConfigPresenter extends BasePresenter<CloudEventDisplayConfigContact.IView>
        implements CloudEventDisplayConfigContact.Presenter {

    /**
     * Router paths of the pages this presenter opens. The store path serves both buying a package
     * and paying an unpaid order.
     */
    private static final String ROUTE_CLOUD_STORE = "/ModuleMain/CloudStoreActivity03";
    private static final String ROUTE_CLOUD_SERVICE = "/ModuleMain/CloudServiceActivityV2";
    private static final String ROUTE_CLOUD_MIGRATE = "/ModuleMain/CloudMigrateActivity";
    /** The video's aspect ratio on this page. */
    private static final float DISPLAY_ASPECT = 16f / 9f;

    /**
     * Stays null until setArguments finds the uid in DeviceListManager; most methods check it
     * before use.
     */
    private DeviceWrapper mWrapper;
    private int mChannel;
    /**
     * Where the tab was opened from. It is passed on to the opened pages only when non-zero.
     */
    private int mFrom;
    private RenderPipe mRenderPipe;

    @Override
    public void setArguments(Bundle args) {
        // A null Bundle leaves the device, channel and source as they were.
        if (args == null) {
            return;
        }
        mWrapper = DeviceListManager.getDefault().findDevice(args.getString("uid_key"));
        mChannel = args.getInt("channel", 0);
        mFrom = args.getInt("from", 0);
        // Without a view or a known device, nothing is shown and no render pipe is built, so the
        // view does not hear onRenderInit from this call.
        if (getView() == null || mWrapper == null) {
            return;
        }
        showDevice();
        initRender();
    }

    /**
     * Builds the render pipe over the page's surface and hands the surfaces' players to the page,
     * again on each device change, so that the page sets them up for that device's lenses.
     */
    private void initRender() {
        CloudEventDisplayConfigContact.IView view = getView();
        // Builds a new pipe over the GL surface view's helper on each call and replaces the
        // previous one.
        mRenderPipe = new RenderPipe(view.getGLSurfaceView().getRenderHelper());
        view.onRenderInit(mRenderPipe);
        // The two texture views get their render helpers directly, without a pipe around them.
        view.onGLRenderHelperInit(view.getGLTextureView().getRenderHelper());
        view.onGLRenderHelperInit1(view.getGLTextureView1().getRenderHelper());
    }

    private void showDevice() {
        getView().showTitle(TextUtils.isEmpty(mWrapper.getNickname()) ? mWrapper.getUID() : mWrapper.getNickname());
        // The cloud state is whether a service is bought for the current channel, so it must
        // follow mChannel.
        getView().showCloudState(mWrapper.getCloud().hasBought(mChannel));
    }

    @Override
    public DeviceWrapper getSelectDevice() {
        return mWrapper;
    }

    @Override
    public boolean isDualCameraDevice() {
        // Real triple-camera and close-up devices count as dual-camera too. Returns false without
        // a device.
        return mWrapper != null && (mWrapper.isBinocularDevice() || isTripleCameraDevice() || isCloseupDevice());
    }

    @Override
    public boolean isTripleCameraDevice() {
        return mWrapper != null && mWrapper.isRealTripleCameraDevice();
    }

    @Override
    public boolean isCloseupDevice() {
        return mWrapper != null && mWrapper.isCloseupDevice();
    }

    @Override
    public void onDeviceChange(int channel) {
        // The channel is stored even without a device or view, so later bundles and checks use it.
        mChannel = channel;
        if (getView() != null && mWrapper != null) {
            showDevice();
        }
        if (mRenderPipe != null) {
            // Puts the shared pipe back to display mode 0 for the new channel.
            mRenderPipe.setDisplayMode(0);
        }
    }

    @Override
    public void configBeforeSurfaceCreate() {
        if (getView() != null) {
            getView().setDisplayAspect(DISPLAY_ASPECT);
        }
    }

    /** The surface has its size: one picture of the channel, keeping the video's aspect. */
    @Override
    public void configAfterSurfaceCreate(RenderPipe renderPipe, int channel) {
        // Uses a single split, keeps the aspect for this channel, and allows double-click only on
        // real triple-camera devices.
        renderPipe.setSplit(1);
        renderPipe.enableKeepAspect(true, channel);
        renderPipe.enableDoubleClick(isTripleCameraDevice());
    }

    @Override
    public int getCurrentChannel() {
        return mChannel;
    }

    @Override
    public void selectChannel(int channel) {
        // Unlike onDeviceChange, only the cloud state is refreshed here; the title and the render
        // mode stay as they were.
        mChannel = channel;
        if (getView() != null && mWrapper != null) {
            getView().showCloudState(mWrapper.getCloud().hasBought(channel));
        }
    }

    @Override
    public void handleSettingClick() {
        // The Bundle is null without a device, in which case the service page does not open.
        Bundle bundle = getCloudServiceBundle();
        if (bundle != null && getContext() != null) {
            RouterUtil.build(ROUTE_CLOUD_SERVICE).with(bundle).navigation(getContext());
        }
    }

    /** Reports each reason (2 not bought for the date, 3 no movement, 4 starting) once a day. */
    @Override
    public void uploadCloudEventEmptyLog(int state, String position) {
        if (mWrapper == null) {
            return;
        }
        // Only the three listed empty states pick a log type. Any other state returns at the
        // default branch before the cache is touched.
        String type;
        switch (state) {
            case CloudEventPlayEmptyHelper.STATUS_DATE_NOT_PURCHASED:
                type = "该日期未购买云存储";
                break;
            case CloudEventPlayEmptyHelper.STATUS_NO_MOVEMENT:
                type = "该时间段未检测到人/物移动";
                break;
            case CloudEventPlayEmptyHelper.STATUS_CLOUD_STARTING:
                type = "云存储正在启动";
                break;
            default:
                return;
        }
        // The cache keeps the last report time per device and state. A value of 0 means the state
        // was never reported, so the log is uploaded.
        long last = HabitCache.getCloudEventRightTimes(mWrapper.getUID(), state);
        // The same-day test runs in GMT. For example, two calls within one GMT day upload only
        // once.
        if (last != 0 && DateUtil.isTheSameDay(last, System.currentTimeMillis(), "GMT")) {
            return;
        }
        // The time is stored before uploading, so the day counts as reported whatever the upload
        // does.
        HabitCache.setCloudEventRightTimes(mWrapper.getUID(), state);
        StatLog statLog = new StatLog("CloudRightbtn");
        statLog.putStatItem("DeviceID", mWrapper.getUID());
        statLog.putStatItem("DeviceType", mWrapper.getDeviceTypeName());
        statLog.putStatItem("position", position);
        statLog.putStatItem("type", type);
        statLog.upload();
    }

    @Override
    public Bundle configDownloadPage(long timeInMillis) {
        // Marks the download page as cloud and passes the chosen time in milliseconds. Returns
        // null without a device.
        Bundle bundle = getCloudServiceBundle();
        if (bundle != null) {
            bundle.putBoolean("is_cloud", true);
            bundle.putLong("time", timeInMillis);
        }
        return bundle;
    }

    @Override
    public Bundle getCloudServiceBundle() {
        if (mWrapper == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("channel", mChannel);
        // A source of zero is left out of the Bundle instead of being written as 0.
        if (mFrom != 0) {
            bundle.putInt("from", mFrom);
        }
        return bundle;
    }

    @Override
    public void goCloudStore(String referTag) {
        openStore(referTag, false);
    }

    /** The store, on the package the channel has now (to renew it). */
    @Override
    public void goCloudStoreWithGoodsId(String referTag) {
        openStore(referTag, true);
    }

    private void openStore(String referTag, boolean withGoodsId) {
        Bundle bundle = getCloudServiceBundle();
        if (bundle == null || getContext() == null) {
            return;
        }
        bundle.putString(ReferConstant.REFER_FROM, referTag);
        // The current package's cloud id is added only when asked for and the channel has service
        // info. Otherwise the store opens without a preselected package.
        LocalCloudServiceInfo info = mWrapper.getCloud().getCloudInfo(mChannel);
        if (withGoodsId && info != null && info.getServiceInfo() != null) {
            bundle.putInt("goods_id", info.getServiceInfo().getCloud_id());
        }
        RouterUtil.build(ROUTE_CLOUD_STORE).with(bundle).navigation(getContext());
    }

    /** The store's payment of the device's unpaid order. */
    @Override
    public void gotoPayOrder() {
        Bundle bundle = getCloudServiceBundle();
        // With no device, or no unpaid order found for its uid, nothing opens.
        UnpaidOrderInfo.Order order = mWrapper == null ? null : UnpaidOrderHelper.findUnpaidOrder(mWrapper.getUID());
        if (bundle == null || order == null || getContext() == null) {
            return;
        }
        bundle.putString("order_id", order.getOrderId());
        bundle.putInt("goods_id", order.getGoodsId());
        RouterUtil.build(ROUTE_CLOUD_STORE).with(bundle).navigation(getContext());
    }

    /** Opens the migration page when a service could be moved to the device. */
    @Override
    public void gotoCloudMigrateIfCan() {
        // Group entries never open migration.
        if (mWrapper == null || mWrapper.isGroup() || getContext() == null) {
            return;
        }
        // The condition groups as (LV or VN) ? idle : transferable. LV and VN devices need an idle
        // service, and all other devices need a transferable one.
        boolean canMigrate = mWrapper.isLvDevice() || mWrapper.isVnDevice()
                ? !mWrapper.getCloud().getIdleServices().isEmpty()
                : !mWrapper.getCloud().getTransferableServices().isEmpty();
        if (canMigrate) {
            // The Bundle here is not null, because mWrapper was checked above.
            RouterUtil.build(ROUTE_CLOUD_MIGRATE).with(getCloudServiceBundle()).navigation(getContext());
        }
    }
}
