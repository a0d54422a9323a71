/*
 * On creation wires four rows to other screens and registers a connectivity receiver; whenever a
 * network is up, that receiver asks RequestData for user info, and the handler fills the name, age
 * and circular head image from the first parsed record. Returning from the key 2 QuestionActivity
 * with result 200 offers a logout confirmation whose request is given the same handler, and a
 * message of 400 closes this screen and opens TvTabHostActivity. Page timing goes to the analytics
 * agent on resume and pause.
 */
package reco.frame.demo.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.activity.AboutusActivity;
import reco.frame.demo.activity.QuestionActivity;
import reco.frame.demo.activity.TvTabHostActivity;
import reco.frame.demo.entity.Config;
import reco.frame.demo.parseData.ParseLoginData;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.utils.Logger;

/**
 * 个人中心页
 */
public class PersonalCenterActivity extends Activity {

    private Context mContext;
    private final String mPageName = "PersonalCenterActivity";
    /**
     * Request code for the key 2 QuestionActivity launch; onActivityResult checks it before acting
     * on result 200.
     */
    private int requesCode = 123;
    private RelativeLayout mine_layout_isLogin;
    private RelativeLayout aboutus_function;
    private RelativeLayout mine_layout_isLogin_help;
    private RelativeLayout mine_layout_isLogin_time;
    // 已登录界面
    private ImageView mIv_isLoginIcon;
    private TextView mTv_babayName;
    private TextView tv_age;
    private ParseLoginData parseLoginData;

    /**
     * msg.what for a user info reply whose obj must be a ParseLoginData; the cast below fails on
     * any other obj type.
     */
    public final static int LOGININFO = 300;

    /**
     * Head images are cached in memory and on disk and drawn cropped to a circle.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * Created as a field, so it binds to the looper of the thread building the activity, and its
     * messages run on the main thread where the views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOGININFO:
                    parseLoginData = (ParseLoginData) msg.obj;
                    // A null or empty list leaves the fields as they are; only the first record is
                    // shown.
                    if (parseLoginData.list != null && parseLoginData.list.size() > 0) {
                        Bean.UserInfoStruct userInfo = parseLoginData.list.get(0);
                        String rel_babyname = userInfo.nickname;
                        String rel_headIco = userInfo.headPhoto;
                        mTv_babayName.setText(rel_babyname);
                        tv_age.setText(userInfo.kidAge);
                        ImageLoader.getInstance().displayImage(rel_headIco, mIv_isLoginIcon, options);
                    }
                    break;
                // Finishing before starting the tab host means going back from it does not return
                // here.
                case 400:
                    finish();
                    Intent intent = new Intent(mContext, TvTabHostActivity.class);
                    mContext.startActivity(intent);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mContext = this;
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy. Connectivity changes arrive as a sticky
        // broadcast, so registering usually delivers the current state right away; delivery runs
        // on the main thread after onCreate returns, when the views below are already bound.
        mContext.registerReceiver(connectReceiver, mIntentFilter);
        mIv_isLoginIcon = (ImageView) findViewById(R.id.mine_iv_headIcon);
        mTv_babayName = (TextView) findViewById(R.id.mine_tv_babayName);
        tv_age = (TextView) findViewById(R.id.tv_age);
        mine_layout_isLogin = (RelativeLayout) findViewById(R.id.mine_layout_isLogin);
        mine_layout_isLogin_help = (RelativeLayout) findViewById(R.id.mine_layout_isLogin_help);
        mine_layout_isLogin_time = (RelativeLayout) findViewById(R.id.mine_layout_isLogin_time);
        aboutus_function = (RelativeLayout) findViewById(R.id.aboutus_function);
        mine_layout_isLogin_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, TvHelpActivity.class);
                startActivity(intent);
            }
        });
        mine_layout_isLogin_time.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, QuestionActivity.class);
                // Key 1 here and key 2 on the login row open the same activity with different
                // extras; only the key 2 launch waits for a result.
                intent.putExtra("key", 1);
                startActivity(intent);
            }
        });
        mine_layout_isLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, QuestionActivity.class);
                    intent.putExtra("key", 2);
                    startActivityForResult(intent, requesCode);
                } else {
                    Utils.showDefineToast(mContext, "暂无网络");
                }
            }
        });
        aboutus_function.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, AboutusActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Utils.startTimeService(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("test", "resultCode---" + resultCode);
        Logger.e("test", "resultCode---" + resultCode);
        // Any other request code or result code is ignored; the dialog has only a confirm button,
        // so dismissing it sends nothing.
        if (requestCode == requesCode && resultCode == 200) {
            new AlertDialog.Builder(mContext).setTitle("提示").setMessage("退出登录？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Logout sends the shared Config.tk token, and its reply goes to
                            // handler.
                            RequestData.exit(mContext, Config.tk, handler);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws, so this must stay paired with
        // the registration in onCreate.
        mContext.unregisterReceiver(connectReceiver);
    }

    BroadcastReceiver connectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获得网络连接服务
            ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

            connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Only the active network decides the outcome: connected or connecting triggers a
            // fresh user info request, otherwise the head icon is reset and the name field shows
            // the no-network text.
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                Logger.e("test", "网络可用--------------------------------------------------------------------");
                check();
            } else {
                mIv_isLoginIcon.setImageResource(R.drawable.head_select_nologin);
                mTv_babayName.setText("暂无网络");
            }
        }
    };


    /**
     * Each call issues a new request, so every connectivity broadcast that reports a network
     * refetches the user info.
     */
    private void check() {
        RequestData.getuserInfo(mContext, handler);
    }
}
