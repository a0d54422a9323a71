/*
 * Error-level log output that the static DEBUG switch turns off; a null message is logged as
 * "null".
 */
package reco.frame.demo.utils;

import android.util.Log;

/**
 * 日志输出, DEBUG 为 false 时不输出.
 */
public class Logger {
    public static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
