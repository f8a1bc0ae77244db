package com.dalvafen.bussiness.bus;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Carries bundles between the parts of a display page that cannot see each other (the event
 * fragments, the floating player overlay). A bundle sent by one bridge reaches every other
 * registered bridge with the same tag; a sticky bundle is also kept per tag and handed to a bridge
 * of that tag when it registers later (the sender's sticky keys accumulate; they go when it unregisters).
 */
public final class ContactBridge {

    public interface Bridge {
        Object onContactAvailable(Bundle bundle);

        String bridgeTag();
    }

    private static final List<Bridge> sBridges = new ArrayList<>();
    private static final Map<String, List<Sticky>> sSticky = new HashMap<>();

    private static final class Sticky {
        final Bridge from;
        final Bundle bundle;

        Sticky(Bridge from, Bundle bundle) {
            this.from = from;
            this.bundle = bundle;
        }
    }

    private ContactBridge() {
    }

    public static synchronized void register(Bridge bridge) {
        if (bridge == null || sBridges.contains(bridge)) {
            return;
        }
        sBridges.add(bridge);
        List<Sticky> stickies = sSticky.get(bridge.bridgeTag());
        if (stickies != null) {
            for (Sticky sticky : new ArrayList<>(stickies)) {
                if (sticky.from != bridge) {
                    bridge.onContactAvailable(new Bundle(sticky.bundle));
                }
            }
        }
    }

    public static synchronized void unregister(Bridge bridge) {
        sBridges.remove(bridge);
        for (List<Sticky> stickies : sSticky.values()) {
            stickies.removeIf(s -> s.from == bridge);
        }
    }

    /** Delivers to every other registered bridge with the sender's tag; returns the last non-null answer. */
    public static Object send(Bridge from, Bundle bundle) {
        if (from == null || bundle == null) {
            return null;
        }
        List<Bridge> targets;
        synchronized (ContactBridge.class) {
            targets = new ArrayList<>();
            for (Bridge b : sBridges) {
                if (b != from && from.bridgeTag().equals(b.bridgeTag())) {
                    targets.add(b);
                }
            }
        }
        Object result = null;
        for (Bridge b : targets) {
            Object r = b.onContactAvailable(new Bundle(bundle));
            if (r != null) {
                result = r;
            }
        }
        return result;
    }

    /** Like send, and keeps the bundle for bridges of that tag that register later. */
    public static Object sendByStick(Bridge from, Bundle bundle) {
        if (from == null || bundle == null) {
            return null;
        }
        synchronized (ContactBridge.class) {
            List<Sticky> list = sSticky.get(from.bridgeTag());
            if (list == null) {
                list = new ArrayList<>();
                sSticky.put(from.bridgeTag(), list);
            }
            Sticky kept = null;
            for (Sticky s : list) {
                if (s.from == from) {
                    kept = s;
                }
            }
            if (kept == null) {
                list.add(new Sticky(from, new Bundle(bundle)));
            } else {
                kept.bundle.putAll(bundle);
            }
        }
        return send(from, bundle);
    }
}
