/*
 * Public static, non-final build settings: a debug flag, message, platform, patch id, version code
 * and version name.
 */
package reco.frame.demo.app;

public class BuildInfo {
    public static boolean DEBUG = false;
    public static String MESSAGE = "I am the base apk";
    public static String PLATFORM = "all";
    public static String TINKER_ID = "1.0";
    public static int VERSION_CODE = 10;
    public static String VERSION_NAME = "1.2.3";
}
