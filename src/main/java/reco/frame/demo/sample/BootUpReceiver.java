/*
 * Whatever broadcast it is registered for, asks the package manager for the launch intent of
 * package reco.frame.demo, starts that activity from the receiving context, and logs a line.
 */
package reco.frame.demo.sample;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import reco.frame.demo.utils.Logger;

/**
 * 注册开机启动的广播
 */
public class BootUpReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("reco.frame.demo");
        context.startActivity(launchIntent);
        Logger.e("test", "BootUpReceiver----------------");
    }
}
