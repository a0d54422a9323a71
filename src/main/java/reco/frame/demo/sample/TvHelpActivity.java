/*
 * Help screen: shows the tv_help layout with the screen kept on, registers itself with
 * ExitApplication so a global exit closes it, and reports a "help" event plus page and session
 * timing to Umeng analytics.
 */
package reco.frame.demo.sample;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import reco.frame.demo.R;
import reco.frame.demo.entity.ExitApplication;

/**
 * 使用帮助 (与 UseHelpFragment 显示同一个布局 tv_help)
 */
public class TvHelpActivity extends Activity {

    private Context mContext;
    private final String mPageName = "TvHelpActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_help);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 管理Activity
        ExitApplication.getInstance().addActivity(this);
        // Stored so that the analytics calls in onResume and onPause pass this same activity.
        mContext = this;
        MobclickAgent.onEvent(mContext, "help");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        // Page and session timing both start here and end in onPause, so each visit is measured
        // from resume to pause.
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

}
