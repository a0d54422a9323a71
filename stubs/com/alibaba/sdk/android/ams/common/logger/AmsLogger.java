// Stand-in for the Alibaba cloud push SDK's logger (com.alibaba.sdk.android.ams.common.logger):
// writes to android.util.Log under the given tag. Only the members the app calls.
package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

public class AmsLogger {
    private final String tag;

    private AmsLogger(String tag) {
        this.tag = tag;
    }

    public static AmsLogger getLogger(String tag) {
        return new AmsLogger(tag);
    }

    public void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void e(String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
