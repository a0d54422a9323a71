/*
 * Reaches the app the way the system does: raw push command broadcasts, the boot broadcast,
 * intents that open screens directly, traffic counters set through Robolectric shadows, and a
 * version code changed in place. Effects are read back from Robolectric's records of toasts,
 * dialogs, broadcasts and started activities and services, from the `Remote`'s stack and service
 * map, and from the app's log file. Most tests begin with `startHome` and call `remote.settle`
 * after each input so that queued work has run before anything is asserted.
 */
package reco.frame.demo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tencent.tinker.lib.service.TinkerPatchService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import reco.frame.demo.activity.AboutusActivity;
import reco.frame.demo.activity.DialogLoginActivity;
import reco.frame.demo.activity.TvTabHostActivity;
import reco.frame.demo.entity.Config;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.sample.PersonalCenterActivity;
import reco.frame.demo.sample.TvHelpActivity;
import reco.frame.demo.service.LogService;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** System entries (push, boot, log service, speed) and the remaining screens, as Android starts them. */
public class SystemTest extends AppTestBase {
    /**
     * Short names for the three keys these tests use most, so `keys(...)` calls stay readable.
     */
    static final int UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN, CENTER = KeyEvent.KEYCODE_DPAD_CENTER;

    /**
     * Builds the command intent the push receiver takes. A null id or body leaves that extra out,
     * so a test can send an incomplete message.
     */
    private Intent push(String id, String body) {
        Intent i = new Intent("com.taobao.accs.intent.action.COMMAND").setPackage(remote.app.getPackageName());
        if (id != null) i.putExtra("id", id);
        if (body != null) i.putExtra("body", body);
        return i;
    }

    private void open(Class<?> screen) {
        remote.open(new Intent(remote.app, screen));
    }

    @Test
    public void pushedMessageBecomesTheAppBroadcastOnlyWithIdAndBody() {
        // Three messages are sent: one without an id, one without a body, and one with both.
        remote.app.sendBroadcast(push(null, "{\"title\":\"t\",\"content\":\"no id\"}"));
        remote.app.sendBroadcast(push("m1", null));
        remote.app.sendBroadcast(push("m2", "{\"title\":\"TV Login State\",\"content\":\"ok\"}"));
        remote.settle();
        List<Intent> out = new ArrayList<>();
        // The shadow records every broadcast the app sent, including the push inputs, so only the
        // app's own action is kept.
        for (Intent i : shadowOf(remote.app).getBroadcastIntents()) {
            if ("RECEIVEALITUISONG".equals(i.getAction())) out.add(i);
        }
        // Only the message with both extras is forwarded as the app broadcast.
        assertEquals(1, out.size());
        assertEquals("TV Login State", out.get(0).getStringExtra("title"));
        assertEquals("ok", out.get(0).getStringExtra("content"));
    }

    @Test
    public void bootCompletedOpensTheLauncherActivity() {
        remote.setNetwork(true);
        remote.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(remote.app.getPackageName()));
        remote.settle();
        // Checks for an empty stack first, so that a missing activity fails as an assertion rather
        // than an index error.
        assertFalse(remote.stack.isEmpty());
        assertTrue(remote.stack.get(0).controller.get() instanceof TvTabHostActivity);
    }

    @Test
    public void logServiceLogsTheRunFromAppStartUntilTheMainScreenCloses() throws Exception {
        startHome();
        // The `Remote` tracks running services by class name; the log service must be running once
        // the main screen is up.
        assertTrue(remote.services.containsKey(LogService.class.getName()));
        // Finishing the main screen must also stop the log service.
        remote.top().finish();
        remote.settle();
        assertFalse(remote.services.containsKey(LogService.class.getName()));
        String log = new String(Files.readAllBytes(new File(remote.app.getFilesDir(), "log/zhudou.log").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(log, log.contains("success" + Config.tk)); // push registration, by ZhudouApplication
        int start = log.indexOf("LogService start, version 1.2.3");
        // The stop line must come after the start line, not merely appear somewhere in the log.
        assertTrue(log, start >= 0 && log.indexOf("LogService stop") > start);
    }

    @Test
    public void mainScreenShowsTheDownloadSpeedOfTheLastSecond() {
        // Sets a baseline of 1 << 20 = 1,048,576 received bytes before the main screen starts
        // measuring.
        ShadowTrafficStats.setTotalRxBytes(1 << 20);
        startHome();
        // Adds 300 × 1024 = 307,200 bytes. Over the one settled second this is 307,200 / 1024 =
        // 300 kb/s.
        ShadowTrafficStats.setTotalRxBytes((1 << 20) + 300 * 1024);
        remote.settle(Duration.ofSeconds(1));
        assertEquals("300 kb/s", ((TextView) remote.top().findViewById(R.id.tv_speed)).getText().toString());
    }

    @Test
    public void accountSignInChecksItsFieldsAndReturnsToTheMainScreen() {
        startHome();
        open(DialogLoginActivity.class); // focus: the user name field
        // Two DOWN presses lead from the user name field to the sign-in button, with both fields
        // still empty.
        keys(DOWN, DOWN, CENTER);
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        // Goes back up to the user name field to fill it in.
        keys(UP, UP);
        remote.type("zhudou");
        keys(DOWN, DOWN, CENTER);
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        // From the sign-in button one UP reaches the password field.
        keys(UP);
        remote.type("wrong");
        keys(DOWN, CENTER);
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertTrue(remote.top() instanceof DialogLoginActivity);
        keys(UP);
        remote.type("zhudou123");
        keys(DOWN, CENTER);
        // A correct sign-in returns to the main screen, and the stack size of one shows the login
        // screen has finished.
        assertTrue(remote.top() instanceof TvTabHostActivity);
        assertEquals(1, remote.stack.size());
        open(DialogLoginActivity.class); // the account is remembered
        assertEquals("zhudou", ((TextView) remote.top().findViewById(R.id.login_et_username)).getText().toString());
    }

    @Test
    public void helpAndAboutOpenFromThePersonalCentre() {
        startHome();
        open(PersonalCenterActivity.class);
        // DOWN and CENTER open the help entry of the personal centre.
        keys(DOWN, CENTER);
        assertTrue(remote.top() instanceof TvHelpActivity);
        assertTrue(texts().contains("使用帮助"));
        // BACK closes help, and two DOWN presses move to the about entry.
        keys(KeyEvent.KEYCODE_BACK, DOWN, DOWN, CENTER);
        assertTrue(remote.top() instanceof AboutusActivity);
        assertTrue(texts().toString(), texts().contains("版本号:1.2.3"));
    }

    @Test
    public void updateIsOfferedOnlyWhenTheServerVersionIsNewer() {
        startHome();
        RequestData.checkNewVersion(remote.top()); // server: version 10, the app's own
        remote.settle();
        // With equal versions no update dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // an older build installed (9): the same answer is now newer
        shadowOf(remote.app.getPackageManager()).getInternalMutablePackageInfo(remote.app.getPackageName()).versionCode = 9;
        RequestData.checkNewVersion(remote.top());
        remote.settle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("发现新版本", shadowOf(d).getTitle().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(remote.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The update opens a view intent for the package file under the server's base address.
        assertEquals(server.baseUrl() + "media/zhudou.apk", view.getDataString());
    }

    @Test
    public void patchLoadHandsAnExistingPatchToTinkerAndToastsWithoutOne() throws Exception {
        startHome();
        TvTabHostActivity main = (TvTabHostActivity) remote.top();
        // With no patch file present, `loadPath` toasts and starts no service.
        main.loadPath();
        assertEquals("补丁已经不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(remote.app).peekNextStartedService());
        // Creates the patch file that `loadPath` looks for in external storage; only the file's
        // path is checked afterwards.
        File patch = new File(Environment.getExternalStorageDirectory(), "patch_signed_7zip.apk");
        Files.write(patch.toPath(), "patch".getBytes(StandardCharsets.UTF_8));
        main.loadPath();
        String handed = null;
        // Drains every started service and keeps the patch path from the one aimed at Tinker's
        // patch service.
        for (Intent s; (s = shadowOf(remote.app).getNextStartedService()) != null; ) {
            if (TinkerPatchService.class.getName().equals(s.getComponent().getClassName())) {
                handed = TinkerPatchService.getPatchPathExtra(s);
            }
        }
        assertEquals(patch.getAbsolutePath(), handed);
    }
}
