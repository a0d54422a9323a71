/*
 * Parses a reply whose every top-level key maps to an array of videos, merging all arrays into the
 * public list. Each entry becomes a ZhudouVideo stamped with the caller's key, appended to list
 * and then saved through ZhuDouDB1.insertVideo. list is recreated per call; a JSONException stops
 * the walk, leaving earlier videos both listed and stored.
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
import reco.frame.demo.dbData.ZhuDouDB1;

public class ParseV3VideoList {
	public ArrayList<ZhudouVideo> list;// 视频列表

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void parseviplist(Context mcontext, String jsonstring,int key) {
		list = new ArrayList<ZhudouVideo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstring);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String name = "" + keys.next();
				// Each key's value must itself be an array: a value that is not, such as a number
				// or an object, makes this constructor throw and ends parsing of all remaining
				// keys.
				JSONArray jsonArray = new JSONArray(
						jsonObject.optString(name));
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
					bk.materialId = childObject.optLong(VideoColumns.MATERIALID);
					bk.title_pic = childObject
							.optString(VideoColumns.TITLEPIC);
					bk.tag = childObject.optString(VideoColumns.TAG);
					String is_collection = childObject
							.optString("is_collection");
					String is_buy = childObject.optString("is_buy");

					// Only the text "true" sets a flag to 1; false, other text or a missing key
					// gives "" or non-"true" text and therefore 0.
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
					// The key argument is copied onto every video, so all videos from one call
					// share it whichever top-level array they came from.
					bk.key=key;
					bk.heightPath=childObject.optString(VideoColumns.HEIGHTPATH);
					
					list.add(bk);
					
					ZhuDouDB1.getInstance(mcontext).insertVideo(bk);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
