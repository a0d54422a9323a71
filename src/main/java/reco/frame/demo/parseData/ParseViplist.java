/*
 * Parses one page of a VIP video list: paging counters and a "list" array inside the reply's
 * "content" object. The caller sets catalog before calling parseviplist; with catalog 1, the first
 * page first clears earlier rows through ZhuDouDB.clearParentBook. Each entry then becomes a
 * ZhudouVideo stamped with key and catalog, appended to the public list and saved through
 * ZhuDouDB1.insertVideo. A JSONException stops parsing with the paging fields and earlier videos
 * kept.
 */
package reco.frame.demo.parseData;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.Bean.ZhudouVideo;
import reco.frame.demo.ZDColumns.VideoColumns;
import reco.frame.demo.dbData.ZhuDouDB;
import reco.frame.demo.dbData.ZhuDouDB1;

public class ParseViplist {
	public ArrayList<ZhudouVideo> list;// 视频列表
	public int totalRow;
	public int pageNumber;
	public int totalPage;
	public int pageSize;
	public boolean firstPage;
	public boolean lastPage;
	private ZhuDouDB zhuDouDB;
	/**
	 * Defaults to 0 and must be assigned before parseviplist, since it both gates the clearing
	 * step and is copied onto each video.
	 */
	public int catalog = 0;

	public void parseviplist(Context mcontext, String jsonstring,int key) {
		// A fresh ZhuDouDB is built on every call and is used only for the first-page clearing
		// step.
		zhuDouDB = new ZhuDouDB(mcontext);
		list = new ArrayList<ZhudouVideo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstring);

			JSONObject jsonObject2 = new JSONObject(jsonObject
					.optString("content"));
			totalRow = jsonObject2.optInt("totalRow");
			pageNumber = jsonObject2.optInt("pageNumber");
			totalPage = jsonObject2.optInt("totalPage");
			pageSize = jsonObject2.optInt("pageSize");
			firstPage = jsonObject2.optBoolean("firstPage");
			lastPage = jsonObject2.optBoolean("lastPage");
			
			// Example: with catalog 1, page 1 (firstPage true) calls clearParentBook before its
			// videos are inserted, while page 2 (firstPage false) just adds to what is stored.
			// With catalog 0 nothing is cleared.
			if (firstPage== true && catalog == 1) {
				zhuDouDB.clearParentBook(mcontext, 1);
			}
			
			JSONArray jsonArray = new JSONArray(jsonObject2.optString("list"));
			if (jsonArray.equals("")) {
				return;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				ZhudouVideo bk = new ZhudouVideo();
				JSONObject childObject = (JSONObject) jsonArray.opt(i);
				bk.box_id = childObject.optInt(VideoColumns.BOXID);
				bk.box_intro = childObject.optString(VideoColumns.BOXINTRO); // 碎片介绍
				bk.m_size = childObject.optString(VideoColumns.MSIZE);
				bk.code = childObject.optString(VideoColumns.CODE);
				bk.lrc_path = childObject.optString(VideoColumns.LRCPATH);
				bk.like_count = childObject.optLong(VideoColumns.LIKECOUNT);
				bk.box_name = childObject.optString(VideoColumns.BOXNAME); // 碎片名称
				bk.m_length = childObject.optString(VideoColumns.MLENGTH);
				bk.title = childObject.optString(VideoColumns.TITLE);
				bk.play_count = childObject.optLong(VideoColumns.PLAYCOUNT);
				bk.sale_price = childObject.optString(VideoColumns.SALEPRICE);
				bk.sd_path = childObject.optString(VideoColumns.SDPATH);
				bk.hd_path = childObject.optString(VideoColumns.HDPATH);
				bk.stage = childObject.optInt(VideoColumns.STAGE); // 年龄组
				bk.intro = childObject.optString(VideoColumns.INTRO);
				bk.materialId = childObject.optLong(VideoColumns.MATERIALID);
				bk.title_pic = childObject.optString(VideoColumns.TITLEPIC);
				bk.tag = childObject.optString(VideoColumns.TAG);
				String is_collection = childObject
						.optString("is_collection");
				String is_buy = childObject.optString("is_buy");
				// A flag is 1 only for the text "true"; false, other text or a missing key gives
				// 0.
				if (is_collection != null) {
					if (is_collection.equals("true")) {
						bk.is_collection = 1;
					} else {
						bk.is_collection = 0;
					}
				} else {
					bk.is_collection = 0;
				}
				if (is_buy != null) {
					if (is_buy.equals("true")) {
						bk.is_buy = 1;
					} else {
						bk.is_buy = 0;
					}
				} else {
					bk.is_buy = 0;
				}
				bk.key=key;
				bk.heightPath = childObject.optString(VideoColumns.HEIGHTPATH);
				bk.catalog = catalog;
				list.add(bk);
				ZhuDouDB1.getInstance(mcontext).insertVideo(bk);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
