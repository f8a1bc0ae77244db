/* Stand-in for the priritix ad SDK core: remembers the ads (by token) that were clicked. */
package com.priritix.sdk.core.internal.lib.module.ads.report;

import java.util.HashSet;
import java.util.Set;

public class ClickRecorder {

    private static final Set<String> CLICKED = new HashSet<>();

    public static synchronized void record(String adToken, boolean auto, boolean byUser) {
        CLICKED.add(adToken);
    }

    public static synchronized boolean isClicked(String adToken) {
        return CLICKED.contains(adToken);
    }
}
