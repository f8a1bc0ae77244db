package com.bravora.modulemain.helper.log;

/**
 * Where a display page's player writes its log lines.
 */
public interface DisplayLogCollector {

    void log(String tag, String message);
}
