/* Stand-in for the QiMing ADX SDK: the events of template ads. */
package com.ja.adx.qiming.ad.listener;

import com.ja.adx.qiming.ad.bean.NativeExpressAdInfo;
import com.ja.adx.qiming.ad.error.Error;

import java.util.List;

public interface NativeExpressAdListener {
    void onRenderFailed(NativeExpressAdInfo info, Error error);

    void onAdReceive(List<NativeExpressAdInfo> list);

    void onAdExpose(NativeExpressAdInfo info);

    void onAdClick(NativeExpressAdInfo info);

    void onAdClose(NativeExpressAdInfo info);

    void onAdFailed(Error error);
}
