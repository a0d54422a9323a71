/*
 * Holds one process-wide static boolean, false until setFlag changes it.
 */
package reco.frame.demo;

public class BackgroundFlag {
    private static boolean flag = false;

    public static boolean isFlag() {
        return flag;
    }

    public static void setFlag(boolean flag) {
        BackgroundFlag.flag = flag;
    }
}
