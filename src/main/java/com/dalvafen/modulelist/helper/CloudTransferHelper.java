/*
 * Finds, for each eligible device, which cloud services the transferable-services API reports it
 * can take over, and keeps the result in a static per-device cache. refreshAll or refreshDevice
 * first filters devices through checkCondition. It then builds one query parameter per device: the
 * id, an ICCID for LTE devices, a model from the model cache, and a network type. Any missing
 * models are filled first by serial reads of stored global device info, then by the device-version
 * API. After that, one services request is sent. The reply is inverted into per-device idle
 * service lists in sMemoryCache, and every registered listener is told the outcome through
 * onRefreshAllDone or onRefreshDone. An ICCID change for a known device triggers a single-device
 * refresh.
 */
package com.dalvafen.modulelist.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nordatra.base.http.error.HttpError;
import com.nordatra.base.http.inter.IHttpObserver;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.util.JsonUtils;
import com.dalvafen.http.api.OpenAPIManager;
import com.dalvafen.http.business.EseeCloudApi;
import com.dalvafen.http.business.EseeDeviceApi;
import com.dalvafen.http.http.response.JAResultListener;
import com.dalvafen.http.pojo.cloud.TransferableServiceBean;
import com.dalvafen.http.pojo.cloud.TransferableServiceList;
import com.dalvafen.http.pojo.cloud.TransferableServiceParam;
import com.dalvafen.http.pojo.device.CacheDeviceInfo;
import com.dalvafen.http.pojo.user.DeviceVersionInfo;
import com.dalvafen.modulelist.ModuleList;
import com.dalvafen.modulelist.event.IccidRefreshEvent;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that receives ICCID change callbacks because the constructor registers it with
 * IccidRefreshEvent.
 */
public class CloudTransferHelper implements IccidRefreshEvent.OnIccidRefreshListener {

    private static final String TAG = "CloudTransferHelper";
    /**
     * Model sent for devices whose model could not be found by any lookup; getDeviceModel also
     * returns it when nothing is cached.
     */
    private static final String UNKNOWN_SEP_TYPE = "unknowSepType";

    /**
     * Only checked for null before building a query; if it has been cleared, every refresh is
     * reported as failed.
     */
    private final WeakReference<Context> mContextRef;
    private static volatile CloudTransferHelper sHelper;
    /**
     * Device id to model. It is filled from the stored model-link JSON (inverted from model to id
     * list) and from successful lookups, and is kept for the life of the process.
     */
    private static final ConcurrentHashMap<String, String> sModelMapCache = new ConcurrentHashMap<>();
    /**
     * Device id to cached idle services. A full refresh replaces the whole map, while a
     * single-device refresh only merges into it.
     */
    private static final ConcurrentHashMap<String, CloudTransferInfoCache> sMemoryCache = new ConcurrentHashMap<>();
    /**
     * Concurrent queue, so listeners can be added or removed while a notification loop is
     * iterating.
     */
    private static final ConcurrentLinkedQueue<IRefreshListener> sListenerQueue = new ConcurrentLinkedQueue<>();

    /**
     * Runs once, from getInstance; the context is taken from the module at that moment.
     */
    private CloudTransferHelper() {
        mContextRef = new WeakReference<>(ModuleList.getContext());

        // 初始化sim卡状态改变监听器
        IccidRefreshEvent.getInstance().addListener(this);
    }

    /**
     * Double-checked locking; sHelper is volatile so other threads never see a partly built
     * instance.
     */
    public static CloudTransferHelper getInstance() {
        if (sHelper == null) {
            synchronized (CloudTransferHelper.class) {
                if (sHelper == null) {
                    sHelper = new CloudTransferHelper();
                }
            }
        }
        return sHelper;
    }

    /**
     * 添加监听器
     */
    public void addListener(IRefreshListener listener) {
        // Duplicates are not filtered, so a listener added twice is notified twice and needs two
        // removes.
        if (listener != null) {
            sListenerQueue.add(listener);
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener(IRefreshListener listener) {
        if (listener != null) {
            sListenerQueue.remove(listener);
        }
    }

    /**
     * 刷新所有支持的设备转移服务信息
     */
    public void refreshAll() {
        // 生成请求参数并查询所有设备
        final List<DeviceWrapper> list = getSupportDeviceList();
        // A false result means failure was already reported to listeners; true only means the
        // asynchronous chain has started, and its outcome arrives later through the listeners.
        if (generateParamsAndQuery(false, list)) {
            JALog.d(TAG, ()-> "do refreshAll.");
        }
    }

    /**
     * 刷新单个设备的转移服务信息
     */
    public void refreshDevice(final DeviceWrapper wrapper) {
        // An ineligible device returns here without any listener being notified.
        if (!checkCondition(wrapper)) {
            return;
        }

        // 生成请求参数并查询单个设备
        final List<DeviceWrapper> list = new ArrayList<>();
        list.add(wrapper);
        // Single-device mode merges the result into the cache instead of replacing it.
        if (generateParamsAndQuery(true, list)) {
            JALog.d(TAG, ()-> "do refreshDevice " + wrapper.getUID());
        }
    }

    /**
     * 监听到iccid发生变化
     * */
    @Override
    public void iccidChange(String uid, String pre, String cur) {
        if (DeviceListManager.getDefault() == null) return;
        DeviceWrapper wrapper = DeviceListManager.getDefault().findDevice(uid);
        if (wrapper == null) {
            return;
        }
        JALog.d(TAG, ()-> "iccidChange " + uid + ", " + cur);
        // With no cached entry the device is always refreshed; with one, it is refreshed only when
        // the ICCID changed. A null previous value counts as "", so null to "" does not refresh.
        if (!hasCache(wrapper)) {
            refreshDevice(wrapper);
        } else if (!((pre == null) ? "" : pre).equals(cur)) {
            refreshDevice(wrapper);
        }
    }

    /**
     * 生成查询参数
     */
    private boolean generateParamsAndQuery(boolean isSingleDevice, List<DeviceWrapper> list) {
        // A null or empty list comes from getSupportDeviceList when there is no manager or no
        // eligible device.
        if (mContextRef.get() == null || list == null || list.isEmpty()) {
            notifyListenerFailed(isSingleDevice, list);
            return false;
        }
        final List<TransferableServiceParam> paramList = new ArrayList<>();
        for (DeviceWrapper wrapper : list) {
            TransferableServiceParam params = new TransferableServiceParam();
            params.setDeviceId(wrapper.getUID());
            // The ICCID defaults to empty; only an LTE device with a non-empty ICCID sends a real
            // one.
            params.setIccid("");
            if (wrapper.getLTE().isSupport()) {
                final String iccid = wrapper.getLTE().getICCID();
                if (!TextUtils.isEmpty(iccid)) {
                    params.setIccid(iccid);
                }
            }
            // May trigger the one-time load of stored model links; an unknown id gives null, which
            // becomes "".
            String devModel = getDeviceModelFromCache(params.getDeviceId());
            if (devModel == null) {
                devModel = "";
            }
            params.setDeviceModel(devModel);
            // 1 marks an LTE-capable device, 0 any other.
            params.setNetworkType(wrapper.getLTE().isSupport() ? 1 : 0);

            paramList.add(params);
        }
        if (paramList.isEmpty()) {
            JALog.d(TAG, () -> "Query params is empty!");
            notifyListenerFailed(isSingleDevice, list);
            return false;
        }

        return checkQueryParamsAndQuery(isSingleDevice, paramList);
    }

    /**
     * 检查请求参数并查询
     */
    private boolean checkQueryParamsAndQuery(boolean isSingleDevice, List<TransferableServiceParam> paramList) {
        // Collects the ids whose model is still empty; if there are none, the services request
        // goes out directly.
        List<String> originModels = new ArrayList<>();
        for (TransferableServiceParam params : paramList) {
            if (TextUtils.isEmpty(params.getDeviceModel())) {
                originModels.add(params.getDeviceId());
            }
        }
        if (originModels.isEmpty()) {
            doCloudTransferRequest(isSingleDevice, paramList);
        } else {
            // The same ids are passed twice because needModels is used up by remove(0) while the
            // reads run, and originModels stays intact for the API fallback.
            getDevModelFromCacheAndQuery(isSingleDevice, paramList, originModels, new ArrayList<>(originModels));
        }
        return true;
    }

    /**
     * 从本地存储获取设备型号，再进行查询
     */
    private void getDevModelFromCacheAndQuery(boolean isSingleDevice, List<TransferableServiceParam> paramList,
                                              List<String> originModels, List<String> needModels) {
        // One callback object serves every read in the chain, so requestInfos builds up the ids
        // whose stored info had no model.
        JAResultListener<Integer, CacheDeviceInfo> callback = new JAResultListener<Integer, CacheDeviceInfo>() {

            final List<String> requestInfos = new ArrayList<>();

            @Override
            public void onResultBack(Integer code, CacheDeviceInfo info, IOException e) {
                // A single failed or empty read ends the chain and asks the API for all originally
                // missing ids, including any already resolved from storage.
                if (1 != code || info == null) {
                    JALog.w(TAG, "readGlobalDeviceInfo something error!");
                    requestDeviceInfo(isSingleDevice, paramList, originModels);
                    return;
                }
                boolean hasModel = false;
                if (!TextUtils.isEmpty(info.getDeviceType())) {
                    JALog.d(TAG, () -> "[" + info.getConnectKey() + "] get model from global cache: " + info.getDeviceType());
                    updateQueryModelParam(paramList, info.getConnectKey(), info.getDeviceType());
                    hasModel = true;
                }
                // The connect key is treated as the device id; stored info with neither a model
                // nor a key is dropped from further lookups.
                if (!hasModel && !TextUtils.isEmpty(info.getConnectKey())) {
                    requestInfos.add(info.getConnectKey());
                }
                // Once every id has been read, the request goes out directly if all models were
                // found; otherwise the remaining ids go to the version API first.
                if (needModels.isEmpty()) {
                    if (requestInfos.isEmpty()) {
                        doCloudTransferRequest(isSingleDevice, paramList);
                    } else {
                        requestDeviceInfo(isSingleDevice, paramList, requestInfos);
                    }
                } else {
                    // Reads are serial, each started from the previous callback. For ids A, B, C:
                    // A is read below, then B and C here, and after C the list is empty and the
                    // chain finishes.
                    String eseeid = needModels.remove(0);
                    OpenAPIManager.getInstance().getDeviceController().readGlobalDeviceInfo(eseeid, CacheDeviceInfo.class, this);
                }
            }
        };
        // Safe to remove here because needModels is a non-empty copy of originModels.
        String eseeid = needModels.remove(0);
        OpenAPIManager.getInstance().getDeviceController().readGlobalDeviceInfo(eseeid, CacheDeviceInfo.class, callback);
    }

    /**
     * 通过接口查询设备的型号和版本号
     */
    private void requestDeviceInfo(boolean isSingleDevice, List<TransferableServiceParam> paramList, List<String> needModels) {
        EseeDeviceApi.getDeviceVersion(needModels, new IHttpObserver<List<DeviceVersionInfo>>() {
            @Override
            public void onHttpSuccess(String s, List<DeviceVersionInfo> list) {
                for (DeviceVersionInfo info : list) {
                    if (info == null) {
                        continue;
                    }
                    // Models found here are written into the params and the model cache, and every
                    // returned entry is also saved as global device info for later reads.
                    if (!TextUtils.isEmpty(info.getModule())) { // 接口返回了型号，更新查询参数
                        JALog.d(TAG, ()-> "[" + info.getEseeid() + "] get model from api: " + info.getModule());
                        updateQueryModelParam(paramList, info.getEseeid(), info.getModule());
                    }
                    // 保存设备型号到本地
                    OpenAPIManager.getInstance().getDeviceController().saveGlobalDeviceInfo(info.getEseeid(),
                            null, info.getModule(), info.getFwversion(), info.getCh_count(), null);
                }
                // Both success and error continue to the services request, so a failed model
                // lookup still sends a request, with the placeholder model.
                doCloudTransferRequest(isSingleDevice, paramList);
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                doCloudTransferRequest(isSingleDevice, paramList);
            }
        });
    }

    /**
     * 更新查询参数中的设备型号
     */
    private void updateQueryModelParam(List<TransferableServiceParam> paramList, String uid, String model) {
        JALog.d(TAG, ()-> "[" + uid + "] update model: " + model);
        for (TransferableServiceParam param : paramList) {
            // Only the first param with this id is updated.
            if (uid.equals(param.getDeviceId())) {
                param.setDeviceModel(model);
                // 同步到设备-型号映射缓存
                if (!TextUtils.isEmpty(model)) {
                    // Empty models are not cached, so later queries for that device try the
                    // lookups again.
                    sModelMapCache.put(uid, model);
                }
                break;
            }
        }
    }

    /**
     * 检查参数
     */
    private void checkValidParam(List<TransferableServiceParam> paramList) {
        // Mutates the shared params just before sending, so they carry the placeholder from then
        // on.
        for (TransferableServiceParam param : paramList) {
            if (TextUtils.isEmpty(param.getDeviceModel())) {
                param.setDeviceModel(UNKNOWN_SEP_TYPE);
            }
        }
    }

    /**
     * 发送网络请求
     */
    private void doCloudTransferRequest(boolean isSingleDevice, List<TransferableServiceParam> paramList) {
        String accessToken = UserCache.getInstance().getAccessToken();
        // Without an access token, failure is reported and no network call is made.
        if (TextUtils.isEmpty(accessToken)) {
            notifyListenerDone(false, isSingleDevice, paramList);
            return;
        }

        checkValidParam(paramList);

        EseeCloudApi.getTransferableServices(accessToken, 1, paramList, new IHttpObserver<TransferableServiceList>() {
            @Override
            public void onHttpSuccess(String s, TransferableServiceList services) {
                // Parsed before notifying, so listeners that read the cache in their callback see
                // the new data.
                parseTransferableServiceList(isSingleDevice, paramList, services);
                notifyListenerDone(true, isSingleDevice, paramList);
            }

            @Override
            public void onHttpError(String s, int errorCode, HttpError httpError) {
                JALog.d(TAG, () -> "Request result failed: " + errorCode + " -> " + httpError.getMessage());
                notifyListenerDone(false, isSingleDevice, paramList);
            }
        });
    }

    /**
     * 解析查询结果列表
     */
    private void parseTransferableServiceList(boolean isSingleDevice, List<TransferableServiceParam> paramList,
                                              TransferableServiceList serviceList) {
        // A null body or null service list leaves the cache unchanged, yet the caller still
        // reports success.
        if (serviceList == null) {
            return;
        }
        List<TransferableServiceBean> serviceList2 = serviceList.getServices();
        if (serviceList2 == null) {
            return;
        }
        // An empty list means no transferable service: single mode drops the first device's entry,
        // and full mode clears every entry.
        if (serviceList2.isEmpty()) { // 没有可转移的服务，更新缓存
            if (isSingleDevice) { // 刷新单个设备
                if (paramList == null || paramList.isEmpty()) return;
                TransferableServiceParam param = paramList.get(0);
                if (param == null || TextUtils.isEmpty(param.getDeviceId())) return;
                sMemoryCache.remove(param.getDeviceId());
            } else { // 刷新所有设备
                sMemoryCache.clear();
            }
            return;
        }

        // 对请求结果进行数据缓存
        Map<String, CloudTransferInfoCache> localCache = new HashMap<>();
        // Inverts service to approved devices into device to services. For example, S1 approving
        // [A, B] and S2 approving [B] gives A:[S1] and B:[S1, S2].
        for (TransferableServiceBean service : serviceList2) {
            if (service == null || service.getServiceApprovedDevices() == null ||
                    service.getServiceApprovedDevices().isEmpty()) continue;
            for (String dev : service.getServiceApprovedDevices()) {
                if (TextUtils.isEmpty(dev)) continue;
                CloudTransferInfoCache cache = localCache.get(dev);
                if (cache == null) {
                    cache = new CloudTransferInfoCache();
                    localCache.put(dev, cache);
                }
                cache.getIdleServices().add(service);
            }
        }
        // In single mode, devices missing from the response keep their old entries, and only the
        // ids returned are overwritten.
        if (!isSingleDevice) {
            sMemoryCache.clear();
        }
        sMemoryCache.putAll(localCache);
    }

    /**
     * 通知查询结束
     */
    private void notifyListenerAllDone(boolean isSuccess) {
        // Exceptions from a listener are swallowed so the remaining listeners are still notified.
        for (IRefreshListener listener : sListenerQueue) {
            try {
                listener.onRefreshAllDone(isSuccess);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 通知查询结束
     */
    private void notifyListenerDone(boolean isSuccess, String uid) {
        for (IRefreshListener listener : sListenerQueue) {
            try {
                listener.onRefreshDone(isSuccess, uid);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 通知查询参数校验失败
     */
    private void notifyListenerFailed(boolean isSingleDevice, List<DeviceWrapper> wrapperList) {
        if (isSingleDevice) {
            // An empty uid is reported when the list or its first element is missing.
            notifyListenerDone(false, (wrapperList == null || wrapperList.isEmpty() ||
                    wrapperList.get(0) == null) ? "" : wrapperList.get(0).getUID());
        } else {
            notifyListenerAllDone(false);
        }
    }

    /**
     * 通知查询结束
     */
    private void notifyListenerDone(boolean isSuccess, boolean isSingleDevice, List<TransferableServiceParam> paramList) {
        if (isSingleDevice) {
            // Single mode reports the id of the first param, which is the only one in that mode.
            notifyListenerDone(isSuccess, (paramList == null || paramList.isEmpty() || paramList.get(0) == null) ?
                    "" : paramList.get(0).getDeviceId());
        } else {
            notifyListenerAllDone(isSuccess);
        }
    }

    /**
     * 获取支持查询可转移服务信息的设备列表
     */
    private List<DeviceWrapper> getSupportDeviceList() {
        // Returns null when there is no manager; generateParamsAndQuery treats that as a failed
        // refresh.
        if (DeviceListManager.getDefault() == null) return null;
        List<DeviceWrapper> list = new ArrayList<>();
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            if (!checkCondition(wrapper)) continue;
            list.add(wrapper);
        }
        return list;
    }

    /**
     * 检查设备是否支持查询可转移服务
     */
    private boolean checkCondition(DeviceWrapper wrapper) {
        // 排除群组、演示、临时、IP/DDNS、分享及不支持云服务的设备
        if (wrapper.isGroup() || wrapper.isDemo() || wrapper.isTemporaryDev() ||
                wrapper.isIPDDNSDev() || wrapper.isFromShare() || !wrapper.getCloud().isSupport()) {
            return false;
        }

        // 排除lv和vn的设备
        if (wrapper.isLvDevice() || wrapper.isVnDevice()) {
            JALog.d(TAG, () -> wrapper.getUID() + " is lv or vn.");
            return false;
        }

        // 非法设备
        if (wrapper.getInfo() == null || wrapper.getInfo().getCameralist() == null ||
                wrapper.getInfo().getCameralist().isEmpty()) {
            JALog.d(TAG, () -> wrapper.getUID() + " has empty camera.");
            return false;
        }

        // 只有在没有购买云服务的情况下才去查询可转移服务信息
        if (wrapper.getChannelCount() > 1) {
            int chCount = wrapper.getChannelCount();
            boolean noCloud = false;
            for (int i = 0; i < chCount; i++) {
                if (!wrapper.getCloud().hasBought(i)) {
                    noCloud = true;
                    break;
                }
            }
            return noCloud;
        } else {
            // Single-channel device: eligible only when no channel has a bought service, that is,
            // when the lookup returns a negative value.
            int boughtCh = wrapper.getCloud().findFirstBoughtChannel();
            if (boughtCh >= 0) {
                JALog.d(TAG, () -> wrapper.getUID() + " has cloud.");
                return false;
            }
            return true;
        }
    }

    /**
     * 从缓存中获取设备型号
     */
    private String getDeviceModelFromCache(String devId) {
        // An empty id gives "" rather than null.
        if (TextUtils.isEmpty(devId)) {
            return "";
        }
        // Stored links are loaded only while the map is empty; once any entry exists, even one
        // from a lookup, the stored JSON is not read again.
        if (sModelMapCache.isEmpty()) {
            updateDeviceModelCache();
        }
        return sModelMapCache.get(devId);
    }

    /**
     * 更新本地型号-设备信息
     */
    private void updateDeviceModelCache() {
        String json = HabitCache.getDeviceModelLink();
        Map<String, List<String>> sepTypeMap = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // A parse failure leaves nothing loaded, so the map stays empty and the next query
                // tries again.
                sepTypeMap = JsonUtils.fromJsonToStringListMap(json);
            } catch (Exception e) {
                // Do nothing.
            }
        }
        Map<String, String> devSepTypeMap = new HashMap<>();
        if (sepTypeMap != null) {
            for (Map.Entry<String, List<String>> entry : sepTypeMap.entrySet()) {
                if (entry == null || TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                List<String> sepList = entry.getValue();
                if (sepList == null || sepList.isEmpty()) {
                    continue;
                }
                String type = entry.getKey();
                for (String sep : sepList) {
                    if (!TextUtils.isEmpty(sep)) {
                        // The stored JSON maps model to device ids; if an id appears under two
                        // models, the later one wins.
                        devSepTypeMap.put(sep, type);
                    }
                }
            }
        }
        if (!devSepTypeMap.isEmpty()) {
            sModelMapCache.putAll(devSepTypeMap);
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    //      开放接口
    // -----------------------------------------------------------------------------------------------------------------

    /**
     * 是否存在缓存数据
     */
    public boolean hasCache(DeviceWrapper wrapper) {
        String uid = wrapper.getUID();
        if (TextUtils.isEmpty(uid)) return false;
        // True even when the entry holds services that have since been emptied; only a missing key
        // counts as no cache.
        return sMemoryCache.containsKey(uid);
    }

    /**
     * 获取某个设备的可转至服务列表
     *
     * @param wrapper 设备
     */
    public List<TransferableServiceBean> getIdleServices(DeviceWrapper wrapper) {
        String uid = wrapper.getUID();
        if (TextUtils.isEmpty(uid)) return Collections.emptyList();
        CloudTransferInfoCache cache = sMemoryCache.get(uid);
        // Returns a copy of the services, or null when the device has no entry; an empty uid gives
        // an empty list instead.
        return cache != null ? new ArrayList<>(cache.getIdleServices()) : null;
    }

    /**
     * 获取某个设备的型号
     *
     * @param wrapper 设备
     * @return 设备型号
     */
    public String getDeviceModel(DeviceWrapper wrapper, int chnNum) {
        String uid = wrapper.getUID();
        if (TextUtils.isEmpty(uid)) {
            return UNKNOWN_SEP_TYPE;
        }
        // Reads only the model cache and never triggers the stored-link load.
        String sepType = sModelMapCache.get(uid);
        if (TextUtils.isEmpty(sepType)) {
            return UNKNOWN_SEP_TYPE;
        }
        return sepType;
    }

    /**
     * Per-device entry in sMemoryCache; the idle list is copy-on-write so readers can iterate it
     * while a refresh adds to it.
     */
    static class CloudTransferInfoCache {
        /**
         * 空闲状态的服务
         */
        private List<TransferableServiceBean> idleServices = new CopyOnWriteArrayList<>();

        /**
         * 请求参数缓存
         */
        private TransferableServiceParam queryParam;

        public TransferableServiceParam getQueryParam() {
            return queryParam;
        }

        public void setQueryParam(TransferableServiceParam queryParam) {
            this.queryParam = queryParam;
        }

        public List<TransferableServiceBean> getIdleServices() {
            return idleServices;
        }

        public void setIdleServices(List<TransferableServiceBean> idleServices) {
            this.idleServices = idleServices;
        }

        /**
         * After release, getIdleServices returns null, so a released entry must not stay in the
         * cache.
         */
        public void release() {
            if (idleServices != null) {
                idleServices.clear();
                idleServices = null;
            }
            if (queryParam != null) {
                queryParam = null;
            }
        }
    }

    /**
     * Refresh outcome callbacks; a full refresh always ends in onRefreshAllDone and a
     * single-device refresh in onRefreshDone with the device's id.
     */
    public interface IRefreshListener {
        /**
         * 所有设备查询完毕
         *
         * @param isSuccess 是否成功
         */
        void onRefreshAllDone(boolean isSuccess);

        /**
         * 单个设备查询完毕
         *
         * @param isSuccess 是否成功
         * @param uid       设备唯一标识
         */
        void onRefreshDone(boolean isSuccess, String uid);

    }
}
