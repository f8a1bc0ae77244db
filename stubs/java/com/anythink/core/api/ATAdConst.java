/* Stand-in for the TopOn (AnyThink) SDK: constants; the currency a bid price is given in. */
package com.anythink.core.api;

public class ATAdConst {

    public enum CURRENCY {
        RMB(1), RMB_CENT(100);

        /** How many of this currency's units make a yuan, TopOn's eCPM unit here. */
        final int perYuan;

        CURRENCY(int perYuan) {
            this.perYuan = perYuan;
        }
    }
}
