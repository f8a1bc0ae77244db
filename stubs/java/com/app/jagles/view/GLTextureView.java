/*
 * Stand-in for the JAGLES SDK's render view: a plain view that owns its GLRenderHelper. Nothing
 * is drawn; the helper (the player) reports what it would show.
 */
package com.app.jagles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.jagles.video.GLRenderHelper;

public class GLTextureView extends View {

    private final GLRenderHelper mHelper = new GLRenderHelper();
    private ILoadingMask mLoadingMask;

    public GLTextureView(Context context) {
        this(context, null);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper.setLoadingMask(channel -> {
            if (mLoadingMask != null) {
                mLoadingMask.showLoading(channel);
            }
        });
    }

    public GLRenderHelper getRenderHelper() {
        return mHelper;
    }

    public void setILoadingMask(ILoadingMask mask) {
        mLoadingMask = mask;
    }
}
