/*
 * Started service that counts watch time down one second at a time on a Handler of the thread that
 * created it. It reports each remaining count to a statically registered handler, and on reaching
 * zero it opens the rest prompt and stops itself.
 */
package reco.frame.demo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import reco.frame.demo.activity.TimeControlDialogActivity;
import reco.frame.demo.utils.Logger;

/**
 * 观看计时服务: 以 "times"(秒) 倒计时, 每秒把剩余秒数发给 setHandler 设置的 handler,
 * 时间到后打开休息提示 TimeControlDialogActivity 并停止自己.
 */
public class RegisterCodeTimerService extends Service {
    // 与各 handler 已用的消息码 (100,200,202,300,301,400,404,500,1000,2000) 不冲突
    public static final int MSG_TICK = 0x7001;   // arg1 = 剩余秒数
    public static final int MSG_FINISH = 0x7002;

    /**
     * Static, so the receiving handler can be set before the service starts and is shared by every
     * start; while it is null, messages are dropped.
     */
    private static Handler mHandler;
    private final Handler timer = new Handler();
    private int times;

    public static void setHandler(Handler handler) {
        mHandler = handler;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example with times = 3: the first run leaves 2 and sends a tick, the next leaves 1,
            // and the third reaches 0, so the prompt opens three seconds after start; a times of 0
            // or less finishes on the first run.
            times--;
            if (times > 0) {
                send(MSG_TICK, times);
                timer.postDelayed(this, 1000);
            } else {
                send(MSG_FINISH, 0);
                Logger.e("test", "观看时间到");
                Intent intent = new Intent(RegisterCodeTimerService.this, TimeControlDialogActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", 1);
                startActivity(intent);
                stopSelf();
            }
        }
    };

    private static void send(int what, int left) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, left, 0));
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 每次启动都从给定时长重新计时
        timer.removeCallbacks(tick);
        // A null intent, or one without "times", gives 0.
        times = intent == null ? 0 : intent.getIntExtra("times", 0);
        Logger.e("test", "计时服务开始---" + times + "秒");
        timer.postDelayed(tick, 1000);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        timer.removeCallbacks(tick);
        super.onDestroy();
    }
}
