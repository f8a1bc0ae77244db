/*
 * Adapts the QiMing SDK's native ads to TopOn's custom native adapter, serving both client-side
 * bidding and plain loads through one path. Both entry points go to customLoadNetWork, which posts
 * to the main thread, asks QiMingTopOnManager to initialize the SDK, then reads the unit id and
 * render type from serverExtra and calls startLoad. startLoad picks either the self-rendered feed
 * loader or the express template loader. Each loader wraps the first returned ad in an info object
 * kept in a field, reports it to TopOn, and forwards later expose, click and close events to that
 * object. Failures go to the bidding listener when one was passed, otherwise to mLoadListener, and
 * destory destroys the wrappers before releasing the SDK loaders.
 */
package com.dalvafen.modulelogin.ad.adapter.qiming;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.nativead.unitgroup.api.CustomNativeAdapter;
import com.google.android.gms.common.util.CollectionUtils;
import com.ja.adx.qiming.ad.NativeAd;
import com.ja.adx.qiming.ad.NativeExpressAd;
import com.ja.adx.qiming.ad.bean.NativeAdInfo;
import com.ja.adx.qiming.ad.bean.NativeExpressAdInfo;
import com.ja.adx.qiming.ad.entity.AdSize;
import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.NativeAdListener;
import com.ja.adx.qiming.ad.listener.NativeExpressAdListener;
import com.nordatra.base.log.JALog;
import com.nordatra.base.utils.view.DisplayUtil;
import com.dalvafen.bussiness.ad.ADService;
import com.dalvafen.modulelogin.ad.adapter.manager.BaseTopOnManager;
import com.dalvafen.modulelogin.ad.adapter.qiming.nativeFeed.QiMingTopOnNativeFeedAdInfo;

import java.util.List;
import java.util.Map;

public class QiMingTopOnNativeAd extends CustomNativeAdapter {

    public static final String TAG = "QiMingTopOnNativeAd";

    //单广告
    private NativeExpressAd mNativeExpressAd;
    /**
     * Wrapper for the first express ad of the last load; set in onAdReceive and used to forward
     * impression, click and dislike events until destory clears it.
     */
    private QiMiningTopOnNativePressNativeInfo mNativeInfo;

    /**
     * The serverExtra key whose value ("0" or "1") chooses the render type through RenderType.get.
     */
    private final String RENDER_TYPE = "renderType";
    /**
     * Stays EXPRESS unless onSuccess reads a render type; it is overwritten on each successful
     * init.
     */
    private RenderType mRenderType = RenderType.EXPRESS;
    private NativeAd mNativeFeedAd;
    /**
     * Feed counterpart of mNativeInfo, filled by the feed loader and cleared in destory.
     */
    private QiMingTopOnNativeFeedAdInfo mNativeFeedAdInfo;


    //广告Id
    private String mUnitId;

    /**
     * Bidding entry: the listener is passed on so results come back through
     * onC2SBiddingResultWithCache; returning true tells TopOn the request was started, and the
     * outcome arrives later through the listener.
     */
    @Override
    public boolean startBiddingRequest(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra, final ATBiddingListener biddingListener) {
        JALog.i(TAG, "QiMingTopOnNativeAd startBiddingRequest");
        customLoadNetWork(context, serverExtra, localExtra, biddingListener);
        return true;
    }

    /**
     * Non-bidding entry: passing a null bidding listener routes every result to mLoadListener
     * instead.
     */
    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        JALog.i(TAG, "QiMingTopOnNativeAd loadCustomNetworkAd 1");
        customLoadNetWork(context, serverExtra, localExtra, null);
    }

    /**
     * Runs init and load on the main thread via postOnMainThread; the unit id is read only after
     * init succeeds, so a missing "unitid" key is reported as a failure and no load is attempted.
     */
    public void customLoadNetWork(final Context context, final Map<String, Object> serverExtra, final Map<String, Object> localExtra,final ATBiddingListener biddingListener) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                JALog.i(TAG, "QiMingTopOnNativeAd loadCustomNetworkAd  2");
                QiMingTopOnManager.getInstance().initSDK(context, serverExtra,localExtra, new BaseTopOnManager.IInitListener() {
                    @Override
                    public void onFailed(String msg) {
                        // Failure routing matches callFailLoad: the bidding listener wins when
                        // present, and the load listener gets an empty code with the init message.
                        if (biddingListener!=null){
                            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(msg),null);
                        }else if (mLoadListener!=null){
                            mLoadListener.onAdLoadError("",msg);
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (serverExtra.containsKey("unitid")) {
                            mUnitId = (String) serverExtra.get("unitid");
                            // A missing or unknown renderType falls back to EXPRESS, so only an
                            // exact "1" selects the feed loader.
                            mRenderType = RenderType.get((String) serverExtra.get(RENDER_TYPE));
                            startLoad(context,biddingListener);
                        } else {
                            if (biddingListener!=null){
                                biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("unitid is empty!"),null);
                            }else if (mLoadListener!=null){
                                mLoadListener.onAdLoadError("","unitid is empty!");
                            }
                        }
                    }
                });
            }
        });
    }

    private void startLoad(final Context context, final ATBiddingListener biddingListener) {
        JALog.i(TAG, "QiMingTopOnNativeAd startLoad");
        if (mRenderType==RenderType.FEED){
            loadFeedNativeAd(context, biddingListener);
        }else {
            loadNativeExpressAd(context, biddingListener);
        }
    }

    /**
     * Loads one self-rendered feed ad; the listener below keeps the first received ad, reports its
     * bid price, then relays exposure, click and close events to mNativeFeedAdInfo.
     */
    private void loadFeedNativeAd(final Context context, final ATBiddingListener biddingListener) {
        JALog.i(TAG, "loadFeeNativeAd");
        mNativeFeedAd=new NativeAd(context);
        mNativeFeedAd.setListener(new NativeAdListener() {
            @Override
           public void onAdReceive(List<NativeAdInfo> list) {
               // A null or empty list counts as a failure with code "-1", so a bidding caller
               // receives "-1_" followed by the message.
               if (CollectionUtils.isEmpty(list)){
                   callFailLoad(biddingListener,"-1","无广告返回");
                   return;
               }
                JALog.i(TAG, "QiMingTopOnFeedNativeAD onLoad");
                mNativeFeedAdInfo = new QiMingTopOnNativeFeedAdInfo(context,list.get(0));
                if (biddingListener != null) {
                    // Bids the first ad's price in RMB cents; the token is the unit id with the
                    // current millis appended, e.g. unit "abc" at millis 42 gives "abc42". Unlike
                    // the failure path, mLoadListener is also notified below when a bidding
                    // listener exists.
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(list.get(0).getBidPrice(), mUnitId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT),mNativeFeedAdInfo);
                }
                if (mLoadListener!=null){
                    mLoadListener.onAdCacheLoaded(mNativeFeedAdInfo);
                }
            }

            @Override
            public void onRenderFailed(NativeAdInfo nativeAdInfo, Error error) {
                callFailLoad(biddingListener,String.valueOf(error.getCode()), error.getError());
            }

            @Override
            public void onAdExpose(NativeAdInfo nativeAdInfo) {
                // The null check skips events that arrive after destory cleared the field.
                if(mNativeFeedAdInfo !=null){
                    mNativeFeedAdInfo.notifyAdImpression();
                }
            }

            @Override
            public void onAdClick(NativeAdInfo nativeAdInfo) {
                if(mNativeFeedAdInfo !=null){
                    mNativeFeedAdInfo.notifyAdClicked();
                }
            }

            @Override
            public void onAdClose(NativeAdInfo nativeAdInfo) {
                // Closing the ad is reported to TopOn as a dislike click.
                if(mNativeFeedAdInfo !=null){
                    mNativeFeedAdInfo.notifyAdDislikeClick();
                }
            }

            @Override
            public void onAdFailed(Error error) {
                callFailLoad(biddingListener,String.valueOf(error.getCode()), error.getError());
            }
        });
        // Mute is set before loadAd starts the request.
        mNativeFeedAd.setMute(true);
        mNativeFeedAd.loadAd(mUnitId);

    }

    /**
     * Loads one express template ad sized to the width from ADService.getAvailableAdWidth and 320
     * dp tall converted to pixels, e.g. 960 px at a density of 3.
     */
    private void loadNativeExpressAd(final Context context, final ATBiddingListener biddingListener) {
        JALog.i(TAG, "loadNativeExpressAd");

        mNativeExpressAd = new NativeExpressAd(context, new AdSize(ADService.getAvailableAdWidth(context), (int) DisplayUtil.dp2px(context, 320)));
        mNativeExpressAd.setListener(new NativeExpressAdListener() {
            @Override
            public void onRenderFailed(NativeExpressAdInfo nativeExpressAdInfo, Error error) {
                // A render failure is reported the same way as a load failure, through
                // callFailLoad.
                callFailLoad(biddingListener,String.valueOf(error.getCode()), error.getError());
            }

            @Override
            public void onAdReceive(List<NativeExpressAdInfo> nativeExpressAdInfos) {
                if (CollectionUtils.isEmpty(nativeExpressAdInfos)) {
                    callFailLoad(biddingListener, "-1", "无广告返回");
                    return;
                }
                JALog.i("QiMingTopOnNativeAd", "QiMingTopOnNativeAd onLoad");
                // Only the first ad of the list is wrapped; any further entries are ignored.
                mNativeInfo = new QiMiningTopOnNativePressNativeInfo(context, nativeExpressAdInfos.get(0));
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(nativeExpressAdInfos.get(0).getBidPrice(), mUnitId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), mNativeInfo);
                }
                if (mLoadListener != null) {
                    mLoadListener.onAdCacheLoaded(mNativeInfo);
                }
            }

            @Override
            public void onAdExpose(NativeExpressAdInfo nativeExpressAdInfo) {
                if (mNativeInfo != null) {
                    mNativeInfo.notifyAdImpression();
                }
            }

            @Override
            public void onAdClick(NativeExpressAdInfo nativeExpressAdInfo) {
                if (mNativeInfo != null) {
                    mNativeInfo.notifyAdClicked();
                }
            }

            @Override
            public void onAdClose(NativeExpressAdInfo nativeExpressAdInfo) {
                // Closing is mapped to a dislike click, as in the feed path.
                if (mNativeInfo != null) {
                    mNativeInfo.notifyAdDislikeClick();
                }
            }

            @Override
            public void onAdFailed(Error error) {
                callFailLoad(biddingListener, String.valueOf(error.getCode()), error.getError());
            }
        });
        mNativeExpressAd.setMute(true);
        mNativeExpressAd.loadAd(mUnitId);
    }

    /**
     * Shared failure reporter: the bidding listener gets code and message joined by "_", e.g. code
     * 5 and "timeout" give "5_timeout", while mLoadListener gets them as separate arguments; with
     * neither listener set the failure is dropped.
     */
    protected void callFailLoad(final ATBiddingListener biddingListener, String code, String message) {
        if (biddingListener != null) {
            biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(code+"_"+message), null);
        } else if (mLoadListener != null) {
            mLoadListener.onAdLoadError(code,message);
        }
    }


    /**
     * Returns the current time in millis as a decimal string, e.g. 1234 gives "1234".
     */
    public String getRequestId() {
        return "" + System.currentTimeMillis();
    }

    /**
     * Destroys each info wrapper and nulls it before releasing its SDK loader; each branch runs
     * only if that loader was created, so an instance that only loaded feed ads skips the express
     * branch.
     */
    @Override
    public void destory() {
        JALog.i(TAG, "QiMingTopOnNativeAd destory");


        if (mNativeExpressAd != null) {
            if (mNativeInfo != null) {
                mNativeInfo.destroy();
                mNativeInfo = null;
            }
            mNativeExpressAd.release();
        }
        if (mNativeFeedAd != null) {
            if (mNativeFeedAdInfo != null) {
                mNativeFeedAdInfo.destroy();
                mNativeFeedAdInfo = null;
            }
            mNativeFeedAd.release();
        }
    }

    @Override
    public String getNetworkPlacementId() {
        return mUnitId;
    }

    @Override
    public String getNetworkSDKVersion() {
        return QiMingTopOnManager.getInstance().getNetworkSDKVersion();
    }

    @Override
    public String getNetworkName() {
        return QiMingTopOnManager.getInstance().getNetworkName();
    }

    /**
     * Maps the serverExtra render type string to a loader: "0" is the template (express) path, "1"
     * the self-rendered (feed) path.
     */
    enum RenderType{
        //模版类型：0：模版；1：自渲染
        EXPRESS("0"),FEED("1");
        private final String type;
        /**
         * Null or empty input and any unmatched value such as "2" return EXPRESS; matching uses
         * exact string equality, so " 1" also gives EXPRESS.
         */
        public static RenderType get(String type){
            if (TextUtils.isEmpty(type)){
                return EXPRESS;
            }
            for (RenderType renderType : RenderType.values()){
                if (type.equals(renderType.type)){
                    return renderType;
                }
            }
            return EXPRESS;
        }

        RenderType(String type) {
            this.type = type;
        }
    }
}
