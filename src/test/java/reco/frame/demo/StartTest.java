/*
 * Starts the app as the launcher would on a first run. It checks that the tips screen opens first,
 * that one CENTER press leads to the tab host showing all five tab labels, and that the tips
 * screen did not stay on the stack.
 */
package reco.frame.demo;

import android.app.Activity;

import org.junit.Test;

import java.util.List;

import reco.frame.demo.activity.TipsSettingDialogActivity;
import reco.frame.demo.activity.TvTabHostActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
    @Test
    public void launcherShowsFiveTabsBehindTheFirstRunTips() {
        remote.start();
        Activity top = remote.top();
        assertTrue("first run opens the tips: " + top, top instanceof TipsSettingDialogActivity);
        remote.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(remote.top() instanceof TvTabHostActivity);
        List<String> texts = texts();
        for (String tab : new String[]{"首页", "付费精品", "果果说育儿", "父母课堂", "早教套装"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
        // One entry means the tips screen finished instead of staying below the main screen.
        assertEquals(1, remote.stack.size());
    }
}
