/*
 * Tests the search screen the way a remote drives it: from the main screen, UP and CENTER open
 * search, a typed query or a chosen hot word fills the results grid, and DOWN moves focus onto the
 * grid. The tests check the results' titles and row texts, that a free result starts the player
 * with the whole result list and its position, and that a paid result first asks for login and
 * then reaches the pay codes. They also check that a pay-success push marks the video bought in
 * the local database and that reused adapter rows drop an old tag. The last test covers the
 * empty-query toast and a failing server. `openSearch` and `searchAndEnterResults` are called in
 * that order, and the second depends on the focus the first leaves.
 */
package reco.frame.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.sdk.android.push.PushChannel;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.activity.PayScancodeActivity;
import reco.frame.demo.activity.SearchActivity;
import reco.frame.demo.adapter.SearchAdapter;
import reco.frame.demo.dbData.ZhuDouDB1;

import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestBase {
    /** The stand-in's videos whose titles hold 认识, in catalogue order. */
    static final List<String> MATCHES = Arrays.asList("认识颜色", "认识数字", "认识动物", "认识形状");

    /** From the main screen: UP to the search button, CENTER. */
    private SearchActivity openSearch() {
        startHome();
        remote.key(KEYCODE_DPAD_UP);
        remote.key(KEYCODE_DPAD_CENTER);
        // Puts the top activity in the message so a failed navigation shows where the keys
        // actually led.
        assertTrue("search opens: " + remote.top(), remote.top() instanceof SearchActivity);
        return (SearchActivity) remote.top();
    }

    /** Types 认识 and moves down past the hot words onto the results. */
    private GridView searchAndEnterResults(SearchActivity search) {
        // `type` returns true only when a text field has focus. Typing is what triggers the
        // search, as the last test shows, so no separate submit is needed.
        assertTrue(remote.type("认识"));
        remote.key(KEYCODE_DPAD_DOWN);
        remote.key(KEYCODE_DPAD_DOWN);
        GridView grid = (GridView) search.findViewById(R.id.tgv_imagelist);
        // Later key presses assume the grid holds focus; without this check they would act on some
        // other view and the failure would appear somewhere unrelated.
        assertTrue("focus on the results", grid.hasFocus());
        return grid;
    }

    /**
     * Reduces videos to their titles so a result list can be compared by order against a plain
     * list of expected titles.
     */
    private static List<String> titles(List<Bean.ZhudouVideo> list) {
        List<String> out = new ArrayList<>();
        for (Bean.ZhudouVideo v : list) out.add(v.title);
        return out;
    }

    @Test
    public void hotWordAndTypedQueryShowOnlyTheMatchingVideos() {
        SearchActivity search = openSearch();
        EditText field = (EditText) search.findViewById(R.id.et_search);
        remote.key(KEYCODE_DPAD_DOWN);   // the first hot word
        remote.key(KEYCODE_DPAD_CENTER);
        // Choosing a hot word copies it into the search field and searches at once, so the grid
        // shows the one video whose title contains it.
        assertEquals("小树开场舞", field.getText().toString());
        GridView results = (GridView) search.findViewById(R.id.tgv_imagelist);
        assertEquals(Arrays.asList("快乐小树开场舞"), titles(((SearchAdapter) results.getAdapter()).appList));

        // Goes back up to the field so the next typed query replaces the hot word.
        remote.key(KEYCODE_DPAD_UP);
        GridView grid = searchAndEnterResults(search);
        assertEquals(MATCHES, titles(((SearchAdapter) grid.getAdapter()).appList));
        assertEquals(View.GONE, search.findViewById(R.id.tv_empty).getVisibility());
        // Row 0 is a free result with no price label. Row 2, checked next, is paid, and its texts
        // begin with the price.
        assertEquals(Arrays.asList("认识颜色", "学习认知", "1.50万", "播放"), Remote.texts(grid.getChildAt(0)));
        assertEquals(Arrays.asList("¥ 9.90", "认识动物", "学习认知", "1.21万", "播放"), Remote.texts(grid.getChildAt(2)));
        // The request spinner must be hidden once results have arrived.
        assertEquals(View.GONE, search.findViewById(R.id.pb_request).getVisibility());
    }

    @Test
    public void freeResultPlaysTheResultListFromItsPosition() {
        SearchActivity search = openSearch();
        searchAndEnterResults(search);
        remote.key(KEYCODE_DPAD_RIGHT);  // 认识数字, free
        remote.key(KEYCODE_DPAD_CENTER);
        Activity player = null;
        // Scans the whole stack rather than only the top entry, keeping the last player found.
        for (Remote.Entry e : remote.stack) {
            if (e.controller.get() instanceof MVideoViewActivity) player = e.controller.get();
        }
        assertNotNull("player started: " + remote.top(), player);
        Bundle extras = player.getIntent().getExtras();
        // Position 1 is the index of the second match in `MATCHES`. The player gets the whole
        // result list together with this index.
        assertEquals(1, extras.getInt("position"));
        @SuppressWarnings("unchecked")
        List<Bean.ZhudouVideo> list = (List<Bean.ZhudouVideo>) extras.getSerializable("vediolist");
        assertEquals(MATCHES, titles(list));
    }

    @Test
    public void paidResultAsksForLoginThenStartsTheOrderAndPaymentMarksItBought() throws Exception {
        SearchActivity search = openSearch();
        searchAndEnterResults(search);
        remote.key(KEYCODE_DPAD_RIGHT);
        remote.key(KEYCODE_DPAD_RIGHT);  // 认识动物, ¥ 9.90
        remote.key(KEYCODE_DPAD_CENTER);
        // Without a login, a paid result shows the login prompt instead of starting an order.
        assertTrue(Remote.texts(remote.root()).contains("您还没有登录,请先登录!"));
        remote.key(KEYCODE_DPAD_CENTER); // 确定: the scan-login page
        // `bind` and `loginPush` complete the scan login, after which the app returns to search.
        bind();
        loginPush();
        // Checks identity: the same search instance is back on top, not a new one.
        assertTrue("back on search after login: " + remote.top(), remote.top() == search);

        // Focus is still on the paid result, so CENTER now goes through the order chain instead of
        // the login prompt.
        remote.key(KEYCODE_DPAD_CENTER);
        assertTrue("order chain reaches the pay codes: " + remote.top(), remote.top() instanceof PayScancodeActivity);
        assertTrue(texts().contains("认识动物"));

        // The pay-success push (never sent by the stand-in; delivered here by the test) marks it bought.
        PushChannel.deliver(remote.app, "支付宝支付成功", "ok");
        remote.settle();
        assertTrue(remote.top() == search);
        // `is_buy` equal to 1 in the local database is what marks the video as bought after the
        // push.
        assertEquals(1, ZhuDouDB1.getInstance(remote.app).requryVideoById(2005).is_buy);
    }

    @Test
    public void aReusedRowShowsNoTagOfTheVideoBefore() {
        SearchActivity search = openSearch();
        GridView grid = searchAndEnterResults(search);
        // Copies the list so that clearing a tag below leaves the adapter's own list untouched.
        java.util.ArrayList<Bean.ZhudouVideo> results = new java.util.ArrayList<>(((SearchAdapter) grid.getAdapter()).appList);
        Bean.ZhudouVideo untagged = results.get(1);
        // The second result gets no tag, so any tag text found in its row can only come from the
        // reused view.
        untagged.tag = "";
        // Both adapters are held to the same rule about reusing a row.
        for (android.widget.BaseAdapter adapter : new android.widget.BaseAdapter[]{
                new SearchAdapter(search, results), new reco.frame.demo.adapter.MyBuyedAdapter(search, results)}) {
            // With no view to reuse, row 0 is built fresh and shows its tag.
            View row = adapter.getView(0, null, grid);
            assertTrue(Remote.texts(row).contains("学习认知"));
            // Passing row 0 back as the view to reuse for position 1 must clear the tag text,
            // since position 1 has none.
            assertFalse(Remote.texts(adapter.getView(1, row, grid)).contains("学习认知"));
        }
    }

    @Test
    public void emptyQueryToastsAndAFailedSearchHidesTheSpinner() throws Exception {
        SearchActivity search = openSearch();
        EditText field = (EditText) search.findViewById(R.id.et_search);
        // Calling `onEditorAction` with `IME_ACTION_DONE` stands for pressing Done on an empty
        // field; the settle lets the toast appear.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE); // the keyboard's Done on an empty box
        remote.settle();
        assertEquals("请输搜索内容", ShadowToast.getTextOfLatestToast());

        // The API answers 503 while the query is typed: the spinner goes before the 10 s timeout.
        HttpServer down = replaceServer(new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                // A length of -1 tells `HttpExchange` that there is no response body.
                ex.sendResponseHeaders(503, -1);
                ex.close();
            }
        });
        try {
            remote.type("认识");
            assertEquals(View.GONE, search.findViewById(R.id.pb_request).getVisibility());
        } finally {
            restoreServer(down);
        }
    }
}
