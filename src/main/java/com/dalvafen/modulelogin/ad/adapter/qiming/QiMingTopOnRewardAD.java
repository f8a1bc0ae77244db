/*
 * Adapts the QiMing SDK's rewarded video ads to TopOn's custom reward adapter for both bidding and
 * plain loads. Both entry points call customLoadNetWork, which initializes the SDK through
 * QiMingTopOnManager. Once init succeeds and serverExtra has "unitid", it switches to the main
 * thread to build a RewardAd and load it. The received RewardAdInfo is kept in mAdInfo, which
 * drives isAdReady and show, while playback events are relayed to mImpressionListener. show must
 * come after a successful load; destory only drops mAdInfo.
 */
package com.dalvafen.modulelogin.ad.adapter.qiming;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.ja.adx.qiming.ad.RewardAd;
import com.ja.adx.qiming.ad.bean.RewardAdInfo;
import com.ja.adx.qiming.ad.error.Error;
import com.ja.adx.qiming.ad.listener.RewardAdListener;
import com.nordatra.base.log.JALog;
import com.dalvafen.modulelogin.ad.adapter.manager.BaseTopOnManager;
import com.bravora.commonutils.utils.ViewUtil;

import java.util.Map;

public class QiMingTopOnRewardAD extends CustomRewardVideoAdapter {

    public static final String TAG = "QiMingTopOnRewardAD";

    //激励视频广告ID
    private String mUnitId;

    /**
     * Last received ad; non-null means ready to show, and it is assigned even when onAdReceive
     * passes null.
     */
    private RewardAdInfo mAdInfo;


    /**
     * Passing the listener makes every load outcome go through onC2SBiddingResultWithCache; true
     * means the request was started.
     */
    @Override
    public boolean startBiddingRequest(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra, final ATBiddingListener biddingListener) {
        customLoadNetWork(context, serverExtra, localExtra, biddingListener);
        return true;
    }

    @Override
    public void loadCustomNetworkAd(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra) {
        // A null bidding listener sends all load results to mLoadListener.
        customLoadNetWork(context, serverExtra, localExtra, null);
    }

    /**
     * Unlike the native adapter, init runs on the calling thread and only the load step is
     * switched to the main thread via ViewUtil.switchMainThread.
     */
    public void customLoadNetWork(final Context context, final Map<String, Object> serverExtra, Map<String, Object> localExtra, final ATBiddingListener biddingListener) {
        QiMingTopOnManager.getInstance().initSDK(context, serverExtra, localExtra, new BaseTopOnManager.IInitListener() {
            @Override
            public void onFailed(String msg) {
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail(msg), null);
                } else if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", msg);
                }
            }

            @Override
            public void onSuccess() {
                // Without "unitid" the load is not attempted and the failure goes to whichever
                // listener applies.
                if (serverExtra.containsKey("unitid")) {
                    mUnitId = (String) serverExtra.get("unitid");
                    ViewUtil.switchMainThread(() ->
                            startLoad(context, biddingListener)
                    );
                } else {
                    if (biddingListener != null) {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("unitid is empty!"), null);
                    } else if (mLoadListener != null) {
                        mLoadListener.onAdLoadError("", "unitid is empty!");
                    }
                }
            }
        });
    }

    /**
     * Creates a new RewardAd on each call; its listener maps QiMing callbacks to TopOn load
     * results and impression events.
     */
    private void startLoad(Context context, ATBiddingListener biddingListener) {
        JALog.i(TAG, "startLoad");
        RewardAd rewardAd = new RewardAd(context);
        rewardAd.setListener(new RewardAdListener() {
            @Override
            public void onAdReward(RewardAdInfo rewardAdInfo) {
                JALog.i(TAG, "onAdReward");
                if (mImpressionListener != null) {
                    mImpressionListener.onReward();
                }
            }

            @Override
            public void onVideoCompleted(RewardAdInfo rewardAdInfo) {
                JALog.i(TAG, "onVideoCompleted");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayEnd();
                }
            }

            @Override
            public void onVideoSkip(RewardAdInfo rewardAdInfo) {
                JALog.i(TAG, "onVideoSkip");
            }


            @Override
            public void onVideoError(RewardAdInfo rewardAdInfo, String message) {
                JALog.i(TAG, "onVideoError");
                if (mImpressionListener != null) {
                    // Playback errors carry a fixed code "0" with the SDK's message string.
                    mImpressionListener.onRewardedVideoAdPlayFailed("0", message);
                }
            }

            @Override
            public void onAdReceive(RewardAdInfo adInfo) {
                JALog.i(TAG, "onAdReceive");
                // Stored before the null check, so a null ad leaves isAdReady false.
                mAdInfo = adInfo;
                if (biddingListener != null) {
                    if (adInfo != null) {
                        // Bids the ad's price in RMB cents with the unit id plus current millis as
                        // token, e.g. "u1" at millis 42 gives "u142"; no custom ad object is
                        // passed.
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.success(adInfo.getBidPrice(), mUnitId + System.currentTimeMillis(), null, ATAdConst.CURRENCY.RMB_CENT), null);
                    } else {
                        biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("广告价格为空"), null);
                    }
                } else if (mLoadListener != null) {
                    if (adInfo != null) {
                        mLoadListener.onAdCacheLoaded();
                    } else {
                        mLoadListener.onAdLoadError("", "ad load failed");
                    }
                }
            }

            @Override
            public void onAdExpose(RewardAdInfo adInfo) {
                JALog.i(TAG, "onAdExpose");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onAdClick(RewardAdInfo adInfo) {
                JALog.i(TAG, "onAdClick");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdPlayClicked();
                }

            }

            @Override
            public void onAdClose(RewardAdInfo adInfo) {
                JALog.i(TAG, "onAdClose");
                if (mImpressionListener != null) {
                    mImpressionListener.onRewardedVideoAdClosed();
                }
            }

            @Override
            public void onAdFailed(Error error) {
                // The real code and message are only logged; both listeners get the fixed text "ad
                // load failed".
                JALog.i(TAG, "onAdFailed  " + error.getCode() + "_" + error.getError());
                if (biddingListener != null) {
                    biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("ad load failed"), null);
                } else if (mLoadListener != null) {
                    mLoadListener.onAdLoadError("", "ad load failed");
                }
            }
        });
        rewardAd.loadAd(mUnitId);
    }


    @Override
    public void show(Activity activity) {
        JALog.i(TAG, "show reward ad");
        if (mAdInfo != null) {
            // Sends the win notice with the ad's own bid price before showing; if no ad was
            // received, show does nothing and no event is raised.
            mAdInfo.sendWinNotice(mAdInfo.getBidPrice());
            mAdInfo.showRewardAd(activity);
        }
    }

    @Override
    public void destory() {
        // Clearing the ad makes isAdReady return false and turns later show calls into no-ops.
        mAdInfo = null;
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

    @Override
    public boolean isAdReady() {
        return mAdInfo != null;
    }
}
