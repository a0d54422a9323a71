/*
 * Process-wide registry of open activities: screens add themselves as they are created, and exit()
 * finishes each one still open and then empties the list.
 */
package reco.frame.demo.entity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的 Activity, exit() 时全部关闭以退出应用.
 */
public class ExitApplication {
    private static ExitApplication instance;
    private final List<Activity> activityList = new LinkedList<Activity>();

    private ExitApplication() {
    }

    /**
     * Lazily creates the single instance; synchronized so that two threads calling it first cannot
     * create two.
     */
    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    // 同一个 Activity 只记录一次
    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    // 关闭所有记录的 Activity
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared so the registry can be filled again after an exit.
        activityList.clear();
    }
}
