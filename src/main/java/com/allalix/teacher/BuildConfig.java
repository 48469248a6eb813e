package com.allalix.teacher;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.allalix.teacher";
  @Deprecated
  public static final String APPLICATION_ID_LEGACY = "com.allalix.teacher";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1379840;
  public static final String VERSION_NAME = "2.27.0";
  public static final boolean ENABLE_LOG = false;
}
