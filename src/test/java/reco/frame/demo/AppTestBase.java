package reco.frame.demo;

import com.alibaba.sdk.android.push.PushChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import reco.frame.demo.entity.Config;
import stubserver.ApiServer;

/**
 * Base of the app's tests: one stand-in API server for the whole run, the app's API setting pointed
 * at it, and a Remote that starts the app as Android does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static ApiServer server;
    protected Remote remote;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("zhudou.api", server.baseUrl());
        }
    }

    private static final java.util.TimeZone REAL_ZONE = java.util.TimeZone.getDefault();

    @Before
    public void setUpRemote() {
        // The viewing-hours rules read the local hour: every test runs at 12:xx local time, whenever
        // it runs, unless it calls setHour itself.
        setHour(12);
        remote = new Remote();
    }

    @After
    public void restoreZone() {
        java.util.TimeZone.setDefault(REAL_ZONE);
    }

    /**
     * Each test creates the application anew in the same class loader, where a device has one per
     * process: Tinker's static instance of the last one would make the next install throw.
     */
    @After
    public void forgetTinker() throws Exception {
        for (String name : new String[]{"sInstance", "sInstalled"}) {
            java.lang.reflect.Field f = com.tencent.tinker.lib.tinker.Tinker.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("sInstalled") ? (Object) false : null);
        }
    }

    /**
     * Likewise the app's static state: each test's app starts as a fresh install (no token yet, its own
     * databases), not with the last test's token and database helpers.
     */
    @After
    public void forgetAppState() throws Exception {
        Config.tk = "";
        for (Class<?> c : new Class<?>[]{reco.frame.demo.dbData.ZhuDouDB1.class, reco.frame.demo.dbData.RecordDb.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("mRecordDb");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Makes the local hour (as Calendar.getInstance() gives it) equal to hour, by the time zone. */
    protected static void setHour(int hour) {
        int utcHour = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC")).get(java.util.Calendar.HOUR_OF_DAY);
        int offset = ((hour - utcHour) % 24 + 24) % 24;
        if (offset > 12) offset -= 24;
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /** Starts the app and closes the first-run tips, leaving the main screen on top. */
    protected Remote startHome() {
        remote.start();
        remote.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        return remote;
    }

    /** Answers every API request with handler instead of the stand-in server, on its port, until restoreServer. */
    protected static com.sun.net.httpserver.HttpServer replaceServer(com.sun.net.httpserver.HttpHandler handler) throws Exception {
        int port = new java.net.URL(server.baseUrl()).getPort();
        server.stop();
        com.sun.net.httpserver.HttpServer replacement =
                com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", port), 0);
        replacement.createContext("/", handler).getFilters().add(new com.sun.net.httpserver.Filter() {
            @Override
            public void doFilter(com.sun.net.httpserver.HttpExchange ex, Chain chain) throws java.io.IOException {
                ex.getResponseHeaders().set("Connection", "close"); // as the stand-in: no stale connections after it
                chain.doFilter(ex);
            }

            @Override
            public String description() {
                return "close";
            }
        });
        replacement.start();
        return replacement;
    }

    protected static void restoreServer(com.sun.net.httpserver.HttpServer replacement) throws Exception {
        int port = replacement.getAddress().getPort();
        replacement.stop(0);
        server = ApiServer.start(port);
    }

    /** What a phone reads from a QR code on screen: the view as drawn, upright, so read as a pure code (a logo hides its centre). */
    protected static String scan(android.view.View qr) throws Exception {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(qr.getWidth(), qr.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        qr.draw(new android.graphics.Canvas(b));
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
                java.util.Collections.singletonMap(com.google.zxing.DecodeHintType.PURE_BARCODE, true)).getText();
    }

    /** The visible texts of the top activity. */
    protected List<String> texts() {
        return Remote.texts(remote.top().getWindow().getDecorView());
    }

    protected void keys(int... codes) {
        for (int c : codes) remote.key(c);
    }

    /** The push that completes a scan login, as the server sends it after the phone binds. */
    protected void loginPush() {
        PushChannel.deliver(remote.app, "TV Login State", "ok");
        remote.settle();
    }

    /** Binds the app's token on the server, as a phone scanning the TV's code does. */
    protected String bind() throws Exception {
        return Remote.call(server.baseUrl() + "tv/bind?token=" + Remote.enc(Config.tk));
    }
}
