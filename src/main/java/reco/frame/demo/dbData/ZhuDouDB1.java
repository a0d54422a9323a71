/*
 * Stores and reads the app's local SQLite data for videos, boxes and user info through a
 * ZhuDouHelper, mapping cursor rows to and from Bean objects. Query methods read the video table
 * and filter rows either in SQL or in Java on flag columns such as is_buy, is_collection,
 * is_record, key and box_id. Most list queries return null when the queried table has no rows at
 * all, but an empty list when rows exist and none match. Videos are upserted in place by
 * material_id, while boxes and users are deleted and reinserted. Each method that runs SQL itself
 * first fetches a handle into the shared db field, which matters because the delete methods close
 * that handle when they finish.
 */
package reco.frame.demo.dbData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import reco.frame.demo.Bean;
import reco.frame.demo.ZDColumns;
import reco.frame.demo.utils.Logger;

/**
 * Wraps all table access; the constructor is public, so getInstance yields a shared instance only
 * for callers that go through it.
 */
public class ZhuDouDB1 {

    /**
     * Lazily created instance handed out by getInstance.
     */
    private static ZhuDouDB1 mRecordDb;
    /**
     * Source of every database handle used below; the handles are fetched again on each call
     * rather than cached for the object's life.
     */
    private ZhuDouHelper helper;
    /**
     * Holds the most recent handle; each query or write overwrites it, and the delete methods
     * close it in their finally blocks.
     */
    private SQLiteDatabase db;
    /**
     * Kept from construction; in this class it is only passed to the helper.
     */
    private Context context;

    public ZhuDouDB1(Context context) {
        this.context = context;
        helper = new ZhuDouHelper(context);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, so a context
     * passed on any later call is not used.
     */
    public static ZhuDouDB1 getInstance(Context context) {
        if (mRecordDb == null) {
            mRecordDb = new ZhuDouDB1(context);
        }
        return mRecordDb;
    }

    /**
     * Returns videos whose stored key equals key, scanning the whole table and filtering in Java.
     * For key 3 a row must also have box_id equal to box_id, and only then is box_id copied into
     * the bean. Example: with key 3 and box_id 7, a row with key 3 and box_id 5 is skipped while
     * one with key 3 and box_id 7 is kept; with key 1 the box_id argument is ignored. An empty
     * table gives null; no match gives an empty list.
     */
    public ArrayList<Bean.ZhudouVideo> requryVideo(int key, int box_id) {
        db = helper.getReadableDatabase();

        Bean.ZhudouVideo videoTrack;
        ArrayList<Bean.ZhudouVideo> mList = new ArrayList();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from video", null);
            // An empty table returns null before the loop; the finally block below still closes
            // the cursor.
            if (c == null || c.getCount() == 0) {
                return null;
            }

            while (c.moveToNext()) {
                videoTrack = new Bean.ZhudouVideo();
                int _id = c.getInt(c.getColumnIndex("_id"));
                String title = c.getString(c.getColumnIndex("title"));
                String title_pic = c.getString(c.getColumnIndex("title_pic"));
                String heightURL = c.getString(c.getColumnIndex("heightPath"));
                String sd_path = c.getString(c.getColumnIndex("sd_path"));
                String hd_path = c.getString(c.getColumnIndex("hd_path"));
                int is_buy = c.getInt(c.getColumnIndex("is_buy"));
                int is_record = c.getInt(c.getColumnIndex("is_record"));
                int is_collection = c.getInt(c.getColumnIndex("is_collection"));
                // The row's own key column, compared with the argument below.
                int k = c.getInt(c.getColumnIndex("key"));
                int boxId = c.getInt(c.getColumnIndex("box_id"));
                String tag = c.getString(c.getColumnIndex("tag"));
                long material_id = c.getLong(c.getColumnIndex("material_id"));
                if (k == key) {
                    // key 3 is additionally filtered by box
                    if (key == 3) {
                        if (boxId == box_id) {
                            videoTrack.box_id = box_id;
                            videoTrack._id = _id;
                            videoTrack.title = title;
                            videoTrack.title_pic = title_pic;
                            videoTrack.heightPath = heightURL;
                            videoTrack.sd_path = sd_path;
                            videoTrack.hd_path = hd_path;
                            videoTrack.is_buy = is_buy;
                            videoTrack.is_record = is_record;
                            videoTrack.is_collection = is_collection;
                            videoTrack.key = k;
                            videoTrack.tag = tag;
                            videoTrack.materialId = material_id;
                            mList.add(videoTrack);
                        }
                    } else {
                        videoTrack._id = _id;
                        videoTrack.title = title;
                        videoTrack.title_pic = title_pic;
                        videoTrack.heightPath = heightURL;
                        videoTrack.sd_path = sd_path;
                        videoTrack.hd_path = hd_path;
                        videoTrack.is_buy = is_buy;
                        videoTrack.is_record = is_record;
                        videoTrack.is_collection = is_collection;
                        videoTrack.materialId = material_id;
                        videoTrack.key = k;
                        videoTrack.tag = tag;
                        mList.add(videoTrack);
                    }

                }
            }

        } finally {
            // Runs on every path after the query, including the early null return, so each opened
            // cursor is closed.
            if (c != null && !c.isClosed())
                c.close();
        }
        return mList;
    }

    /**
     * Lets SQLite filter on key and tag and sort by sale_price ascending, then copies the wider
     * column set, including box and size details, into each bean. Unlike requryVideo, no rows
     * matching the filter means null rather than an empty list.
     */
    public ArrayList<Bean.ZhudouVideo> requryVipVideoByTag(int key, String tagName) {
        db = helper.getReadableDatabase();

        Bean.ZhudouVideo videoTrack;
        ArrayList<Bean.ZhudouVideo> mList = new ArrayList();
        Cursor c = null;
        try {
            // The int key is bound as text, for example key 2 binds "2".
            c = db.rawQuery("select * from video where key=? and tag=? order by sale_price asc "
                    , new String[]{key + "", tagName});
            // Null here means no row has this key and tag, not that the table is empty.
            if (c == null || c.getCount() == 0) {
                return null;
            }

            while (c.moveToNext()) {
                videoTrack = new Bean.ZhudouVideo();
                int _id = c.getInt(c.getColumnIndex("_id"));
                int box_id = c.getInt(c.getColumnIndex(ZDColumns.VideoColumns.BOXID));
                String box_intro = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.BOXINTRO));
                String m_size = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.MSIZE));
                long like_count = c.getLong(c.getColumnIndex(ZDColumns.VideoColumns.LIKECOUNT));
                String box_name = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.BOXNAME));
                String m_length = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.MLENGTH));
                String title = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.TITLE));
                long play_count = c.getLong(c.getColumnIndex(ZDColumns.VideoColumns.PLAYCOUNT));
                String sale_price = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.SALEPRICE));
                String sd_path = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.SDPATH));
                String hd_path = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.HDPATH));
                long material_id = c.getLong(c.getColumnIndex(ZDColumns.VideoColumns.MATERIALID));

                String title_pic = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.TITLEPIC));
                int is_buy = c.getInt(c.getColumnIndex(ZDColumns.VideoColumns.ISBUY));
                int is_record = c.getInt(c.getColumnIndex(ZDColumns.VideoColumns.ISRECORD));
                int is_collection = c.getInt(c.getColumnIndex(ZDColumns.VideoColumns.ISCOLLECTION));
                String height_url = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.HEIGHTPATH));

                videoTrack._id = _id;
                videoTrack.materialId = material_id;
                videoTrack.box_id = box_id;
                videoTrack.box_intro = box_intro;
                videoTrack.m_size = m_size;
                videoTrack.like_count = like_count;
                videoTrack.box_name = box_name;
                videoTrack.m_length = m_length;
                videoTrack.title = title;
                videoTrack.play_count = play_count;
                videoTrack.sale_price = sale_price;
                videoTrack.sd_path = sd_path;
                videoTrack.hd_path = hd_path;
                videoTrack.materialId = material_id;

                videoTrack.title_pic = title_pic;
                videoTrack.is_buy = is_buy;
                videoTrack.is_record = is_record;
                videoTrack.is_collection = is_collection;
                videoTrack.heightPath = height_url;
                // Taken from the arguments; the where clause guarantees the row holds the same tag
                // and key.
                videoTrack.tag = tagName;
                videoTrack.key = key;
                mList.add(videoTrack);

            }

        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return mList;
    }

    /**
     * Looks a video up by material_id and maps only the first matching row into a bean, or returns
     * null when none matches.
     */
    public Bean.ZhudouVideo requryVideoById(long m_id) {
        db = helper.getReadableDatabase();
        Cursor c = null;
        Bean.ZhudouVideo videoTrack = null;
        try {
            c = db.rawQuery("select * from video where material_id=?  "
                    , new String[]{"" + m_id});

            // only the first matching row is used
            if (c == null || c.getCount() == 0 || !c.moveToNext()) {
                return null;
            }
            // Created only after a row is found, so the null return above never yields a
            // half-filled bean.
            videoTrack = new Bean.ZhudouVideo();

            int _id = c.getInt(c.getColumnIndex("_id"));
            int box_id = c.getInt(c.getColumnIndex(ZDColumns.VideoColumns.BOXID));
            String box_intro = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.BOXINTRO));
            String m_size = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.MSIZE));
            long like_count = c.getLong(c.getColumnIndex(ZDColumns.VideoColumns.LIKECOUNT));
            String box_name = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.BOXNAME));
            String m_length = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.MLENGTH));
            String title = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.TITLE));
            long play_count = c.getLong(c.getColumnIndex(ZDColumns.VideoColumns.PLAYCOUNT));
            String sale_price = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.SALEPRICE));
            String sd_path = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.SDPATH));
            String hd_path = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.HDPATH));
            String title_pic = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.TITLEPIC));
            int is_buy = c.getInt(c.getColumnIndex(ZDColumns.VideoColumns.ISBUY));
            int is_record = c.getInt(c.getColumnIndex(ZDColumns.VideoColumns.ISRECORD));
            int is_collection = c.getInt(c.getColumnIndex(ZDColumns.VideoColumns.ISCOLLECTION));
            String height_url = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.HEIGHTPATH));


            videoTrack._id = _id;
            // The argument is used directly because the where clause matched on it.
            videoTrack.materialId = m_id;
            videoTrack.box_id = box_id;
            videoTrack.box_intro = box_intro;
            videoTrack.m_size = m_size;
            videoTrack.like_count = like_count;
            videoTrack.box_name = box_name;
            videoTrack.m_length = m_length;
            videoTrack.title = title;
            videoTrack.play_count = play_count;
            videoTrack.sale_price = sale_price;
            videoTrack.sd_path = sd_path;
            videoTrack.hd_path = hd_path;
            videoTrack.materialId = m_id;

            videoTrack.title_pic = title_pic;
            videoTrack.is_buy = is_buy;
            videoTrack.is_record = is_record;
            videoTrack.is_collection = is_collection;
            videoTrack.heightPath = height_url;

        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return videoTrack;
    }

    /**
     * Returns true only when the first row with this material_id has is_collection equal to 1; no
     * row, or any other value such as 0, gives false.
     */
    public boolean requryIsCollectionById(long m_id) {
        db = helper.getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from video where material_id=?  "
                    , new String[]{"" + m_id});
            // only the first matching row is checked
            if (c == null || c.getCount() == 0 || !c.moveToNext()) {
                return false;
            }

            int _id = c.getInt(c.getColumnIndex("_id"));
            int is_buy = c.getInt(c.getColumnIndex(ZDColumns.VideoColumns.ISBUY));
            int is_record = c.getInt(c.getColumnIndex(ZDColumns.VideoColumns.ISRECORD));
            int is_collection = c.getInt(c.getColumnIndex(ZDColumns.VideoColumns.ISCOLLECTION));

            // Returning from inside try still runs the finally block, so the cursor is closed on
            // this path too.
            if (is_collection == 1) {
                return true;
            }

        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return false;
    }

    /**
     * Full table scan keeping videos marked bought that have a non-zero price, so something with
     * is_buy 1 and price 0 is left out. An empty table gives null; no qualifying row gives an
     * empty list. box_id is read but not copied into the beans.
     */
    public ArrayList<Bean.ZhudouVideo> requryBuyedVideos() {
        db = helper.getReadableDatabase();

        Bean.ZhudouVideo videoTrack;
        ArrayList<Bean.ZhudouVideo> mList = new ArrayList();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from video", null);
            if (c == null || c.getCount() == 0) {
                return null;
            }

            while (c.moveToNext()) {
                videoTrack = new Bean.ZhudouVideo();
                int _id = c.getInt(c.getColumnIndex("_id"));
                String title = c.getString(c.getColumnIndex("title"));
                String title_pic = c.getString(c.getColumnIndex("title_pic"));
                String height_url = c.getString(c.getColumnIndex("heightPath"));
                String sd_path = c.getString(c.getColumnIndex("sd_path"));
                String hd_path = c.getString(c.getColumnIndex("hd_path"));
                int is_buy = c.getInt(c.getColumnIndex("is_buy"));
                int is_record = c.getInt(c.getColumnIndex("is_record"));
                int is_collection = c.getInt(c.getColumnIndex("is_collection"));
                int key = c.getInt(c.getColumnIndex("key"));
                int id = c.getInt(c.getColumnIndex("box_id"));
                String tag = c.getString(c.getColumnIndex("tag"));
                long materialId = c.getLong(c.getColumnIndex("material_id"));
                long playCount = c.getLong(c.getColumnIndex("play_count"));
                String sale_price = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.SALEPRICE));

                // only bought videos that are not free
                if (is_buy == 1 && !TextUtils.isEmpty(sale_price) && Double.parseDouble(sale_price) != 0) {
                    videoTrack._id = _id;
                    videoTrack.title = title;
                    videoTrack.title_pic = title_pic;
                    videoTrack.heightPath = height_url;
                    videoTrack.sd_path = sd_path;
                    videoTrack.hd_path = hd_path;
                    videoTrack.is_buy = is_buy;
                    videoTrack.is_record = is_record;
                    videoTrack.is_collection = is_collection;
                    videoTrack.key = key;
                    videoTrack.tag = tag;
                    videoTrack.materialId = materialId;
                    videoTrack.sale_price = sale_price;
                    videoTrack.play_count = playCount;
                    mList.add(videoTrack);
                }

            }

        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return mList;
    }

    /**
     * Same full scan and bean shape as requryBuyedVideos, keeping rows whose is_collection is 1.
     */
    public ArrayList<Bean.ZhudouVideo> requryCollectionVideos() {
        db = helper.getReadableDatabase();

        Bean.ZhudouVideo videoTrack;
        ArrayList<Bean.ZhudouVideo> mList = new ArrayList();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from video", null);
            if (c == null || c.getCount() == 0) {
                return null;
            }

            while (c.moveToNext()) {
                videoTrack = new Bean.ZhudouVideo();
                int _id = c.getInt(c.getColumnIndex("_id"));
                String title = c.getString(c.getColumnIndex("title"));
                String title_pic = c.getString(c.getColumnIndex("title_pic"));
                String height_url = c.getString(c.getColumnIndex("heightPath"));
                String sd_path = c.getString(c.getColumnIndex("sd_path"));
                String hd_path = c.getString(c.getColumnIndex("hd_path"));
                int is_buy = c.getInt(c.getColumnIndex("is_buy"));
                int is_record = c.getInt(c.getColumnIndex("is_record"));
                int is_collection = c.getInt(c.getColumnIndex("is_collection"));
                int key = c.getInt(c.getColumnIndex("key"));
                int id = c.getInt(c.getColumnIndex("box_id"));
                String tag = c.getString(c.getColumnIndex("tag"));
                long materialId = c.getLong(c.getColumnIndex("material_id"));
                long playCount = c.getLong(c.getColumnIndex("play_count"));
                String sale_price = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.SALEPRICE));


                if (is_collection == 1) {
                    videoTrack._id = _id;
                    videoTrack.title = title;
                    videoTrack.title_pic = title_pic;
                    videoTrack.heightPath = height_url;
                    videoTrack.sd_path = sd_path;
                    videoTrack.hd_path = hd_path;
                    videoTrack.is_buy = is_buy;
                    videoTrack.is_record = is_record;
                    videoTrack.is_collection = is_collection;
                    videoTrack.key = key;
                    videoTrack.tag = tag;
                    videoTrack.materialId = materialId;
                    videoTrack.sale_price = sale_price;
                    videoTrack.play_count = playCount;
                    mList.add(videoTrack);
                }

            }

        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return mList;
    }

    /**
     * Play history: rows with is_record 1, newest first by the time column that
     * updatePlayRecordById stamps. An empty table gives null.
     */
    public ArrayList<Bean.ZhudouVideo> requryAllRecords() {
        db = helper.getReadableDatabase();

        Bean.ZhudouVideo videoTrack;
        ArrayList<Bean.ZhudouVideo> mList = new ArrayList();
        Cursor c = null;
        try {
            // Sorting in SQL means the list is already newest first when requryPlayRecord20 cuts
            // it down.
            c = db.rawQuery("select * from video order by time desc", null);
            if (c == null || c.getCount() == 0) {
                return null;
            }

            while (c.moveToNext()) {
                videoTrack = new Bean.ZhudouVideo();
                int _id = c.getInt(c.getColumnIndex("_id"));
                String title = c.getString(c.getColumnIndex("title"));
                String title_pic = c.getString(c.getColumnIndex("title_pic"));
                String height_url = c.getString(c.getColumnIndex("heightPath"));
                String sd_path = c.getString(c.getColumnIndex("sd_path"));
                String hd_path = c.getString(c.getColumnIndex("hd_path"));
                int is_buy = c.getInt(c.getColumnIndex("is_buy"));
                int is_record = c.getInt(c.getColumnIndex("is_record"));
                int is_collection = c.getInt(c.getColumnIndex("is_collection"));
                int key = c.getInt(c.getColumnIndex("key"));
                int id = c.getInt(c.getColumnIndex("box_id"));
                String tag = c.getString(c.getColumnIndex("tag"));
                long materialId = c.getLong(c.getColumnIndex("material_id"));
                long playCount = c.getLong(c.getColumnIndex("play_count"));
                String sale_price = c.getString(c.getColumnIndex(ZDColumns.VideoColumns.SALEPRICE));

                if (is_record == 1) {
                    videoTrack._id = _id;
                    videoTrack.title = title;
                    videoTrack.title_pic = title_pic;
                    videoTrack.heightPath = height_url;
                    videoTrack.sd_path = sd_path;
                    videoTrack.hd_path = hd_path;
                    videoTrack.is_buy = is_buy;
                    videoTrack.is_record = is_record;
                    videoTrack.is_collection = is_collection;
                    videoTrack.key = key;
                    videoTrack.tag = tag;
                    videoTrack.materialId = materialId;
                    videoTrack.sale_price = sale_price;
                    videoTrack.play_count = playCount;
                    mList.add(videoTrack);
                }

            }

        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return mList;
    }

    /**
     * Caps play history at the 20 most recent entries. Example: 35 records give a new list of
     * entries 0 to 19; 12 records return the list from requryAllRecords as is; an empty table or
     * no played rows give null.
     */
    public ArrayList<Bean.ZhudouVideo> requryPlayRecord20() {


        ArrayList<Bean.ZhudouVideo> mList = requryAllRecords();
        ArrayList<Bean.ZhudouVideo> retureList = new ArrayList<>();
        if (mList != null && mList.size() > 0) {
            // A copy is built only when trimming is needed; otherwise the original list object is
            // returned.
            if (mList.size() > 20) {
                for (int i = 0; i < 20; i++) {
                    retureList.add(mList.get(i));
                }
                return retureList;
            }
            return mList;
        }
        return null;
    }

    /**
     * Clears history by setting is_record to 0 for each recorded material_id through
     * updatePlayRecordById; rows stay in the table and their time is restamped. Each entry is a
     * separate update.
     */
    public void deleteAllRecords() {
        ArrayList<Bean.ZhudouVideo> list = requryAllRecords();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                updatePlayRecordById(list.get(i).materialId, 0);
            }
        }
    }

    /**
     * Reads every box row into an RYBoxStruct; the id column becomes boxid and pic becomes
     * title_pic. An empty table gives null.
     */
    public ArrayList<Bean.RYBoxStruct> requryBox() {
        db = helper.getReadableDatabase();

        Bean.RYBoxStruct boxTrack;
        ArrayList<Bean.RYBoxStruct> mList = new ArrayList();
        Cursor c = null;

        try {
            c = db.rawQuery("select * from box", null);

            if (c == null || c.getCount() == 0) {
                return null;
            }

            while (c.moveToNext()) {
                boxTrack = new Bean.RYBoxStruct();
                int ageGroup = c.getInt(c.getColumnIndex("age_group"));
                int boxId = c.getInt(c.getColumnIndex("id"));
                String name = c.getString(c.getColumnIndex("name"));
                String title_pic = c.getString(c.getColumnIndex("pic"));
                boxTrack.ageGroup = ageGroup;
                boxTrack.boxid = boxId;
                boxTrack.boxname = name;
                boxTrack.title_pic = title_pic;
                mList.add(boxTrack);
            }
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return mList;
    }


    /**
     * Reads every user row; the birthday column is loaded into kidAge, the same pairing insertUser
     * writes. An empty table gives null.
     */
    public ArrayList<Bean.UserInfoStruct> requryUser() {
        db = helper.getReadableDatabase();

        Bean.UserInfoStruct user;
        ArrayList<Bean.UserInfoStruct> mList = new ArrayList();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from user_info", null);

            if (c == null || c.getCount() == 0) {
                return null;
            }

            while (c.moveToNext()) {
                user = new Bean.UserInfoStruct();
                String mobile = c.getString(c.getColumnIndex("mobile"));
                String nickname = c.getString(c.getColumnIndex("nickname"));
                int kidGender = c.getInt(c.getColumnIndex("kidGender"));
                int userType = c.getInt(c.getColumnIndex("userType"));
                String account = c.getString(c.getColumnIndex("account"));
                String headPhoto = c.getString(c.getColumnIndex("headPhoto"));
                int points = c.getInt(c.getColumnIndex("points"));
                String kidAge = c.getString(c.getColumnIndex("birthday"));

                user.mobile = mobile;
                user.nickname = nickname;
                user.kidGender = kidGender;
                user.userType = userType;
                user.account = account;
                user.headPhoto = headPhoto;
                user.points = points;
                user.kidAge = kidAge;

                mList.add(user);
            }

        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return mList;
    }

    /**
     * Upserts a video keyed on material_id. If a row exists, only the shared columns are updated,
     * so its key, material_id, is_record and watching position stay as stored; otherwise the row
     * is inserted with those four added, play record and position starting at 0. Returns the rows
     * updated or the new row id, and -1 on failure.
     */
    public long insertVideo(Bean.ZhudouVideo videoTrack) {
        db = helper.getReadableDatabase();
        ContentValues values = new ContentValues();

        // Columns written on both paths; is_record is left out here so refreshing a video's
        // details does not wipe its play history.
        values.put(ZDColumns.VideoColumns.BOXID, videoTrack.box_id);
        values.put(ZDColumns.VideoColumns.BOXINTRO, videoTrack.box_intro);
        values.put(ZDColumns.VideoColumns.MSIZE, videoTrack.m_size);
        values.put(ZDColumns.VideoColumns.CODE, videoTrack.code);
        values.put(ZDColumns.VideoColumns.LRCPATH, videoTrack.lrc_path);
        values.put(ZDColumns.VideoColumns.LIKECOUNT, videoTrack.like_count);
        values.put(ZDColumns.VideoColumns.BOXNAME, videoTrack.box_name);
        values.put(ZDColumns.VideoColumns.MLENGTH, videoTrack.m_length);
        values.put(ZDColumns.VideoColumns.TITLE, videoTrack.title);
        values.put(ZDColumns.VideoColumns.PLAYCOUNT, videoTrack.play_count);
        values.put(ZDColumns.VideoColumns.SALEPRICE, videoTrack.sale_price);
        values.put(ZDColumns.VideoColumns.SDPATH, videoTrack.sd_path);
        values.put(ZDColumns.VideoColumns.HDPATH, videoTrack.hd_path);
        values.put(ZDColumns.VideoColumns.STAGE, videoTrack.stage);
        values.put(ZDColumns.VideoColumns.INTRO, videoTrack.intro);
        values.put(ZDColumns.VideoColumns.TITLEPIC, videoTrack.title_pic);
        values.put(ZDColumns.VideoColumns.TAG, videoTrack.tag);
        values.put(ZDColumns.VideoColumns.ISBUY, videoTrack.is_buy);
        values.put(ZDColumns.VideoColumns.ISCOLLECTION, videoTrack.is_collection);
        values.put(ZDColumns.VideoColumns.HEIGHTPATH, videoTrack.heightPath);

        Logger.e("test", "当前插入的资源id---" + videoTrack.materialId + ",标题为---" + videoTrack.title +
                ",is_buy---" + videoTrack.is_buy + ",is_collection---" + videoTrack.is_collection);

        long results;
        // hasVideo stores a writable handle in db, which the update or insert below then uses.
        if (hasVideo(videoTrack)) {
            //如果该条视频已经存在，那么更新数据
            Logger.e("test", "已经有该条视频---" + videoTrack.title);
            //更新数据
            results = db.update("video", values, "material_id = ?", new String[]{videoTrack.materialId + ""});
        } else {
            //如果没有该条视频，那么插入数据
            Logger.e("test", "没有该条视频---" + videoTrack.title);
            // Added only on insert: key and material_id identify the new row, and play record and
            // watching position start from zero.
            values.put(ZDColumns.VideoColumns.KEY, videoTrack.key);
            values.put(ZDColumns.VideoColumns.MATERIALID, videoTrack.materialId);
            values.put(ZDColumns.VideoColumns.ISRECORD, 0);
            values.put(ZDColumns.VideoColumns.WATCHING_POSITION, 0);
            results = db.insert("video", null, values);
        }

        // SQLiteDatabase.insert reports an error as -1, which is passed on as -1.
        if (results < 0) {
            Logger.e("test", "插入失败");
            return -1;
        } else {
            Logger.e("test", "插入成功");
        }

        return results;
    }

    /**
     * Sets is_collection to collCode on every row with this material_id and returns how many rows
     * changed, 0 when none has that id.
     */
    public long updateVideoCollectionById(long materialId, int collCode) {
        db = helper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(ZDColumns.VideoColumns.ISCOLLECTION, collCode );
        int results = db.update("video", values, "material_id = ?", new String[]{materialId + ""});
        Logger.e("test", "更改收藏是否成功---" + results);
        if (results < 0) {
            return -1;
        }
        return results;
    }

    /**
     * Sets is_record to isPlay and stamps time with the current millis, so a row just marked
     * played moves to the front of requryAllRecords. deleteAllRecords calls it with 0.
     */
    public long updatePlayRecordById(long materialId, int isPlay) {
        db = helper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(ZDColumns.VideoColumns.ISRECORD, isPlay);
        // This timestamp drives the order by time desc in requryAllRecords.
        values.put(ZDColumns.VideoColumns.TIME, System.currentTimeMillis());
        int results = db.update("video", values, "material_id = ?", new String[]{materialId + ""});
        Logger.e("test", "更改播放记录否成功---" + results);
        if (results < 0) {
            return -1;
        }
        return results;
    }

    /**
     * Sets is_buy to buyCode for this material_id and returns the number of rows changed, 0 when
     * none matches.
     */
    public long updateVideoBuyedById(long materialId, int buyCode) {
        db = helper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put(ZDColumns.VideoColumns.ISBUY, buyCode );
        int results = db.update("video", values, "material_id = ?", new String[]{materialId + ""});
        Logger.e("test", "更改是否已购买是否成功---" + results);
        if (results < 0) {
            return -1;
        }
        return results;
    }

    /**
     * Replaces any box with the same id by deleting it and inserting a fresh row, so after a
     * successful call the box table holds one row for that id. Returns the new row id or -1.
     */
    public long insertBox(Bean.RYBoxStruct boxTrack) {
        if (hasBox(boxTrack)) {

            // deleteBox returns how many rows it removed; that count is only logged.
            Logger.e("test", "删除的盒子id是---" + deleteBox("" + boxTrack.boxid));

        }

        // deleteBox closes the handle in its finally block, so a new one is fetched here before
        // inserting; SQLiteOpenHelper reopens the database on this call.
        db = helper.getReadableDatabase();
        ContentValues values = new ContentValues();

        values.put("age_group", boxTrack.ageGroup);
        values.put("id", boxTrack.boxid);
        values.put("name", boxTrack.boxname);
        values.put("pic", boxTrack.title_pic);

        long results = db.insert("box", null, values);

        if (results < 0) {
            return -1;
        }

        return results;
    }

    /**
     * Replaces any user row with the same mobile by deleting it first, then inserts the given user
     * and returns the new row id or -1.
     */
    public long insertUser(Bean.UserInfoStruct user) {
        if (hasUser(user)) {
            //删除当前用户
            Logger.e("test", "删除的用户id是---" + deleteUser("" + user.mobile));
        }

        // As in insertBox, deleteUser closes the handle, so a fresh one is needed before the
        // insert.
        db = helper.getReadableDatabase();

        ContentValues values = new ContentValues();
        values.put("mobile", user.mobile);
        values.put("nickname", user.nickname);
        values.put("kidGender", user.kidGender);
        values.put("userType", user.userType);
        values.put("account", user.account);
        values.put("headPhoto", user.headPhoto);
        values.put("points", user.points);
        // kidAge is stored in the birthday column, which requryUser reads back into kidAge.
        values.put("birthday", user.kidAge);
        long results = db.insert("user_info", null, values);

        if (results < 0) {
            return -1;
        }

        return results;
    }

    /**
     * True when at least one row has this material_id; only the first row is needed, so the query
     * selects just the title.
     */
    private boolean hasVideo(Bean.ZhudouVideo videoTrack) {
        db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("select title from video where material_id =?"
                , new String[]{videoTrack.materialId + ""});
        try {
            return c.moveToNext();
        } finally {
            c.close();
        }
    }

    /**
     * True when a box row with this id exists.
     */
    private boolean hasBox(Bean.RYBoxStruct boxTrack) {
        db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("select _id  from box where id =?"
                , new String[]{boxTrack.boxid + ""});
        try {
            return c.moveToNext();
        } finally {
            c.close();
        }
    }

    /**
     * True when a user row with this mobile exists; string concatenation turns a null mobile into
     * the text "null" before binding.
     */
    private boolean hasUser(Bean.UserInfoStruct user) {
        db = helper.getWritableDatabase();
        Cursor c = db.rawQuery("select _id from user_info where mobile =?"
                , new String[]{user.mobile + ""});
        try {
            return c.moveToNext();
        } finally {
            c.close();
        }
    }

    /**
     * Empties the video, box and user_info tables in that order and returns only the number of
     * user_info rows removed, then closes the handle.
     */
    public int deleteAllData() {
        try {
            db = helper.getWritableDatabase();

            db.delete("video", null, null);

            db.delete("box", null, null);

            return db.delete("user_info", null, null);

        } finally {
            // Closes the shared handle; the next method that runs SQL fetches a new one from the
            // helper.
            db.close();
        }
    }

    /**
     * Deletes every video row and returns the count removed before closing the handle.
     */
    public int deleteAllVideo() {
        try {
            db = helper.getWritableDatabase();

            return db.delete("video", null, null);

        } finally {
            db.close();
        }
    }

    /**
     * Deletes every box row and returns the count removed before closing the handle.
     */
    public int deleteAllBox() {
        try {
            db = helper.getWritableDatabase();
            return db.delete("box", null, null);
        } finally {
            db.close();
        }
    }

    /**
     * Deletes every user row and returns the count removed before closing the handle.
     */
    public int deleteAllUser() {
        try {
            db = helper.getWritableDatabase();
            return db.delete("user_info", null, null);
        } finally {
            db.close();
        }
    }

    /**
     * Deletes video rows whose materialId column equals the given string and closes the handle.
     */
    private int deleteVideoById(String _id) {
        try {
            db = helper.getWritableDatabase();
            return db.delete("video", "materialId = ?", new String[]{_id});
        } finally {
            db.close();
        }
    }

    /**
     * Deletes box rows with this id and closes the handle; insertBox calls it just before
     * reinserting.
     */
    private int deleteBox(String _id) {
        try {
            db = helper.getWritableDatabase();
            return db.delete("box", "id = ?", new String[]{_id});
        } finally {
            db.close();
        }
    }

    /**
     * Deletes user rows with this mobile and closes the handle; insertUser calls it just before
     * reinserting.
     */
    private int deleteUser(String phone) {
        try {
            db = helper.getWritableDatabase();
            return db.delete("user_info", "mobile = ?", new String[]{phone});
        } finally {
            db.close();
        }
    }

    /**
     * Deletes every user row and returns the count, the same work as deleteAllUser, then closes
     * the handle.
     */
    public int deleteUserInfo() {
        try {
            db = helper.getWritableDatabase();
            return db.delete("user_info", null, null);
        } finally {
            db.close();
        }
    }
}
