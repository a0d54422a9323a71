/*
 * Lists the videos the user has bought in a TV-style grid, filled from the local ZhuDouDB1 cache
 * and refreshed through RequestData when a connection appears. onCreate registers connectReceiver
 * for connectivity changes and onDestroy unregisters it. The receiver shows cached items and
 * starts the request, and handler redraws the grid when BYEDATA arrives or when the 8-second
 * fallback message 1000 fires. Opening an item passes the whole list to MVideoViewActivity, and
 * later onResume calls reload from the database and put the selection back on the item last
 * opened.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.adapter.MyBuyedAdapter;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.utils.SpUtil;
import reco.frame.demo.views.SearchGridView;
import reco.frame.demo.views.TvRelativeLayoutAsGroup;

/**
 * 首页已购买
 */

public class BuyedActivity extends Activity {
    private SearchGridView tgv_imagelist;
    private Context mContext;
    public static final int FREEDATA = 300;
    /**
     * Message code on which handler re-reads the bought list from the database and rebuilds the
     * grid.
     */
    public static final int BYEDATA = 301;
    private String token;
    private int pagesize = 1000;
    private int page = 1;
    private TextView tv_empty;
    private ProgressBar pb_request;//服务器请求进度条
    private LinearLayout ll_worknet;//无网络提示层
    /**
     * Shown in place of the grid while there is no network; connectReceiver hides it again once a
     * connection is up.
     */
    private TvRelativeLayoutAsGroup tv_worknet;
    private MyBuyedAdapter buyedvedio_adapter;
    /**
     * The list behind the grid. It is replaced wholesale on each reload and handed to
     * MVideoViewActivity as a Serializable extra, so the player gets the same items in the same
     * order as the grid positions.
     */
    public ArrayList<Bean.ZhudouVideo> buyedVideo_list;
    private final String mPageName = "BuyedActivity";
    private int clickPosition;//点击item的位置
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyed);

        // Keeps the display from sleeping while this window is visible, as the other screens here
        // do.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 管理Activity
        ExitApplication.getInstance().addActivity(this);
        mContext = BuyedActivity.this;
        token = Config.tk;
        /**
         * 注册监听网络连接情况
         */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy. The first onResume skips loading (see
        // resume_count), so the initial load is left to this receiver.
        BuyedActivity.this.mContext.registerReceiver(connectReceiver,
                intentFilter);// 注册
        // initView must run before addlistener and before the no-network branch below, since both
        // use the views it looks up.
        initView();
        addlistener();

        boolean networkAvailable = Utils.isNetworkAvailable(mContext);
        // With no network the spinner and grid are hidden and the hint layer is shown, and tapping
        // ll_worknet opens the Wi-Fi settings through Utils.toWifiSetting.
        if (!networkAvailable) {
            //显示无网络提示层
            tv_worknet.setVisibility(View.VISIBLE);
            pb_request.setVisibility(View.GONE);
            tgv_imagelist.setVisibility(View.GONE);
            ll_worknet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.toWifiSetting(mContext);
                }
            });

        }
    }

    private void initView() {
        tgv_imagelist = (SearchGridView) this.findViewById(R.id.tgv_imagelist);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        pb_request = (ProgressBar) findViewById(R.id.pb_request);
        tv_worknet = (TvRelativeLayoutAsGroup) findViewById(R.id.tv_worknet);
        ll_worknet = (LinearLayout) findViewById(R.id.ll_worknet);

        tgv_imagelist.setClipToPadding(false);
        tgv_imagelist.setSelected(true);
        tgv_imagelist.setSelection(0);
        // The platform selector is made transparent so that only the custom drawable and the 1.15
        // scale on both axes, set on SearchGridView below, mark the focused item.
        tgv_imagelist.setSelector(android.R.color.transparent);
        //设置grid选择框
        tgv_imagelist.setMySelector(R.drawable.cursor_rectangle_boarder_green);
        tgv_imagelist.setMyScaleValues(1.15f, 1.15f);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        // resume_count is 0 on the first resume right after onCreate, so that pass loads nothing.
        // From the second resume on, for instance when coming back from the player, the list is
        // re-read from ZhuDouDB1 so that changes made in the meantime show up.
        if (resume_count>0){
            buyedVideo_list = ZhuDouDB1.getInstance(mContext).requryBuyedVideos();
            if (buyedVideo_list.size()>0){
                tv_empty.setVisibility(View.GONE);
            }else {
                tv_empty.setVisibility(View.VISIBLE);
            }

            buyedvedio_adapter = new MyBuyedAdapter(mContext, buyedVideo_list);
            tgv_imagelist.setAdapter(buyedvedio_adapter);
            // Selection goes back to clickPosition, the item that was opened, only when the list
            // has items; an empty list has no position to select.
            if (buyedVideo_list!=null && buyedVideo_list.size()>0){
                tgv_imagelist.setSelection(clickPosition);
            }
        }
        resume_count ++;
    }
    /**
     * Counts onResume calls; only whether it is 0 or greater matters.
     */
    private int resume_count = 0;
    /**
     * Created on the main thread while the activity is constructed, so its messages run on the UI
     * thread and may touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FREEDATA:
                    break;
                // BYEDATA carries no data itself. The list is re-read from ZhuDouDB1, the empty
                // text follows its size, and the spinner is hidden.
                case BYEDATA:
                    buyedVideo_list = ZhuDouDB1.getInstance(mContext).requryBuyedVideos();
                    if (buyedVideo_list.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    buyedvedio_adapter = new MyBuyedAdapter(mContext, buyedVideo_list);
                    tgv_imagelist.setAdapter(buyedvedio_adapter);
                    pb_request.setVisibility(View.GONE);
                    break;
                // Fallback posted 8000 ms after a request starts. It hides the spinner and sets
                // the empty text from the list already held, so the screen settles even if BYEDATA
                // never comes; if BYEDATA came first, it repeats the same outcome.
                case 1000:
                    if (buyedVideo_list != null && buyedVideo_list.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    pb_request.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreate, because the receiver also works on
        // this activity's views.
        mContext.unregisterReceiver(connectReceiver);
    }

    private void addlistener() {
        tgv_imagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // An item opens only when the network is up and Utils.isInControltime allows it.
                // Outside that time the tap does nothing here, while a missing network shows a
                // toast.
                boolean networkAvailable = Utils.isNetworkAvailable(mContext);
                if (networkAvailable){
                    boolean inControltime = Utils.isInControltime(mContext);
                    if (inControltime){
                        // Saved so that onResume can put the selection back on this item after the
                        // player closes.
                        clickPosition = position;
                        Intent intent = new Intent(mContext, MVideoViewActivity.class);
                        Bundle bundle = new Bundle();
                        // The position, the tag "buyed" and the full list go together, so the
                        // player can find the tapped item by its index in the list.
                        bundle.putInt("position", position);
                        bundle.putString("tag", "buyed");
                        bundle.putSerializable("vediolist", buyedVideo_list);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                }else{
                    Utils.showDefineToast(mContext, "无可用网络!");
                }
            }
        });

    }
    /**
     * 监听网络连接情况的广播接收器
     */
    BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager connManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobile = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo mWifi = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
            // With no active network nothing changes here; the no-network layer is only set up in
            // onCreate.
            if (activeInfo == null) {
            } else if (activeInfo != null) {
                // A connection that is still coming up counts as available, so the load starts
                // before the link is fully established.
                if (activeInfo.isConnectedOrConnecting()) {
                    buyedVideo_list = new ArrayList<Bean.ZhudouVideo>();
                    tv_worknet.setVisibility(View.GONE);
                    pb_request.setVisibility(View.VISIBLE);
                    tgv_imagelist.setVisibility(View.VISIBLE);
                    // The cached list is read first so that items can be shown before the server
                    // replies.
                    buyedVideo_list = ZhuDouDB1.getInstance(context).requryBuyedVideos();
                    SpUtil spUtil = SpUtil.getSpUtil(mContext);
                    // TOKENUSEABLE defaults to false when it was never stored. In that case no
                    // request is made and the screen shows the empty text.
                    boolean tokenuseable = spUtil.getSpBoolean(SpUtil.TOKENUSEABLE, false);
                    if (tokenuseable == false) {
                        tv_empty.setVisibility(View.VISIBLE);
                        pb_request.setVisibility(View.GONE);
                    } else {
                        // The 8-second fallback is scheduled before the request, so at the latest
                        // the spinner goes away after that delay.
                        handler.sendEmptyMessageDelayed(1000, 8000);
                        // With cached items the grid is filled and the spinner hidden at once, and
                        // the request still runs to refresh them. With none, the spinner stays
                        // until BYEDATA or the fallback.
                        if (buyedVideo_list != null && buyedVideo_list.size() > 0) {
                            buyedvedio_adapter = new MyBuyedAdapter(mContext, buyedVideo_list);
                            tgv_imagelist.setAdapter(buyedvedio_adapter);
                            pb_request.setVisibility(View.GONE);
                            tv_empty.setVisibility(View.GONE);
                            RequestData.vedio_buyed(mContext, handler);
                        } else {
                            RequestData.vedio_buyed(mContext, handler);
                        }

                    }
                }
            }

        }
    };

}
