/* Stand-in for the Yd SaaS ad SDK: the load callback of a splash ("spread") and the loaded ad. */
package com.fl.saas.base.interfaces;

import android.view.ViewGroup;

public interface SpreadLoadListener {

    void onADLoaded(SpreadAd spreadAd);

    interface SpreadAd {
        /** The price in cents. */
        int getEcpm();

        void show(ViewGroup container);
    }
}
