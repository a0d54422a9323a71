/*
 * Reads the user profile from the object held in a JSON reply's "content" field into a single
 * UserInfoStruct, which parseLoginInfo places in the public list; the list is recreated on each
 * call.
 */
package reco.frame.demo.parseData;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.Bean.UserInfoStruct;

public class ParseCode {
	
	public ArrayList<UserInfoStruct> list;//用户信息
	

	public void parseLoginInfo(Context mContext,String jsonstring){
		list = new ArrayList<UserInfoStruct>();
		try {
			JSONObject jsonObject = new JSONObject(jsonstring);

			// An absent content yields "", which the JSONObject constructor rejects; the catch
			// then leaves list empty rather than failing the caller.
			JSONObject jsonObject2 = new JSONObject(jsonObject.optString("content"));
			UserInfoStruct userStruct = new UserInfoStruct();
			userStruct.mobile = jsonObject2.optString("mobile");
			userStruct.nickname = jsonObject2.optString("nickname");
			userStruct.kidGender = jsonObject2.optInt("kidGender");
			userStruct.userType = jsonObject2.optInt("userType");
			userStruct.account = jsonObject2.optString("account");
			userStruct.headPhoto = jsonObject2.optString("headPhoto");
			userStruct.points = jsonObject2.optInt("points");
			list.add(userStruct);
			Log.i("test","parse list.size"+list.size() );
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
