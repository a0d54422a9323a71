/*
 * Tests the parental controls: the arithmetic gate before the settings screen, the saved viewing
 * hours and watch length (Utils.saveTime and getTime), the notice shown outside the hours, and the
 * rest prompt when the length runs out. AppTestBase sets the local hour to 12 before each test, so
 * hours built from h (h - 1 up to h + 2, that is 11 to 14) never wrap past midnight. The
 * watch-length test advances time with remote.settle(Duration) and watches the timer service come
 * and go.
 */
package reco.frame.demo;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import reco.frame.demo.activity.QuestionActivity;
import reco.frame.demo.activity.ResultDialogActivity;
import reco.frame.demo.activity.TimeControlActivity;
import reco.frame.demo.activity.TimeControlDialogActivity;
import reco.frame.demo.activity.TvTabHostActivity;
import reco.frame.demo.service.RegisterCodeTimerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Parental controls: the arithmetic gate, viewing hours and length, the out-of-hours notice, the rest prompt. */
public class ParentalTest extends AppTestBase {
    /**
     * The toast shown when the chosen length is longer than the chosen hours allow.
     */
    private static final String TOO_LONG = "选择的播放时间段大于设置时间，请重新设置";

    private String text(int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) remote.top().findViewById(id)).getText().toString();
    }

    private void press(int id) {
        // Focus first, then CENTER, so the press goes through key dispatch as a remote's would.
        remote.top().findViewById(id).requestFocus();
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    /** RIGHT (or LEFT when negative) that many times. */
    private void across(int times) {
        // At most one loop runs: a positive count presses RIGHT, a negative one LEFT, zero
        // nothing; across(-3) is three LEFTs.
        for (int i = 0; i < times; i++) remote.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        for (int i = 0; i > times; i--) remote.key(KeyEvent.KEYCODE_DPAD_LEFT);
    }

    /** Main screen, then the settings screen as the gate opens it. */
    private void openSettings() {
        startHome();
        // Opened directly, without passing the arithmetic gate.
        remote.open(new Intent(remote.app, TimeControlActivity.class));
        assertTrue(remote.top() instanceof TimeControlActivity);
    }

    @Test
    public void timerButtonGateOpensSettingsOnlyOnTheRightDigit() {
        startHome();
        // UP reaches the top buttons; two RIGHTs reach the timer button.
        remote.key(KeyEvent.KEYCODE_DPAD_UP);
        across(2);
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("gate: " + remote.top(), remote.top() instanceof QuestionActivity);
        int a = Integer.parseInt(text(R.id.tv_mine_question_num1));
        int b = Integer.parseInt(text(R.id.tv_mine_question_num2));
        // Any symbol other than "+" is taken as minus.
        int answer = text(R.id.tv_mine_question_symbol).equals("+") ? a + b : a - b;
        // focus starts on 0; a wrong digit is refused with a toast
        int wrong = answer == 0 ? 1 : 0;
        // With answer 0 the wrong digit is 1, one step from 0; otherwise 0 itself, with no move.
        across(wrong);
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.top() instanceof QuestionActivity);
        assertEquals("解锁失败！", ShadowToast.getTextOfLatestToast());
        // Moving from the wrong digit to the answer: answer 7 gives seven RIGHTs from 0; answer 0
        // gives across(-1), one LEFT from 1.
        across(answer - wrong);
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("settings: " + remote.top(), remote.top() instanceof TimeControlActivity);
        // Home plus settings: the gate has finished itself.
        assertEquals(2, remote.stack.size());
    }

    @Test
    public void hoursKeepTheirRangesAndNinetyOrMoreMinutesNeedTwoHours() {
        // Start hour 6, end hour 8, 30 minutes.
        Utils.saveTime(remote.app, 6, 8, 30);
        openSettings();
        View start = remote.top().findViewById(R.id.btn_start);
        start.requestFocus();
        remote.key(KeyEvent.KEYCODE_DPAD_UP);          // not before 6
        assertEquals("6:00", text(R.id.btn_start));
        // DOWN raises the hour: 6 becomes 7, and a second DOWN would give 8, the end hour, so it
        // stays at 7.
        remote.key(KeyEvent.KEYCODE_DPAD_DOWN);
        remote.key(KeyEvent.KEYCODE_DPAD_DOWN);        // at most end - 1
        assertEquals("7:00", text(R.id.btn_start));
        assertTrue("focus stays on the hour", start.isFocused());
        int toasts = ShadowToast.shownToastCount();
        // With hours 7 to 8, one hour, both 90 and 120 minutes are refused with a toast each.
        press(R.id.btn_90);
        press(R.id.btn_120);
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(TOO_LONG, ShadowToast.getTextOfLatestToast());
        assertTrue(remote.top() instanceof TimeControlActivity);

        remote.top().findViewById(R.id.btn_end).requestFocus();
        // UP lowers the end hour, but not below start + 1, which is 8.
        remote.key(KeyEvent.KEYCODE_DPAD_UP);          // at least start + 1
        assertEquals("8:00", text(R.id.btn_end));
        remote.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("9:00", text(R.id.btn_end));
        // Hours 7 to 9 give two hours, enough for 90 minutes.
        press(R.id.btn_90);                            // two hours: saved, main screen restarted
        assertTrue(remote.top() instanceof TvTabHostActivity);
        // One activity means the settings screen and the old home were both replaced.
        assertEquals(1, remote.stack.size());
        Map<String, String> saved = Utils.getTime(remote.app);
        // The saved values are strings.
        assertEquals("7", saved.get("starttime"));
        assertEquals("9", saved.get("endtime"));
        assertEquals("90", saved.get("watchtime"));
    }

    @Test
    public void controlTimeIncludesTheStartHourAndExcludesTheEndHour() {
        Context c = remote.app;
        // Nothing saved yet gives null.
        assertNull(Utils.getTime(c));
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window from h to h + 1 contains the current hour; the one from h - 1 to h does not,
        // since the end hour is excluded.
        Utils.saveTime(c, h, h + 1, 60);
        assertTrue(Utils.isInControltime(c));
        Utils.saveTime(c, h - 1, h, 60);
        assertFalse(Utils.isInControltime(c));
        Utils.saveTime(c, h + 1, h + 2, 60);
        assertFalse(Utils.isInControltime(c));
    }

    @Test
    public void gridOutsideTheHoursShowsTheNoticeInsteadOfPlaying() {
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours start at the next hour, so the current time is outside them.
        Utils.saveTime(remote.app, h + 1, h + 2, 60);
        startHome();
        remote.key(KeyEvent.KEYCODE_DPAD_DOWN);        // 儿歌律动
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue("notice: " + remote.top(), remote.top() instanceof ResultDialogActivity);
        // With h = 12 this reads "可观看时间: 13:00 - 14:00".
        assertEquals("可观看时间: " + (h + 1) + ":00 - " + (h + 2) + ":00", text(R.id.tv_result_time));
        // CENTER closes the notice and returns home.
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.top() instanceof TvTabHostActivity);
    }

    @Test
    public void watchLengthRunsOutIntoTheRestPrompt() {
        openSettings();
        press(R.id.btn_15);                            // saved; the new main screen counts 15 minutes
        assertTrue(remote.top() instanceof TvTabHostActivity);
        // 850 s (14 min 10 s) is under the 900 s of 15 minutes, so nothing changes yet.
        remote.settle(Duration.ofSeconds(850));
        assertTrue("still watching: " + remote.top(), remote.top() instanceof TvTabHostActivity);
        // 910 s in all passes 900 s and the rest prompt appears.
        remote.settle(Duration.ofSeconds(60));
        assertTrue("rest prompt: " + remote.top(), remote.top() instanceof TimeControlDialogActivity);
        // The timer service is stopped while the prompt shows.
        assertFalse(remote.services.containsKey(RegisterCodeTimerService.class.getName()));
        // CENTER grants the watch length again; when it runs out, Back leaves the app
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.top() instanceof TvTabHostActivity);
        // Granting the length again restarts the timer service.
        assertTrue(remote.services.containsKey(RegisterCodeTimerService.class.getName()));
        // 930 s passes another 900 s.
        remote.settle(Duration.ofSeconds(930));
        assertTrue(remote.top() instanceof TimeControlDialogActivity);
        remote.key(KeyEvent.KEYCODE_BACK);
        // Back on the second prompt closes every activity and service.
        assertNull(remote.top());
        assertTrue(remote.services.isEmpty());
    }
}
