/*
 * Tip screen that can only be left with Enter or D-pad center. Back is consumed. Confirming stores
 * false under SpUtil.ISFIRSTSETTING, logs the "setting_tips" event and finishes.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.umeng.analytics.MobclickAgent;

import reco.frame.demo.R;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.utils.SpUtil;

public class TipsSettingDialogActivity extends Activity{

	private Context mContext;
	private final String mPageName = "TipsSettingDialogActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tips_setting);
		ExitApplication.getInstance().addActivity(this);
		mContext = this;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// Returning true keeps the default back handling from finishing the activity.
				return true;
			}else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				SpUtil.getSpUtil(mContext).setSpBoolean(SpUtil.ISFIRSTSETTING, false);
				MobclickAgent.onEvent(mContext, "setting_tips");
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
