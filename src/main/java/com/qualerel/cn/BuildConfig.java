package com.qualerel.cn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.qualerel.cn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.5";
  public static final String BASE_URL = "https://203.0.113.1:9001/IE_EM_APPP/";
  public static final boolean LOG_DEBUG = false;
  public static final String WXFF_BASE_URL = "https://www.sumapay.com/aggregatePayMobile/merchantApp.do";
  public static final boolean PAY_MODE = false;
  public static final String BASE_URL_BLOCK = "http://203.0.113.2:10098/";
}
