/*
 * Works out whether the add-device flow should offer cloud storage for the new device. It fetches
 * the user's device list, finds the entry with the same esee id and recomputes its cloud flags
 * from capability codes. If cloud is enabled, it queries per-channel cloud status. If no channel
 * has status 0, it stores the trial status and fetches a promotion image URL; otherwise it stores
 * the index of the first channel with status 0. Every branch, HTTP errors included, ends in
 * requestComplete with the same setup info, and the results travel in that object's fields.
 */
package com.dalvafen.device.task.http;

import android.content.Context;
import android.text.TextUtils;

import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.util.JsonUtils;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.base.BaseTask;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.http.business.EseeUserApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfo;
import com.dalvafen.http.pojo.cloud.ChannelStatusInfoList;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.http.pojo.user.LoginUserInfo;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.pojo.DeviceInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 向服务器请求是否需购买以及相应的通道信息
 * </pre>
 */
public class TaskCanBuyCloud extends BaseTask {

    private static final String TAG = "MyTaskCanBuyCloud";

    private DeviceSetupInfo mSetupInfo;

    public TaskCanBuyCloud(Context applicationContext, DeviceSetupTag tag, int totalTime) {
        super(applicationContext, tag, totalTime);
    }

    @Override
    protected boolean onTaskInit(Object... objects) {
        boolean result = false;

        // Only objects[0] is read. Init fails without an esee id because the device list is
        // matched on it.
        if (null != objects) {
            mSetupInfo = (DeviceSetupInfo) objects[0];
        }
        if (null != mSetupInfo && !TextUtils.isEmpty(mSetupInfo.getEseeId())) {
            result = true;
        }

        return result;
    }

    @Override
    protected void onTaskStart() {
        findDeviceFromList(mSetupInfo.getEseeId());
    }

    @Override
    protected void onTaskStop() {
    }

    private void findDeviceFromList(String eseeId) {
        // Requests the V3 device list with the cached access token. The match against eseeId
        // happens in the callback.
        OpenAPIManager.getInstance().getDeviceController()
                .getDeviceListV3(UserCache.getInstance().getAccessToken(), "", 1, true,
                        false, DeviceListInfo.class,
                        new JAResultListener<Integer, DeviceListInfo>() {
                            @Override
                            public void onResultBack(Integer errCode, DeviceListInfo deviceListInfo, IOException ex) {
                                JALog.d(TAG, () -> "getDeviceListV3: [" + errCode + "]");
                                List<DeviceInfo> deviceInfo = new ArrayList<>();
                                // A non-positive code or a missing list leaves the list empty, so
                                // the loop does nothing and the task completes. The list is
                                // converted by a JSON round trip into commonutils DeviceInfo
                                // objects.
                                if ((errCode > 0) && deviceListInfo != null && deviceListInfo.getList() != null) {
                                    deviceInfo = JsonUtils.fromJsonToList(JsonUtils.toJson(deviceListInfo.getList()),
                                            DeviceInfo.class);
                                }
                                // Only the first entry with a matching esee id is considered.
                                for (DeviceInfo info : deviceInfo) {
                                    if (!TextUtils.isEmpty(info.getDeviceEseeId()) && info.getDeviceEseeId().equals(eseeId)) {
                                        // 已找到匹配设备
                                        handleCloudStore(info);
                                        JALog.d(TAG, () -> "getDeviceListV3: [" + eseeId + "] cloud -- "
                                                + (info.isEnableCloudRecord() || info.isEnableCloudCard()));
                                        if (info.isEnableCloudRecord() || info.isEnableCloudCard()) {
                                            // 已启用云服务
                                            checkCloudStatus(info);
                                            // Returning here skips the requestComplete at the end;
                                            // checkCloudStatus completes the task itself.
                                            return;
                                        } else {
                                            // 未启用
                                            break;
                                        }
                                    }
                                }
                                // Reached when nothing matched, the list was empty, or the matched
                                // device has no cloud enabled.
                                requestComplete(mSetupInfo, true);
                            }
                        });
    }

    private void handleCloudStore(DeviceInfo info) {
        // When cloud store is disabled in HabitCache, the flags from the server are left
        // unchanged.
        if (!HabitCache.enableCloudStore()) {
            return;
        }
        try {
            if (null != info.getCapabilities()) {
                JALog.d(TAG, () -> "getCapabilities: [" + info.getDeviceEseeId() + "] -- "
                        + info.getCapabilities());
                // The first code 5, 8 or 9 sets the record flag true and stops; each other code
                // before it sets the flag false. For example, [3, 8] ends true, [11] ends false,
                // and an empty array leaves the flag as received.
                for (int i : info.getCapabilities()) {
                    if (i == 5 || i == 8 || i == 9) {
                        info.setEnableCloudRecord(true);
                        break;
                    } else {
                        info.setEnableCloudRecord(false);
                    }
                }
                // The card flag is only ever set true here, never cleared.
                for (int i : info.getCapabilities()) {
                    if (i == 11) {
                        info.setEnableCloudCard(true);
                    }
                }
            } else {
                // Null capabilities clear only the record flag; the card flag keeps its server
                // value.
                info.setEnableCloudRecord(false);
            }
        } catch (Exception e) {
        }
    }

    private void checkCloudStatus(DeviceInfo info) {
        EseeCloudApi.getCloudStatus(UserCache.getInstance().getAccessToken(),
                info.getDeviceEseeId(), new IHttpObserver<ChannelStatusInfoList>() {
                    @Override
                    public void onHttpSuccess(String s, ChannelStatusInfoList channelStatusInfoList) {
                        JALog.d(TAG, () -> "getCloudStatus:  [200]");
                        // A null list is treated as bad data, but the task still completes.
                        if (channelStatusInfoList.getList() != null) {
                            // 接口请求成功
                            boolean canBuy = true;
                            for (int i = 0; i < channelStatusInfoList.getList().size(); i++) {
                                ChannelStatusInfo statusInfo = channelStatusInfoList.getList().get(i);
                                // Stops at the first channel whose status is 0 and stores its
                                // index. For example, statuses [1, 0, 0] store 1 and set canBuy
                                // false. An empty list leaves canBuy true.
                                if (statusInfo.getStatus() == 0) {
                                    mSetupInfo.setCloudChannel(i);
                                    canBuy = false;
                                    break;
                                }
                            }
                            // This copy exists because the logging lambda needs an effectively
                            // final value.
                            boolean finalCanBuy = canBuy;
                            JALog.d(TAG, () -> "getCloudStatus: canBuy -- " + finalCanBuy);
                            if (canBuy) {
                                // The trial status is stored only on the purchase path, before the
                                // promotion URL is fetched.
                                mSetupInfo.setCloudTrialStatus(info.getTrial_status());
                                getCloudPromotionUrl();
                            } else {
                                requestComplete(mSetupInfo, true);
                            }
                        } else {
                            // 接口请求成功，但数据异常
                            JALog.d(TAG, () -> "getCloudStatus: error!");
                            JALog.d(TAG, () -> "getCloudStatus: error -- " + channelStatusInfoList.toString());
                            requestComplete(mSetupInfo, true);
                        }
                    }

                    @Override
                    public void onHttpError(String tag, int errorCode, HttpError error) {
                        JALog.d(TAG, () -> "getCloudStatus:  [" + errorCode + "]");
                        JALog.d(TAG, () -> "getCloudStatus: error!");
                        requestComplete(mSetupInfo, true);
                    }
                });
    }

    private void getCloudPromotionUrl() {
        // Requests the "addDevice" advertisement with a null first argument and uses the
        // img_loadurl of the first entry.
        EseeUserApi.getAdvertisementUrl(null, "addDevice", new IHttpObserver<LoginUserInfo>() {
            @Override
            public void onHttpSuccess(String s, LoginUserInfo loginUserInfo) {
                if (loginUserInfo.getList() != null && !loginUserInfo.getList().isEmpty()) {
                    mSetupInfo.setCloudUrl(loginUserInfo.getList().get(0).getImg_loadurl());
                    requestComplete(mSetupInfo, true);
                } else {
                    // An empty reply or an error sets the URL to an empty string rather than
                    // leaving an earlier value.
                    mSetupInfo.setCloudUrl("");
                    requestComplete(mSetupInfo, true);
                }
            }

            @Override
            public void onHttpError(String s, int errorCode, HttpError error) {
                mSetupInfo.setCloudUrl("");
                requestComplete(mSetupInfo, true);
            }
        });
    }
}
