/* Stand-in for the QiMing ADX SDK: a location the app may hand over. */
package com.ja.adx.qiming.config;

public class LocationProvider {
}
