/*
 * Tests the main screen by walking its tabs and grids with D-pad keys from `startHome`.
 * `assertPlayer` finds the started player on the stack and checks its tag, start position and
 * video list. `loggedIn` must run before `startHome`: it sets the shared token in `Config.tk`,
 * binds it on the server and marks it usable in the preferences. Those same two values carry the
 * token state the connect check tests read. Two tests put a different HTTP handler in place, one
 * to count and time token checks, and restore the server in `finally`. The last test covers the
 * top bar, the network icon and the exit confirmation.
 */
package reco.frame.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import reco.frame.demo.activity.BuyedActivity;
import reco.frame.demo.activity.CollectionActivity;
import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.activity.WatchRecordActivity;
import reco.frame.demo.activity.TvTabHostActivity;
import reco.frame.demo.entity.Config;
import reco.frame.demo.utils.SpUtil;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's five tabs, its top bar, the token check on connect and the exit dialog. */
public class TabsTest extends AppTestBase {

    /**
     * Gets the preferences helper anew on each call, from the running app.
     */
    private SpUtil sp() {
        return SpUtil.getSpUtil(remote.app);
    }

    /** A start after an earlier login: the saved token (the push device id) is restored and bound. */
    private void loggedIn() throws Exception {
        // Restores the push device id as the token; `bind` then registers it with the server.
        Config.tk = PushServiceFactory.getCloudPushService().getDeviceId();
        bind();
        sp().setSpBoolean(SpUtil.TOKENUSEABLE, true);
    }

    private boolean shows(String text) {
        // Searches every text under the root view, not only the focused one.
        return Remote.texts(remote.root()).contains(text);
    }

    /** The started player's extras: its tag, position and the titles of its list. */
    @SuppressWarnings("unchecked")
    private void assertPlayer(String tag, int position, String... titles) {
        // Keeps the last player found anywhere on the stack.
        Intent in = null;
        for (Remote.Entry e : remote.stack) {
            if (e.controller.get() instanceof MVideoViewActivity) in = e.controller.get().getIntent();
        }
        assertNotNull("player started: " + remote.screen(), in);
        assertEquals(tag, in.getStringExtra("tag"));
        // The -1 default makes a missing position fail against any real expected index.
        assertEquals(position, in.getIntExtra("position", -1));
        List<String> got = new ArrayList<>();
        for (Bean.ZhudouVideo v : (List<Bean.ZhudouVideo>) in.getSerializableExtra("vediolist")) got.add(v.title);
        assertEquals(Arrays.asList(titles), got);
    }

    @Test
    public void homeCategoryTilePlaysItsFreeVideos() {
        startHome();
        // DOWN moves from the tab row onto the first home tile.
        keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertPlayer("free_baby_song", 0, "小星星儿歌", "拍手歌");
    }

    @Test
    public void aHomeTileStillPlaysAfterAnEmptyCategoryTile() {
        startHome();
        // Deletes the stored videos for that category tag, so the second home tile has nothing to
        // play.
        new reco.frame.demo.dbData.ZhuDouHelper(remote.app).getWritableDatabase().delete("video", "tag=?", new String[]{"亲子游戏"});
        keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertEquals("抱歉,亲子游戏暂无内容呢!", ShadowToast.getTextOfLatestToast());
        // Back on the first tile, CENTER must still start the player after the empty tile's toast.
        keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_CENTER);
        assertPlayer("free_baby_song", 0, "小星星儿歌", "拍手歌");
    }

    @Test
    public void homeLatestCollectionAndPurchasedTilesOpenTheirScreensWhenLoggedIn() throws Exception {
        loggedIn();
        startHome();
        // DOWN, DOWN, RIGHT reaches the collection tile in the lower row of the home grid.
        keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertTrue(remote.screen(), remote.top() instanceof CollectionActivity);
        // Finishing and settling returns to the main screen with focus still on that tile, so one
        // RIGHT reaches the next tile.
        remote.top().finish();
        remote.settle();
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertTrue(remote.screen(), remote.top() instanceof BuyedActivity);
        remote.top().finish();
        remote.settle();
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertTrue(remote.screen(), remote.top() instanceof WatchRecordActivity);
    }

    @Test
    public void paidTabCategoryFillsTheGridAndAFreeVideoPlays() {
        startHome();
        // tab 付费精品, into the category list, down to 亲子绘本 (picture books, then handmade books)
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN);
        // Five more DOWN presses walk down the category list, as the comment above describes.
        for (int i = 0; i < 5; i++) remote.key(KEYCODE_DPAD_DOWN);
        // Checks the grid has switched category before moving into it.
        assertTrue(remote.screen(), shows("手工书：四季"));
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        // Position 2 is the third of the four videos, so the player gets all of the category's
        // videos, not only the chosen one.
        assertPlayer("vip", 2, "绘本：好饿的毛毛虫", "绘本：小熊过生日", "手工书：四季", "手工书：立体小房子");
    }

    @Test
    public void parentingTalksTabPlaysFromItsGrid() {
        startHome();
        // Two RIGHT presses reach the third tab, DOWN enters its grid, and CENTER plays the first
        // item at position 0.
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
        assertPlayer("say_yuer", 0, "如何培养阅读习惯", "挑食的小朋友", "宝宝爱哭怎么办");
    }

    @Test
    public void parentClassTabPlaysFromItsGrid() {
        startHome();
        // from the parenting-talks grid UP goes back to its tab, RIGHT to the next tab
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT);
        // Confirms the tab switch before entering the grid.
        assertTrue(remote.screen(), shows("父母课堂：规则与自由"));
        // DOWN enters the grid, and two RIGHT presses move to the third item, which is position 2.
        keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        assertPlayer("ketang", 2, "父母课堂：陪伴的力量", "父母课堂：情绪管理", "父母课堂：规则与自由");
    }

    @Test
    public void boxTabShowsTheBoxesAndPlaysTheSelectedBoxsVideos() throws Exception {
        loggedIn();
        startHome();
        // Four RIGHT presses reach the fifth tab, which shows the boxes and the first box's
        // videos.
        keys(KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
        assertTrue(remote.screen(), shows("启蒙盒（0至1岁）") && shows("黑白卡视觉启蒙"));
        // into the boxes, DOWN selects the second box, RIGHT into its videos
        keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_CENTER);
        // Position 1 is the second video of the selected box.
        assertPlayer("hezi", 1, "积木搭高塔", "套圈小能手", "拼图游戏");
    }

    @Test
    public void tokenCheckOnConnectSetsTokenUsable() throws Exception {
        // a restored token that the server does not know: invalid, so not usable
        Config.tk = PushServiceFactory.getCloudPushService().getDeviceId();
        // Starts from usable so the test can see the check clear the flag.
        sp().setSpBoolean(SpUtil.TOKENUSEABLE, true);
        startHome();
        // The default of true means only a stored false passes this assertion.
        assertFalse(sp().getSpBoolean(SpUtil.TOKENUSEABLE, true));
        // once bound, the next connect finds it valid
        bind();
        // Reporting the network up again triggers another token check.
        remote.setNetwork(true);
        remote.settle();
        // The default of false means only a stored true passes this assertion.
        assertTrue(sp().getSpBoolean(SpUtil.TOKENUSEABLE, false));
    }

    @Test
    public void withTheServerFailingTheTokenCheckRetriesThriceAndTheEmptyCategoriesSaySo() throws Exception {
        Config.tk = PushServiceFactory.getCloudPushService().getDeviceId();
        sp().setSpBoolean(SpUtil.TOKENUSEABLE, true);
        // Holds uptime timestamps of the checks. It is synchronized because the HTTP handler runs
        // on the server's own thread.
        final List<Long> checks = new ArrayList<>();
        HttpServer failing = replaceServer(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                if (ex.getRequestURI().getPath().endsWith("tv/check")) {
                    synchronized (checks) {
                        checks.add(SystemClock.uptimeMillis());
                    }
                }
                if (ex.getRequestURI().getPath().endsWith("parent/class")) { // answered, with no videos
                    byte[] empty = "{\"code\":1,\"content\":{\"firstPage\":true,\"lastPage\":true,\"list\":[]}}".getBytes("UTF-8");
                    ex.sendResponseHeaders(200, empty.length);
                    ex.getResponseBody().write(empty);
                    ex.close();
                    return;
                }
                // Every other path gets a 500 with no body, so each home category fails to load.
                ex.sendResponseHeaders(500, -1);
                ex.close();
            }
        });
        try {
            startHome();
            // nothing stored: the home tile says so, the paid category shows its empty state
            keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
            assertEquals("抱歉,儿歌律动暂无内容呢!", ShadowToast.getTextOfLatestToast());
            keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN);
            // The paid tab's category grid shows its empty-state text.
            assertTrue(remote.screen(), shows("该分类暂无视频"));
            keys(KEYCODE_DPAD_UP, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_RIGHT);
            assertTrue(remote.screen(), shows("父母课堂") && shows("暂无内容"));
            // Settles until the retry toast appears, at most 20 times, so a missing toast fails
            // below instead of hanging.
            for (int i = 0; i < 20 && !ShadowToast.showedToast("请检查网络或者退出重试"); i++) remote.settle();
            // Two more seconds give any extra retry time to reach the server before the count is
            // read.
            remote.settle(Duration.ofSeconds(2));
        } finally {
            restoreServer(failing);
        }
        // Three retries after the first failure, by the app's own count, and no more than that reached the server.
        java.lang.reflect.Field times = TvTabHostActivity.class.getDeclaredField("times");
        times.setAccessible(true);
        // `times` is read by reflection from the static activity instance.
        assertEquals(3, times.getInt(TvTabHostActivity.instance));
        // Four requests means the first check plus three retries.
        assertEquals("first check and three retries: " + checks, 4, checks.size());
        for (int i = 1; i < checks.size(); i++) {
            // Each retry must come at least 1000 ms of uptime after the one before it.
            assertTrue("1 s apart: " + checks, checks.get(i) - checks.get(i - 1) >= 1000);
        }
        assertTrue(ShadowToast.showedToast("请检查网络或者退出重试"));
        // Unlike the rejected token in the previous test, a server failure leaves the stored flag
        // true.
        assertTrue("a failed check keeps the login", sp().getSpBoolean(SpUtil.TOKENUSEABLE, false));
    }

    @Test
    public void topBarShowsClockNetworkAndSpeedAndBackAsksBeforeLeaving() throws Exception {
        startHome();
        Activity main = remote.top();
        java.text.SimpleDateFormat hhmm = new java.text.SimpleDateFormat("HH:mm");
        String before = hhmm.format(new java.util.Date());
        String clock = ((TextView) main.findViewById(R.id.tv_timel)).getText().toString();
        // Accepts the time read before or after the view, so a minute change while reading does
        // not fail the test.
        assertTrue(clock, clock.equals(before) || clock.equals(hhmm.format(new java.util.Date())));
        assertTrue(((TextView) main.findViewById(R.id.tv_speed)).getText().toString().matches("\\d+ kb/s"));
        ImageView wifi = (ImageView) main.findViewById(R.id.iv_wifi);
        // The icon is identified by the resource id its drawable was created from.
        assertEquals(R.drawable.img_kuandai, shadowOf(wifi.getDrawable()).getCreatedFromResId());
        remote.setNetwork(false);
        remote.settle();
        // With the network off, the icon switches to the no-network image.
        assertEquals(R.drawable.letv_pl_net_no, shadowOf(wifi.getDrawable()).getCreatedFromResId());

        remote.key(KEYCODE_BACK);
        assertTrue(remote.screen(), shows("确定要退出竹兜吗？"));
        // CENTER confirms the exit, which leaves no activity on top.
        remote.key(KEYCODE_DPAD_CENTER);
        assertNull(remote.screen(), remote.top());
        java.lang.reflect.Field ticks = TvTabHostActivity.class.getDeclaredField("mHandler");
        ticks.setAccessible(true);
        // No pending message 1 on the screen's handler shows the clock tick stopped with the
        // screen.
        assertFalse("the clock stops with the screen", ((android.os.Handler) ticks.get(main)).hasMessages(1));
    }
}
