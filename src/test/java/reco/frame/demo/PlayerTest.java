/*
 * Drives the player and the lists fed by it: watch history, collections (which reach both the
 * server and the local database), purchases and their empty states, and the first-play tips.
 * playSongs opens the player from the home tile and passes the tips, so it expects the tips to
 * show, which they do for a fresh app. Some database queries give null when there is nothing to
 * return (play records, the user) while the collection list gives an empty list, and the
 * assertions follow each.
 */
package reco.frame.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.sdk.android.push.PushChannel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import reco.frame.demo.activity.BuyedActivity;
import reco.frame.demo.activity.CollectionActivity;
import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.activity.PersonalCenterActivity2;
import reco.frame.demo.activity.TipsVideoDialogActivity;
import reco.frame.demo.activity.TvTabHostActivity;
import reco.frame.demo.activity.WatchRecordActivity;
import reco.frame.demo.dbData.RecordDb;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The player, watch history, collections and purchases. */
public class PlayerTest extends AppTestBase {

    private boolean shown(int id) {
        // True only for VISIBLE; INVISIBLE and GONE both read false.
        return remote.top().findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Home tab's 儿歌律动 tile (小星星儿歌, 拍手歌), past the first-play tips: the player on 小星星儿歌. */
    private void playSongs() {
        startHome();
        remote.key(KEYCODE_DPAD_DOWN);   // 儿歌律动
        remote.key(KEYCODE_DPAD_CENTER);
        // The tips show before the first play, and CENTER passes them.
        remote.key(KEYCODE_DPAD_CENTER); // the first-play tips
        assertTrue(remote.screen(), remote.top() instanceof MVideoViewActivity);
        assertTrue(texts().contains("小星星儿歌"));
    }

    @Test
    public void playedVideoGoesToTheTopOfWatchHistory() {
        playSongs();
        // RIGHT moves the player to the next video in its list.
        remote.key(KEYCODE_DPAD_RIGHT);  // next
        assertTrue(texts().contains("拍手歌"));
        remote.key(KEYCODE_BACK);
        remote.key(KEYCODE_DPAD_DOWN);   // 生活习惯
        remote.key(KEYCODE_DPAD_RIGHT);  // 我的收藏
        remote.key(KEYCODE_DPAD_RIGHT);  // 已购买
        remote.key(KEYCODE_DPAD_RIGHT);  // 最近播放
        remote.key(KEYCODE_DPAD_CENTER);
        assertTrue(remote.screen(), remote.top() instanceof WatchRecordActivity);
        List<String> t = texts();
        // Another text sits at index 0, so index 1 is the first entry: the most recent, 拍手歌, with
        // the older 小星星儿歌 after it.
        assertEquals(t.toString(), 1, t.indexOf("拍手歌"));
        assertTrue(t.toString(), t.indexOf("小星星儿歌") > 1);

        // CENTER on the second one plays it and brings it to the top
        remote.key(KEYCODE_DPAD_RIGHT);
        remote.key(KEYCODE_DPAD_CENTER);
        assertTrue(remote.top() instanceof MVideoViewActivity);
        assertTrue(texts().contains("小星星儿歌"));
        remote.key(KEYCODE_BACK);
        // Replaying it moved it to the front.
        assertEquals(1, texts().indexOf("小星星儿歌"));

        // the delete button, after its dialog, clears the history
        remote.key(KEYCODE_DPAD_UP);
        remote.key(KEYCODE_DPAD_CENTER);
        String screen = remote.screen();
        assertTrue(screen, screen.contains("dialog: [确定删除播放记录吗?"));
        remote.key(KEYCODE_DPAD_CENTER);
        // Clearing shows the empty view.
        assertTrue(shown(R.id.tv_empty));
        assertFalse(texts().contains("拍手歌"));
        // The record query gives null, not an empty list, once nothing is stored.
        assertNull(ZhuDouDB1.getInstance(remote.app).requryPlayRecord20());
    }

    @Test
    public void collectThenCancelRoundTripsThroughServerAndDatabase() throws Exception {
        playSongs();
        // The server's collection list for this token, read directly to compare with the app.
        String list = server.baseUrl() + "collection/list?token=" + Remote.enc(Config.tk);
        ZhuDouDB1 db = ZhuDouDB1.getInstance(remote.app);

        // In the player UP toggles collection; it works without any login, using the token alone.
        remote.key(KEYCODE_DPAD_UP);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Remote.call(list).contains("小星星儿歌"));
        assertTrue(db.requryIsCollectionById(1001));
        // The local database holds the collected video itself.
        assertEquals("小星星儿歌", db.requryCollectionVideos().get(0).title);

        // The second UP cancels it, on the server and locally.
        remote.key(KEYCODE_DPAD_UP);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(Remote.call(list).contains("小星星儿歌"));
        assertFalse(db.requryIsCollectionById(1001));
        // This query gives an empty list, not null.
        assertTrue(db.requryCollectionVideos().isEmpty());
    }

    @Test
    public void emptyHistoryCollectionAndPurchasesShowTheirEmptyState() throws Exception {
        startHome();
        remote.key(KEYCODE_DPAD_DOWN);   // 儿歌律动
        remote.key(KEYCODE_DPAD_DOWN);   // 生活习惯
        // The tile asks for login first and opens after the push.
        remote.key(KEYCODE_DPAD_RIGHT);  // 我的收藏: asks for login first, then opens
        remote.key(KEYCODE_DPAD_CENTER);
        remote.key(KEYCODE_DPAD_CENTER); // the login dialog's 确定
        assertTrue(remote.screen(), remote.top() instanceof PersonalCenterActivity2);
        bind();
        loginPush();
        assertTrue(remote.screen(), remote.top() instanceof CollectionActivity);
        assertTrue(texts().contains("暂无收藏的视频"));
        remote.key(KEYCODE_BACK);
        remote.key(KEYCODE_DPAD_RIGHT);  // 已购买
        remote.key(KEYCODE_DPAD_CENTER);
        assertTrue(remote.screen(), remote.top() instanceof BuyedActivity);
        assertTrue(texts().contains("暂无已购买的视频"));
        remote.key(KEYCODE_BACK);
        remote.key(KEYCODE_DPAD_RIGHT);  // 最近播放
        remote.key(KEYCODE_DPAD_CENTER);
        assertTrue(remote.screen(), remote.top() instanceof WatchRecordActivity);
        assertTrue(texts().contains("暂无观看记录"));
        // The delete button is hidden while there is no history.
        assertFalse(shown(R.id.tvbtn_delete));

        // a video played from on top of it is in the history when it shows again
        Bundle extras = new Bundle();
        // The video list goes under the extra key that the player reads.
        extras.putSerializable("vediolist", ZhuDouDB1.getInstance(remote.app).requryVipVideoByTag(2, "儿歌律动"));
        remote.open(new Intent(remote.app, MVideoViewActivity.class).putExtras(extras));
        remote.key(KEYCODE_DPAD_CENTER); // the first-play tips
        remote.key(KEYCODE_BACK);
        // Back returns to the history screen, which reloads when it shows again.
        assertTrue(remote.screen(), remote.top() instanceof WatchRecordActivity);
        assertTrue(remote.screen(), texts().contains("小星星儿歌") && shown(R.id.tvbtn_delete));
        assertFalse(texts().contains("暂无观看记录"));
    }

    @Test
    public void aWatchRecordKeepsTheMaterialIdItIsFoundBy() {
        // A record built by hand, with only a title and an id.
        Bean.ZhudouVideo v = new Bean.ZhudouVideo();
        v.title = "小星星儿歌";
        v.materialId = 1001;
        RecordDb records = RecordDb.getInstance(remote.app);
        records.insertWatchRecord(v);
        // The material id survives the insert and the read back.
        assertEquals(1001, records.requryWatchRecord().get(0).materialId);
        // The update finds the row by that id and reports one row changed.
        assertEquals(1, records.updateVideoCollectionById(1001, 1));
    }

    @Test
    public void firstPlayWaitsForTheTipsOnce() {
        startHome();
        remote.key(KEYCODE_DPAD_DOWN);
        remote.key(KEYCODE_DPAD_CENTER);
        assertTrue(remote.top() instanceof TipsVideoDialogActivity);
        remote.key(KEYCODE_BACK);        // Back does not skip the tips
        assertTrue(remote.top() instanceof TipsVideoDialogActivity);
        // Nothing is recorded until the tips are passed.
        assertNull("nothing played yet", ZhuDouDB1.getInstance(remote.app).requryPlayRecord20());
        remote.key(KEYCODE_DPAD_CENTER);
        assertTrue(remote.top() instanceof MVideoViewActivity);
        remote.key(KEYCODE_BACK);
        assertTrue(remote.top() instanceof TvTabHostActivity);
        // Focus is still on the tile, and the tips are not shown again.
        remote.key(KEYCODE_DPAD_CENTER); // second play: straight to the player
        assertTrue(remote.screen(), remote.top() instanceof MVideoViewActivity);
        assertTrue(texts().contains("小星星儿歌"));
    }
}
