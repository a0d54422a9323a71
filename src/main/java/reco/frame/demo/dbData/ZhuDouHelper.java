/*
 * Opens the zhudou.db SQLite database at schema version 1 and, when the file is first created,
 * builds three tables: video, box and user_info, each keyed by an autoincrement _id. onCreate runs
 * only when the database does not yet exist, and onUpgrade does nothing, so raising the version
 * leaves existing tables unchanged.
 */
package reco.frame.demo.dbData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ZhuDouHelper extends SQLiteOpenHelper {
	private static String name = "zhudou.db";
	/**
	 * Passed to SQLiteOpenHelper as the schema version; on devices that already have the file,
	 * raising it calls onUpgrade instead of onCreate.
	 */
	private static Integer version = 1;
	public ZhuDouHelper(Context context) {
		super(context, name, null, version);
	}

	/**
	 * SQLite maps type names such as varchar(200) and long through its type affinity rules, so the
	 * 200 limits are not enforced on stored text.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	   // 视频表
	   db.execSQL("create table video("
	            + "_id integer primary key autoincrement,"
	            + "box_id integer,"
	            + "box_intro varchar(200),"
	            + "m_size varchar(200),"
	            + "is_record integer,"
	            + "code varchar(200),"
	            + "lrc_path ,"
	            + "like_count long,"
	            + "watching_position long,"
	            + "box_name varchar(200),"
	            + "m_length  varchar(200),"
	            + "title varchar(200),"
	            + "play_count long,"
	            + "sale_price varchar(200),"
	            + "sd_path varchar(200),"
	            + "hd_path varchar(200)," 
	            + "stage integer,"
	            + " intro varchar(200),"
	            + " material_id long,"
	            + " title_pic varchar(200)," 
	            + "tag varchar(200),"
	            + "is_buy integer,"
	            + "key integer,"
	            + "mobile long ,"
	            + "time long ,"
	            + "is_collection integer," 
	            + "heightPath varchar(200))");
	   // 系列表
	   db.execSQL("create table box("
				+ "_id integer primary key autoincrement,"
                + "box_intro varchar(200),"
				+ "age_group integer,"
                + "name varchar(200),"
				+ "id integer," + "pic varchar(200)" + ")");
	   // 用户表
	   db.execSQL("create table user_info(_id integer primary key autoincrement,"
				+ "birthday varchar(200),"
				+ "amount varchar(200),"
                + "anchor integer,"
				+ "mobile varchar(200),"
                + "nickname varchar(200),"
				+ "kidGender integer,"
                + "userType integer,"
				+ "account varchar(200),"
                + "headPhoto varchar(200)," 
				+ "points integer" 
                + ")");
	}

	/**
	 * Empty, so an upgrade from an older version leaves the schema and data as they were.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
