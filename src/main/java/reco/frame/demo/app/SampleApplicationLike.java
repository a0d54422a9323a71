/*
 * Delegate that Tinker drives in place of the application: when the base context is attached, it
 * publishes the real Application through SampleApplicationContext's static fields and then
 * installs Tinker, so patches can be received afterwards.
 */
package reco.frame.demo.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import reco.frame.demo.util.SampleApplicationContext;

/**
 * Tinker 的应用代理, SampleApplication 以类名字符串创建它.
 */
public class SampleApplicationLike extends DefaultApplicationLike {

    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                 long applicationStartElapsedTime, long applicationStartMillisTime,
                                 Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Both static fields hold the same Application object; they are set before Tinker is
        // installed, so code run during install can already read them.
        SampleApplicationContext.application = getApplication();
        SampleApplicationContext.context = getApplication();
        // 安装 Tinker, 之后才能接收补丁 (TinkerInstaller.onReceiveUpgradePatch)
        TinkerInstaller.install(this);
    }
}
