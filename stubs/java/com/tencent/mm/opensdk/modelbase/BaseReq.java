/*
 * Stand-in for the WeChat OpenSDK's BaseReq (the SDK and WeChat itself are not available here).
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
