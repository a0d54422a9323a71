/*
 * Shows the app's version name, read through Utils.getVersionName, on a screen built from the
 * activity_tvlistview layout. It keeps the display awake, registers itself with ExitApplication,
 * and reports page start and end to MobclickAgent as it resumes and pauses.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.entity.ExitApplication;

/**
 * 关于我们
 */
public class AboutusActivity extends Activity {

    private Context mContext;
    private final String mPageName = "AboutusActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvlistview);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 管理Activity
        ExitApplication.getInstance().addActivity(this);
        mContext = this;
        TextView tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("版本号:" + Utils.getVersionName(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same mPageName, so each visible
        // stretch is logged as one page view.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
    }

}
