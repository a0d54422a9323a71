/*
 * Shows a grid of videos from ZhuDouDB1 and keeps it in step with the network state. A
 * connectivity receiver, registered in onCreateView and removed in onDestroyView, does the
 * loading. When a connection is active it shows any local rows at once, always calls
 * RequestData.parentsClassList, and attaches the item click listener. The handler re-reads the
 * database on FREEDATA, and a delayed message 1000 settles the spinner and the empty notice after
 * 8 seconds. Later resumes reload from the database and restore the last clicked position. A click
 * opens MVideoViewActivity with the list.
 */
package reco.frame.demo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.adapter.FreeVedioAdapter2;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.parseData.ParseViplist;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.views.TvRelativeLayoutAsGroup;
import reco.frame.demo.views.ZoneGridView;

public class FragmentParentClass extends Fragment {
    private Context mContext;
    private TvRelativeLayoutAsGroup tv_worknet;
    private ProgressBar pb_request;
    private TextView tv_empty;
    private String token;
    private ZoneGridView tgv_imagelist;
    /**
     * The handler takes this value as the signal that the request has finished, and then rebuilds
     * the grid from the database.
     */
    public static final int FREEDATA = 300;
    public static final int BYEDATA = 301;
    /**
     * Every request sends these unchanged: page 1 with page size 1000.
     */
    private int pagesize = 1000;// 一次访问数据
    private int page = 1;
    public ArrayList<Bean.ZhudouVideo> freeVedio_list;
    private ParseViplist parseFreeVedio;
    private FreeVedioAdapter2 freevedio_adapter;
    private LinearLayout ll_worknet;
    /**
     * clickPosition is saved only when a click actually opens the player. onResume restores it as
     * the grid selection.
     */
    private int clickPosition, count;
    private final String mPageName = "FragmentParentClass"; // 当前页面名称，用于友盟分析统计。

    /**
     * This handler is passed to RequestData together with FREEDATA, and it also receives the
     * delayed message 1000 queued by the receiver.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case FREEDATA:// 完成同步后再 从数据库获取数据 更新显示
                freeVedio_list = ZhuDouDB1.getInstance(mContext).requryVideo(4,
                        0);
                if (freeVedio_list != null && freeVedio_list.size() > 0)
                    tv_empty.setVisibility(View.GONE);
                else
                    tv_empty.setVisibility(View.VISIBLE);
                // A new adapter is built only for a non-empty list. Otherwise the grid is emptied, so
                // no earlier rows stay under the empty notice.
                if (freeVedio_list != null && freeVedio_list.size() > 0)
                    freevedio_adapter = new FreeVedioAdapter2(mContext,
                            freeVedio_list);
                else
                    freevedio_adapter = null;
                // Setting a null adapter clears the grid when the refreshed query has no rows.
                tgv_imagelist.setAdapter(freevedio_adapter);
                pb_request.setVisibility(View.GONE);
                break;
            // Queued 8000 ms after each connected broadcast as a fallback. It only fixes the empty
            // notice and the spinner, and leaves the grid as it is.
            case 1000:
                if (freeVedio_list == null || freeVedio_list.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                } else
                    tv_empty.setVisibility(View.GONE);
                pb_request.setVisibility(View.GONE);
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = Config.tk;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mContext = getActivity();
        // 注册网络广播
        IntentFilter filter = new IntentFilter();
        // CONNECTIVITY_CHANGE is a sticky broadcast, so onReceive also runs right after
        // registration with the current state. That first call does the initial load. The
        // registration is undone in onDestroyView.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(connectReceiver, filter);
        // Inflated against the container without attaching, so the fragment manager adds the view
        // itself.
        View rootView = inflater.inflate(R.layout.frag_c, container, false);
        tgv_imagelist = (ZoneGridView) rootView
                .findViewById(R.id.tgv_imagelist);
        tgv_imagelist.setClipToPadding(false);
        tgv_imagelist.setSelected(true);
        tgv_imagelist.setSelection(0);
        tgv_imagelist.setSelector(android.R.color.transparent);
        // The grid draws its own green border cursor and scales the focused item by 1.15 on both
        // axes. The platform selector is made transparent so it does not draw a second highlight.
        tgv_imagelist.setMySelector(R.drawable.cursor_rectangle_boarder_green);
        tgv_imagelist.setMyScaleValues(1.15f, 1.15f);

        tv_empty = (TextView) rootView.findViewById(R.id.tv_empty);
        pb_request = (ProgressBar) rootView.findViewById(R.id.pb_request);
        tv_worknet = (TvRelativeLayoutAsGroup) rootView
                .findViewById(R.id.tv_worknet);
        ll_worknet = (LinearLayout) rootView.findViewById(R.id.ll_worknet);
        // 获取网络状况
        boolean reachable = Utils.isNetworkAvailable(mContext);
        // When offline at creation, the network notice is shown and the spinner and grid are
        // hidden. Tapping the notice area opens Wi-Fi settings. The receiver reverses these views
        // once a connection is active.
        if (!reachable) {
            tv_worknet.setVisibility(View.VISIBLE);
            pb_request.setVisibility(View.GONE);
            tgv_imagelist.setVisibility(View.GONE);
            ll_worknet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.toWifiSetting(getActivity());
                }
            });
        }
        return rootView;
    }

    // 网络状态变化广播
    BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager conn = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo info = conn.getActiveNetworkInfo();
            // Broadcasts with no active connection are ignored, so losing the network after
            // loading does not bring the notice back.
            if (info != null && info.isConnectedOrConnecting()) {
                freeVedio_list = new ArrayList<>();
                tv_worknet.setVisibility(View.GONE);
                pb_request.setVisibility(View.VISIBLE);
                tgv_imagelist.setVisibility(View.VISIBLE);
                // Each connected broadcast queues another fallback message, so repeated
                // connectivity changes can queue several.
                handler.sendEmptyMessageDelayed(1000, 8000);
                freeVedio_list = ZhuDouDB1.getInstance(context).requryVideo(4,
                        0);
                // Both branches send the same request. The only difference is whether local rows
                // are shown, and the spinner hidden, before the reply arrives.
                if (freeVedio_list != null && freeVedio_list.size() > 0) {
                    freevedio_adapter = new FreeVedioAdapter2(getActivity(),
                            freeVedio_list);
                    tgv_imagelist.setAdapter(freevedio_adapter);
                    pb_request.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.GONE);
                    // 请求数据
                    RequestData.parentsClassList(mContext, handler, page, pagesize);
                } else {
                    // 请求数据
                    RequestData.parentsClassList(mContext, handler, page, pagesize);
                }
                // Called on every connected broadcast. Setting the listener again replaces the
                // earlier one, so one tap still opens the player once.
                addlistener();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This undoes the registration made in onCreateView, so the receiver does not outlive the
        // fragment's view.
        mContext.unregisterReceiver(connectReceiver);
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
        // The first resume is skipped because the connectivity broadcast already does the first
        // load. Later resumes read the database again and restore clickPosition. An empty result
        // leaves the old adapter in place but shows the empty notice.
        if (resume_count>0){
            freeVedio_list = ZhuDouDB1.getInstance(mContext).requryVideo(4,
                    0);
            if (freeVedio_list != null && freeVedio_list.size() > 0) tv_empty.setVisibility(View.GONE);
            else tv_empty.setVisibility(View.VISIBLE);
            if (freeVedio_list != null && freeVedio_list.size() > 0) {
                freevedio_adapter = new FreeVedioAdapter2(mContext,
                        freeVedio_list);
                tgv_imagelist.setAdapter(freevedio_adapter);
                tgv_imagelist.setSelection(clickPosition);
            }
        }
        resume_count ++;
    }
    /**
     * This counts onResume calls, and the guard above reads it.
     */
    private int resume_count = 0;

    private void addlistener() {
        tgv_imagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The network is checked before the time control, so an offline tap only shows a
                // toast and does not update clickPosition.
                boolean reachable = Utils.isNetworkAvailable(mContext);
                if (!reachable) {
                    Utils.showDefineToast(mContext,"无可用网络!");
                    return;
                }
                if (Utils.isInControltime(mContext)){
                    clickPosition = position;
                    // The list is read again, so the player receives the database rows as they are
                    // at the moment of the click, with the tapped position as its start.
                    freeVedio_list = ZhuDouDB1.getInstance(mContext)
                            .requryVideo(4,0);
                    Intent intent = new Intent(mContext,MVideoViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("tag", "ketang");
                    bundle.putSerializable("vediolist", freeVedio_list);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });
    }

}
