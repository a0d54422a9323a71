/*
 * Drives the app's RequestData calls against the test API server and checks what reaches a
 * main-looper Handler, along with what starting the app writes to its database and shared
 * preferences. The handler copies every message into got. reply() runs the looper until a message
 * arrives and insists on exactly one, so each request must be followed by one reply() before the
 * next. The ids helpers reduce video lists and expected literals to comparable lists of material
 * ids. Several tests need Config.tk, which is set once the main looper idles after push
 * registration; bind() makes the server accept that token.
 */
package reco.frame.demo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.parseData.ParseSearchList;
import reco.frame.demo.parseData.ParseViplist;
import reco.frame.demo.requstDate.ParseCollectionlist;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.utils.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in API as the app's own requests (RequestData) meet it. */
public class ApiTest extends AppTestBase {
    /** What the app's screens get: the handler messages of one request. */
    private final List<Message> got = new ArrayList<>();
    /**
     * Bound to the main looper, so messages are delivered only while the looper runs, which
     * remote.settle drives inside reply().
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) keeps a copy because the looper recycles the original after
            // handleMessage returns, which would clear its what and obj.
            got.add(Message.obtain(msg));
        }
    };

    /** Waits for the reply (the first request also waits for the HTTP client to get going). */
    private Message reply() {
        // Up to 40 settle rounds while nothing has arrived; the extra round after them lets a
        // second, unexpected message arrive so the size check below can catch it.
        for (int i = 0; i < 40 && got.isEmpty(); i++) remote.settle();
        remote.settle();
        assertEquals("one reply: " + got, 1, got.size());
        // Removing the reply leaves got empty for the next request.
        return got.remove(0);
    }

    /**
     * Sorting makes the comparison ignore server order; a null list maps to an empty one, so it
     * equals ids().
     */
    private static List<Long> ids(List<Bean.ZhudouVideo> list) {
        List<Long> ids = new ArrayList<>();
        if (list != null) for (Bean.ZhudouVideo v : list) ids.add(v.materialId);
        java.util.Collections.sort(ids);
        return ids;
    }

    /**
     * Kept in the order given, so expected ids must be written ascending to match the sorted side;
     * no arguments gives an empty list.
     */
    private static List<Long> ids(long... id) {
        List<Long> ids = new ArrayList<>();
        for (long i : id) ids.add(i);
        return ids;
    }

    @Test
    public void startFillsTheDatabaseUnderTheCatalogueKeys() {
        // Starting the app fills the local database and the hot-keyword preference that the
        // queries below read.
        startHome();
        ZhuDouDB1 db = ZhuDouDB1.getInstance(remote.app);
        assertEquals(ids(1001, 1002), ids(db.requryVipVideoByTag(2, "儿歌律动")));
        assertEquals(ids(1009, 1010), ids(db.requryVipVideoByTag(2, "生活习惯")));
        assertEquals(ids(2011, 2012), ids(db.requryVipVideoByTag(1, "亲子绘本")));
        assertEquals(ids(2013, 2014), ids(db.requryVipVideoByTag(1, "亲子手工书")));
        assertEquals(ids(2001, 2002), ids(db.requryVipVideoByTag(1, "儿歌律动")));
        assertEquals(ids(3001, 3002, 3003), ids(db.requryVipVideoByTag(1, "竹兜说育儿")));
        assertEquals(ids(5001, 5002, 5003), ids(db.requryVideo(4, 0)));
        // The price comes back as the text "9.90", with its two decimals kept.
        assertEquals("9.90", db.requryVideoById(2001).sale_price);
        assertTrue(SpUtil.getSpUtil(remote.app).getSpString(SpUtil.HOTKEY).contains("绘本"));
    }

    @Test
    public void tokenChecksAnswerOneOnlyWhileBoundAndExitUnbinds() throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // the push registration hands out the TV's token
        // Every check below sends this token.
        assertTrue(Config.tk.length() > 0);
        RequestData.checkTVtoken(remote.app, Config.tk, handler);
        // Before bind() the token check answers 100; after it, 200.
        assertEquals(100, reply().what);
        bind();
        RequestData.checkTVtoken(remote.app, Config.tk, handler);
        assertEquals(200, reply().what);
        RequestData.checkTVtoken(remote.app, "another-tv", handler); // the token given is the one checked
        assertEquals(100, reply().what);
        // checktoken agrees with checkTVtoken for a bound token.
        RequestData.checktoken(remote.app, Config.tk, handler);
        assertEquals(200, reply().what);
        RequestData.exit(remote.app, Config.tk, handler);
        // exit answers 400 and unbinds on the server, so both checks go back to 100.
        assertEquals(400, reply().what);
        RequestData.checktoken(remote.app, Config.tk, handler);
        assertEquals(100, reply().what);
        RequestData.checkTVtoken(remote.app, Config.tk, handler);
        assertEquals(100, reply().what);
    }

    @Test
    public void collectionsAreAddedAndCancelledPerToken() {
        shadowOf(Looper.getMainLooper()).idle(); // the push registration hands out the TV's token
        String tv = Config.tk;
        // Posting a known video answers 200.
        RequestData.postCollection(remote.app, handler, 2001, 1);
        assertEquals(200, reply().what);
        RequestData.getCollectionList(remote.app, handler);
        ParseCollectionlist list = (ParseCollectionlist) reply().obj;
        assertEquals(ids(2001), ids(list.list));
        assertEquals(1, list.list.get(0).is_collection);
        // getCollectionList reads Config.tk itself, so switching it shows another token's empty
        // list.
        Config.tk = "another-tv";
        RequestData.getCollectionList(remote.app, handler);
        assertEquals(ids(), ids(((ParseCollectionlist) reply().obj).list));
        // The cancel must go out under the original token, whose collection holds 2001.
        Config.tk = tv;
        RequestData.cancelCollection(remote.app, handler, 2001, 1);
        // A successful cancel answers 2000, not 200.
        assertEquals(2000, reply().what);
        RequestData.getCollectionList(remote.app, handler);
        assertEquals(ids(), ids(((ParseCollectionlist) reply().obj).list));
        // An unknown video id answers 201.
        RequestData.postCollection(remote.app, handler, 9999, 1); // no such video
        assertEquals(201, reply().what);
    }

    @Test
    public void listsArePagedByPageAndSize() {
        // Both arguments are 2. totalPage 2 at page size 2 means 3 or 4 rows, and page 2 holding
        // only 5003 means 3 rows: {5001, 5002} on page 1 and {5003} on page 2, the last page.
        RequestData.parentsClassList(remote.app, handler, 2, 2);
        ParseViplist page2 = (ParseViplist) reply().obj;
        assertEquals(ids(5003), ids(page2.list));
        assertEquals(2, page2.totalPage);
        assertTrue(page2.lastPage);
        RequestData.expense_List(remote.app, 2, 1, handler, 102); // size 2, page 1 of box 102
        ParseViplist box = (ParseViplist) reply().obj;
        // totalRow 3 at size 2 makes page 1 the first two, 4003 and 4004, each tagged with the box
        // id asked for.
        assertEquals(ids(4003, 4004), ids(box.list));
        assertEquals(102, box.list.get(0).box_id);
        assertEquals(3, box.totalRow);
    }

    @Test
    public void searchFindsTitlesContainingTheQuery() {
        // Matching is by containment in the title, so one query finds ids from both the 1000 and
        // 2000 ranges.
        RequestData.searchVideo(remote.app, handler, "认识");
        Message m = reply();
        assertEquals(200, m.what);
        assertEquals(ids(1005, 1006, 2005, 2006), ids(((ParseSearchList) m.obj).list));
        RequestData.searchVideo(remote.app, handler, "abc");
        assertEquals(ids(2001), ids(((ParseSearchList) reply().obj).list));
        RequestData.searchVideo(remote.app, handler, "恐龙");
        // A query matching nothing still answers, with no ids.
        assertEquals(ids(), ids(((ParseSearchList) reply().obj).list));
    }
}
