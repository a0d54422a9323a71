/*
 * Measures device-wide download speed by sampling the received-byte counter once a second on the
 * given handler's thread and sending the change per second to that handler. startShowNetSpeed sets
 * the baseline and schedules a task that repeats itself.
 */
package reco.frame.demo.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 每秒计算一次下载网速, 以 what=100, obj="n kb/s" 发给 handler.
 * 间隔用开机以来的时间 (SystemClock) 计算, 不受系统时间调整影响.
 */
public class NetWorkSpeedUtils {
    private Handler mHandler;
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    /** context: the caller's screen, not needed for the device-wide byte count. */
    public NetWorkSpeedUtils(Context context, Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void startShowNetSpeed() {
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = SystemClock.elapsedRealtime();
        // 在 handler 所在线程上每秒执行一次, 直到 handler 的主人移除它 (TvTabHostActivity.onDestroy)
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showNetSpeed();
                mHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    private long getTotalRxBytes() {
        // 不支持时返回 UNSUPPORTED(-1)
        long rx = TrafficStats.getTotalRxBytes();
        // Converted to kilobytes here, so all later arithmetic is in KB; an unsupported counter
        // reads as 0, which gives a speed of 0.
        return rx == TrafficStats.UNSUPPORTED ? 0 : rx / 1024;
    }

    private void showNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = SystemClock.elapsedRealtime();
        // At least 1 ms, so the division below never divides by zero.
        long interval = Math.max(nowTimeStamp - lastTimeStamp, 1);
        // Example: 512 KB received over 2000 ms gives 512 * 1000 / 2000 = 256 kb/s; a counter that
        // went down counts as 0.
        long speed = Math.max(nowTotalRxBytes - lastTotalRxBytes, 0) * 1000 / interval;
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        Message msg = mHandler.obtainMessage();
        msg.what = 100;
        msg.obj = speed + " kb/s";
        mHandler.sendMessage(msg);
    }
}
