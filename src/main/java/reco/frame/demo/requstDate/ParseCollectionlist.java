/*
 * Parses a paged JSON response of videos. It reads the paging fields from the "content" object,
 * then builds one Bean.ZhudouVideo per element of its "Video" array. Each video is saved through
 * ZhuDouDB1 and added to list. Callers read the public fields only after calling
 * parseCollectionList, and each call resets list.
 */
package reco.frame.demo.requstDate;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.Bean;
import reco.frame.demo.ZDColumns;
import reco.frame.demo.dbData.ZhuDouDB1;

public class ParseCollectionlist {
	/**
	 * Null until the first parse; then holds the videos parsed in the last call, in array order.
	 */
	public ArrayList<Bean.ZhudouVideo> list;
	/** 每页多少豆豆视频 */
	public int pageSize;

	/** 豆豆视频总数 */
	public int totalRow;

	/** 第几页 */
	public int pageNumber;

	/** 总页数 */
	public int totalPage;
	/**
	 * Like firstPage, false when the key is absent, since optBoolean defaults to false.
	 */
	public boolean lastPage;
	public boolean firstPage;

	public void parseCollectionList(String json, Context context) {
		Bean.ZhudouVideo videos;
		list = new ArrayList<Bean.ZhudouVideo>();
		try {
			JSONObject jsonObject = new JSONObject(json);

			// optString turns a nested object back into JSON text, which is parsed again here; if
			// "content" is missing, parsing "" throws JSONException and list stays empty.
			JSONObject content = new JSONObject(jsonObject.optString("content"));
			// optInt gives 0 for missing or non-numeric values, so absent paging data reads as
			// zero.
			totalRow = content.optInt("totalRow");
			pageNumber = content.optInt("pageNumber");
			totalPage = content.optInt("totalPage");
			pageSize = content.optInt("pageSize");
			firstPage = content.optBoolean("firstPage");
			lastPage = content.optBoolean("lastPage");

			// The paging fields are already set, so a missing "Video" key throws after they change
			// but before any video is added.
			JSONArray array = new JSONArray(content.optString("Video"));
			if (array.equals("")) {
				return;
			}
			for (int j = 0; j < array.length(); j++) {
				videos = new Bean.ZhudouVideo();

				JSONObject videoObject = array.optJSONObject(j);

				videos.box_id = videoObject.optInt(ZDColumns.VideoColumns.BOXID);

				videos.box_intro = videoObject.optString(ZDColumns.VideoColumns.BOXINTRO);

				videos.m_size = videoObject.optString(ZDColumns.VideoColumns.MSIZE);
				videos.code = videoObject.optString(ZDColumns.VideoColumns.CODE);
				videos.lrc_path = videoObject.optString(ZDColumns.VideoColumns.LRCPATH);
				videos.like_count = videoObject.optLong(ZDColumns.VideoColumns.LIKECOUNT);
				videos.box_name = videoObject.optString(ZDColumns.VideoColumns.BOXNAME);

				videos.m_length = videoObject.optString(ZDColumns.VideoColumns.MLENGTH);
				videos.title = videoObject.optString(ZDColumns.VideoColumns.TITLE);
				videos.play_count = videoObject.optLong(ZDColumns.VideoColumns.PLAYCOUNT);
				videos.sale_price = videoObject.optString(ZDColumns.VideoColumns.SALEPRICE);
				videos.sd_path = videoObject.optString(ZDColumns.VideoColumns.SDPATH);
				videos.hd_path = videoObject.optString(ZDColumns.VideoColumns.HDPATH);
				videos.stage = videoObject.optInt(ZDColumns.VideoColumns.STAGE);
				videos.intro = videoObject.optString(ZDColumns.VideoColumns.INTRO);
				videos.materialId = videoObject.optLong("id");
				videos.title_pic = videoObject.optString(ZDColumns.VideoColumns.TITLEPIC);
				videos.tag = videoObject.optString(ZDColumns.VideoColumns.TAG);

				// optString also turns a JSON boolean into text, so both true and "true" map to 1;
				// "false" or a missing key (empty string) maps to 0.
				String iscollection = videoObject.optString("is_collection");
				String isbuy = videoObject.optString("is_buy");
				if (iscollection != null) {
					if (iscollection.equals("true")) {
						videos.is_collection = 1;
					} else {
						videos.is_collection = 0;
					}
				} else {
					videos.is_collection = 0;
				}
				if (isbuy != null) {
					if (isbuy.equals("true")) {
						videos.is_buy = 1;
					} else {
						videos.is_buy = 0;
					}
				} else {
					videos.is_buy = 0;
				}
				// Each video is written to the database before it is added to list.
				ZhuDouDB1.getInstance(context).insertVideo(videos);
				list.add(videos);
			}

		} catch (JSONException e) {
			// The error is only printed, so the caller sees just the videos parsed before the
			// failure.
			e.printStackTrace();
		}

	}
}
