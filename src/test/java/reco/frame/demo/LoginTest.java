package reco.frame.demo;

import android.app.Dialog;
import android.view.View;

import com.alibaba.sdk.android.push.PushChannel;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import reco.frame.demo.activity.CollectionActivity;
import reco.frame.demo.activity.PersonalCenterActivity2;
import reco.frame.demo.activity.TvTabHostActivity;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.utils.SpUtil;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** QR scan login finished by the push, the login prompt of home tiles, the personal centre, logout. */
public class LoginTest extends AppTestBase {

    /** From the main screen: UP to the top buttons, RIGHT to 我的, CENTER. */
    private PersonalCenterActivity2 openPersonalCentre() {
        remote.key(KEYCODE_DPAD_UP);
        remote.key(KEYCODE_DPAD_RIGHT);
        remote.key(KEYCODE_DPAD_CENTER);
        // remote.screen() goes into the failure message to show where the keys actually led.
        assertTrue("personal centre: " + remote.screen(), remote.top() instanceof PersonalCenterActivity2);
        return (PersonalCenterActivity2) remote.top();
    }

    private boolean tokenUseable() {
        // The preference defaults to false when never written, so a fresh install reads as not
        // logged in.
        return SpUtil.getSpUtil(remote.app).getSpBoolean(SpUtil.TOKENUSEABLE, false);
    }

    /** What a phone reads from the QR code on screen, which must be showing. */
    private static String scanShown(View qr) throws Exception {
        // scan() draws the view itself and would decode a code whose container is hidden, so the
        // parent's visibility ties the check to what is on screen.
        assertEquals(View.VISIBLE, ((View) qr.getParent()).getVisibility());
        return scan(qr);
    }

    @Test
    public void scanLoginShowsTheUserInThePersonalCentre() throws Exception {
        startHome();
        PersonalCenterActivity2 centre = openPersonalCentre();
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        // The token the app sends is the push device id.
        assertEquals(deviceId, Config.tk);
        assertEquals("zhudou://" + deviceId, scanShown(centre.findViewById(R.id.iv_scancode)));
        assertFalse(texts().contains("竹兜宝宝"));

        bind();
        loginPush();
        // The push updates the open personal centre in place; no new screen is started.
        assertTrue(remote.top() == centre);
        assertTrue(tokenUseable());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.ll_nologin).getVisibility());
        List<String> t = texts();
        // The user's name and age come from the server only after login.
        assertTrue(t.toString(), t.contains("竹兜宝宝") && t.contains("3岁"));
    }

    @Test
    public void boxTabShowsTheCodeUntilTheLoginPushThenTheBoxes() throws Exception {
        startHome();
        for (int i = 0; i < 4; i++) remote.key(KEYCODE_DPAD_RIGHT); // 早教套装
        // The tab's not-logged-in gate, holding its own QR code for the same token.
        View gate = remote.top().findViewById(R.id.ll_babybox_nologin);
        assertEquals("zhudou://" + Config.tk, scanShown(gate.findViewById(R.id.iv_scancode)));
        assertFalse(texts().contains("启蒙盒（0至1岁）"));

        bind();
        loginPush();
        // The push hides the gate and the boxes load in its place.
        assertEquals(View.GONE, gate.getVisibility());
        assertTrue(remote.screen(), texts().contains("启蒙盒（0至1岁）") && texts().contains("黑白卡视觉启蒙"));
    }

    @Test
    public void collectionTileAsksForLoginAndOpensCollectionsAfterIt() throws Exception {
        startHome();
        remote.key(KEYCODE_DPAD_DOWN);
        remote.key(KEYCODE_DPAD_DOWN);
        remote.key(KEYCODE_DPAD_RIGHT); // 我的收藏
        remote.key(KEYCODE_DPAD_CENTER);
        // The prompt is a dialog, so it is read from remote.root(); texts() reads only the top
        // activity's decor view.
        assertTrue(remote.screen(), Remote.texts(remote.root()).contains("您还没有登录,请先登录!"));
        remote.key(KEYCODE_DPAD_CENTER); // 确定
        assertTrue(remote.top() instanceof PersonalCenterActivity2);

        bind();
        loginPush();
        // After the push the app goes on to the screen the tile asked for.
        assertTrue("collections after login: " + remote.screen(), remote.top() instanceof CollectionActivity);
        remote.key(KEYCODE_BACK);
        assertTrue(remote.top() instanceof TvTabHostActivity);
        // One activity left means the personal centre was finished, not left under the collection
        // screen.
        assertEquals(1, remote.stack.size());
    }

    /** The prompt continues only on the login push: cancel, another push title, or Back open nothing. */
    @Test
    public void loginPromptContinuesOnlyAfterTheLoginPush() throws Exception {
        startHome();
        TvTabHostActivity home = (TvTabHostActivity) remote.top();
        remote.key(KEYCODE_DPAD_DOWN);
        remote.key(KEYCODE_DPAD_DOWN);
        remote.key(KEYCODE_DPAD_RIGHT);
        remote.key(KEYCODE_DPAD_RIGHT); // 已购买
        remote.key(KEYCODE_DPAD_CENTER);
        // 取消 sits right of 确定; choosing it closes the dialog and opens nothing.
        remote.key(KEYCODE_DPAD_RIGHT); // 取消
        remote.key(KEYCODE_DPAD_CENTER);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(remote.top() == home);

        // Focus is back on the tile, so CENTER raises the prompt again.
        remote.key(KEYCODE_DPAD_CENTER);
        remote.key(KEYCODE_DPAD_CENTER); // 确定
        PersonalCenterActivity2 centre = (PersonalCenterActivity2) remote.top();
        bind();
        // A push with any other title leaves the login incomplete, even with the token bound on
        // the server.
        PushChannel.deliver(remote.app, "微信支付成功", "ok");
        remote.settle();
        assertTrue(remote.top() == centre);
        assertFalse(tokenUseable());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_nologin).getVisibility());

        remote.key(KEYCODE_BACK);
        // Back returns straight home, leaving no screen behind.
        assertTrue(remote.screen(), remote.top() == home);
        assertEquals(1, remote.stack.size());
    }

    @Test
    public void logoutClearsTheUser() throws Exception {
        startHome();
        // Login completes from the main screen too; the centre opened afterwards already shows the
        // user.
        bind();
        loginPush();
        PersonalCenterActivity2 centre = openPersonalCentre();
        assertTrue(texts().contains("竹兜宝宝"));
        // Login stores exactly one user row.
        assertEquals(1, ZhuDouDB1.getInstance(remote.app).requryUser().size());

        remote.key(KEYCODE_DPAD_RIGHT); // 退出登录
        remote.key(KEYCODE_DPAD_CENTER);
        // Kept before confirming, since the dialog that later tests see may differ.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Remote.texts(remote.root()).contains("退出登录？"));
        remote.key(KEYCODE_DPAD_CENTER); // 确定
        // Under Robolectric the dialog's first focus can sit on its button bar, which hands it to 确定 on a key.
        if (confirm.isShowing()) remote.key(KEYCODE_DPAD_CENTER);
        assertFalse(confirm.isShowing());

        // Confirming finishes the centre and returns to the single main screen.
        assertTrue(centre.isDestroyed());
        assertTrue(remote.top() instanceof TvTabHostActivity);
        assertEquals(1, remote.stack.size());
        assertFalse(tokenUseable());
        // After logout requryUser gives null, not an empty list.
        assertEquals(null, ZhuDouDB1.getInstance(remote.app).requryUser());
        // The server's own check for the token, bound before logout, now answers code 0.
        assertTrue(Remote.call(server.baseUrl() + "tv/check?token=" + Remote.enc(Config.tk)).contains("\"code\":0"));

        centre = openPersonalCentre();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_nologin).getVisibility());
        assertFalse(texts().contains("竹兜宝宝"));
    }

    @Test
    public void personalCentreListSwitchesThePanes() {
        startHome();
        openPersonalCentre();
        // Each pair holds a list item's label and a text its pane shows.
        String[][] panes = {
                {"意见反馈", "感谢您使用竹兜！"},
                {"使用帮助", "1. 用遥控器的方向键移动选择"},
                {"服务协议", "竹兜育儿服务使用协议"},
                {"隐私政策", "竹兜育儿隐私政策"},
                {"关于我们", "版本号:" + Utils.getVersionName(remote.app)},
        };
        for (String[] pane : panes) {
            // Each DOWN moves one item and switches the pane; the failure message keeps only the
            // first 300 characters of the texts.
            remote.key(KEYCODE_DPAD_DOWN);
            String shown = texts().toString();
            assertTrue(pane[0] + ": " + shown.substring(0, Math.min(300, shown.length())), shown.contains(pane[1]));
        }
        // As many UPs as DOWNs return to the first item, the login pane.
        for (int i = 0; i < panes.length; i++) remote.key(KEYCODE_DPAD_UP);
        assertTrue(texts().contains("请用手机扫描二维码登录"));
    }
}
