/*
 * Stand-in for the JAGLES camera player SDK's memory helper: answers from the real free space of
 * the storage snapshots and recordings are written to.
 */
package com.app.jagles.util;

import android.os.Environment;

public final class Memory {

    private Memory() {
    }

    /** Whether the external storage has at least this many free bytes. */
    public static boolean hasEnoughMemory(long bytes) {
        return Environment.getExternalStorageDirectory().getUsableSpace() >= bytes;
    }
}
