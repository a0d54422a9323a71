/*
 * Runs the main TV screen. It builds a tab host of five fragment pages and a top bar with search,
 * profile and settings buttons, whose backgrounds and labels follow focus. A weak-referencing
 * handler redraws the clock every 500 ms and shows network-speed text. A second, inner handler
 * gets RequestData results and re-checks the token. Three receivers are registered in onCreate and
 * removed in onDestroy: one for tab or finish requests, one for connectivity changes (which reload
 * data and the network icon), and one for push. The back key either exits the app or opens a sized
 * exit dialog.
 */
package reco.frame.demo.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;

import reco.frame.demo.BackgroundFlag;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.entity.Config;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.fragment.FragmentA;
import reco.frame.demo.fragment.FragmentB;
import reco.frame.demo.fragment.FragmentBabyBox;
import reco.frame.demo.fragment.FragmentHome;
import reco.frame.demo.fragment.FragmentParentClass;
import reco.frame.demo.fragment.FragmentSay;
import reco.frame.demo.fragment.FragmentVip;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.service.LogService;
import reco.frame.demo.service.RegisterCodeTimerService;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.NetWorkSpeedUtils;
import reco.frame.demo.utils.SpUtil;
import reco.frame.demo.views.TvButton;
import reco.frame.demo.views.TvTabHost;

public class TvTabHostActivity extends FragmentActivity {
    private Context mContext;
    private TextView tv_search, tv_timecontrol, tv_message;
    private String token;
    private MyReceiver myReceiver;
    private TextView tv_mine;
    private TvButton tbtn_timecontrol, btn_search, tbtn_mine;
    private int position;
    private TextView tv_speed;
    private ImageView iv_wifi;

    private final String TAG = TvTabHostActivity.class.getSimpleName();
    private int count = 0;
    private TextView mTimeLeft;
    private TextView mTimeRight;
    private TextView mTimeCenter;


    /**
     * MyHandler uses this value for clock ticks and gets speed text as what 100 on the same
     * handler, so the two values must stay different.
     */
    private static final int MSG_UPDATE_CURRENT_TIME = 1;
    /**
     * Holds a MyHandler that refers to this activity weakly. It is also handed to
     * NetWorkSpeedUtils, and its case 100 writes msg.obj into tv_speed.
     */
    private Handler mHandler;
    private TvTabHost tth_container;
    private LoginReciver messageReceiver;
    private final String mPageName = "TvTabHostActivity";
    private AlertDialog exitDialog;
    private int requestCode;
    /**
     * fragmentA and fragmentB are built in loadFrag but not added as tab pages. Only
     * fragmentA.dialog is read, by init and the back key, to choose between exiting at once and
     * normal handling.
     */
    FragmentA fragmentA;
    FragmentB fragmentB;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to this object, so a
     * newer instance created before an older one is destroyed keeps its reference.
     */
    public static TvTabHostActivity instance = null;
    private TextView mTvCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_tvtabhost);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // token is copied from Config.tk only here. The 410 retry uses this copy, while the
        // connectivity check passes Config.tk itself.
        token = Config.tk;
        Logger.e("test", "Mainactivity-tk---" + Config.tk);
        instance = this;
        // init reads this flag on restart to decide whether to start the timer service.
        BackgroundFlag.setFlag(false);
        // Must come before any onRestart, because init dereferences the fragmentA created here.
        loadFrag();


        // Creates exitDialog, which the back key expects to exist.
        initDialog();
        messageReceiver = new LoginReciver();
        // Unregistered in onDestroy, together with the two receivers added by registerReceiver().
        IntentFilter intentFilter = new IntentFilter("RECEIVEALITUISONG");
        //注册接收器  阿里推送
        mContext.registerReceiver(messageReceiver, intentFilter);
        // Lets ExitApplication.exit(), called from the exit dialog and the back key, close this
        // activity as well.
        ExitApplication.getInstance().addActivity(this);

        mTimeLeft = (TextView) findViewById(R.id.tv_timel);
        mTimeRight = (TextView) findViewById(R.id.tv_timer);
        mTimeCenter = (TextView) findViewById(R.id.tv_timer1);

        mTvCountDown = (TextView) findViewById(R.id.tv_countdown);

        tbtn_mine = (TvButton) findViewById(R.id.tbtn_mine);
        tv_mine = (TextView) findViewById(R.id.tv_mine);
        tv_timecontrol = (TextView) findViewById(R.id.tv_timecontrol);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tbtn_timecontrol = (TvButton) findViewById(R.id.tbtn_timecontrol);

        iv_wifi = (ImageView) findViewById(R.id.iv_wifi);
        tv_speed = (TextView) findViewById(R.id.tv_speed);
        btn_search = (TvButton) findViewById(R.id.btn_search);

        mHandler = new MyHandler(this);
        // First clock tick after 500 ms; after that MyHandler reschedules itself.
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_CURRENT_TIME, 500);

        // Registers myReceiver and connectReceiver. onDestroy unregisters both, so this must run
        // once per onCreate.
        registerReceiver();


        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the config before opening search, as onCreate also does.
                RequestData.getConfigInfo(mContext);
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);

                MobclickAgent.onEvent(mContext, "searchActivity");
            }
        });
        tbtn_mine.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, PersonalCenterActivity2.class);

                requestCode = 123;
                startActivity(intent);
            }
        });

        // Focused: selected drawable and visible label. Unfocused: plain drawable and label GONE,
        // so it takes no space. The search and settings buttons below repeat this pattern.
        tbtn_mine.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tbtn_mine.setBackgroundResource(R.drawable.head_select_login);
                    tv_mine.setVisibility(View.VISIBLE);
                } else {
                    tbtn_mine.setBackgroundResource(R.drawable.head_noselect_login);
                    tv_mine.setVisibility(View.GONE);
                }

            }
        });
        btn_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btn_search.setBackgroundResource(R.drawable.search_select);
                    tv_search.setVisibility(View.VISIBLE);
                } else {
                    btn_search.setBackgroundResource(R.drawable.search_noselect);
                    tv_search.setVisibility(View.GONE);
                }

            }
        });

        tbtn_timecontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QuestionActivity.class);
                intent.putExtra("key", 1);
                startActivity(intent);
            }
        });

        tbtn_timecontrol.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tbtn_timecontrol.setBackgroundResource(R.drawable.setting_select);
                    tv_timecontrol.setVisibility(View.VISIBLE);
                } else {
                    tbtn_timecontrol.setBackgroundResource(R.drawable.setting_noselect);
                    tv_timecontrol.setVisibility(View.GONE);
                }
            }
        });
        // Speed readings reach the UI through mHandler as what 100.
        NetWorkSpeedUtils mNetWorkSpeedUtils = new NetWorkSpeedUtils(this,mHandler);
        mNetWorkSpeedUtils.startShowNetSpeed();
        RequestData.getConfigInfo(mContext);
        // The default is true, so the tips screen opens whenever no value has been stored yet.
        // FLAG_ACTIVITY_NEW_TASK goes with that start.
        if(SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.ISFIRSTSETTING,true)) {
            Intent tipIntent = new Intent(mContext, TipsSettingDialogActivity.class);
            tipIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(tipIntent);
        }
    }


    //加载补丁包
    public void loadPath() {
        // Looks for the patch file in the external storage root. If it is there, the path goes to
        // TinkerInstaller to install; a toast reports either case.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/patch_signed_7zip.apk";
        File file = new File(path);
        if (file.exists()) {
            Toast.makeText(this, "补丁已经存在", Toast.LENGTH_SHORT).show();
            TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), path);
            Log.d("swy", path);
        } else {
            Toast.makeText(this, "补丁已经不存在", Toast.LENGTH_SHORT).show();
            Log.d("swy", path);
        }


    }


    /**
     * Utils.loginDialog starts the login screen from this activity, so its result lands here and
     * is handed to the page on screen (FragmentHome then continues to the tile's page).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Config.REQUESTCODE && getSupportFragmentManager().getFragments() != null) {
            for (android.support.v4.app.Fragment f : getSupportFragmentManager().getFragments()) {
                // Only fragments that are both visible and user-visible get the result, so
                // background tab pages do not act on it. The support fragment list can hold null
                // slots, hence the null check.
                if (f != null && f.isVisible() && f.getUserVisibleHint()) f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back to this screen from another activity.
        init();


    }
    private void init() {

        // The timer service starts only when fragmentA's dialog is absent or hidden and
        // BackgroundFlag is true. If the dialog is showing, nothing starts, whatever the flag
        // says.
        if (fragmentA.dialog == null || !fragmentA.dialog.isShowing()) {
            if (BackgroundFlag.isFlag()) {
                Utils.startTimeService(this);

            }

        }

    }

    /**
     * Builds exitDialog once from dialog_exit. Cancel only dismisses it; confirm closes every
     * activity registered with ExitApplication.
     */
    private void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_exit, null);

        tv_message = (TextView) view.findViewById(R.id.tv_message);


        TvButton btn_cancle = (TvButton) view.findViewById(R.id.btn_cancle);

        TvButton btn_sure = (TvButton) view.findViewById(R.id.btn_sure);


        // setCancelable(true) lets back or an outside touch close the dialog without exiting.
        exitDialog = new AlertDialog.Builder(this).setView(view).setCancelable(true).create();

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitApplication.getInstance().exit();
            }
        });
    }

    private void registerReceiver() {
        // 监听广播
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // 设置优先级
        intentFilter.setPriority(1000);
        // The filter matches Config.tovipTab, but MyReceiver picks its action from the intent's
        // "action" extra.
        intentFilter.addAction(Config.tovipTab);
        registerReceiver(myReceiver, intentFilter);

        // 监听网络变化
        IntentFilter networkIntentFilter = new IntentFilter();
        networkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // CONNECTIVITY_ACTION is sticky, so connectReceiver also runs once right after
        // registration with the current state, and that first call loads the initial data.
        mContext.registerReceiver(connectReceiver,networkIntentFilter);
    }

    /**
     * When a network is active or connecting, it requests free videos and the huiben list, checks
     * the token if one is held, and sets the Wi-Fi icon. If Wi-Fi is not connected (for example on
     * a wired link), it uses img_kuandai. With no active network, it only shows the no-network
     * icon.
     */
    BroadcastReceiver connectReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo gprsInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                RequestData.getFreeVideo(mContext, handler);

                RequestData.huiben_list(mContext, handler);
                // A null or empty token skips the check, so a user who is not logged in is never
                // validated or logged out here.
                if (token != null && !"" .equals(token)) {
                    Logger.e("test", "SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.TOKENUSEABLE,false)---" + SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.TOKENUSEABLE, false));

                    RequestData.checkTVtoken(mContext, Config.tk, handler);
                }
                if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                    // WiFi 连接

                    iv_wifi.setImageResource(R.drawable.letv_pl_net_wifi);
                } else {

                    iv_wifi.setImageResource(R.drawable.img_kuandai);
                }
            } else {

                iv_wifi.setImageResource(R.drawable.letv_pl_net_no);
            }
        }
    };

    /**
     * Counts 404 retries for the life of this activity; at 3, later 404s show a toast instead.
     */
    private int times = 0;

    /**
     * Runs on the main thread and takes the results of the RequestData calls made with it. A 100
     * from the token check marks the token unusable and calls RequestData.exit, reusing this
     * handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //token有效
                case 200:
                    Logger.e("test", "token有效");
                    SpUtil.getSpUtil(mContext).setSpBoolean(SpUtil.TOKENUSEABLE, true);


                    break;
                //无效
                case 100:
                    SpUtil.getSpUtil(mContext).setSpBoolean(SpUtil.TOKENUSEABLE, false);
                    Logger.e("test", "token无效");
                    RequestData.exit(mContext, Config.tk, handler);


                    break;

                case 400:
                    Logger.e("test", "token无效  推出成功");

                    break;
                // Example: times 0, 1 and 2 each queue a 410 one second later, which re-runs the
                // token check. The fourth 404 finds times at 3 and only shows the toast.
                case 404:
                    if (times < 3) {
                        handler.sendEmptyMessageDelayed(410, 1000);
                        times++;
                    }else {

                        Utils.showDefineToast(mContext, "请检查网络或者退出重试");
                    }
                    break;
                case 410:
                    // Uses the token field copied in onCreate, not Config.tk.
                    RequestData.checkTVtoken(mContext, token, handler);
                    break;
                case 1001:

                    // msg.obj must be non-null for this case.
                    String message=msg.obj.toString();


                    break;
            }
        }
    };


    /**
     * Writes the 24-hour time (HH:mm), the month and day (MM-dd) and the short weekday name in the
     * default locale (with a trailing space) into the three clock views.
     */
    private void updateCurrentTime() {
        Date now = new Date();
        SimpleDateFormat formatHour = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formatDate = new SimpleDateFormat("MM-dd");
        SimpleDateFormat formatWeekday = new SimpleDateFormat("EEE ");
        String strTimeHour = formatHour.format(now);
        String strTimeDate = formatDate.format(now);
        String strTimeDay = formatWeekday.format(now);
        mTimeLeft.setText(strTimeHour);
        mTimeRight.setText(strTimeDate);
        mTimeCenter.setText(strTimeDay);
    }

    @Override
    protected void onResume() {
       // Each page start here is paired with the page end in onPause under the same mPageName.
       MiStatInterface.recordPageStart(this,mPageName);
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        super.onResume();

    }

    @Override
    protected void onPause() {
        MiStatInterface.recordPageEnd();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
        super.onPause();
    }

    /**
     * Pages are added in order, then laid out, then page 0 is selected. Index 1 is FragmentVip,
     * which MyReceiver selects, so reordering these calls changes which tab that broadcast opens.
     */
    private void loadFrag() {

        fragmentB = FragmentB.newInstance(this);
        fragmentA = FragmentA.newInstance(this);
        tth_container = (TvTabHost) findViewById(R.id.tth_container);
        tth_container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.e("test", "tth_container hasFocus---" + hasFocus);
            }
        });
        tth_container.addPage(getSupportFragmentManager(), new FragmentHome(), "首页");
        tth_container.addPage(getSupportFragmentManager(), new FragmentVip(), "付费精品");
        tth_container.addPage(getSupportFragmentManager(), new FragmentSay(), "果果说育儿");
        tth_container.addPage(getSupportFragmentManager(), new FragmentParentClass(), "父母课堂");
        tth_container.addPage(getSupportFragmentManager(), new FragmentBabyBox(), "早教套装");
        tth_container.buildLayout();
        tth_container.setCurrentPage(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();

        }
        // The service is matched by its full class name as a string, so renaming or moving
        // RegisterCodeTimerService means updating this literal.
        if ( Utils.isServiceRunning( mContext,"reco.frame.demo.service.RegisterCodeTimerService")) {

            Intent stopIntent = new Intent(mContext, RegisterCodeTimerService.class);

            mContext.stopService(stopIntent);
            boolean isSucc =mContext.stopService(stopIntent);

            Logger.e("test","-------服务关闭了吗吗"+isSucc);
        }

        // Each call matches a registration in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(myReceiver);
        unregisterReceiver(connectReceiver);
        unregisterReceiver(messageReceiver);
        //停止日志服务
        Intent intent = new Intent(mContext, LogService.class);
        stopService(intent);
        mHandler.removeCallbacksAndMessages(null); // the clock and the speed stop with this screen
        if (instance == this) {
            instance = null;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:



                if (fragmentA.dialog != null && fragmentA.dialog.isShowing()) {


                    ExitApplication.getInstance().exit();


                } else {

                    exitDialog.show();

                    Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                    WindowManager.LayoutParams p = exitDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
                    // Set after show() so the window already exists. Example: on 1920x1080 the
                    // dialog becomes 1248 wide by 756 high.
                    p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
                    p.width = (int) (d.getWidth() * 0.65); // 宽度设置为屏幕的0.65
                    exitDialog.getWindow().setAttributes(p);
                }
                break;


            default:
                break;
        }
        return false;
    }


    /**
     * Expects a non-null "action" extra. Config.vipTab selects page 1 (FragmentVip),
     * Config.updateData finishes this activity, and any other value does nothing.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getStringExtra("action");
            if (action.equals(Config.vipTab)) {
                tth_container.setCurrentPage(1);
            } else if (action.equals(Config.updateData)) {
                finish();
            }


        }
    }

    /**
     * Holds the activity weakly, so queued delayed messages do not keep it reachable; once it is
     * collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TvTabHostActivity> mActivity;

        public MyHandler(TvTabHostActivity activity) {
            mActivity = new WeakReference<TvTabHostActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TvTabHostActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_UPDATE_CURRENT_TIME:
                        activity.updateCurrentTime();
                        // Reschedules itself, so the clock refreshes every 500 ms from the first
                        // tick until onDestroy removes it.
                        sendEmptyMessageDelayed(MSG_UPDATE_CURRENT_TIME, 500);
                        break;
                    case 100:
                        // Expects msg.obj to be set, as the speed text sent by NetWorkSpeedUtils.
                        activity.tv_speed.setText(msg.obj.toString());
                        break;
                    default:
                        break;
                }
            }
        }
    }
//阿里推送
    class LoginReciver extends BroadcastReceiver {

        /**
         * Only logs each broadcast and its "content" extra.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("Init", "111----------------------------------------------");

            Logger.e("Init",
                    "接收到的阿里推送111body---" + intent.getStringExtra("content"));


        }
    }



}
