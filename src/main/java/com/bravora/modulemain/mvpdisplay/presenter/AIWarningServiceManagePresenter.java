/*
 * Shows the AI warning service state for one channel of a device, taking data from the device
 * list, the AI package helper and the user contract cache. setArguments must run first: init,
 * selectChannel and the other methods use the wrapper and device it resolves. A remote refresh
 * reloads the package list, then fetches contracts, then reruns the cached status check. Helper
 * callbacks are posted to a main-looper Handler that onDetach clears. Cancelling auto-renew calls
 * the cloud API and reports a success flag plus a code to the view.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import com.dalvafen.bussiness.device.base.MonitorCamera;
import com.dalvafen.bussiness.device.base.MonitorDevice;
import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.log.stat.EventSourceDefine;
import com.dalvafen.http.log.stat.NewAliStatLog;
import com.dalvafen.http.pojo.cloud.ApplyStopContractInfo;
import com.dalvafen.http.pojo.cloud.GetUserContractInfo;
import com.dalvafen.modulelist.helper.wrapper.AIPackageListHelper;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.AIPackageInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelist.util.ReportSLSDeviceParamUtils;
import com.bravora.commonutils.base.CommonCallBack;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ReferConstant;
import com.bravora.commonutils.router.RouterUtil;
import com.bravora.commonutils.utils.DateUtil;
import com.bravora.modulemain.helper.UserContractHelper;
import com.bravora.modulemain.mvpdisplay.contact.AIWarningServiceManageContact;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AIWarningServiceManagePresenter extends BasePresenter<AIWarningServiceManageContact.IView> implements AIWarningServiceManageContact.Presenter {

    private static final String TAG = AIWarningServiceManagePresenter.class.getSimpleName();

    /**
     * Stays null when setArguments finds no device for the uid; init then skips, but most other
     * methods dereference it without a check.
     */
    private DeviceWrapper mWrapper;
    private MonitorDevice mDevice;
    private MonitorCamera mCamera;
    private int mChannel;

    /**
     * The package in use on the selected channel, filled by checkAIServiceStatus and cleared on
     * channel change; while it is null the extend-service click statistic is not uploaded.
     */
    private AIPackageInfo mAIPackageInfo;

    AIPackageListHelper aiPackageListHelper;

    /**
     * Posts helper callbacks onto the UI thread before they touch the view.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void setArguments(Bundle args) {

        String uid = args.getString("uid_key");
        int channel = args.getInt("channel");

        // An unknown uid returns here, leaving mDevice, the helper and the channel unset.
        mWrapper = DeviceListManager.getDefault().findDevice(uid);
        if (null == mWrapper) {
            return;
        }

        mDevice = mWrapper.getDevice();
        aiPackageListHelper = mWrapper.getAIHelper().getAIPackageListHelper();
        // Must follow the mDevice assignment above, because selectChannel reads the camera from
        // it.
        selectChannel(channel);
    }

    @Override
    protected void init() {
        if (mWrapper == null) {
            return;
        }
        getView().showDeviceInfo(mWrapper.getInfo().getNickname(), mChannel, mWrapper.getChannelCount());
    }

    @Override
    public void onDetach() {
        // Removing every queued runnable keeps posted results from reaching the view after detach.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetach();
    }


    @Override
    public void selectChannel(int channel) {

        mChannel = channel;
        mCamera = mDevice.getCamera(channel);
        // Cleared so the statistics upload cannot report the previous channel's package before the
        // next status check.
        mAIPackageInfo=null;
    }

    @Override
    public void configChannelOption() {
        List<Integer> hasBoughtChannels = new ArrayList<>();
        for (int i = 0; i < mDevice.getChannelCount(); i++) {
            if (mWrapper.getCloud().hasBought(i)) {
                hasBoughtChannels.add(i);
            }
        }
    }

    @Override
    public void checkAIServiceStatus() {
        AIPackageListHelper aiPackageListHelper = mWrapper.getAIHelper().getAIPackageListHelper();
        aiPackageListHelper.getPackageList(new CommonCallBack<List<AIPackageInfo>>() {
            @Override
            public void onSuccess(List<AIPackageInfo> data) {
                if(mHandler==null){
                    return;
                }
                mHandler.post(()->{
                    if (getView() == null) {
                        return;
                    }
                    getView().dismissLoading();
                    // The current package drives the day counts; the last-used package only
                    // supplies a name when nothing is current.
                    mAIPackageInfo = aiPackageListHelper.queryCurrentUsePackageInfo();
                    AIPackageInfo aiPackage = aiPackageListHelper.getLastUsePackageInfo();
                    // With an AI contract on this channel, the interval shown is the current
                    // package's start and end; without one it is the total start and end across
                    // packages.
                    boolean exclusive = devHasAIContract(mWrapper,mChannel);
                    getView().showAIServiceInterval(exclusive
                            ? aiPackageListHelper.getCurrentUsePackageStartTime() : aiPackageListHelper.getTotalStartTime(), exclusive
                            ? aiPackageListHelper.getCurrentUsePackageEndTime() : aiPackageListHelper.getTotalEndTime());
                    if (mAIPackageInfo != null) {
                        // Remaining days for the current package come from its end time minus the
                        // current clock time; total remaining days come from the helper.
                        getView().showAIServiceInfo(mAIPackageInfo.getGoodsName(),
                                DateUtil.getDayByTime(aiPackageListHelper.getCurrentUsePackageEndTime() - System.currentTimeMillis()),
                                DateUtil.getDayByTime(aiPackageListHelper.getTotalLeftTime()), devHasAIContract(mWrapper,mChannel));
                    } else {
                        // No current package shows the last-used package name, or an empty string
                        // when there is none, with zero days for both counts.
                        getView().showAIServiceInfo(aiPackage != null ? aiPackage.getGoodsName() : "", 0, 0, devHasAIContract(mWrapper,mChannel));
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if(mHandler==null){
                    return;
                }
                mHandler.post(()->{
                    if (getView() == null) {
                        return;
                    }
                    getView().dismissLoading();
                    // A failure only closes the loading state and shows the failure view; nothing
                    // retries.
                    getView().showLoadDataFailed();
                });
            }
        });
    }

    @Override
    public void getAIServiceRemoteStatus() {
        // This uses refreshPackageList, unlike checkAIServiceStatus, and only on success goes on
        // to reload contracts before rendering.
        aiPackageListHelper.refreshPackageList(new CommonCallBack<List<AIPackageInfo>>() {
            @Override
            public void onSuccess(List<AIPackageInfo> data) {
                if(getView()==null||mHandler==null){
                    return;
                }
                // The contract result and any IOException are ignored, so checkAIServiceStatus
                // runs whether or not the contract fetch worked.
                UserContractHelper.getAllUserContract(new JAResultListener<Integer, GetUserContractInfo>() {
                    @Override
                    public void onResultBack(Integer integer, GetUserContractInfo getUserContractInfo, IOException e) {
                        if(getView()==null||mHandler==null){
                            return;
                        }
                        checkAIServiceStatus();
                    }
                });
            }

            // A failed refresh leaves the view unchanged, including any loading state shown.
            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * The parameters shadow the fields. It returns true only when at least one AI service contract
     * exists for this UID and channel; null and an empty list both give false.
     */
    private boolean devHasAIContract(DeviceWrapper mWrapper, int mChannel) {
        List<GetUserContractInfo.UserContractItem> userAIContracts = UserContractHelper.findAIServiceContractByEseeId(mWrapper.getUID(), mChannel);
        return !(userAIContracts == null || userAIContracts.isEmpty());
    }

    @Override
    public void cancelAutoRenew(GetUserContractInfo.UserContractItem userContractItem) {
        // A missing contract item reports failure with code -1 and sends no request.
        if (userContractItem == null) {
            AIWarningServiceManageContact.IView uiManager = getView();
            if (uiManager == null) {
                return;
            }
            uiManager.onCancelAutoRenewResult(false, -1);
            return;
        }
        EseeCloudApi.applyStopContract(userContractItem.getContractNum(), userContractItem.getContractId(), userContractItem.getAppId(), userContractItem.getPayType(), new IHttpObserver<ApplyStopContractInfo>() {
            @Override
            public void onHttpSuccess(String requestTag, ApplyStopContractInfo response) {
                // A completed HTTP call can still carry a false success flag; the view gets code
                // 200 in both cases.
                boolean success = response.isSuccess();
                if (success) {
                    UserContractHelper.removeContractItem(userContractItem);
                    //手动刷新合同数据，使UI及时更新，同时及时更新缓存
                    UserContractHelper.getAllUserContract(null);
                }
                AIWarningServiceManageContact.IView uiManager = getView();
                if (uiManager == null) {
                    return;
                }
                uiManager.onCancelAutoRenewResult(success, 200);
            }

            @Override
            public void onHttpError(String requestTag, int errCode, HttpError error) {
                AIWarningServiceManageContact.IView uiManager = getView();
                if (uiManager == null) {
                    return;
                }
                uiManager.onCancelAutoRenewResult(false, errCode);
            }
        });
    }

    /**
     * Differs from getAIStoreBundle only in its from value, 51 here against 52.
     */
    @Override
    public Bundle getAIServiceOrderBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("channel", mChannel);
        bundle.putInt("from", 51);
        return bundle;
    }

    @Override
    public Bundle getAIStoreBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("uid_key", mWrapper.getUID());
        bundle.putInt("channel", mChannel);
        bundle.putInt("from", 52);
        return bundle;
    }

    @Override
    public void goAIStore(String from, Activity activity, int requestCode) {
        // The statistic is sent before navigating and is skipped when no current package is known.
        uploadClickExtendServiceLogger();
        Bundle aiStoreBundle = getAIStoreBundle();
        aiStoreBundle.putString(ReferConstant.REFER_FROM, from);
        RouterUtil.build("/ModuleMain/CloudStoreActivity03")
                .with(aiStoreBundle)
                .navigation(activity, requestCode);
    }

    private void uploadClickExtendServiceLogger() {
        if (mAIPackageInfo == null || null == mWrapper) {
            return;
        }
        // Reports the device type, package id and name, whether an auto-renew contract exists, and
        // either the auto-renew state or the total remaining days, plus the device parameter map.
        NewAliStatLog newAliStatLog = new NewAliStatLog(EventSourceDefine.AI_SOURCE_CLICK_EXTEND_SERVICE, "TextView");
        GetUserContractInfo.UserContractItem userContractItem = devHasAIServiceContract();
        newAliStatLog.putStatItem("DeviceType", mWrapper.getDeviceTypeName()).putStatItem("PackageID", mAIPackageInfo.getServiceId() + "")
                .putStatItem("PackageName", mAIPackageInfo.getGoodsName()).putStatItem("PackageType", userContractItem != null?"自动续费套餐":"非自动续费套餐")
                .putStatItem("PackageTime", userContractItem != null ? "自动续费中" : DateUtil.getDayByTime(aiPackageListHelper.getTotalLeftTime()) + "天").putStatMap(ReportSLSDeviceParamUtils.genDeviceParamMap(mWrapper));
        newAliStatLog.upload();
    }

    @Override
    public int getCurrentConfigChannel() {
        return mChannel;
    }

    @Override
    public GetUserContractInfo.UserContractItem devHasAIServiceContract() {
        if (mWrapper == null) {
            return null;
        }
        // Returns the user AI contract for this device and channel, or null; the statistic upload
        // uses this value.
        return UserContractHelper.findUserAIContractByEseeId(mWrapper.getUID(), mChannel);
    }
}
