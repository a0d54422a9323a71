/*
 * Static holders for a Context and the Application; nothing here assigns them, so both stay null
 * until other code sets them.
 */
package reco.frame.demo.util;

import android.app.Application;
import android.content.Context;

public class SampleApplicationContext {
    public static Context context;
    public static Application application;

}
