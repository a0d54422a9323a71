/*
 * Shows the home screen's eight tiles and turns each tap into a screen launch. The collection and
 * purchased tiles need the SpUtil token flag to be true; otherwise they open a login dialog and
 * record which tile asked, so onActivityResult can open that screen after login. The five category
 * tiles query ZhuDouDB1 by tag and open MVideoViewActivity with the whole list. onCreateView runs
 * initView, initData and initTimeControl in that order. The shared handler re-queries the database
 * on message 300; it goes to RequestData when the local query is empty and to
 * RegisterCodeTimerService at startup.
 */
package reco.frame.demo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.activity.BuyedActivity;
import reco.frame.demo.activity.CollectionActivity;
import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.activity.WatchRecordActivity;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.service.RegisterCodeTimerService;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.SpUtil;

public class FragmentHome extends Fragment implements View.OnClickListener{
     /**
     * 父目录，布局填充相关
     */
    private View view;
    /**
     * The eight tiles. initView binds each one by id and sets this fragment as its click listener,
     * and onClick tells them apart only by view id.
     */
    private RelativeLayout rl_ergelvdong;
    private RelativeLayout rl_qinzi_game;
    private RelativeLayout rl_study_know;
    private RelativeLayout rl_creative_arts;
    private RelativeLayout rl_living_habits;
    private RelativeLayout rl_collection;
    private RelativeLayout rl_latest_play;
    private RelativeLayout rl_buyed;
    /**
     * One list per category tile. Each click on a tile replaces its list with a fresh query, so a
     * list only holds the result of that tile's last click.
     */
    private ArrayList<Bean.ZhudouVideo> baby_song_list;
    private ArrayList<Bean.ZhudouVideo> baby_game_list;
    private ArrayList<Bean.ZhudouVideo> study_know_list;
    private ArrayList<Bean.ZhudouVideo> create_arts_list;
    private ArrayList<Bean.ZhudouVideo> living_habits_list;
    private Context mContext;
    /**
     * 播放管控相关
     */
    private int mStartTime;
    private int mWatchTime;
    private int mEndTime;
    /**
     * Created on the first initTimeControl call and reused after that, so every start of the
     * service gets its extra through the same Intent.
     */
    private Intent mIntent;
    private String mPageName = "FragmentHome";
    /**
     * Names the login-gated tile that last opened the login dialog. It stays empty until such a
     * tap, so a login result that comes back before any such tap opens nothing.
     */
    private String loginTag = "";
    /**
     * Set by initData and set again by the handler. In this fragment it is only checked and
     * logged.
     */
    ArrayList<Bean.ZhudouVideo> freeList;
    /**
     * Runs on the thread that created the fragment. It is also handed to RequestData.getFreeVideo
     * and to RegisterCodeTimerService, so their messages arrive here.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only what == 300 is handled. Any other message from either sender is ignored. On 300
            // the handler re-runs the same query initData made.
            if (msg.what == 300) {
                freeList = ZhuDouDB1.getInstance(getActivity())
                        .requryVideo(2,0);
                if (freeList != null && freeList.size() > 0)
                    Logger.e("test","网络请求后,数据库推荐免费---"+freeList.size());
            }
        }
    };

    /**
     * 登录后回到此页处理相关事务
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match before the remembered tile's screen opens. Any other pair, and any
        // loginTag other than the two handled here, leaves the user on this page.
        if (requestCode == Config.REQUESTCODE&&resultCode == Config.LOGINRESULTCODE){
            if (loginTag.equals("collection")){
                startActivity(new Intent(mContext,CollectionActivity.class));
            }else if (loginTag.equals("buyed")){
                startActivity(new Intent(mContext,BuyedActivity.class));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // With a null parent, the layout parameters of the layout root are not resolved against
        // the container.
        view = inflater.inflate(R.layout.layout_fragment_home, null);
        // This must be set before initData and initTimeControl, because both pass mContext to the
        // database, request and service calls.
        mContext = getActivity();
        initView();
        initData();
        initTimeControl();
        return view;
    }

    private void initView() {
        rl_latest_play = (RelativeLayout) view.findViewById(R.id.rl_latest_play);
        rl_collection = (RelativeLayout) view.findViewById(R.id.rl_collection);
        rl_buyed = (RelativeLayout) view.findViewById(R.id.rl_buyed);
        rl_ergelvdong = (RelativeLayout) view.findViewById(R.id.rl_baby_song);
        rl_qinzi_game = (RelativeLayout) view.findViewById(R.id.rl_qinzi_game);
        rl_study_know = (RelativeLayout) view.findViewById(R.id.rl_study_know);
        rl_creative_arts = (RelativeLayout) view.findViewById(R.id.rl_creative_arts);
        rl_living_habits = (RelativeLayout) view.findViewById(R.id.rl_living_habits);
        rl_latest_play.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
        rl_buyed.setOnClickListener(this);
        rl_ergelvdong.setOnClickListener(this);
        rl_qinzi_game.setOnClickListener(this);
        rl_study_know.setOnClickListener(this);
        rl_creative_arts.setOnClickListener(this);
        rl_living_habits.setOnClickListener(this);
    }

    private void initData() {
        // The lists start empty, not null, because the rhyme tile's log reads the sizes of the
        // other tiles' lists before those tiles are ever clicked. A tile whose query finds nothing
        // leaves its list null, which that log counts as 0.
        baby_song_list = new ArrayList<>();
        baby_game_list = new ArrayList<>();
        study_know_list = new ArrayList<>();
        create_arts_list = new ArrayList<>();
        living_habits_list = new ArrayList<>();
        // The network fetch starts only when the local query returns null or no rows. Its reply
        // reaches the handler, which repeats this query on message 300.
        freeList = ZhuDouDB1.getInstance(getActivity())
                .requryVideo(2,0);
        if (freeList != null && freeList.size() > 0)
            Logger.e("test","数据库推荐免费---"+freeList.size());
        else RequestData.getFreeVideo(mContext,handler);
    }

    /**
     * 读取观看时段和时长，重新启动观看计时服务
     */
    void initTimeControl() {
        // Utils.getTime returns null when no settings are stored, and that case selects the
        // defaults below.
        Map<String, String> time = Utils.getTime(mContext);
        if (time != null) {
            // The three map values are parsed as whole numbers, so each stored string must be
            // numeric.
            mStartTime = Integer.valueOf(time.get("starttime"));
            mEndTime = Integer.valueOf(time.get("endtime"));
            mWatchTime = Integer.valueOf(time.get("watchtime"));
            Logger.e("test","初始化播放时间---"+mWatchTime
                    +",开始时间---"+mStartTime);
        } else {
            mStartTime = 6;
            mEndTime = 23;
            mWatchTime = 120;
        }
        Logger.e("test","mStartTime---"+mStartTime+",mEndTime---"
                +mEndTime+",mWatchTime---"+mWatchTime);
        Date date=new Date();
        SimpleDateFormat format=new SimpleDateFormat("HH");
        int hour =Integer.parseInt(format.format(date));

        boolean isServiceRunning = Utils.isServiceRunning(mContext,
                "reco.frame.demo.service.RegisterCodeTimerService");
        // A running timer service is stopped first, so the start below begins with a fresh
        // instance and the current watch time.
        if (isServiceRunning) {
            Intent intent=new Intent(mContext,RegisterCodeTimerService.class);
            mContext.stopService(intent);
        }
        // The handler is set on the service class before the service starts, so the service has it
        // from its first run.
        RegisterCodeTimerService.setHandler(handler);
        if (mIntent == null)
            mIntent=new Intent (mContext,RegisterCodeTimerService.class);
        // The "times" extra is the watch time multiplied by 60. With the default of 120 it is
        // 7200.
        mIntent.putExtra("times", mWatchTime * 60);
        mContext.startService(mIntent);
    }

    @Override
    public void onClick(View view) {
        // The Intent and Bundle are built on every click, but only the five category cases fill
        // and use them.
        Intent intent = new Intent(mContext, MVideoViewActivity.class);
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_collection:// 收藏
                // The token flag defaults to false, so a missing value counts as logged out and
                // shows the login dialog.
                if (!SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.TOKENUSEABLE,false)){
                    Utils.loginDialog(getActivity(),mContext);
                    // This is read in onActivityResult to choose which screen to open after a
                    // successful login.
                    loginTag = "collection";
                } else startActivity(new Intent(mContext,CollectionActivity.class));
                break;
            case R.id.rl_buyed:// 已购
                if (!SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.TOKENUSEABLE,false)){
                    Utils.loginDialog(getActivity(),mContext);
                    loginTag = "buyed";
                } else startActivity(new Intent(mContext,BuyedActivity.class));
                break;
            case R.id.rl_latest_play:// 最近播放
                startActivity(new Intent(mContext,WatchRecordActivity.class));
                break;
            case R.id.rl_baby_song:// 儿歌律动
                // Each category case does the same steps: query by tag, and if rows come back, put
                // a tag string, position 0 and the list into the bundle. The activity opens only
                // when Utils.isInControltime allows it. A null or empty result shows a toast
                // instead.
                baby_song_list = ZhuDouDB1.getInstance(
                        mContext).requryVipVideoByTag(2,"儿歌律动");
                if (baby_song_list != null&&baby_song_list.size()>0){
                    bundle.putString("tag", "free_baby_song");
                    bundle.putInt("position", 0);
                    bundle.putSerializable("vediolist", baby_song_list);
                    intent.putExtras(bundle);
                    if (Utils.isInControltime(mContext)){
                       mContext.startActivity(intent);
                    }
                    // This log runs whether or not the time check let the activity open.
                    Logger.e("test","儿歌律动数量----"+baby_song_list.size()+",亲子游戏数量---"
                            +(baby_game_list == null ? 0 : baby_game_list.size())
                            +",学习认知数量---"+(study_know_list == null ? 0 : study_know_list.size()));
                }else {
                    Utils.showDefineToast(mContext,"抱歉,儿歌律动暂无内容呢!");
                }
                break;
            case R.id.rl_qinzi_game:// 亲子游戏
                // The parent-child game tile. It works like the rhyme tile but uses its own query
                // tag and the bundle tag "free_qinzi_game".
                baby_game_list = ZhuDouDB1.getInstance(mContext)
                        .requryVipVideoByTag(2,"亲子游戏");
                if (baby_game_list != null&&baby_game_list.size()>0){
                    bundle.putString("tag", "free_qinzi_game");
                    bundle.putInt("position", 0);
                    bundle.putSerializable("vediolist", baby_game_list);
                    intent.putExtras(bundle);
                    if (Utils.isInControltime(mContext)){
                        mContext.startActivity(intent);
                    }
                }else {
                    Utils.showDefineToast(mContext,"抱歉,亲子游戏暂无内容呢!");
                }
                break;
            case R.id.rl_study_know:// 学习认知
                study_know_list = ZhuDouDB1.getInstance(mContext)
                        .requryVipVideoByTag(2,"学习认知");
                if (study_know_list != null&&study_know_list.size()>0){
                    bundle.putString("tag", "free_study_know");
                    bundle.putInt("position", 0);
                    bundle.putSerializable("vediolist", study_know_list);
                    intent.putExtras(bundle);
                    if (Utils.isInControltime(mContext)){
                        mContext.startActivity(intent);
                    }
                }else {
                    Utils.showDefineToast(mContext,"抱歉,学习认知暂无内容呢!");
                }
                break;
            case R.id.rl_creative_arts:// 创意美术
                create_arts_list = ZhuDouDB1.getInstance(mContext)
                        .requryVipVideoByTag(2,"创意美术");
                if (create_arts_list != null&&create_arts_list.size()>0){
                    bundle.putString("tag", "free_creative_arts");
                    bundle.putInt("position", 0);
                    bundle.putSerializable("vediolist", create_arts_list);
                    intent.putExtras(bundle);
                    if (Utils.isInControltime(mContext)){
                        mContext.startActivity(intent);
                    }
                }else {
                    Utils.showDefineToast(mContext,"抱歉,创意美术暂无内容呢!");
                }
                break;
            case R.id.rl_living_habits:// 生活习惯
                // The living-habits tile is the last category. It uses the same steps and the
                // bundle tag "free_living_habits".
                living_habits_list = ZhuDouDB1.getInstance(mContext)
                        .requryVipVideoByTag(2,"生活习惯");
                if (living_habits_list != null&&living_habits_list.size()>0){
                    bundle.putString("tag", "free_living_habits");
                    bundle.putInt("position", 0);
                    bundle.putSerializable("vediolist", living_habits_list);
                    intent.putExtras(bundle);
                    if (Utils.isInControltime(mContext)){
                        mContext.startActivity(intent);
                    }
                }else {
                    Utils.showDefineToast(mContext,"抱歉,生活习惯暂无内容呢!");
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with onPageStart in onResume under the same page name, so each visible period
        // is reported as one page view.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("test","fraga-----------------");
        MobclickAgent.onPageStart(mPageName);
    }
}
