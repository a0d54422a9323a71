/*
 * Opens record.db at schema version 2 and creates the records table whose columns RecordDb reads
 * and writes. An upgrade from version 1 drops and recreates that table, discarding any stored
 * watch history.
 */
package reco.frame.demo.dbData;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordSQLiteOpenHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	private static Integer version = Integer.valueOf(2);
	private static String name = "record.db";

	public RecordSQLiteOpenHelper(Context context) {
		super(context, name, null, version.intValue());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// lrc_path has no declared type, so SQLite gives that column no type affinity.
		db.execSQL("create table records("
				+"_id integer primary key autoincrement,"
				+ "box_id integer,"
				+ "box_intro varchar(200),"
				+ "m_size varchar(200)," 
				+ "code varchar(200)," 
				+ "lrc_path ,"
				+ "like_count long,"
				+ "box_name varchar(200)," 
				+ "m_length  varchar(200)," 
				+ "title varchar(200)," 
				+ "play_count long," 
				+ "sale_price varchar(200),"
				+ "sd_path varchar(200),"
				+ "hd_path varchar(200)," 
				+ "stage integer," 
				+ "intro varchar(200)," 
				+ "material_id long, "
				+ "title_pic varchar(200)," 
				+ "tag varchar(200)," 
				+ "is_buy integer," 
				+ "key integer," 
				+ "mobile long ," 
				+ "is_collection integer," 
				+ "heightPath varchar(200))");
	}

	/**
	 * 从版本1升级时删除并重建记录表
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only an upgrade from version 1 is handled; any other old version leaves the existing
		// table unchanged.
		if ((newVersion > oldVersion) && (oldVersion == 1)) {
			db.execSQL("DROP TABLE IF EXISTS records");
			onCreate(db);
		}
	}
}
