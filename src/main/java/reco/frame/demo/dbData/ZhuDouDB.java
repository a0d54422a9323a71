/*
 * Reads and writes video rows through the content resolver at a single content URI, matched by
 * material id or filtered by material type. Callers combine the existence check with update or
 * insert, for example checking whether a material id is present and then updating or inserting;
 * both write paths build their values from the same bean fields. The two list reads turn each
 * cursor row into a bean, and the three-argument one then keeps only rows whose catalog matches.
 * Update and insert use the context held by the instance, while the other methods use the context
 * passed to them.
 */
package reco.frame.demo.dbData;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import reco.frame.demo.Bean;
import reco.frame.demo.ZDColumns;

public class ZhuDouDB {
	/**
	 * Shared instance created lazily by getInstance; it keeps the context given on the first call
	 * for every later caller.
	 */
	private static ZhuDouDB mZhuDouDB = null;
	private static final String TAG = "ZhuDouDB";
	/**
	 * Context used by the update and insert methods to reach the content resolver; the other
	 * methods take their own context argument.
	 */
	private Context context;

	public ZhuDouDB(Context context) {
		this.context = context;
	}

	/**
	 * Returns the shared instance, creating it only on the first call; the context argument of any
	 * later call is ignored.
	 */
	public static ZhuDouDB getInstance(Context contenx) {
		if (mZhuDouDB == null) {
			mZhuDouDB = new ZhuDouDB(contenx);
		}

		return mZhuDouDB;
	}

	/**
	 * <dl>
	 * <dt><b>Description:描述</b></dt>
	 * <dd>
	 * 查询视频是否存在</dd>
	 * </dl>
	 * 
	 * @param context
	 * @param material_id
	 * @return
	 */
	public boolean ParentColumnsExist(Context context, long material_id) {
		// Returns true when at least one row has this material id, and false when none does or the
		// resolver returns no cursor; the finally block closes the cursor on every path, including
		// the early returns.
		Cursor c = null;
		Uri uri = null;
		try {
			uri = ZDColumns.VideoColumns.CONTENT_URI;
			// The id is wrapped in quotes, so material id 42 gives the selection <MATERIALID
			// column> ='42'; the value is concatenated into the selection and no selection
			// arguments are passed.
			String selection = ZDColumns.VideoColumns.MATERIALID + " ='"
					+ material_id + "'";
			c = context.getContentResolver().query(uri, null, selection, null,
					null);
			if (c == null) {
				return false;
			}
			if (c.getCount() != 0) {
				return true;
			} else {
				return false;
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
				c = null;
			}
		}
	}

	/**
	 * <dl>
	 * <dt><b>Description:描述</b></dt>
	 * <dd>
	 * 表数据更新</dd>
	 * </dl>
	 * 
	 * @param videoInfo
	 * @return
	 */
	public long UpdateParentColumnsListInfoData(Bean.ZhudouVideo videoInfo) {
		Uri uri = null;
		// Copies the bean into column values; unlike the insert method no age group is put, so an
		// update leaves the stored age group as it was.
		ContentValues contentValues = new ContentValues();
		contentValues.put(ZDColumns.VideoColumns.MATERIALID,
				videoInfo.materialId);
		contentValues.put(ZDColumns.VideoColumns.TITLE, videoInfo.title);
		contentValues.put(ZDColumns.VideoColumns.TITLEPIC, videoInfo.title_pic);
		contentValues.put(ZDColumns.VideoColumns.INTRO, videoInfo.intro);
		contentValues.put(ZDColumns.VideoColumns.MATERIALTYPE,
				videoInfo.materialType);
		contentValues.put(ZDColumns.VideoColumns.HEIGHTPATH,
				videoInfo.heightPath);
		contentValues.put(ZDColumns.VideoColumns.MSIZE, videoInfo.m_size);
		contentValues.put(ZDColumns.VideoColumns.CATALOG, videoInfo.catalog);
		contentValues.put(ZDColumns.VideoColumns.DOWNLOADCOUNT,
				videoInfo.downloadCount);
		contentValues.put(ZDColumns.VideoColumns.FAVCOUNT,
				videoInfo.favCount);
		contentValues
				.put(ZDColumns.VideoColumns.CREATEDATE, videoInfo.createDate);
		contentValues.put(ZDColumns.VideoColumns.CONTENT, videoInfo.content);
		contentValues.put(ZDColumns.VideoColumns.MLENGTH, videoInfo.m_length);
		contentValues.put(ZDColumns.VideoColumns.BOXID, videoInfo.box_id);
		contentValues.put(ZDColumns.VideoColumns.GOODNAME, videoInfo.goodName);
		contentValues.put(ZDColumns.VideoColumns.CODE, videoInfo.code);
		contentValues.put(ZDColumns.VideoColumns.LRCPATH, videoInfo.lrc_path);
		// Matches rows by material id in the same quoted form as the existence check.
		String selection = ZDColumns.VideoColumns.MATERIALID + " ='"
				+ videoInfo.materialId + "'";
		int result = 0;
		uri = ZDColumns.VideoColumns.CONTENT_URI;
		// Returns the number of rows the resolver reports as updated, 0 when no row has this
		// material id; the int widens to the long return type.
		result = context.getContentResolver().update(uri, contentValues,
				selection, null);
		return result;
	}

	/**
	 * <dl>
	 * <dt><b>Description:描述</b></dt>
	 * <dd>
	 * 表数据插入</dd>
	 * </dl>
	 * 
	 * @param videoInfo
	 * @return
	 */
	public long AddParentListInfoData(Bean.ZhudouVideo videoInfo) {
		Uri result = null;
		ContentValues contentValues = new ContentValues();
		contentValues.put(ZDColumns.VideoColumns.MATERIALID,
				videoInfo.materialId);
		contentValues.put(ZDColumns.VideoColumns.TITLE, videoInfo.title);
		contentValues.put(ZDColumns.VideoColumns.TITLEPIC, videoInfo.title_pic);
		contentValues.put(ZDColumns.VideoColumns.INTRO, videoInfo.intro);
		contentValues.put(ZDColumns.VideoColumns.MATERIALTYPE,
				videoInfo.materialType);
		contentValues.put(ZDColumns.VideoColumns.HEIGHTPATH,
				videoInfo.heightPath);
		contentValues.put(ZDColumns.VideoColumns.MSIZE, videoInfo.m_size);
		contentValues.put(ZDColumns.VideoColumns.CATALOG, videoInfo.catalog);
		contentValues.put(ZDColumns.VideoColumns.DOWNLOADCOUNT,
				videoInfo.downloadCount);
		contentValues.put(ZDColumns.VideoColumns.FAVCOUNT,
				videoInfo.favCount);
		contentValues.put(ZDColumns.VideoColumns.AGEGROUP, videoInfo.ageGroup);
		contentValues
				.put(ZDColumns.VideoColumns.CREATEDATE, videoInfo.createDate);
		contentValues.put(ZDColumns.VideoColumns.CONTENT, videoInfo.content);
		contentValues.put(ZDColumns.VideoColumns.MLENGTH, videoInfo.m_length);
		contentValues.put(ZDColumns.VideoColumns.BOXID, videoInfo.box_id);
		contentValues.put(ZDColumns.VideoColumns.GOODNAME, videoInfo.goodName);
		contentValues.put(ZDColumns.VideoColumns.CODE, videoInfo.code);
		contentValues.put(ZDColumns.VideoColumns.LRCPATH, videoInfo.lrc_path);
		// Inserts one row and returns the id parsed from the last path segment of the returned
		// URI, or -1 when the resolver returns no URI or the parsed id is negative.
		result = context.getContentResolver().insert(
				ZDColumns.VideoColumns.CONTENT_URI, contentValues);
		if (result != null) {
			long id = ContentUris.parseId(result);
			if (id >= 0) {
				return id;
			} else {
				return -1;
			}
		}
		return -1;
	}

	/**
	 * <dl>
	 * <dt><b>Description:描述</b></dt>
	 * <dd>
	 * 表清空指定类型数据</dd>
	 * </dl>
	 * 
	 * @param context
	 * @param mType
	 * @return
	 */
	public long clearParentBook(Context context, int mType) {
		// Deletes rows of the given material type and returns how many were deleted. A query runs
		// first and delete is called only if it finds rows; with no matching rows, no cursor, or
		// an exception, the result stays 0.
		Cursor c = null;
		Uri uri = null;
		int result = 0;
		try {
			try {
				String selection = ZDColumns.VideoColumns.MATERIALTYPE + " ='"
						+ mType + "'";
				uri = ZDColumns.VideoColumns.CONTENT_URI;
				c = context.getContentResolver().query(uri, null, selection,
						null, null);
				if (c != null) {
					if (c.getCount() != 0) {
						uri = ZDColumns.VideoColumns.CONTENT_URI;
						result = context.getContentResolver().delete(uri,
								selection, null);
						return result;
					}
				} else {
					return result;
				}
			} catch (Exception e) {
				// Exceptions from the query or delete are printed and swallowed, so callers see 0
				// rather than an error.
				e.printStackTrace();
			}
		} finally {
			// Runs after the early returns too, so the query cursor is closed whichever path is
			// taken.
			if (c != null && !c.isClosed()) {
				c.close();
				c = null;
			}
		}
		return result;
	}

	/**
	 * <dl>
	 * <dt><b>Description:描述</b></dt>
	 * <dd>
	 * 查询视频数据</dd>
	 * </dl>
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<Bean.ZhudouVideo> GetParentList(Context context, int materialIype) {
		// Returns every row when materialIype is 0 or less, and rows of type 1, 2 or 3 when it is
		// one of those. Any other positive value gives null because no query runs and the cursor
		// stays null; for example 5 gives null while 0 gives all rows. A query with no rows gives
		// an empty list.
		Cursor c = null;
		ArrayList<Bean.ZhudouVideo> VideoList = null;
		Uri uri = null;
		VideoList = new ArrayList<Bean.ZhudouVideo>();
		String selection = null;
		try {
			if (materialIype > 0) {
				switch (materialIype) {
				case 1:
					selection = ZDColumns.VideoColumns.MATERIALTYPE + " ='"
							+ "1" + "'";
					break;
				case 2:
					selection = ZDColumns.VideoColumns.MATERIALTYPE + " ='"
							+ "2" + "'";
					break;
				case 3:
					selection = ZDColumns.VideoColumns.MATERIALTYPE + " ='"
							+ "3" + "'";
					break;
				// Any other positive type leaves selection null, which skips the query below.
				default:
					break;
				}
				uri = ZDColumns.VideoColumns.CONTENT_URI;
				if (selection != null) {
					c = context.getContentResolver().query(uri, null,
							selection, null, null);
				}
			} else {
				uri = ZDColumns.VideoColumns.CONTENT_URI;
				c = context.getContentResolver().query(uri, null, null, null,
						null);
			}
			if (c == null) {
				// Null here means either the type was not 1, 2 or 3 or the resolver gave no
				// cursor.
				return null;
			}

			if (c.getCount() != 0) {
				// Each row becomes a new bean; getColumnIndexOrThrow throws if a named column is
				// absent from the cursor, and the finally block still closes it.
				while (c.moveToNext()) {
					Bean.ZhudouVideo videoInfo = new Bean.ZhudouVideo();
					videoInfo.materialId = c.getLong(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.MATERIALID));
					videoInfo.title = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.TITLE));
					videoInfo.title_pic = c
							.getString(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.TITLEPIC));
					videoInfo.intro = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.INTRO));
					videoInfo.materialType = c
							.getInt(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.MATERIALTYPE));
					videoInfo.heightPath = c
							.getString(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.HEIGHTPATH));
					videoInfo.m_size = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.MSIZE));
					videoInfo.catalog = c.getInt(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.CATALOG));
					videoInfo.downloadCount = c.getInt(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.DOWNLOADCOUNT));
					videoInfo.favCount = c.getInt(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.FAVCOUNT));
					videoInfo.ageGroup = c.getInt(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.AGEGROUP));
					videoInfo.createDate = c
							.getString(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.CREATEDATE));
					videoInfo.content = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.CONTENT));
					videoInfo.m_length = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.MLENGTH));
					videoInfo.box_id = c.getInt(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.BOXID));
					videoInfo.goodName = c
							.getString(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.GOODNAME));
					videoInfo.code = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.CODE));
					videoInfo.lrc_path = c
							.getString(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.LRCPATH));
					VideoList.add(videoInfo);
				}
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
				c = null;
			}
		}
		return VideoList;
	}

	/**
	 * <dl>
	 * <dt><b>Description:描述</b></dt>
	 * <dd>
	 * 查询视频数据并按栏目筛选</dd>
	 * </dl>
	 * 
	 * @param context
	 * @return
	 */
	public ArrayList<Bean.ZhudouVideo> GetParentList(Context context,
			int materialIype, int index) {
		// Same query and row mapping as the two-argument version, followed by filtering on catalog
		// in memory after the cursor is closed.
		Cursor c = null;
		ArrayList<Bean.ZhudouVideo> VideoList = null;
		ArrayList<Bean.ZhudouVideo> RealVideoList = null;
		Uri uri = null;
		VideoList = new ArrayList<Bean.ZhudouVideo>();
		String selection = null;
		try {
			if (materialIype > 0) {
				switch (materialIype) {
				case 1:
					selection = ZDColumns.VideoColumns.MATERIALTYPE + " ='"
							+ "1" + "'";
					break;
				case 2:
					selection = ZDColumns.VideoColumns.MATERIALTYPE + " ='"
							+ "2" + "'";
					break;
				case 3:
					selection = ZDColumns.VideoColumns.MATERIALTYPE + " ='"
							+ "3" + "'";
					break;
				default:
					break;
				}
				uri = ZDColumns.VideoColumns.CONTENT_URI;
				if (selection != null) {
					c = context.getContentResolver().query(uri, null,
							selection, null, null);
				}
			} else {
				uri = ZDColumns.VideoColumns.CONTENT_URI;
				c = context.getContentResolver().query(uri, null, null, null,
						null);
			}
			if (c == null) {
				// Returns null before the catalog filter runs, so callers must handle null as well
				// as an empty list.
				return null;
			}

			if (c.getCount() != 0) {
				while (c.moveToNext()) {
					Bean.ZhudouVideo videoInfo = new Bean.ZhudouVideo();
					videoInfo.materialId = c.getLong(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.MATERIALID));
					videoInfo.title = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.TITLE));
					videoInfo.title_pic = c
							.getString(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.TITLEPIC));
					videoInfo.intro = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.INTRO));
					videoInfo.materialType = c
							.getInt(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.MATERIALTYPE));
					videoInfo.heightPath = c
							.getString(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.HEIGHTPATH));
					videoInfo.m_size = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.MSIZE));
					videoInfo.catalog = c.getInt(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.CATALOG));
					videoInfo.downloadCount = c.getInt(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.DOWNLOADCOUNT));
					videoInfo.favCount = c.getInt(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.FAVCOUNT));
					videoInfo.ageGroup = c.getInt(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.AGEGROUP));
					videoInfo.createDate = c
							.getString(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.CREATEDATE));
					videoInfo.content = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.CONTENT));
					videoInfo.m_length = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.MLENGTH));
					videoInfo.box_id = c.getInt(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.BOXID));
					videoInfo.goodName = c
							.getString(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.GOODNAME));
					videoInfo.code = c.getString(c
							.getColumnIndexOrThrow(ZDColumns.VideoColumns.CODE));
					videoInfo.lrc_path = c
							.getString(c
									.getColumnIndexOrThrow(ZDColumns.VideoColumns.LRCPATH));
					VideoList.add(videoInfo);
				}
			}
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
				c = null;
			}
		}
		// Keeps rows whose catalog equals index, in cursor order; rows with catalogs 1, 2, 1 and
		// index 1 give a list of the first and third rows.
		RealVideoList = new ArrayList<Bean.ZhudouVideo>();
		for (int i = 0; i < VideoList.size(); i++) {
			Bean.ZhudouVideo videos = VideoList.get(i);
			if (videos.catalog == index) {
				RealVideoList.add(videos);
			}
		}
		return RealVideoList;
	}

}
