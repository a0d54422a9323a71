// Stand-in for the Alibaba cloud push SDK's string helper (com.alibaba.sdk.android.ams.common.util).
// Only the member the app calls.
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
