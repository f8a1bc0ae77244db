package com.dalvafen.bussiness.ad;

import android.content.Context;

import com.nordatra.base.utils.phone.ScreenUtils;
import com.nordatra.base.utils.view.DisplayUtil;

/**
 * Ad layout policy.
 */
public class ADService {

    /** The width an ad may take: the screen less a 12 dp margin on each side. */
    public static int getAvailableAdWidth(Context context) {
        return ScreenUtils.getScreenWidth(context) - (int) DisplayUtil.dp2px(context, 24);
    }
}
