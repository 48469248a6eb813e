package com.allalix.yj;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.allalix.yj";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.allalix.yj";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1379840;
  public static final String VERSION_NAME = "2.27.0";
  //生产环境
  public static final boolean IS_TEST_BUILD = false;
}
