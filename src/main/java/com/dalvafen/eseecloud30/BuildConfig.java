package com.dalvafen.eseecloud30;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.generalcomp.liejuyun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "lincam";
  public static final int VERSION_CODE = 40300091;
  public static final String VERSION_NAME = "4.3.0.9";
}
