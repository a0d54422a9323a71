/*
 * Public static, non-final base build identifier and message string fields.
 */
package reco.frame.demo.app;

public class BaseBuildInfo {
    public static String BASE_TINKER_ID = "1.0";
    public static String TEST_MESSAGE = "I won't change with tinker patch!";
}
