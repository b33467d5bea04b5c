package com.nornelin.sensortag;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sg.R97A.MC350.public";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "distribAuthent";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "2.0.1";
  public static final String FLAVOR_target = "distrib";
  public static final String FLAVOR_authent = "authent";
  public static final String AUTHENT_ENDPOINT = "https://api.vendor.example/";
  public static final String CLIENT_ID = "YOUR_CLIENT_ID";
  public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
  public static final String ENDPOINT = "https://api.vendor.example/sensor/";
  public static final String NEWS_ENDPOINT = "https://news.vendor.example";
}
