/* Stand-in for the TopOn (AnyThink) SDK: win/loss notice hook of a bid (the adapters pass none). */
package com.anythink.core.api;

public interface ATBiddingNotice {
}
