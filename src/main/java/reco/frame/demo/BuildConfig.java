package reco.frame.demo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "reco.frame.demo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "umeng";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.2.3";
  public static final String MESSAGE = "I am the base apk";
  public static final String PLATFORM = "all";
  public static final String TINKER_ID = "1.0";
}
