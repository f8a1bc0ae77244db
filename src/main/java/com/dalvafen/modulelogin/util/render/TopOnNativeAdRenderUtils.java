package com.dalvafen.modulelogin.util.render;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.dalvafen.bussiness.ad.ADTYPE;
import com.dalvafen.modulelogin.R;
import com.nordatra.base.utils.view.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders a TopOn native ad into its container: a template ad shows its own view; a self-rendered
 * ad gets the app's view (title, description, image area sized by the view size, 1 big and 2
 * small, and a close button). exposure hands the views to TopOn, which then tracks the impression
 * and the clicks and makes the close button the ad's close.
 */
public class TopOnNativeAdRenderUtils {

    public static final int SIZE_BIG = 1;

    private final Context mContext;
    private final NativeAd mNativeAd;
    private final ATNativeAdView mAdView;
    private ADTYPE mAdType;
    private int mViewSize;
    private int mPadding = -1;
    private final List<View> mClickViews = new ArrayList<>();
    private View mCloseView;

    public TopOnNativeAdRenderUtils(Context context, NativeAd nativeAd, ATNativeAdView adView) {
        mContext = context;
        mNativeAd = nativeAd;
        mAdView = adView;
    }

    public void setAdType(ADTYPE adType) {
        mAdType = adType;
    }

    public void setViewSize(int viewSize) {
        mViewSize = viewSize;
    }

    /** In px; a negative padding leaves the view's own. */
    public void setAdViewPadding(int padding) {
        mPadding = padding;
    }

    public void renderAd() {
        if (mPadding >= 0) {
            mAdView.setPadding(mPadding, mPadding, mPadding, mPadding);
        }
        if (mNativeAd.isNativeExpress()) {
            mNativeAd.renderAdContainer(mAdView, null);
            return;
        }
        CustomNativeAd material = mNativeAd.getAdMaterial();
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(mContext);
        title.setText(material.getTitle());
        TextView desc = new TextView(mContext);
        desc.setText(material.getDescriptionText());
        ImageView image = new ImageView(mContext);
        image.setBackgroundResource(R.color.ad_image_placeholder);
        int height = (int) DisplayUtil.dp2px(mContext, mViewSize == SIZE_BIG ? 180 : 90);
        Button close = new Button(mContext);
        close.setText(R.string.ad_close);
        layout.addView(title);
        layout.addView(desc);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        layout.addView(close);
        mClickViews.clear();
        mClickViews.add(title);
        mClickViews.add(desc);
        mClickViews.add(image);
        mCloseView = close;
        mNativeAd.renderAdContainer(mAdView, layout);
    }

    public void exposure() {
        mNativeAd.prepare(mAdView, mClickViews, mCloseView);
    }
}
