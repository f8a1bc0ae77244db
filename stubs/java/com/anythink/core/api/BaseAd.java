/* Stand-in for the TopOn (AnyThink) SDK: an ad object a custom adapter hands back. */
package com.anythink.core.api;

public abstract class BaseAd {
}
