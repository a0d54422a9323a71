/*
 * Shows a TV-style screen of paid videos. A left list of category titles drives a right grid of
 * videos read from a local database, and clicking a video either plays it or starts a purchase.
 * The list's selection listener, the grid click handler, the connectivity receiver and the handler
 * all reassign or refill vipVedio_list, so that field is the shared source of what the grid shows.
 * Purchases go through signed synchronous posts on a worker thread or through async client
 * callbacks, chosen by Config.isOnline. Both chains end by opening the scan-code activity for a
 * result, and onActivityResult then marks the clicked video as bought.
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.Bean;
import reco.frame.demo.Manifest;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.activity.PayScancodeActivity;
import reco.frame.demo.adapter.VipListAdapter;
import reco.frame.demo.adapter.VipVedioAdapter;
import reco.frame.demo.aliyunrequest.HttpUtil;
import reco.frame.demo.aliyunrequest.Method;
import reco.frame.demo.aliyunrequest.Request;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.parseData.ParseV3VideoList;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.SpUtil;
import reco.frame.demo.views.TvRelativeLayoutAsGroup;
import reco.frame.demo.views.ZoneGridView;

/**
 * Listeners share state through fields rather than parameters. selectedPosition is the category
 * the grid's contents came from. clickIndex, zhudouVideo, sale_price, sale_title, materialId and
 * order describe the last clicked video, so the payment chain and onActivityResult can read them
 * later. The grid click handler indexes vipVedio_list by the clicked grid position, so that list
 * is expected to match the grid's adapter.
 */
public class FragmentVip extends Fragment {
    private TextView tv_empty, tv_line;
    /**
     * Reassigned on category selection, on connectivity change, on server refresh and before the
     * player launches; it is indexed by the grid's click position.
     */
    public ArrayList<Bean.ZhudouVideo> vipVedio_list;
    /**
     * Read only for the category at index 5, which shows this list followed by shougongshu_list.
     */
    public ArrayList<Bean.ZhudouVideo> huiben_list;
    public ArrayList<Bean.ZhudouVideo> shougongshu_list;
    private ListView listview_vip;
    private ZoneGridView gridview_vipvideo;
    private Context mContext;
    private VipListAdapter boxAdapter;
    private VipVedioAdapter vedio_adapter;
    /**
     * Category titles shown in the left list. An entry's index is what the listeners compare
     * against 5 for the merged book category, and its text is the tag passed to the database query
     * for every other category.
     */
    private List<String> vip_list = new ArrayList<String>();
    private ParseV3VideoList parseViplist;
    private int pagesize = 1000;
    private int  page = 1;
    private ProgressBar pb_request;
    private LinearLayout rl_container;
    private LinearLayout mTips;
    private TvRelativeLayoutAsGroup tv_worknet;
    private LinearLayout ll_worknet;
    private View parent;
    private int videoSelectPosition;
    private int selectedPosition;
    private Bean.ZhudouVideo zhudouVideo;
    private String sale_price;
    private String sale_title;
    private long materialId;
    private int clickIndex;
    /**
     * Page name given to the analytics agent in both onResume and onPause, so each start and end
     * call refers to the same page.
     */
    private final String mPageName = "FragmentB";
    private String order;

    /**
     * A purchase is recorded only when both the request code and the result code match the payment
     * screen's values. The method depends on zhudouVideo and clickIndex still holding the item
     * clicked before the payment chain began, so the database row, the list slot and the grid all
     * switch to bought together.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e("test", "支付/登录成功返回resultCode---"+resultCode);
        if (requestCode == Config.REQUESTCODE && resultCode == Config.PAYRESULTCODE) {
            // With is_buy set to 1, the next click on this item takes the play branch instead of
            // the order branch.
            zhudouVideo.is_buy = 1;
            ZhuDouDB1.getInstance(mContext).updateVideoBuyedById(zhudouVideo.materialId, 1);
            vipVedio_list.set(clickIndex, zhudouVideo);
            vedio_adapter.notifyDataSetChanged();

        }
    }

    /**
     * When offline it shows only the network prompt, whose click opens Wi-Fi settings, and loads
     * nothing; connectReceiver fills the grid once a connection appears. When online it preloads
     * the two book lists through initData, while the grid itself is filled by the selection
     * listener or the handler.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Both receivers are registered on the activity context here and unregistered in
        // onDestroyView.
        mContext = getActivity();
        parent = inflater.inflate(R.layout.frag_b, container, false);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(connectReceiver, mFilter);

        loginReceiver = new LoginReciver();
        IntentFilter loginfilter = new IntentFilter("RECEIVEALITUISONG");
        // Passing a broadcast permission means only senders that hold it can deliver this action,
        // and the null scheduler runs onReceive on the main thread.
        mContext.registerReceiver(loginReceiver,loginfilter, Manifest.permission.C2D_MESSAGE, null);
        listview_vip = (ListView) parent.findViewById(R.id.tgv_imagelist);
        gridview_vipvideo = (ZoneGridView) parent.findViewById(R.id.boxdata_list);
        gridview_vipvideo.setClipToPadding(false);
        gridview_vipvideo.setSelected(false);
        gridview_vipvideo.setSelection(0);
        // The platform selector is made transparent, which leaves highlighting to the grid's own
        // selector drawable and its 1.15 scale values.
        gridview_vipvideo.setSelector(android.R.color.transparent);
        gridview_vipvideo.setMySelector(R.drawable.cursor_rectangle_boarder_green);
        gridview_vipvideo.setMyScaleValues(1.15f, 1.15f);
        listview_vip.setSelector(android.R.color.transparent);
        tv_empty = (TextView) parent.findViewById(R.id.tv_empty);
        tv_line = (TextView) parent.findViewById(R.id.tv_line);
        mTips = (LinearLayout) parent.findViewById(R.id.fbb_tv_tips);
        rl_container = (LinearLayout) parent.findViewById(R.id.rl_container);
        pb_request = (ProgressBar) parent.findViewById(R.id.pb_request);

        tv_worknet = (TvRelativeLayoutAsGroup) parent.findViewById(R.id.tv_worknet);
        ll_worknet = (LinearLayout) parent.findViewById(R.id.ll_worknet);
        vip_list.clear(); // a recreated view starts the categories over
        // Six titles in this order. The last one, at index 5, is the merged book category that the
        // selection and click listeners treat specially.
        vip_list.add("儿歌律动");
        vip_list.add("亲子游戏");
        vip_list.add("学习认知");
        vip_list.add("创意美术");
        vip_list.add("生活习惯");
        vip_list.add("亲子绘本");

        boxAdapter = new VipListAdapter(mContext, vip_list);
        listview_vip.setAdapter(boxAdapter);
        addListener();
        // This one check decides which layout shows at start. Network changes after this point are
        // handled by connectReceiver.
        boolean networkAvailable = Utils.isNetworkAvailable(mContext);
        if (!networkAvailable) {
            tv_worknet.setVisibility(View.VISIBLE);
            pb_request.setVisibility(View.GONE);
            rl_container.setVisibility(View.GONE);
            ll_worknet.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    Utils.toWifiSetting(getActivity());
                }
            });
            return parent;
        } else {
            initData();
            return parent;
        }
    }

    /**
     * Reloads both book lists from the database. The picture-book tag depends on the installed
     * version name, so one version name queries a different tag. Called at startup, and again
     * before the player opens from category 5 so the merged list is current.
     */
    private void initData() {
        if (Utils.getVersionName(mContext).equals("1.2.0")) {
            huiben_list = ZhuDouDB1.getInstance(mContext).requryVipVideoByTag(1, "竹兜绘本");
        } else {
            huiben_list = ZhuDouDB1.getInstance(mContext).requryVipVideoByTag(1, "亲子绘本");
        }
        shougongshu_list = ZhuDouDB1.getInstance(mContext).requryVipVideoByTag(1, "亲子手工书");
    }

    /**
     * Wires three listeners: grid clicks (play or buy), list focus (arrow-key routing between list
     * and grid) and list selection (reload the grid for the chosen category). It must run after
     * both views are found and boxAdapter is set, because the listeners use them directly.
     */
    private void addListener() {
        gridview_vipvideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item is kept in fields because the payment chain and
                // onActivityResult run later and read these instead of parameters.
                clickIndex = position;
                zhudouVideo = vipVedio_list.get(position);
                sale_price = zhudouVideo.sale_price;
                sale_title = zhudouVideo.title;
                materialId = zhudouVideo.materialId;
                // The item is playable when already bought or priced at zero. A price of "0.00"
                // with is_buy 0 parses to 0 and plays, while "9.90" goes to the order branch. The
                // emptiness check keeps parseDouble off an empty price inside this condition.
                if (zhudouVideo.is_buy == 1 || (zhudouVideo.is_buy == 0 && !TextUtils.isEmpty(sale_price) && Double.parseDouble(sale_price) == 0)) {
                    boolean networkAvailable = Utils.isNetworkAvailable(mContext);
                    if (!networkAvailable) {
                        Utils.showDefineToast(mContext, "无可用网络!");
                        return;
                    }
                    // A false result from the play-time check stops playback here, with no toast
                    // from this method.
                    boolean inControltime = Utils.isInControltime(mContext);
                    if (!inControltime) {
                        return;
                    }
                    // Before the player opens, the category's list is rebuilt from the database
                    // instead of reusing the grid's list. Index 5 counts as the merged category
                    // only when a sixth title exists. The clicked position is passed through
                    // unchanged, so the rebuilt list has to keep the grid's order.
                    if (vip_list.size() >= 6) {
                        if (selectedPosition == 5) {
                            initData();
                            if (vipVedio_list != null) {
                                vipVedio_list.clear();
                            } else {
                                vipVedio_list = new ArrayList<Bean.ZhudouVideo>();
                            }
                            if (huiben_list != null && huiben_list.size() > 0) {
                                vipVedio_list.addAll(huiben_list);
                            }
                            if (shougongshu_list != null && shougongshu_list.size() > 0) {
                                vipVedio_list.addAll(shougongshu_list);
                            }
                        } else {
                            // 不是亲子手工书 和 亲子绘本
                            vipVedio_list = ZhuDouDB1.getInstance(mContext).requryVipVideoByTag(1, vip_list.get(selectedPosition));
                        }
                    } else { // 列表中没有绘本分类
                        vipVedio_list = ZhuDouDB1.getInstance(mContext).requryVipVideoByTag(1, vip_list.get(selectedPosition));
                    }
                    // The player gets the whole list as a Serializable extra, plus the clicked
                    // index and the "vip" tag, so every Bean.ZhudouVideo must be serializable.
                    Intent intent = new Intent(mContext, MVideoViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putString("tag", "vip");
                    bundle.putSerializable("vediolist", vipVedio_list);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {
                    // Ordering requires the token-usable flag. Without it the login dialog is
                    // shown and no order is posted.
                    if (SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.TOKENUSEABLE, false)) {
                        // Message 10000 hides the progress bar after ten seconds, as a fallback
                        // for payment paths that end without hiding it.
                        handler.sendEmptyMessageDelayed(10000, 10000);
                        pb_request.setVisibility(View.VISIBLE);
                        // The order JSON is built once and kept in the order field, which both
                        // networkTask and postOrder read.
                        order = getOrderInfo(Double.parseDouble(sale_price), materialId);
                        // Config.isOnline picks the chain. One is a worker thread running the
                        // signed synchronous steps postcode, print, WXPay and ZFBPay with sandbox
                        // "0". The other is the async chain postOrder, getWXscanCode and
                        // getZFBscanCode with sandbox "1".
                        if (Config.isOnline) {
                            new Thread(networkTask).start();
                        } else {
                            postOrder(sale_title, sale_price);
                        }
                    }else{
						Utils.loginDialog(getActivity(),mContext);
					}
                }
            }
        });
        // The key listener is set again on each focus gain. setOnKeyListener replaces the earlier
        // one, so listeners do not pile up.
        listview_vip.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    view.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                            // Up and down keep focus in the category list by making the grid
                            // unfocusable. Right re-enables the grid, moves focus to it and
                            // consumes the key so the list does not act on it too. Any other key
                            // returns false and keeps default handling.
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    // 改变子控件的焦点
                                    gridview_vipvideo.setFocusable(false);
                                    listview_vip.requestFocus();
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    gridview_vipvideo.setFocusable(true);
                                    gridview_vipvideo.requestFocus();
                                    return true;
                            }
                            return false;
                        }
                    });
                }
            }
        });

        listview_vip.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // The previously selected position, kept so its row title can be restored to the
            // normal style when the selection moves.
            int index;

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, final int position, long id) {
                selectedPosition = position;
                pb_request.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(1000, 5000);
                Logger.e("position", "index---" + index + ",position---" + position);
                // getChildAt counts only visible rows, so the adapter index is offset by the first
                // visible position. With index 7 and first visible 4, the old row is child 3. A
                // null means that row is off screen and needs no restyling.
                if (adapterView.getChildAt(index - adapterView.getFirstVisiblePosition()) != null) {
                    TextView tv_title1 = (TextView) adapterView.getChildAt(index - adapterView.getFirstVisiblePosition()).findViewById(R.id.tv_title);
                    tv_title1.setTextSize(15);
                    tv_title1.setTextColor(mContext.getResources().getColor(R.color.text_color_nofocus_white));
                }
                // The new row is enlarged to 18 and colored green, mirroring the size 15 and
                // no-focus color restored on the old row above.
                TextView tv_title2 = (TextView) view.findViewById(R.id.tv_title);
                tv_title2.setTextSize(18);
                boxAdapter.notifyDataSetChanged();
                tv_title2.setTextColor(mContext.getResources().getColor(R.color.text_green));
                // Position 5 refills the existing list with huiben_list followed by
                // shougongshu_list. Other positions replace vipVedio_list with a new query that
                // uses the title as the tag. Unlike the click handler, this path neither calls
                // initData nor checks the title count.
                if (position == 5) {
                    if (vipVedio_list != null) {
                        vipVedio_list.clear();
                    } else {
                        vipVedio_list = new ArrayList<Bean.ZhudouVideo>();
                    }
                    if (huiben_list != null && huiben_list.size() > 0) {
                        vipVedio_list.addAll(huiben_list);
                    }
                    if (shougongshu_list != null && shougongshu_list.size() > 0) {
                        vipVedio_list.addAll(shougongshu_list);
                    }
                } else {
                    vipVedio_list = ZhuDouDB1.getInstance(mContext).requryVipVideoByTag(1, vip_list.get(position));
                }
                // A null or empty result shows the tips view and hides the grid. Otherwise a new
                // adapter is built so the grid binds to the current list instance.
                if (vipVedio_list != null && vipVedio_list.size() > 0) {
                    mTips.setVisibility(View.GONE);
                    gridview_vipvideo.setVisibility(View.VISIBLE);
                    Logger.e("test", "移动数据库boxlist.get(position).boxid---" + vip_list.get(position));
                    pb_request.setVisibility(View.GONE);
                    vedio_adapter = new VipVedioAdapter(mContext, vipVedio_list);
                    gridview_vipvideo.setAdapter(vedio_adapter);
                } else {
                    mTips.setVisibility(View.VISIBLE);
                    pb_request.setVisibility(View.GONE);
                    gridview_vipvideo.setVisibility(View.GONE);

                }
                // Updated last so the restyling above still sees the previous selection.
                index = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    // 生成订单 JSON
    public String getOrderInfo(double sale_price, long materialId) {
        // Builds a one-item order with no discount, so pay_price equals sale_price. For price 9.9
        // and id 42 it yields sale_price 9.9, discount 0 and pay_price 9.9, plus items holding one
        // object with item_id 42, item_model 1, sale_price 9.9 and count 1. put throws for NaN or
        // infinite prices; the exception is only printed, and the returned string then lacks the
        // keys after that point.
        JSONObject orderobj = new JSONObject();
        JSONObject order_obj = new JSONObject();
        try {
            orderobj.put("sale_price", sale_price);
            orderobj.put("discount", 0);
            orderobj.put("pay_price", sale_price);

            order_obj.put("item_id", materialId);
            order_obj.put("item_model", 1);
            order_obj.put("sale_price", sale_price);
            order_obj.put("count", 1);

            JSONArray arr = new JSONArray();
            arr.put(order_obj);
            orderobj.put("items", arr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderobj.toString();
    }

    /**
     * onPageEnd here and onPageStart in onResume bracket each visible period of the page for the
     * analytics agent.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        Logger.e("test", "FragmentVip---onResume------");
    }

    /**
     * Balances the two registrations made in onCreateView, using the same activity context. Both
     * run again if the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(connectReceiver);
        mContext.unregisterReceiver(loginReceiver);
    }

    /**
     * Acts only when an active network is connected or connecting; a disconnect broadcast changes
     * nothing here. It shows the content, loads the first category from the database and asks the
     * server for fresh VIP data, with handler given to RequestData.getVipVideo.
     */
    BroadcastReceiver connectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo activeInfo = cm.getActiveNetworkInfo();
            if (activeInfo != null && activeInfo.isConnectedOrConnecting()) {
                Logger.e("test", "网络可用--------------------------------------------------------------------");
                tv_worknet.setVisibility(View.GONE);
                pb_request.setVisibility(View.VISIBLE);
                rl_container.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(1000, 8000);
                // Index 0 is the first category. This replaces the grid's list even when another
                // category was selected.
                vipVedio_list = ZhuDouDB1.getInstance(mContext).requryVipVideoByTag(1, vip_list.get(0));
                if (vipVedio_list != null && vipVedio_list.size() > 0) {
                    pb_request.setVisibility(View.GONE);
                    Logger.e("test", "儿歌律动的数量---" + vipVedio_list.size());
                    vedio_adapter = new VipVedioAdapter(mContext, vipVedio_list);
                    gridview_vipvideo.setAdapter(vedio_adapter);
                    // The server request is made in both branches; the local result only decides
                    // whether the grid can show at once.
                    RequestData.getVipVideo(mContext, handler);
                    pb_request.setVisibility(View.GONE);
                } else {
                    vipVedio_list = new ArrayList<Bean.ZhudouVideo>();
                    RequestData.getVipVideo(mContext, handler);
                }
            }
        }
    };

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment. toast, hideProgressbar and toastException post through it, which
     * lets the worker-thread payment steps change views.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 360:
                    // This branch stores msg.obj but rebuilds every list from the database.
                    parseViplist = (ParseV3VideoList) msg.obj;
                    if (Utils.getVersionName(mContext).equals("1.2.0")) {
                        huiben_list = ZhuDouDB1.getInstance(mContext).requryVipVideoByTag(1, "竹兜绘本");
                    } else
                        huiben_list = ZhuDouDB1.getInstance(mContext).requryVipVideoByTag(1, "亲子绘本");
                    shougongshu_list = ZhuDouDB1.getInstance(mContext).requryVipVideoByTag(1, "亲子手工书");
                    // The merged book category is appended only when either book list has items
                    // and the title list holds exactly five entries, so it can never be added a
                    // second time.
                    if (((huiben_list != null && huiben_list.size() > 0) || (shougongshu_list != null && shougongshu_list.size() > 0))
                            && vip_list.size() == 5) {
                        vip_list.add("亲子绘本");
                        boxAdapter.notifyDataSetChanged();
                    }
                    if (vipVedio_list != null && vipVedio_list.size() > 0) {
                        vipVedio_list.clear();
                    } else {
                        vipVedio_list = new ArrayList<Bean.ZhudouVideo>();
                    }
                    if (vedio_adapter != null) {
                        vedio_adapter = null;
                    }
                    // Reloads category 0 whatever was selected before, and setSelection(0) below
                    // moves the list back to match.
                    vipVedio_list = ZhuDouDB1.getInstance(mContext).requryVipVideoByTag(1, vip_list.get(0));
                    if (vipVedio_list != null && vipVedio_list.size() > 0) {
                        pb_request.setVisibility(View.GONE);
                        mTips.setVisibility(View.GONE);
                        gridview_vipvideo.setVisibility(View.VISIBLE);
                        vedio_adapter = new VipVedioAdapter(mContext, vipVedio_list);
                        gridview_vipvideo.setAdapter(vedio_adapter);
                    } else {
                        pb_request.setVisibility(View.GONE);
                        mTips.setVisibility(View.VISIBLE);
                        gridview_vipvideo.setVisibility(View.GONE);
                    }
                    listview_vip.setSelection(0);
                    break;
                // Fallback timeout scheduled by a purchase click; it only hides the progress bar.
                case 10000:
                    pb_request.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Handles the permission-protected action registered in onCreateView. Only a title equal to
     * "TV Login State" triggers another VIP video request, whose result goes through handler.
     */
    class LoginReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("Init", "111----------------------------------------------");
            String content = intent.getStringExtra("content");
            String title = intent.getStringExtra("title");
            Logger.e("Init", "接收到的阿里推送content---" + content + ",title---" + title);
            Logger.e("test", "title---" + title);
            if (title.equals("TV Login State")) {
                RequestData.getVipVideo(mContext, handler);
            }
        }
    }

    /**
     * Created in onCreateView just before registration, and null until then.
     */
    LoginReciver loginReceiver;

    /**
     * Runs the online order chain off the main thread because postcode blocks on network calls. It
     * reads the order field that was set just before start. Exceptions are only printed.
     */
    Runnable networkTask = new Runnable() {
        @Override
        public void run() {
            try {
                postcode(order);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Copies the whole stream through a 4096-byte buffer and decodes once at the end as UTF-8, so
     * multi-byte characters split across reads stay intact. A 10000-byte body comes in over
     * several reads of at most 4096 bytes and is decoded as one array. flip exposes the bytes just
     * read for writing, and clear readies the buffer for the next read.
     */
    public static String readStreamAsStr(InputStream is) throws IOException {
        WritableByteChannel dest = null;
        ByteArrayOutputStream bo = null;
        bo = new ByteArrayOutputStream();
        dest = Channels.newChannel(bo);
        ReadableByteChannel src = Channels.newChannel(is);
        ByteBuffer bb = ByteBuffer.allocate(4096);
        try {
            while (src.read(bb) != -1) {
                bb.flip();
                dest.write(bb);
                bb.clear();
            }
        } finally {
            // Closing a channel from Channels.newChannel also closes the stream it wraps, so the
            // response content stream is closed here, also when a read throws.
            src.close();
            dest.close();
        }
        return new String(bo.toByteArray(), "UTF-8");
    }

    /**
     * First online step, run on the worker thread. It posts the order JSON with version, os 3 and
     * token as a signed form, then hands the response to print. Any exception from the post or
     * from print's stream reading is logged and becomes the generic server-error toast.
     */
    private void postcode(String order) throws Exception {
        Map<String, String> queries = new HashMap<String, String>();
        queries.put("ver", Utils.getVersionName(mContext));
        queries.put("os", "3");
        queries.put("token", Config.tk);
        queries.put("order", order);

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Host", "api.app.example");
        // WXPay and ZFBPay use the same key, secret, signing header prefixes and timeout value.
        // Request carries them, and HttpUtil.httpPost takes each one back out as its own argument.
        Request request = new Request(Method.POST_FORM, Config.POST_ORDER, Config.APP_KEY, Config.APP_SECRET, 1000);
        request.setHeaders(headers);
        request.setSignHeaderPrefixList(Config.CUSTOM_HEADERS_TO_SIGN_PREFIX);
        request.setFormBody(queries);
        Log.e("test", "购买url---" + Config.POST_ORDER);
        HttpResponse response = null;
        try {
            response = HttpUtil.httpPost(request.getUrl(), request.getHeaders(), request.getFormBody(), request.getAppKey(), request.getAppSecret(), request
                    .getTimeout(), request.getSignHeaderPrefixList());
            Logger.e("test", "提交订单返回---" + response.toString());
            print(response);
        } catch (Exception e) {
            Log.e("test", e.toString());
            toastException();
        }
    }

    /**
     * A non-200 status gives the server-error toast. On 200, code 1 means an order was created,
     * and its order_code goes on to WXPay. Codes 0 and 4000 to 4007 map to specific toasts, and
     * any other code to the generic one. Parse failures and exceptions from later payment steps
     * are only printed, which leaves the progress bar to the ten-second fallback.
     */
    private void print(HttpResponse response) throws IOException {
        if (response.getStatusLine().getStatusCode() != 200) {
            toast("服务器异常");

        } else {
            // 解析返回的json的内容
            try {
                JSONObject json = new JSONObject(readStreamAsStr(response.getEntity().getContent()));
                Log.e("test", "print购买---" + json);
                // optInt returns 0 when code is missing or not numeric, so such a reply takes the
                // code-0 branch.
                int content = json.optInt("code");
                if (content == 1) {
                    // 微信支付二维码接口
                    String waitPayOrderCode = new JSONObject(json.optString("content")).optString("order_code");
                    WXPay(waitPayOrderCode);
                } else if (content == 0) {
                    toast("参数错误");
                } else if (content == 4000) {
                    toast("未找到订单商品，参数缺少 items 部分");
                } else if (content == 4002) {
                    toast("订单中商品未找到，某个商品不存在");
                } else if (content == 4003) {
                    toast("订单中商品价格错误");
                } else if (content == 4004) {
                    toast("订单销售总金额错误");
                } else if (content == 4005) {
                    toast("订单支付金额错误");
                } else if (content == 4006) {
                    toast("订单创建失败");
                } else if (content == 4007) {
                    toast("该视频已经购买");
                } else {
                    toast("服务器异常");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts to handler so the toast and the progress-bar change run on the handler's thread even
     * when called from the worker. Hiding the bar ends the purchase wait.
     */
    private void toast(final String msg) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                Utils.showDefineToast(mContext, msg);
                pb_request.setVisibility(View.GONE);
            }
        });
    }

    // 正式态调用微信扫码二维码接口
    private void WXPay(String waitPayOrderCode2) throws Exception {
        // Second online step. It asks for the first scan code of the order with pay_model 3 and
        // sandbox 0, and passes its code_url to ZFBPay. Another code shows the server's msg. A
        // non-200 status or a thrown exception ends the chain with only a log line.
        Map<String, String> params = new HashMap<String, String>();
        params.put("ver", Utils.getVersionName(mContext));
        params.put("os", "3");
        params.put("token", Config.tk);
        params.put("code", waitPayOrderCode2);

        params.put("os", "3");
        params.put("pay_model", "3");
        params.put("sandbox", "0");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Host", "api.app.example");
        Request request = new Request(Method.POST_FORM, Config.PAY_ORDER, Config.APP_KEY, Config.APP_SECRET, 1000);
        request.setHeaders(headers);
        request.setSignHeaderPrefixList(Config.CUSTOM_HEADERS_TO_SIGN_PREFIX);
        request.setFormBody(params);

        HttpResponse response = null;
        try {
            response = HttpUtil.httpPost(request.getUrl(), request.getHeaders(), request.getFormBody(), request.getAppKey(), request.getAppSecret(), request
                    .getTimeout(), request.getSignHeaderPrefixList());
            if (response.getStatusLine().getStatusCode() == 200) {
                try {
                    JSONObject json = new JSONObject(readStreamAsStr(response.getEntity().getContent()));
                    Log.e("test", "正式环境微信支付的二维码内容---=" + json);
                    int content = json.optInt("code");
                    String msg = json.optString("msg");
                    if (content == 1) {
                        String qrcode_content = json.optString("code_url");
                        ZFBPay(waitPayOrderCode2, qrcode_content, sale_title, sale_price);
                    } else {
                        toast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("test", e.toString());
        }
    }

    // 正式态调用支付扫码二维码接口
    private void ZFBPay(String waitPayOrderCode1, String weixinUrl, String scale_title, String scale_price) throws Exception {
        // Final online step. It asks for the second scan code with pay_model 2, then opens
        // PayScancodeActivity for a result with both code URLs, the title and the price.
        // Config.REQUESTCODE ties that result back to onActivityResult. Unlike WXPay, failures
        // here also show the generic error toast.
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", Config.tk);
        params.put("code", waitPayOrderCode1); // 订单号
        params.put("ver", Utils.getVersionName(mContext));
        params.put("os", "3");
        params.put("pay_model", "2");
        params.put("sandbox", "0");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept", "application/json");
        headers.put("Host", "api.app.example");
        Request request = new Request(Method.POST_FORM, Config.PAY_ORDER, Config.APP_KEY, Config.APP_SECRET, 1000);
        request.setHeaders(headers);
        request.setSignHeaderPrefixList(Config.CUSTOM_HEADERS_TO_SIGN_PREFIX);
        request.setFormBody(params);
        HttpResponse response = null;
        try {
            response = HttpUtil.httpPost(request.getUrl(), request.getHeaders(), request.getFormBody(), request.getAppKey(), request.getAppSecret(), request
                    .getTimeout(), request.getSignHeaderPrefixList());
            if (response.getStatusLine().getStatusCode() == 200) {
                try {
                    JSONObject json = new JSONObject(readStreamAsStr(response.getEntity().getContent()));
                    Log.e("test", "正式环境支付宝支付的二维码内容---=" + json);
                    int content = json.optInt("code");
                    String msg = json.optString("msg");
                    if (content == 1) {
                        // Posted through handler because this step runs on the worker thread.
                        hideProgressbar();
                        String qrcode_content = json.optString("code_url");
                        Intent intent = new Intent(mContext, PayScancodeActivity.class);
                        intent.putExtra("zhifubao_url", qrcode_content);
                        intent.putExtra("scale_title", scale_title);
                        intent.putExtra("scale_price", scale_price);
                        intent.putExtra("weixin_url", weixinUrl);
                        startActivityForResult(intent, Config.REQUESTCODE);
                    } else {
                        toast(msg);
                    }
                } catch (JSONException e) {
                    toastException();
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    toastException();
                }
            }
        } catch (Exception e) {
            Log.e("test", e.toString());
            toastException();
        }

    }

    private void hideProgressbar() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                pb_request.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fixed-message form of toast, used where no server message is available.
     */
    private void toastException() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                Utils.showDefineToast(mContext, "服务器异常");
                pb_request.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 测试环境提交订单
     *
     * @param scale_title
     * @param scale_price
     */
    private void postOrder(final String scale_title, final String scale_price) {
        // First step of the async chain. It sends the same order field as the online chain, with
        // os sent as the number 3. In the callbacks, code 1 continues to getWXscanCode, and any
        // other code shows the server's msg and hides the progress bar.
        RequestParams params = new RequestParams();
        params.put("token", Config.tk);
        params.put("ver", Utils.getVersionName(mContext));
        params.put("order", order);
        params.put("os", 3);
        Logger.e("test", "测试环境提交订单接口接口---" + Config.POST_ORDER);
        reco.frame.demo.utils.HttpUtil.post(Config.POST_ORDER, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                Utils.showDefineToast(mContext, "服务器异常");
                pb_request.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                Logger.e("test", "测试环境提交订单接口接口返回---" + arg2.toString());
                try {
                    JSONObject json = new JSONObject(arg2);
                    Log.e("test", "print购买---" + json);
                    int content = json.optInt("code");
                    String msg = json.optString("msg");
                    if (content == 1) {
                        // 微信支付二维码接口
                        String waitPayOrderCode = new JSONObject(json.optString("content")).optString("order_code");
                        getWXscanCode(waitPayOrderCode, scale_title, scale_price);
                    } else {
                        Utils.showDefineToast(mContext, msg);
                        pb_request.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    Utils.showDefineToast(mContext, "服务器异常");
                    pb_request.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 获取微信扫码二维码
     *
     * @param waitPayOrderCode
     */
    private void getWXscanCode(final String waitPayOrderCode, final String scale_title, final String scale_price) {
        // Second async step, pay_model 3 and sandbox 1. Its code_url is carried into
        // getZFBscanCode as the first URL. A failure only hides the progress bar, and a parse
        // error stops the chain with just a printed trace.
        RequestParams params = new RequestParams();
        params.put("token", Config.tk);
        params.put("code", waitPayOrderCode);// 订单号
        params.put("ver", Utils.getVersionName(mContext));
        params.put("os", "3");
        params.put("pay_model", "3");
        params.put("sandbox", "1");
        Logger.e("test", "获取微信扫码二维码接口---" + Config.PAY_ORDER);
        reco.frame.demo.utils.HttpUtil.post(Config.PAY_ORDER, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                pb_request.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                Logger.e("test", "获取微信扫码二维码接口返回---" + arg2.toString());
                try {
                    JSONObject jo = new JSONObject(arg2);
                    String weixin_url = jo.optString("code_url");
                    getZFBscanCode(waitPayOrderCode, scale_title, scale_price, weixin_url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取支付宝扫码二维码
     *
     * @param waitPayOrderCode
     */
    private void getZFBscanCode(final String waitPayOrderCode, final String scale_title, final String scale_price, final String weixin_url) {
        // Last async step, pay_model 2. It hides the progress bar and opens PayScancodeActivity
        // for a result with the same extras as ZFBPay, so onActivityResult handles both chains
        // alike.
        RequestParams params = new RequestParams();
        params.put("token", Config.tk);
        params.put("code", waitPayOrderCode);// 订单号
        params.put("ver", Utils.getVersionName(mContext));
        params.put("os", "3");
        params.put("pay_model", "2");
        params.put("sandbox", "1");
        Logger.e("test", "获取支付宝扫码二维码接口---" + Config.PAY_ORDER);
        reco.frame.demo.utils.HttpUtil.post(Config.PAY_ORDER, params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                pb_request.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                Logger.e("test", "获取支付宝扫码二维码接口返回---" + arg2.toString());
                try {
                    pb_request.setVisibility(View.GONE);
                    JSONObject jb = new JSONObject(arg2);
                    String zfbCode = jb.optString("code_url");
                    Intent intent = new Intent(getActivity(), PayScancodeActivity.class);
                    intent.putExtra("zhifubao_url", zfbCode);
                    intent.putExtra("scale_title", scale_title);
                    intent.putExtra("scale_price", scale_price);
                    intent.putExtra("weixin_url", weixin_url);
                    startActivityForResult(intent, Config.REQUESTCODE);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
