/* Stand-in for the TopOn (AnyThink) SDK: the base of a custom native adapter. */
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {

    /** A native source's ads are handed over as CustomNativeAd objects, kept in the SDK's cache. */
    @Override
    public boolean isAdReady() {
        return false;
    }
}
