/*
 * Shows the user's collected videos in a TV-style grid, filled from the ZhuDouDB1 cache and
 * refreshed through RequestData.getCollectionList whenever a connection comes up. connectReceiver
 * is registered in onCreate and removed in onDestroy; it shows the cached list and starts the
 * request. handler rebuilds the grid on BYEDATA and settles the screen on the 8-second fallback
 * message 1000. Tapping an item hands the list to MVideoViewActivity, and each later onResume
 * reloads from the database and restores the selection to the item that was opened.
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
import reco.frame.demo.adapter.SearchAdapter;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.views.SearchGridView;
import reco.frame.demo.views.TvRelativeLayoutAsGroup;

/**
 * 首页收藏
 */

public class CollectionActivity extends Activity {
    private SearchGridView tgv_imagelist;
    private Context mContext;
    public static final int FREEDATA = 300;
    /**
     * Message code on which handler hides the spinner and rebuilds the grid from the collected
     * list in the database.
     */
    public static final int BYEDATA = 301;
    private String token;
    private int pagesize = 1000;
    private int page = 1;
    private TextView tv_empty;
    private ProgressBar pb_request;//服务器请求进度条
    private LinearLayout ll_worknet;//无网络提示层
    /**
     * Shown in place of the grid while there is no network; connectReceiver hides it once a
     * connection is up.
     */
    private TvRelativeLayoutAsGroup tv_worknet;
    private SearchAdapter collection_adapter;
    /**
     * The list behind the grid. It is replaced on each reload and passed whole to
     * MVideoViewActivity, so grid positions and list indexes must stay aligned.
     */
    public ArrayList<Bean.ZhudouVideo> collectionVideo_list;
    private final String mPageName = "CollectionActivity";
    /**
     * Position of the last opened item, restored as the grid selection when this screen resumes.
     */
    private int clickPosition;
    private int count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collected);

        // 管理Activity
        ExitApplication.getInstance().addActivity(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        token = Config.tk;
        mContext = CollectionActivity.this;

        /**
         * 注册监听网络连接情况
         */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy. The first onResume loads nothing, so the
        // initial data comes through this receiver.
        mContext.registerReceiver(connectReceiver,
                intentFilter);// 注册

        // initView has to come before addlistener and the no-network branch, which both use the
        // views it finds.
        initView();
        addlistener();

        boolean networkAvailable = Utils.isNetworkAvailable(mContext);
        // Without a network the spinner and grid are hidden and the hint layer is shown; a tap on
        // ll_worknet opens the Wi-Fi settings.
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
        // scale on SearchGridView mark the focused item.
        tgv_imagelist.setSelector(android.R.color.transparent);
        //设置grid选择框
        tgv_imagelist.setMySelector(R.drawable.cursor_rectangle_boarder_green);
        tgv_imagelist.setMyScaleValues(1.15f, 1.15f);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page opened by onPageStart in onResume under the same mPageName.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        // Skipped on the first resume after onCreate. On later ones, for example on returning from
        // the player, the collection is re-read from ZhuDouDB1 so that additions or removals made
        // meanwhile appear.
        if (resume_count > 0) {
            collectionVideo_list = ZhuDouDB1.getInstance(mContext).requryCollectionVideos();
            if (collectionVideo_list.size() > 0) {
                tv_empty.setVisibility(View.GONE);
            } else {
                tv_empty.setVisibility(View.VISIBLE);
            }

            collection_adapter = new SearchAdapter(mContext, collectionVideo_list);
            tgv_imagelist.setAdapter(collection_adapter);
            // The selection is restored to clickPosition only when there are items to select.
            if (collectionVideo_list != null && collectionVideo_list.size() > 0) {
                tgv_imagelist.setSelection(clickPosition);
            }
        }
        resume_count++;
    }

    /**
     * Counts onResume calls; only whether it is still 0 matters.
     */
    private int resume_count = 0;
    /**
     * Built on the main thread during construction, so every message runs on the UI thread and can
     * update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FREEDATA:
                    break;
                case BYEDATA:
                    // The spinner is hidden first, then the collection is re-read from the
                    // database; the message itself carries no list.
                    pb_request.setVisibility(View.GONE);
                    collectionVideo_list = ZhuDouDB1.getInstance(mContext).requryCollectionVideos();
                    if (collectionVideo_list != null && collectionVideo_list.size() > 0) {

                        tv_empty.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                    collection_adapter = new SearchAdapter(mContext, collectionVideo_list);
                    tgv_imagelist.setAdapter(collection_adapter);
                    break;
                // Fallback fired 8000 ms after the request starts. It hides the spinner and sets
                // the empty text from the list already held, so a reply that never arrives does
                // not leave the spinner showing.
                case 1000:
                    if (collectionVideo_list != null && collectionVideo_list.size() > 0) {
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
        // Matches the registration in onCreate; the receiver works on this activity's views and
        // must not outlive it.
        mContext.unregisterReceiver(connectReceiver);
    }

    private void addlistener() {
        tgv_imagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opening requires both a network and Utils.isInControltime. Only the missing
                // network gets a toast; outside the allowed time the tap is simply ignored here.
                boolean networkAvailable = Utils.isNetworkAvailable(mContext);
                if (networkAvailable) {
                    boolean inControltime = Utils.isInControltime(mContext);
                    if (inControltime) {
                        // Remembered so that onResume can reselect this item after the player
                        // returns.
                        clickPosition = position;
                        Intent intent = new Intent(mContext, MVideoViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("position", position);
                        // The tag "collected" goes with the index and the whole list, so the
                        // player can find the tapped item by its position.
                        bundle.putString("tag", "collected");
                        bundle.putSerializable("vediolist", collectionVideo_list);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                } else {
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
            // No active network leaves the screen as it is; the no-network layer is only shown
            // from onCreate.
            if (activeInfo == null) {
            } else if (activeInfo != null) {
                // A connection that is still coming up already triggers the load.
                if (activeInfo.isConnectedOrConnecting()) {
                    collectionVideo_list = new ArrayList<>();
                    tv_worknet.setVisibility(View.GONE);
                    pb_request.setVisibility(View.VISIBLE);
                    tgv_imagelist.setVisibility(View.VISIBLE);
                    // The cached collection is loaded first so that it can be shown while the
                    // server request runs.
                    collectionVideo_list = ZhuDouDB1.getInstance(context).requryCollectionVideos();
                    // Unlike the bought list, no token check is made here: the fallback is
                    // scheduled and the request is sent on every connection.
                    handler.sendEmptyMessageDelayed(1000, 8000);
                    pb_request.setVisibility(View.VISIBLE);
                    RequestData.getCollectionList(mContext, handler);
                    // Cached items fill the grid at once, but the spinner stays visible until
                    // BYEDATA or the fallback; with no cache the empty text shows meanwhile.
                    if (collectionVideo_list != null && collectionVideo_list.size() > 0) {
                        collection_adapter = new SearchAdapter(mContext, collectionVideo_list);
                        tgv_imagelist.setAdapter(collection_adapter);
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

}
