/*
 * Unbound service whose only work is writing one log line with the version name when it is created
 * and one when it is destroyed, which marks the span of a run.
 */
package reco.frame.demo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import reco.frame.demo.Utils;

/**
 * 应用日志服务: 应用启动时开启, 主界面销毁时停止, 把本次运行的起止写入
 * getFilesDir()/log 下的日志文件 (Utils.saveLog 写入同一文件).
 */
public class LogService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.saveLog(this, "LogService start, version " + Utils.getVersionName(this));
    }

    @Override
    public void onDestroy() {
        Utils.saveLog(this, "LogService stop");
        super.onDestroy();
    }
}
