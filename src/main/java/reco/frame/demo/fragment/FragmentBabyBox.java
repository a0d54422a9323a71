/*
 * Shows a login QR code until a login push arrives, then lists "boxes" from the local ZhuDouDB1
 * database and, for the focused box, its free videos in a second grid. Videos are read from the
 * database first (type 3); only when none are stored is a network request sent through RequestData
 * with this fragment's handler. The handler cases for 400 and 300 then re-read the database rather
 * than using the parsed object. Two receivers are registered in onCreateView and unregistered in
 * onDestroyView: connectivity changes choose between the QR panel and loginSuccess, and a push
 * broadcast marks login done. The fields boxlist, freeVedio_list, selectPosition and index are
 * shared by the listeners, the receivers and the handler, all on the main thread.
 */
package reco.frame.demo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import reco.frame.demo.Bean;
import reco.frame.demo.Manifest;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.adapter.BabyBoxesAdapter;
import reco.frame.demo.adapter.BabyboxesVedioAdapter;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.parseData.ParseBoxlist;
import reco.frame.demo.parseData.ParseViplist;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.LogoConfig;
import reco.frame.demo.utils.SpUtil;
import reco.frame.demo.views.BabyBoxesGridView;
import reco.frame.demo.views.TvRelativeLayoutAsGroup;
import reco.frame.demo.views.ZoneGridView;

/**
 * 识别宝盒课程
 */
public class FragmentBabyBox extends Fragment{
    /**
     * Set in onCreateView, so the receivers, handler and listeners all assume the view has been
     * created.
     */
    private Context mContext;
    private LinearLayout mTips;

    /**
     * Neither value is ever changed here, so every box-list or course-list request asks for page 1
     * with 30 items.
     */
    private int pagesize=30;
    private int page=1;//起始页

    /**
     * Handler what-codes: the 300 case casts msg.obj to ParseViplist and the 400 case casts it to
     * ParseBoxlist, so replies with these codes must carry those types.
     */
    private final static int BoxDATALIST=300;
    private final static int BOXLIST=400;
    /**
     * Positions from box_gridview index straight into this list, so selectPosition and index must
     * stay below its size.
     */
    private List<Bean.RYBoxStruct> boxlist;
    private LinearLayout rl_container;
    private ZoneGridView boxdata_gridview;
    public ArrayList<Bean.ZhudouVideo> list;
    public ArrayList<Bean.ZhudouVideo> freeVedio_list;
    private BabyBoxesGridView box_gridview;
    private ParseBoxlist parsebox;
    private ParseViplist parseViplist;
    private BabyBoxesAdapter boxAdapter;
    private BabyboxesVedioAdapter vedio_adapter;
    public Map<String, ArrayList<Bean.ZhudouVideo>> map = new HashMap<String, ArrayList<Bean.ZhudouVideo>>();
    private RelativeLayout rl_babybox_login;
    private LinearLayout ll_babybox_nologin;
    private ImageView iv_scancode;
    private TextView tv_empty;
    private LoginReciver loginReceiver;

    private TextView tv_line;
    private TvRelativeLayoutAsGroup tv_worknet;
    private LinearLayout ll_worknet;


    /**
     * Acts only when a connection is present; losing the network leaves the screen unchanged. With
     * the TOKENUSEABLE flag false (its default, so also on first run) it shows the QR panel; with
     * it true it calls loginSuccess.
     */
    BroadcastReceiver connectReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //以下就是监听到网络变化，然后执行的一些操作了，
            ConnectivityManager connec =(ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取WIFI网络的连接情况
            connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            //获取移动网络连接的信息
            connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo networkInfo = connec.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                Logger.e("test", "网络可用-SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.TOKENUSEABLE,false)---"+SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.TOKENUSEABLE,false));
                if(!SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.TOKENUSEABLE,false)){
                    Utils.umeng2ScanCode(mContext, Config.tk);
                    rl_babybox_login.setVisibility(View.GONE);
                    ll_babybox_nologin.setVisibility(View.VISIBLE);
                    // The QR value falls back in order: the in-memory Config.tk, then the string
                    // stored under SpUtil.TOKEN, then Config.log. For example, empty in memory and
                    // empty in storage means Config.log is encoded.
                    if(TextUtils.isEmpty(Config.tk)) {
                        Config.tk = SpUtil.getSpUtil(mContext).getSpString(SpUtil.TOKEN);
                    }
                    if(TextUtils.isEmpty(Config.tk)) {
                        Config.tk = Config.log;
                    }
                    String content = "zhudou://" + Config.tk;
                    // The code bitmap is px300 in size (the dimension truncated to int pixels) and
                    // carries a logo built from two drawables. On WriterException the image view
                    // keeps whatever it showed before.
                    try {
                        // 需要引入core包
                        Bitmap bitmap = Utils.createCode(content, new LogoConfig().modifyLogo(BitmapFactory.decodeResource(getResources(), R.drawable.white_bg), BitmapFactory.decodeResource(getResources(), R.drawable.logo_relate)), (int) getContext().getResources().getDimension(R.dimen.px300));
                        iv_scancode.setImageBitmap(bitmap);
                    } catch (WriterException e1) {
                        e1.printStackTrace();
                    }
                }else{
                    loginSuccess();
                }
            }
        }
    };
    /**
     * 当前选中的盒子位置
     */
    private int selectPosition;
    /**
     * 当前选中的盒子位置--上一个
     */
    private int index=0;
    private ProgressBar pb_request;
    /**
     * The no-arg Handler binds to the Looper of the thread that constructs the fragment. Code 1000
     * is a delayed timeout that only adjusts visibility and never loads data.
     */
    Handler handler =new Handler(){
        public void handleMessage(final Message msg) {
            switch (msg.what) {

                case BoxDATALIST://请求课程列表
                    // The parsed result is kept, but the videos shown are re-read from ZhuDouDB1
                    // below.
                    parseViplist = (ParseViplist) msg.obj;
                    if (freeVedio_list != null && freeVedio_list.size() > 0) {
                        freeVedio_list.clear();
                    }else{
                        freeVedio_list = new ArrayList<Bean.ZhudouVideo>();
                    }
                    // Uses index, which onItemSelected sets to the most recent selection, so the
                    // reply is shown for the currently selected box, not necessarily the box it
                    // was requested for. Before any selection index is 0, which matches the
                    // first-box request in loginSuccess.
                    freeVedio_list = ZhuDouDB1.getInstance(mContext).requryVideo(3, boxlist.get(index).boxid);
                    if (freeVedio_list != null && freeVedio_list.size() > 0) {
                        tv_line.setVisibility(View.VISIBLE);
                        pb_request.setVisibility(View.GONE);
                        mTips.setVisibility(View.GONE);
                        vedio_adapter = new BabyboxesVedioAdapter(mContext,freeVedio_list);
                        boxdata_gridview.setAdapter(vedio_adapter);
                    }else{
                        tv_line.setVisibility(View.INVISIBLE);
                    }
                    break;
                case BOXLIST://盒子列表请求
                    // As with 300, the boxes come from requryBox rather than from msg.obj.
                    parsebox= (ParseBoxlist) msg.obj;
                    if (boxlist != null && boxlist.size() > 0) {
                        boxlist.clear();
                    }else{
                        boxlist = new ArrayList<Bean.RYBoxStruct>();
                    }

                    boxlist= ZhuDouDB1.getInstance(mContext).requryBox();
                    if (boxlist != null && boxlist.size() > 0) {
                        tv_line.setVisibility(View.VISIBLE);
                        rl_container.setVisibility(View.VISIBLE);
                        Logger.e("test", "数据库boxlist.size()---" + boxlist.size());
                        boxAdapter = new BabyBoxesAdapter(mContext,boxlist);
                        box_gridview.setAdapter(boxAdapter);
                        // Same first-box loading as in loginSuccess: show the stored videos, or
                        // else request them, with the reply arriving as 300.
                        freeVedio_list = ZhuDouDB1.getInstance(mContext).requryVideo(3, boxlist.get(0).boxid);

                        if(freeVedio_list!=null&&freeVedio_list.size()>0){
                            pb_request.setVisibility(View.GONE);
                            mTips.setVisibility(View.GONE);
                            vedio_adapter = new BabyboxesVedioAdapter(mContext,freeVedio_list);
                            boxdata_gridview.setAdapter(vedio_adapter);
                        }else{
                            freeVedio_list = new ArrayList<Bean.ZhudouVideo>();
                            //盒子网络课程免费列表
                            RequestData.expense_List(mContext, pagesize,page, handler,boxlist.get(0).boxid);
                        }

                    }else {
                        // No boxes at all: the container and spinner are hidden and the tips view
                        // is shown instead.
                        Logger.e("test", "盒子暂无内功-------------------" );
                        tv_line.setVisibility(View.INVISIBLE);
                        rl_container.setVisibility(View.GONE);
                        pb_request.setVisibility(View.GONE);
                        mTips.setVisibility(View.VISIBLE);
                    }
                    break;
                // Posted 5 s after every box selection and 8 s after loginSuccess. Earlier posts
                // are never removed, so quick selections queue several of these and each one
                // re-runs this case. With an empty box list and the tips visible, tv_empty ends up
                // GONE even though it was shown first.
                case 1000:
                    if (boxlist != null && boxlist.size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        tv_line.setVisibility(View.VISIBLE);
                    }else{
                        if(tv_empty.getVisibility()==View.GONE){

                            tv_empty.setVisibility(View.VISIBLE);
                        }
                        if(mTips.getVisibility()==View.VISIBLE){
                            tv_empty.setVisibility(View.GONE);
                        }
                        tv_line.setVisibility(View.GONE);
                    }
                    pb_request.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Page name paired by MobclickAgent.onPageStart in onResume and onPageEnd in onPause.
     */
    private final String mPageName="FragmentB";

    private View parent;


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        parent = inflater.inflate(R.layout.fragment_baby_boxes, container ,false);
        loginReceiver = new LoginReciver();
        // 添加动作 (only the app's own push broadcast, which holds the permission, reaches it)
        IntentFilter mFilter = new IntentFilter("RECEIVEALITUISONG");
        // Both receivers are registered with no scheduler handler, so they run on the main thread.
        // They therefore cannot run until this method returns, by which time initView has set
        // every view they touch.
        mContext.registerReceiver(loginReceiver, mFilter, Manifest.permission.C2D_MESSAGE, null);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mContext.registerReceiver(connectReceiver, intentFilter);

        initView();
        addListener();
        // Offline: the logged-in panel is shown with a network prompt instead of boxes, and
        // tapping it opens Wi-Fi settings. The online path is left to connectReceiver.
        if(!Utils.isNetworkAvailable(mContext)){
            ll_babybox_nologin.setVisibility(View.GONE);
            rl_babybox_login.setVisibility(View.VISIBLE);
            mTips.setVisibility(View.GONE);
            tv_worknet.setVisibility(View.VISIBLE);
            pb_request.setVisibility(View.GONE);
            rl_container.setVisibility(View.GONE);
            ll_worknet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.toWifiSetting(getActivity());

                }
            });
        }
        return parent;
    }

    /**
     * Requires parent to be inflated first. Every view field used elsewhere is looked up here.
     */
    private void initView() {
        rl_babybox_login = (RelativeLayout) parent.findViewById(R.id.rl_babybox_login);
        ll_babybox_nologin = (LinearLayout) parent.findViewById(R.id.ll_babybox_nologin);
        iv_scancode = (ImageView) parent.findViewById(R.id.iv_scancode);
        box_gridview = (BabyBoxesGridView) parent.findViewById(R.id.tgv_imagelist);
        boxdata_gridview = (ZoneGridView) parent.findViewById(R.id.boxdata_list);
        tv_empty = (TextView) parent.findViewById(R.id.tv_empty);
        tv_line= (TextView) parent.findViewById(R.id.tv_line);

        //盒子选中播放-----
        mTips= (LinearLayout) parent.findViewById(R.id.fbb_tv_tips);
        rl_container = (LinearLayout) parent.findViewById(R.id.rl_container);
        pb_request = (ProgressBar) parent.findViewById(R.id.pb_request);

        tv_worknet = (TvRelativeLayoutAsGroup) parent.findViewById(R.id.tv_worknet);
        ll_worknet = (LinearLayout) parent.findViewById(R.id.ll_worknet);

        // Box grid: the platform selector is made transparent and replaced by the grid's own white
        // cursor drawable, scaled 1.15 on both axes.
        box_gridview.setClipToPadding(false);
        box_gridview.setSelected(true);
        //默认让第一个选项拿到焦点
        box_gridview.setSelection(0);
        box_gridview.setSelector(android.R.color.transparent);
        // 设置默认的光标
        box_gridview.setMySelector(R.drawable.cursor_rectangle_boarder_white_box);
        box_gridview.setMyScaleValues(1.15f, 1.15f);

        //右侧课程--不动
        boxdata_gridview.setClipToPadding(false);
        boxdata_gridview.setSelected(false);
        //默认让第一个选项拿到焦点
        boxdata_gridview.setSelection(0);
        boxdata_gridview.setSelector(android.R.color.transparent);
        // 设置默认的光标
        boxdata_gridview.setMySelector(R.drawable.cursor_rectangle_boarder_green);
        boxdata_gridview.setMyScaleValues(1.15f, 1.15f);
    }

    private void addListener() {
        boxdata_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network a toast is shown and nothing is played.
                if(!Utils.isNetworkAvailable(mContext)){
                    Utils.showDefineToast(mContext, "无可用网络!");
                    return;
                }
                // Playback starts only when Utils.isInControltime returns true; otherwise the
                // click does nothing and shows no message.
                if(Utils.isInControltime(mContext)){
                    // The videos for selectPosition are re-read so that the list passed matches
                    // the selected box. position indexes into this list, which assumes the
                    // database returns the same order the adapter showed.
                    freeVedio_list = ZhuDouDB1.getInstance(mContext).requryVideo(3, boxlist.get(selectPosition).boxid);
                    Intent intent = new Intent(mContext, MVideoViewActivity.class);
                    Bundle mBundle = new Bundle();
                    // Keys read by MVideoViewActivity: the start position, the "hezi" source tag
                    // and the serialized video list.
                    mBundle.putInt("position", position);
                    mBundle.putString("tag","hezi");
                    mBundle.putSerializable("vediolist", freeVedio_list);
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            }
        });

        /**
         * 监听实现---盒子选中项变化的监听
         */
        box_gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int position, long id) {
                // Stored for the click handler, while index still holds the previous selection for
                // the restyling below.
                selectPosition = position;
                pb_request.setVisibility(View.VISIBLE);
                // The spinner is shown here and hidden either by a stored result or by this
                // 5-second timeout.
                handler.sendEmptyMessageDelayed(1000,5000);
                Logger.e("position", "index---" + index + ",position---" + position);
                // The child index is the adapter position minus the first visible position. For
                // example, index 7 with first visible 4 gives child 3. The result is null when
                // that item has scrolled off screen, and restyling is then skipped.
                if (parent.getChildAt(index - parent.getFirstVisiblePosition()) != null) {
                    TextView tv = (TextView) parent.getChildAt(index - parent.getFirstVisiblePosition()).findViewById(R.id.tv_title);
                    tv.setTextSize(15);
                    tv.setTextColor(mContext.getResources().getColor(R.color.text_color_nofocus_white));
                }
                // Lets the adapter redraw its items after the previous title has been reset.
                boxAdapter.notifyDataSetChanged();
                freeVedio_list = ZhuDouDB1.getInstance(mContext).requryVideo(3, boxlist.get(position).boxid);
                if(freeVedio_list!=null&&freeVedio_list.size()>0){
                    Logger.e("test", "移动数据库boxlist.get(position).boxid---" + boxlist.get(position).boxid);
                    pb_request.setVisibility(View.GONE);
                    vedio_adapter = new BabyboxesVedioAdapter(mContext,freeVedio_list);
                    boxdata_gridview.setAdapter(vedio_adapter);
                }else{
                    // Before the request, an empty adapter is set so the course grid is emptied.
                    // The reply comes back as 300 and is matched through index.
                    Logger.e("test", "移动网络请求boxlist.get(position).boxid---" + boxlist.get(position).boxid);
                    freeVedio_list = new ArrayList<Bean.ZhudouVideo>();
                    // 课程到达前不再显示上一个盒子的课程
                    vedio_adapter = new BabyboxesVedioAdapter(mContext,freeVedio_list);
                    boxdata_gridview.setAdapter(vedio_adapter);
                    //盒子网络课程免费列表
                    RequestData.expense_List(mContext, pagesize,page, handler,boxlist.get(position).boxid);
                }
                // Updated last and synchronously, so the next selection resets this item's title
                // and a later 300 reply reads this box.
                index = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Each time focus is gained a new key listener is set, replacing the previous one.
        box_gridview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    Logger.e("test", "盒子列表获取焦点,位置是---" +box_gridview.getSelectedItemPosition());
                    view.setOnKeyListener(new View.OnKeyListener(){
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Right moves focus to the course grid and consumes the key.
                            if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                                boxdata_gridview.setFocusable(true);
                                boxdata_gridview.requestFocus();
                                return true;
                            }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                                Logger.e("Init", "keycode-----------" + keyCode);
                                boxdata_gridview.setFocusable(false);

                                box_gridview.requestFocus();
                            }
                            return false;
                        }
                    });
                }else{
                    Logger.e("test", "盒子列表失去焦点,位置是---" + box_gridview.getSelectedItemPosition());
                    // On focus loss the selected box's title turns green, marking whose courses
                    // are showing. The same child-offset rule as in onItemSelected applies,
                    // including null when off screen.
                    View viewByPosition = box_gridview.getChildAt(box_gridview.getSelectedItemPosition()-box_gridview.getFirstVisiblePosition());
                    if(viewByPosition!=null){
                        ((TextView) viewByPosition.findViewById(R.id.tv_title)).setTextColor(mContext.getResources().getColor(R.color.text_green));
                    }
                }
            }
        });
    }


    /**
     * The context is ignored; it is plain construction with no arguments.
     */
    static FragmentBabyBox newInstance(Context context) {
        return new FragmentBabyBox();
    }

    /**
     * Pairs with the registrations in onCreateView. Each view creation registers fresh receivers,
     * so each destroy must unregister them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(connectReceiver);
        getActivity().unregisterReceiver(loginReceiver);
    }

    /**
     * Shows the logged-in panel and a spinner with an 8-second timeout, then loads boxes from the
     * database. If boxes are stored, the first box's videos are shown from the database or
     * requested (reply 300). If none are stored, the box list is requested (reply 400).
     */
    private void loginSuccess(){
        rl_babybox_login.setVisibility(View.VISIBLE);
        ll_babybox_nologin.setVisibility(View.GONE);
        tv_worknet.setVisibility(View.GONE);
        pb_request.setVisibility(View.VISIBLE);
        handler.sendEmptyMessageDelayed(1000, 8000);
        boxlist= ZhuDouDB1.getInstance(mContext).requryBox();
        if (boxlist != null && boxlist.size() > 0) {
            rl_container.setVisibility(View.VISIBLE);
            Logger.e("test", "数据库boxlist.size()---" + boxlist.size());
            boxAdapter = new BabyBoxesAdapter(mContext,boxlist);
            box_gridview.setAdapter(boxAdapter);
            freeVedio_list = ZhuDouDB1.getInstance(mContext).requryVideo(3, boxlist.get(0).boxid);

            if(freeVedio_list!=null&&freeVedio_list.size()>0){
                pb_request.setVisibility(View.GONE);
                mTips.setVisibility(View.GONE);
                vedio_adapter = new BabyboxesVedioAdapter(mContext,freeVedio_list);
                boxdata_gridview.setAdapter(vedio_adapter);
            }else{
                freeVedio_list = new ArrayList<Bean.ZhudouVideo>();
                //盒子免费网络课程列表
                RequestData.expense_List(mContext, pagesize,page, handler,boxlist.get(0).boxid);
            }
        }else{
            // An empty list keeps boxlist non-null until the 400 reply replaces it.
            boxlist=new ArrayList<Bean.RYBoxStruct>();

            //请求盒子列表
            RequestData.Boxlist(mContext,page, pagesize, handler);
            mTips.setVisibility(View.GONE);
        }
    }
    /**
     * Only a push whose title equals "TV Login State" has any effect; every other broadcast is
     * only logged.
     */
    class LoginReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("Init", "111----------------------------------------------");
            String callBackContent = intent.getStringExtra("content");
            String callBackTitle = intent.getStringExtra("title");
            Logger.e("Init", "接收到的阿里推送content---" + callBackContent + ",title---" + callBackTitle);
            Logger.e("test","title---"+callBackTitle);
            if("TV Login State".equals(callBackTitle)){
                //扫一扫登录成功
                MobclickAgent.onEvent(mContext, "login_success");
                // Persisting the flag makes later connectivity changes go straight to loginSuccess
                // instead of showing the QR panel again.
                SpUtil.getSpUtil(mContext).setSpBoolean(SpUtil.TOKENUSEABLE, true);
                // Both requests go out with the same handler before the box list is loaded by
                // loginSuccess.
                RequestData.getVipVideo(mContext, handler);
                RequestData.huiben_list(mContext,handler);
                loginSuccess();
            }
        }
    }

}
