/*
 * Turns a JSON reply whose "content" field holds an array of box objects into RYBoxStruct records,
 * storing each through ZhuDouDB1.insertBox and collecting it in the public list. Callers read list
 * after parseBoxlist returns; each call replaces it, so an empty or unparsable reply leaves an
 * empty list.
 */
package reco.frame.demo.parseData;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.Bean.RYBoxStruct;
import reco.frame.demo.dbData.ZhuDouDB1;

public class ParseBoxlist {
	public ArrayList<RYBoxStruct> list;
	

	public void parseBoxlist(Context mcontext,String jsonstring){
		list = new ArrayList<RYBoxStruct>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstring);
			// optString yields "" for a missing key, so a reply without content returns here with
			// list still empty.
			if(jsonObject.optString("content")==null || jsonObject.optString("content").equals("")){
				return ;
			}	
			JSONArray jsonArray = new JSONArray(jsonObject.optString("content"));
			if(jsonArray.equals("")){
				 return ;
			}
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jo = (JSONObject) jsonArray.opt(i);
				RYBoxStruct boxStruct = new RYBoxStruct();
				boxStruct.ageGroup = jo.optInt("age_group");
				boxStruct.boxid = jo.optInt("id");
				boxStruct.boxname = jo.optString("name");
				boxStruct.title_pic = jo.optString("pic");
				ZhuDouDB1.getInstance(mcontext).insertBox(boxStruct);
				list.add(boxStruct);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
