/*
 * Parses one page of the purchased-videos reply, where the "content" object carries paging
 * counters and a "list" array of videos. parsePaylist fills the public paging fields first, then
 * builds a ZhudouVideo per array entry, stores it through ZhuDouDB1.insertVideo and appends it to
 * list. Callers read the fields after the call; a JSONException stops parsing and keeps whatever
 * was already set, stored and listed.
 */
package reco.frame.demo.parseData;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.Bean.ZhudouVideo;
import reco.frame.demo.ZDColumns.VideoColumns;
import reco.frame.demo.dbData.ZhuDouDB1;

/**已购列表
 * 
 */
public class ParsePaylist {
	public ArrayList<ZhudouVideo> list;// 视频列表
	public int totalRow;
	public int pageNumber;
	public int totalPage;
	public int pageSize;
	public boolean firstPage;
	public boolean lastPage;

	public void parsePaylist(String jsonstring,Context context) {
		list = new ArrayList<ZhudouVideo>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstring);

			// An absent content yields "", which this constructor rejects, so neither paging
			// fields nor videos are read.
			JSONObject jsonObject2 = new JSONObject(jsonObject
					.optString("content"));
			
			//结果集
			totalRow = jsonObject2.optInt("totalRow");
			// Paging values fall back to 0 or false when absent, because optInt and optBoolean
			// return defaults instead of throwing.
			pageNumber = jsonObject2.optInt("pageNumber");
			totalPage = jsonObject2.optInt("totalPage");
			pageSize = jsonObject2.optInt("pageSize");
			firstPage = jsonObject2.optBoolean("firstPage");
			lastPage = jsonObject2.optBoolean("lastPage");
			JSONArray jsonArray = new JSONArray(jsonObject2.optString("list"));
			
			if (jsonArray.equals("")) {
				return;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				ZhudouVideo vd = new ZhudouVideo();
				JSONObject childObject = jsonArray.optJSONObject(i);
				vd.title = childObject.optString(VideoColumns.TITLE);
				vd.materialId = childObject.optLong(VideoColumns.MATERIALID);
				vd.title_pic = childObject.optString(VideoColumns.TITLEPIC);
				vd.intro = childObject.optString(VideoColumns.INTRO);
				vd.sd_path = childObject.optString(VideoColumns.SDPATH);
				vd.hd_path = childObject.optString(VideoColumns.HDPATH);
				vd.m_size = childObject.optString(VideoColumns.MSIZE);
				vd.content = childObject.optString(VideoColumns.CONTENT);
				vd.m_length = childObject.optString(VideoColumns.MLENGTH);
				vd.code = childObject.optString(VideoColumns.CODE);
				vd.lrc_path = childObject.optString(VideoColumns.LRCPATH);
				vd.sale_price = childObject.optString(VideoColumns.SALEPRICE);
				vd.tag = childObject.optString(VideoColumns.TAG);
				vd.play_count = childObject.optLong(VideoColumns.PLAYCOUNT);
				// optString renders a JSON true and the string "true" alike as "true", so either
				// marks the video as collected or bought (1); false, any other text or a missing
				// key gives 0.
				String is_collection = childObject.optString("is_collection");
				String is_buy = childObject.optString("is_buy");
				if(is_collection!=null){
					if(is_collection.equals("true")){
						vd.is_collection=1;
					}else{
						vd.is_collection=0;
					}
				}else{
					vd.is_collection=0;
				}
				if(is_buy!=null){
					if(is_buy.equals("true")){
						vd.is_buy=1;
					}else{
						vd.is_buy=0;
					}
				}else{
					vd.is_buy=0;
				}
				// Every video from this reply is tagged with key 1 before it is stored.
				vd.key=1;
				ZhuDouDB1.getInstance(context).insertVideo(vd);
				list.add(vd);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
