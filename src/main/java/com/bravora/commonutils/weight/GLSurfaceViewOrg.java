package com.bravora.commonutils.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.jagles.video.GLRenderHelper;
import com.app.jagles.view.ILoadingMask;

/**
 * The page's main render view: the surface the player's GLRenderHelper draws into. It tells the
 * helper its size once laid out (the surface is then ready), keeps the video's aspect ratio, and
 * passes the helper's loading state on to the loading mask the page installs.
 */
public class GLSurfaceViewOrg extends View {

    private final GLRenderHelper mHelper = new GLRenderHelper();
    private ILoadingMask mLoadingMask;
    private float mViewAspect;

    public GLSurfaceViewOrg(Context context) {
        this(context, null);
    }

    public GLSurfaceViewOrg(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper.setLoadingMask(new GLRenderHelper.LoadingCallback() {
            @Override
            public void showLoading(int channel) {
                if (mLoadingMask != null) {
                    mLoadingMask.showLoading(channel);
                }
            }

            @Override
            public void hideLoading(int channel) {
                if (mLoadingMask != null) {
                    mLoadingMask.hideLoading(channel);
                }
            }
        });
        setOnClickListener(v -> mHelper.performSingleClick());
    }

    public GLRenderHelper getRenderHelper() {
        return mHelper;
    }

    public void setILoadingMask(ILoadingMask mask) {
        mLoadingMask = mask;
    }

    /** Width over height of the picture; true when it changed. */
    public boolean setViewAspect(float aspect) {
        if (aspect == mViewAspect) {
            return false;
        }
        mViewAspect = aspect;
        return true;
    }

    public float getViewAspect() {
        return mViewAspect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            mHelper.onSurfaceChanged(w, h);
        }
    }
}
