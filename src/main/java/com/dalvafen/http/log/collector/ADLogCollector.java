package com.dalvafen.http.log.collector;

/**
 * Collects one ad exposure or click and uploads it.
 */
public interface ADLogCollector {

    ADLogCollector click();

    ADLogCollector show(boolean show);

    ADLogCollector adId(String adId);

    ADLogCollector mediaUrl(String mediaUrl);

    ADLogCollector skipUrl(String skipUrl);

    /** Local time spent on the ad, in ms. */
    ADLogCollector ExDur(int duration);

    void upload();
}
