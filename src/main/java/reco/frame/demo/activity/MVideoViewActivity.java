/*
 * Full-screen player for a video list passed in extras. onCreate checks the start index and then
 * plays at once, or first shows the tips screen and starts in onActivityResult. play() starts each
 * video: it sets position, finishes on a paid unbought item, records the video in the local
 * database's play records and starts CoVideoView. Completion and the left/right keys move through
 * findPlayable, which skips videos needBuy rejects. The up key toggles the favourite through
 * RequestData, whose replies arrive on handler and update the database row named by collectId; the
 * started flag holds back key handling and resume until the first play.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.SpUtil;
import reco.frame.demo.views.CoVideoView;

/**
 * 播放界面: 从传入的位置开始播放传入的视频列表 (extras: "position", "tag", "vediolist").
 * 左/右键切换上一个/下一个, 上键收藏/取消收藏, 播放完自动播放下一个.
 * 每个播放的视频记入数据库的播放记录 (WatchRecordActivity 显示).
 * 第一次播放先显示 TipsVideoDialogActivity, 它返回 RESULTCODE 后才开始播放.
 */
public class MVideoViewActivity extends Activity {

    /** TipsVideoDialogActivity 确认后返回的 resultCode */
    public static final int RESULTCODE = 1005;
    /**
     * Only REQUEST_TIPS together with RESULTCODE starts playback, so leaving the tips screen any
     * other way leaves the player idle.
     */
    private static final int REQUEST_TIPS = 100;
    /** 收藏接口的分类: 视频 */
    private static final int COLLECTION_TYPE = 1;

    private final String mPageName = "MVideoViewActivity";
    private Context mContext;
    private CoVideoView vv_video;
    private TextView tv_title;
    /**
     * Read from the extras; after onCreate's check it is non-null and holds position.
     */
    private ArrayList<Bean.ZhudouVideo> vedioList;
    /**
     * Index of the current video; play() sets it first, so next/previous and collect() work from
     * the video last chosen.
     */
    private int position;
    private String tag;
    /** 已经开始过播放, onResume 时继续播放 */
    private boolean started;
    /** 正在请求收藏/取消收藏的视频id */
    private long collectId;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 200/201 answer postCollection and 2000/2001 answer cancelCollection; only the
            // success codes touch the database, using the collectId stored when the request was
            // sent.
            switch (msg.what) {
                case 200:// 收藏成功
                    ZhuDouDB1.getInstance(mContext).updateVideoCollectionById(collectId, 1);
                    Utils.showDefineToast(mContext, "收藏成功");
                    break;
                case 201:
                    Utils.showDefineToast(mContext, "收藏失败");
                    break;
                case 2000:// 取消收藏成功
                    ZhuDouDB1.getInstance(mContext).updateVideoCollectionById(collectId, 0);
                    Utils.showDefineToast(mContext, "已取消收藏");
                    break;
                case 2001:
                    Utils.showDefineToast(mContext, "取消收藏失败");
                    break;
                case 500:
                case 5000:
                    Utils.showDefineToast(mContext, "服务器异常,请稍后再试");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvideoview);
        // Keeps the screen on for the whole life of the activity, not only while a video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ExitApplication.getInstance().addActivity(this);
        mContext = this;
        vv_video = (CoVideoView) findViewById(R.id.vv_video);
        tv_title = (TextView) findViewById(R.id.tv_title);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position", 0);
            tag = bundle.getString("tag");
            vedioList = (ArrayList<Bean.ZhudouVideo>) bundle.getSerializable("vediolist");
        }
        Logger.e("test", "播放来源---" + tag + ",位置---" + position);
        // A missing list or an out-of-range index closes the screen before any listener is set,
        // e.g. position 5 in a 5-item list.
        if (vedioList == null || position < 0 || position >= vedioList.size()) {
            Utils.showDefineToast(mContext, "暂无可播放的视频");
            finish();
            return;
        }

        vv_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 播放完成, 播放下一个; 已是最后一个就退出播放
                int next = findPlayable(position + 1, 1);
                // findPlayable skips unbought paid videos, so a list that ends in such videos also
                // closes after the last playable one.
                if (next < 0) {
                    finish();
                } else {
                    play(next);
                }
            }
        });
        vv_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.e("test", "播放出错---" + what + "," + extra);
                Utils.showDefineToast(mContext, "视频播放失败");
                // Returning true marks the error as handled, so MediaPlayer does not call the
                // completion listener and the player stays on the failed video.
                return true;
            }
        });

        // The flag defaults to true when it was never written, so the tips screen shows on a fresh
        // install.
        if (SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.ISFIRSTVIDEOPLAY, true)) {
            // 第一次播放, 提示确认后在 onActivityResult 里开始播放
            startActivityForResult(new Intent(mContext, TipsVideoDialogActivity.class), REQUEST_TIPS);
        } else {
            play(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TIPS && resultCode == RESULTCODE) {
            play(position);
        }
    }

    /**
     * 从 from 开始按 step 方向找能播放的视频 (未购买的收费视频跳过), 没有返回 -1
     */
    private int findPlayable(int from, int step) {
        // Walks from from in direction step until it leaves the list; a start already outside it
        // returns -1. Example: with 4 items where 2 and 3 need buying, from 2 step 1 gives -1,
        // from 1 step -1 gives 1.
        for (int i = from; i >= 0 && i < vedioList.size(); i += step) {
            if (!needBuy(vedioList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 与 FragmentSay 相同: 未购买且价格大于0 的视频需要先购买
     */
    private boolean needBuy(Bean.ZhudouVideo video) {
        // Bought videos and videos without a price are free; an unparseable price counts as paid.
        // Example: "0" or "0.00" is free, "9.9" is paid.
        if (video.is_buy == 1 || TextUtils.isEmpty(video.sale_price)) {
            return false;
        }
        try {
            return Double.parseDouble(video.sale_price) > 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void play(int index) {
        position = index;
        Bean.ZhudouVideo video = vedioList.get(index);
        // onCreate passes the start index without findPlayable, so a paid first video is caught
        // here and closes the player.
        if (needBuy(video)) {
            Utils.showDefineToast(mContext, "该视频需要购买后才能观看");
            finish();
            return;
        }
        tv_title.setText(video.title);
        // The HD path is preferred and the SD path is the fallback; with neither, only a toast
        // shows, and started and the current playback are left unchanged.
        String path = !TextUtils.isEmpty(video.hd_path) ? video.hd_path : video.sd_path;
        Logger.e("test", "播放视频---" + video.title + ",地址---" + path);
        if (TextUtils.isEmpty(path)) {
            Utils.showDefineToast(mContext, "视频地址无效");
            return;
        }
        // 记入播放记录; 数据库里还没有的视频(比如搜索结果)先插入
        ZhuDouDB1 db = ZhuDouDB1.getInstance(mContext);
        if (db.requryVideoById(video.materialId) == null) {
            db.insertVideo(video);
        }
        db.updatePlayRecordById(video.materialId, 1);

        vv_video.setVideoPath(path);
        vv_video.start();
        // Set only after playback was requested, which enables the keys and the restart in
        // onResume.
        started = true;
    }

    /**
     * 收藏或取消收藏正在播放的视频
     */
    private void collect() {
        if (!Utils.isNetworkAvailable(mContext)) {
            Utils.showDefineToast(mContext, "无可用网络!");
            return;
        }
        // Stores the id so handler updates the right row when the reply arrives; the local
        // collection flag decides between cancelling and adding.
        collectId = vedioList.get(position).materialId;
        if (ZhuDouDB1.getInstance(mContext).requryIsCollectionById(collectId)) {
            RequestData.cancelCollection(mContext, handler, collectId, COLLECTION_TYPE);
        } else {
            RequestData.postCollection(mContext, handler, collectId, COLLECTION_TYPE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before the first play every key, back included, goes to the default handling.
        if (started) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT: {// 下一个
                    int next = findPlayable(position + 1, 1);
                    if (next < 0) {
                        Utils.showDefineToast(mContext, "已经是最后一个视频了");
                    } else {
                        play(next);
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_LEFT: {// 上一个
                    int previous = findPlayable(position - 1, -1);
                    if (previous < 0) {
                        Utils.showDefineToast(mContext, "已经是第一个视频了");
                    } else {
                        play(previous);
                    }
                    return true;
                }
                case KeyEvent.KEYCODE_DPAD_UP:// 收藏/取消收藏
                    collect();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(mContext);
        // Restarts only a video that was started and is not already playing, e.g. after returning
        // from another screen.
        if (started && !vv_video.isPlaying()) {
            vv_video.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(mContext);
        if (vv_video.isPlaying()) {
            vv_video.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued collection replies so handler does not touch the database or show toasts
        // after the screen is gone, then releases the player.
        handler.removeCallbacksAndMessages(null);
        vv_video.stopPlayback();
    }
}
