/*
 * Shows a login form, pre-filled from the "loginInfo" preferences, and posts the entered
 * credentials to SvrInfo.LOGIN_API when the button is pressed. The click handler passes trimmed
 * input to ProcessCommitData, which checks it and the network, saves it, and then calls LoginTest.
 * LoginTest turns the password's MD5 digest into the value it sends. It reads the JSON reply and,
 * on success, broadcasts a data refresh, closes this screen and opens TvTabHostActivity. The
 * `preferences` field is declared near the bottom but assigned first in onCreate, and every later
 * method depends on it.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.entity.Config;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.requstDate.SvrInfo;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.views.TvButton;

public class DialogLoginActivity extends Activity {

	private TvButton mLogin;
	private EditText mUsername;
	private EditText mPassword;
	private final String mPageName = "DialogLoginActivity";
	private Context mContext;
	private SharedPreferences mPrefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_login);
		mContext = this;
		ExitApplication.getInstance().addActivity(this);
		// Both keys default to the empty string, so on a first run the checks below leave the
		// fields blank.
		preferences = this.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
		String username = preferences.getString("username", "");
		String password = preferences.getString("password", "");
		
		mUsername = (EditText) findViewById(R.id.login_et_username);
		mPassword = (EditText) findViewById(R.id.login_et_password);
		mLogin = (TvButton) findViewById(R.id.login_btn_login);
		if(username!=null&&!username.equals("")){
			mUsername.setText(username);
		}
		if(password!=null&&!password.equals("")){
			mPassword.setText(password);
		}
		
		mLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String username = mUsername.getText().toString().trim();
				String pwd = mPassword.getText().toString().trim();
				
				ProcessCommitData(username, pwd);
			}
		});
		

	}
	
	@Override
	public void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(this, "DialoginActivity");
		MobclickAgent.onPageStart("DialogLoginActivity");
		MobclickAgent.onResume(mContext);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
		MobclickAgent.onPageEnd("DialogLoginActivity");
		MobclickAgent.onPause(mContext);
	}

	public void ProcessCommitData(String username, String pwd) {
		Logger.e("login","ProcessCommitData");
		// Username is checked first, then password, then connectivity, so only the first problem
		// found is shown as a toast. Empty strings and the literal text "null" are rejected.
		// Credentials are saved before the server replies, so the next launch refills the form
		// with the last attempted values whether or not the login succeeded.
		if (username != null && !username.equals("") && !username.equals("null")) {
			if (pwd != null && !pwd.equals("") && !pwd.equals("null")) {
				if (Utils.isNetworkAvailable(this)) {
					preferences.edit().putString("username", username).commit();
					preferences.edit().putString("password", pwd).commit();
					LoginTest(this, username, pwd);
				} else {
					Utils.showDefineToast(this, "没有可用网络！");
				}

			} else {
				Utils.showDefineToast(this, "密码不能为空！");
			}
		} else {
			Utils.showDefineToast(this, "账号不能为空！");
		}
	}
	
	private SharedPreferences preferences;

	public void LoginTest(final Context context, String username, String pwd) {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("usr", username);
		// send half of the MD5 digest, chosen by its hash parity, plus a random suffix
		String s = Utils.Md5(pwd);
		// Java's % keeps the sign of a negative hashCode, giving -1, and Math.abs turns that into
		// 1, so the branch sees only 0 or 1. An even result sends digest characters 0–7 plus
		// 16–23, and an odd one sends 8–15 plus 24–31. Either way 16 characters are sent, and the
		// digest must be at least 32 characters long for substring not to throw.
		if (Math.abs(s.hashCode() % 2) == 0) {
			pwd = s.substring(0, 8) + s.substring(16, 24);
		} else {
			pwd = s.substring(8, 16) + s.substring(24, 32);
		}
		pwd += Utils.getCharAndNumr(4);
		params.put("pwd", pwd);
		client.post(SvrInfo.LOGIN_API, params, new TextHttpResponseHandler() {
			private int flag = -1;

			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Logger.e("login", response.toString());
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response.toString());
					int code = jsonObject.optInt("code");
					Logger.e("login", "code---"+code);
					// optInt returns 0 when "code" is missing, so a reply without it is treated
					// like a wrong password. "content" holds a JSON string that is parsed a second
					// time, and a JSONException from either parse shows the server-error toast.
					if (code == 1) {
						String contentStr = jsonObject.optString("content");
						JSONObject getDatas = new JSONObject(contentStr);
						String token = getDatas.optString("token");
						flag = 1;
						
							// The broadcast with Config.tovipTab and the updateData extra tells a
							// listening receiver to refresh. finish() only marks this activity to
							// close, so the startActivity below still runs.
							Intent intent = new Intent();
						 	intent.setAction(Config.tovipTab);
						 	intent.putExtra("action", Config.updateData);
						 	sendBroadcast(intent);
						 	finish();
							Intent intent3 = new Intent(context,
									TvTabHostActivity.class);
							context.startActivity(intent3);
					} else {
						flag = 0;
						Utils.showDefineToast(context, "密码错误，请重新输入");
						Logger.e("login", "密码错误，请重新输入");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					Utils.showDefineToast(context, "服务器异常");
				}
			}

			// Network and HTTP failures are only logged, and the user gets no toast.
			@Override
			public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable e) {
				Logger.e("login", "onFailure");
			}

		});
	}
	
}
