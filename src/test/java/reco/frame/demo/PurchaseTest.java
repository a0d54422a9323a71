package reco.frame.demo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.sdk.android.push.PushChannel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.activity.PayScancodeActivity;
import reco.frame.demo.activity.TipsVideoDialogActivity;
import reco.frame.demo.activity.TvTabHostActivity;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.fragment.FragmentSay;
import reco.frame.demo.fragment.FragmentVip;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A paid video's order, the QR pay screen, and the pay-success result. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseTest extends AppTestBase {
    /** 字母歌 ABC, ¥9.90, the second item of the paid tab's first category (儿歌律动). */
    static final long PAID_ID = 2001;

    @After
    public void restoreSandbox() {
        Config.isOnline = false;
    }

    /** Logged in: the server has the token bound and the login push has come. */
    private void login() throws Exception {
        startHome();
        bind();
        loginPush();
    }

    /** Logged in, focus on the paid video of the 付费精品 tab. */
    private void onPaidVideo() throws Exception {
        login();
        remote.key(KEYCODE_DPAD_RIGHT); // tab 付费精品
        remote.key(KEYCODE_DPAD_DOWN);  // category list
        remote.key(KEYCODE_DPAD_RIGHT); // grid item 0 (free)
        remote.key(KEYCODE_DPAD_RIGHT); // grid item 1 (paid)
        FragmentVip vip = page(FragmentVip.class);
        assertEquals(PAID_ID, vip.vipVedio_list.get(1).materialId);
        assertEquals(0, vip.vipVedio_list.get(1).is_buy);
    }

    /** CENTER orders the video; the pay screen gets both pay URLs of one order, the title and price. */
    private void orderOpensPayScreen() throws Exception {
        onPaidVideo();
        remote.key(KEYCODE_DPAD_CENTER);
        assertTrue("pay screen: " + remote.screen(), remote.top() instanceof PayScancodeActivity);
        PayScancodeActivity pay = (PayScancodeActivity) remote.top();
        Intent in = pay.getIntent();
        String wx = in.getStringExtra("weixin_url");
        String zfb = in.getStringExtra("zhifubao_url");
        assertTrue(wx, wx.startsWith("weixin://wxpay/bizpayurl?pr=ZD"));
        String code = wx.substring(wx.indexOf("pr=") + 3);
        assertEquals(server.baseUrl() + "pay/alipay?code=" + code, zfb);
        assertEquals("字母歌 ABC", in.getStringExtra("scale_title"));
        assertEquals("9.90", in.getStringExtra("scale_price"));
        assertTrue(Remote.texts(pay.getWindow().getDecorView()).contains("¥ 9.90"));
        // each code, logo and all, scans to its own pay URL
        assertEquals(wx, scan(pay.findViewById(R.id.iv_weixin_scancode)));
        assertEquals(zfb, scan(pay.findViewById(R.id.iv_zhifubao_scancode)));
    }

    @Test
    public void sandboxOrderOpensPayScreenAndBackLeavesItUnbought() throws Exception {
        orderOpensPayScreen();
        remote.key(KEYCODE_BACK);
        assertTrue(remote.top() instanceof TvTabHostActivity);
        assertEquals(0, page(FragmentVip.class).vipVedio_list.get(1).is_buy);
        assertTrue(Remote.call(server.baseUrl() + "video/buyed?token=" + Remote.enc(Config.tk)).contains("\"list\":[]"));
    }

    @Test
    public void gatewayOrderOpensPayScreen() throws Exception {
        Config.isOnline = true;
        orderOpensPayScreen();
    }

    /** The phone unbinds the TV while the app still holds the login: the order is refused with a toast. */
    @Test
    public void refusedOrderShowsToastOnBothPaths() throws Exception {
        onPaidVideo();
        Remote.call(server.baseUrl() + "tv/exit?token=" + Remote.enc(Config.tk));
        remote.key(KEYCODE_DPAD_CENTER);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast()); // the server's msg
        assertTrue(remote.top() instanceof TvTabHostActivity);
        Config.isOnline = true;
        remote.key(KEYCODE_DPAD_CENTER);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast()); // the gateway path's text for code 0
        assertTrue(remote.top() instanceof TvTabHostActivity);
    }

    @Test
    public void paySuccessPushMarksTheVideoBoughtAndItPlays() throws Exception {
        orderOpensPayScreen();
        PushChannel.deliver(remote.app, "微信支付成功", "");
        remote.settle();
        assertTrue(remote.top() instanceof TvTabHostActivity);
        assertEquals(1, page(FragmentVip.class).vipVedio_list.get(1).is_buy);
        for (Bean.ZhudouVideo v : ZhuDouDB1.getInstance(remote.app).requryVipVideoByTag(1, "儿歌律动")) {
            if (v.materialId == PAID_ID) assertEquals(1, v.is_buy);
        }
        remote.key(KEYCODE_DPAD_CENTER);
        Activity top = remote.top();
        assertTrue("plays: " + top, top instanceof TipsVideoDialogActivity || top instanceof MVideoViewActivity);
    }

    /** FragmentSay has its own chain and result: here on the gateway, paid by Alipay. */
    @Test
    public void sayTabGatewayOrderAndAlipaySuccessMarkItBought() throws Exception {
        Config.isOnline = true;
        login();
        remote.key(KEYCODE_DPAD_RIGHT);
        remote.key(KEYCODE_DPAD_RIGHT); // tab 果果说育儿
        remote.key(KEYCODE_DPAD_DOWN);  // grid item 0 (free)
        remote.key(KEYCODE_DPAD_RIGHT); // grid item 1: 挑食的小朋友, ¥5.00
        remote.key(KEYCODE_DPAD_CENTER);
        Intent in = remote.top().getIntent();
        assertEquals("挑食的小朋友", in.getStringExtra("scale_title"));
        assertEquals("5.00", in.getStringExtra("scale_price"));
        assertTrue(in.getStringExtra("zhifubao_url").contains("pay/alipay?code=ZD"));
        PushChannel.deliver(remote.app, "支付宝支付成功", "");
        remote.settle();
        // back on the tab, its list is reread from the database
        FragmentSay say = page(FragmentSay.class);
        assertEquals(3003, say.freeVedio_list.get(1).materialId);
        assertEquals(1, say.freeVedio_list.get(1).is_buy);
    }

    private <T> T page(Class<T> type) {
        for (Fragment f : ((FragmentActivity) remote.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
