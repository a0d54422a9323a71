/*
 * Stores and reads a watch history of video entries in the "records" table of the database opened
 * by RecordSQLiteOpenHelper. Each method fetches a database from the helper into the shared db
 * field. deleteAllData and deleteData close it afterwards, while reads, inserts and updates leave
 * it open, and the helper reopens it on the next call. insertWatchRecord first removes any row
 * with the same title, so a re-watched title gets a fresh, higher _id. requryWatchRecord lists
 * rows by descending _id, so the latest insert comes first. Collection state is changed per
 * material id.
 */
package reco.frame.demo.dbData;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import reco.frame.demo.Bean;
import reco.frame.demo.ZDColumns;
import reco.frame.demo.utils.Logger;

/**
 * 所有数据库操作类
 */
public class RecordDb {

	/**
	 * Shared instance handed out by getInstance; the public constructor can still create separate
	 * instances, each with its own helper.
	 */
	private static RecordDb mRecordDb = null;
	private Context context = null;
	/**
	 * Holds whichever database handle was fetched last; it is reassigned at the start of every
	 * method.
	 */
	private SQLiteDatabase db;
	private RecordSQLiteOpenHelper helper;

	public RecordDb(Context context) {
		this.context = context;
		helper = new RecordSQLiteOpenHelper(context);
	}

	/**
	 * 单例模式
	 */
	public static RecordDb getInstance(Context context) {
		// Created on the first call only; the Context passed on any later call is ignored.
		if (mRecordDb == null) {
			mRecordDb = new RecordDb(context);
		}
		return mRecordDb;
	}

	/*
	 * 读取观看记录
	 */
	public ArrayList<Bean.ZhudouVideo> requryWatchRecord() {
		// 开始遍历
		db = helper.getReadableDatabase();
		ArrayList<Bean.ZhudouVideo> videoList = new ArrayList<Bean.ZhudouVideo>();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select * from records order by _id desc",
					null);
			// An empty table yields null rather than an empty list, so callers must handle both
			// null and a list.
			if (cursor == null || cursor.getCount() == 0) {
				return null;
			}
			while (cursor.moveToNext()) {
				Bean.ZhudouVideo zhudouVideo = new Bean.ZhudouVideo();
				// Only these columns are copied into the bean; code, lrc_path, stage and intro are
				// written by insertWatchRecord but stay at the bean's defaults here.
				int _ID = cursor.getInt(cursor.getColumnIndex("_id"));
				int boxId = cursor.getInt(cursor.getColumnIndex(ZDColumns.VideoColumns.BOXID));
				String boxintro = cursor.getString(cursor.getColumnIndex(ZDColumns.VideoColumns.BOXINTRO));
				String msize = cursor.getString(cursor.getColumnIndex(ZDColumns.VideoColumns.MSIZE));
				long likeCount = cursor.getLong(cursor.getColumnIndex(ZDColumns.VideoColumns.LIKECOUNT));
				String boxName = cursor.getString(cursor.getColumnIndex(ZDColumns.VideoColumns.BOXNAME));
				String mLength = cursor.getString(cursor.getColumnIndex(ZDColumns.VideoColumns.MLENGTH));
				String title = cursor.getString(cursor.getColumnIndex(ZDColumns.VideoColumns.TITLE));
				long playCount = cursor.getLong(cursor.getColumnIndex(ZDColumns.VideoColumns.PLAYCOUNT));
				String salePrice = cursor.getString(cursor.getColumnIndex(ZDColumns.VideoColumns.SALEPRICE));
				String sdPath = cursor.getString(cursor.getColumnIndex(ZDColumns.VideoColumns.SDPATH));
				String hdPath = cursor.getString(cursor.getColumnIndex(ZDColumns.VideoColumns.HDPATH));
				long materialId = cursor.getLong(cursor.getColumnIndex(ZDColumns.VideoColumns.MATERIALID));
				String titlePic = cursor.getString(cursor.getColumnIndex(ZDColumns.VideoColumns.TITLEPIC));
				String tag = cursor.getString(cursor.getColumnIndex(ZDColumns.VideoColumns.TAG));
				int isBuy = cursor.getInt(cursor.getColumnIndex(ZDColumns.VideoColumns.ISBUY));
				int isCollection = cursor.getInt(cursor.getColumnIndex(ZDColumns.VideoColumns.ISCOLLECTION));
				String heightPath = cursor.getString(cursor.getColumnIndex(ZDColumns.VideoColumns.HEIGHTPATH));
				int key = cursor.getInt(cursor.getColumnIndex(ZDColumns.VideoColumns.KEY));

				zhudouVideo._id = _ID;
				zhudouVideo.materialId = materialId;
				zhudouVideo.box_id = boxId;
				zhudouVideo.box_intro = boxintro;
				zhudouVideo.m_size = msize;
				zhudouVideo.like_count = likeCount;
				zhudouVideo.box_name = boxName;
				zhudouVideo.m_length = mLength;
				zhudouVideo.title = title;
				zhudouVideo.play_count = playCount;
				zhudouVideo.sale_price = salePrice;
				zhudouVideo.sd_path = sdPath;
				zhudouVideo.hd_path = hdPath;
				zhudouVideo.materialId = materialId;
				zhudouVideo.title_pic = titlePic;
				zhudouVideo.is_buy = isBuy;
				zhudouVideo.is_collection = isCollection;
				zhudouVideo.heightPath = heightPath;
				zhudouVideo.tag = tag;
				zhudouVideo.key = key;
				videoList.add(zhudouVideo);
			}

		} finally {
			// Runs on the early null return as well, so the cursor is released on every path.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return videoList;
	}
	
	/** 添加一条观看记录 */
	public long insertWatchRecord(Bean.ZhudouVideo zhudouVideo) {
		// The deletion runs inside the log call's argument, so removing that log line would also
		// stop the old row being deleted. deleteData also closes the database, which is why it is
		// fetched again below.
		if(hasData(zhudouVideo)){
			Logger.e("test","删除的id是---"+deleteData(zhudouVideo.title));
		}
		db = helper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(ZDColumns.VideoColumns.BOXID, zhudouVideo.box_id);
		values.put(ZDColumns.VideoColumns.BOXINTRO, zhudouVideo.box_intro);
		values.put(ZDColumns.VideoColumns.MSIZE, zhudouVideo.m_size);
		values.put(ZDColumns.VideoColumns.CODE, zhudouVideo.code);
		values.put(ZDColumns.VideoColumns.LRCPATH, zhudouVideo.lrc_path);
		values.put(ZDColumns.VideoColumns.LIKECOUNT, zhudouVideo.like_count);
		values.put(ZDColumns.VideoColumns.BOXNAME, zhudouVideo.box_name);
		values.put(ZDColumns.VideoColumns.MLENGTH, zhudouVideo.m_length);
		values.put(ZDColumns.VideoColumns.TITLE, zhudouVideo.title);
		values.put(ZDColumns.VideoColumns.PLAYCOUNT, zhudouVideo.play_count);
		values.put(ZDColumns.VideoColumns.SALEPRICE, zhudouVideo.sale_price);
		values.put(ZDColumns.VideoColumns.SDPATH, zhudouVideo.sd_path);
		values.put(ZDColumns.VideoColumns.HDPATH, zhudouVideo.hd_path);
		values.put(ZDColumns.VideoColumns.STAGE, zhudouVideo.stage);
		values.put(ZDColumns.VideoColumns.INTRO, zhudouVideo.intro);
		values.put(ZDColumns.VideoColumns.TITLEPIC, zhudouVideo.title_pic);
		values.put(ZDColumns.VideoColumns.TAG, zhudouVideo.tag);
		values.put(ZDColumns.VideoColumns.ISBUY, zhudouVideo.is_buy);
		values.put(ZDColumns.VideoColumns.ISCOLLECTION, zhudouVideo.is_collection);
		values.put(ZDColumns.VideoColumns.KEY, zhudouVideo.key);
		values.put(ZDColumns.VideoColumns.HEIGHTPATH, zhudouVideo.heightPath);
		values.put(ZDColumns.VideoColumns.MATERIALID, zhudouVideo.materialId);
		// Every field is written, including the columns that requryWatchRecord does not read back.
		long rowId = db.insert("records", null, values);
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert yields -1 and a
		// successful one yields the new row id, for example 7.
		if (rowId < 0) {
			return -1;
		}
		return rowId;
	}
	
	/** 判断是否已经存在某条记录 */
	private boolean hasData(Bean.ZhudouVideo zhudouVideo){
		// The title is matched exactly through a bind argument.
		db=helper.getWritableDatabase();
		String sql="select _id ,title from records where title =?";
		   Cursor cursor=db.rawQuery(sql, new String[]{zhudouVideo.title});
		   // moveToNext is true when at least one row matches, and the cursor is closed on both
		   // branches.
		   if(cursor.moveToNext()){
		    cursor.close();
		    return true;
		   }else{
		    cursor.close();
		    return false;
		   }
	}
	
	/** 删除所有观看记录 */
	public int deleteAllData(){
		try {
			db = helper.getWritableDatabase();
			// A null where clause deletes every row and returns how many were removed, for example
			// 12; it returns 0 when the table is already empty.
			return db.delete("records", null, null);
		} finally {
			// Closing here means the next method gets a freshly opened database from the helper.
			db.close();
		}
	}
	
	/** 删除某一条数据 */
	private int deleteData(String title){
		try {
			db = helper.getWritableDatabase();
			// Removes every row whose title equals the argument and returns the count.
			return db.delete("records", "title = ?",
					new String[] { title });
		} finally {
			db.close();
		}
	}

    /**
     * 根据materialId修改收藏状态
     */
    public long updateVideoCollectionById(long materialId, int collCode) {
        db = helper.getReadableDatabase();
        ContentValues values = new ContentValues();
        values.put(ZDColumns.VideoColumns.ISCOLLECTION, collCode);
        // The id is turned into a string for the bind argument, so 42 becomes "42". The return
        // value counts the rows changed and is 0 when no row has that material id.
        int results = db.update("records", values, "material_id = ?", new String[]{materialId+""});
        Logger.e("test","更改收藏是否成功---"+results);
        if (results < 0) {
            return -1;
        }
        return results;
    }
}
