/*
 * Extracts videos from a search reply by scanning its top-level keys and reading only the array
 * under "Video"; every other key is skipped. Each array entry becomes a ZhudouVideo appended to
 * the public list, which is rebuilt per call. Nothing is written to the database here, so results
 * live only in list. A JSONException ends parsing and keeps the videos read so far.
 */
package reco.frame.demo.parseData;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.Bean.ZhudouVideo;
import reco.frame.demo.ZDColumns.VideoColumns;

public class ParseSearchList {
	public ArrayList<ZhudouVideo> list;// 视频列表

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void parselist(Context mcontext, String jsonstring) {
		list = new ArrayList<ZhudouVideo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstring);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				// JSON object keys are unique, so the Video array is read at most once per call.
				String key = "" + keys.next();
				if (key.equals("Video")) {
					JSONArray jsonArray = new JSONArray(
							jsonObject.optString(key));
					for (int i = 0; i < jsonArray.length(); i++) {
						ZhudouVideo bk = new ZhudouVideo();
						JSONObject childObject = (JSONObject) jsonArray
								.opt(i);
						bk.box_id = childObject.optInt(VideoColumns.BOXID);
						bk.box_intro = childObject
								.optString(VideoColumns.BOXINTRO); // 碎片介绍
						bk.m_size = childObject.optString(VideoColumns.MSIZE);
						bk.code = childObject.optString(VideoColumns.CODE);
						bk.lrc_path = childObject
								.optString(VideoColumns.LRCPATH);
						bk.like_count = childObject
								.optLong(VideoColumns.LIKECOUNT);
						bk.box_name = childObject
								.optString(VideoColumns.BOXNAME); // 碎片名称
						bk.m_length = childObject.optString(VideoColumns.MLENGTH);
						bk.title = childObject.optString(VideoColumns.TITLE);
						bk.play_count = childObject
								.optLong(VideoColumns.PLAYCOUNT);
						bk.sale_price = childObject
								.optString(VideoColumns.SALEPRICE);
						bk.sd_path = childObject.optString(VideoColumns.SDPATH);
						bk.hd_path = childObject.optString(VideoColumns.HDPATH);
						bk.stage = childObject.optInt(VideoColumns.STAGE); // 年龄组
						bk.intro = childObject.optString(VideoColumns.INTRO);
						// The material id is read from the plain "id" field, not from
						// VideoColumns.MATERIALID.
						bk.materialId = childObject.optLong("id");
						bk.title_pic = childObject
								.optString(VideoColumns.TITLEPIC);
						bk.tag = childObject.optString(VideoColumns.TAG);
						String is_collection = childObject
								.optString("is_collection");
						String is_buy = childObject.optString("is_buy");

						// A flag counts as set only when its text is "true", which covers both a
						// JSON boolean true and the string; missing keys give "" and so 0.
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
						bk.heightPath = childObject.optString(VideoColumns.HEIGHTPATH);
						list.add(bk);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
