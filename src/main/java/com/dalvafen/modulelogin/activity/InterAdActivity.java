package com.dalvafen.modulelogin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.modulelogin.ad.placement.interstitial.BaseInterNativeAD;

/**
 * The full-screen page of an interstitial-native ad: it takes the placement of the ad type that
 * was shown (which may belong to a platform built before the last ad-settings reply), shows its ad
 * view and hands it the page's lifecycle. With no ad to show it closes.
 */
public class InterAdActivity extends Activity {

    private static final String EXTRA_AD_TYPE = "ad_type";

    private BaseInterNativeAD mAd;

    public static void startActivity(Context context, ADTYPE adType) {
        Intent intent = new Intent(context, InterAdActivity.class).putExtra(EXTRA_AD_TYPE, adType.name());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String adType = getIntent().getStringExtra(EXTRA_AD_TYPE);
        mAd = adType == null ? null : BaseInterNativeAD.getShown(ADTYPE.valueOf(adType));
        if (mAd == null) {
            finish();
            return;
        }
        mAd.onCreate(this, savedInstanceState);
        View adView = mAd.getAdView(this);
        if (adView == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAd != null) {
            mAd.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAd != null) {
            mAd.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mAd != null) {
            mAd.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAd != null) {
            mAd.onDestroy();
        }
    }
}
