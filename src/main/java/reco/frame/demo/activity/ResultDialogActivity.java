/*
 * Opened by Utils.isInControltime when the current hour is outside the allowed range; it displays
 * that range and reports page views to analytics.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.entity.ExitApplication;

/**
 * Out-of-hours notice: shows the allowed viewing hours. Back, Enter or D-pad center closes it.
 */
public class ResultDialogActivity extends Activity {

	private final String mPageName = "ResultDialogActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_dialog);
		ExitApplication.getInstance().addActivity(this);
		// The hours that Utils.isInControltime checks.
		int[] hours = Utils.getControlHours(this);
		TextView tv_result_time = (TextView) findViewById(R.id.tv_result_time);
		// Whole hours are printed as times, e.g. the defaults show 6:00 - 23:00; the end is the
		// first hour no longer allowed.
		tv_result_time.setText("可观看时间: " + hours[0] + ":00 - " + hours[1] + ":00");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the down event is consumed; the matching up event goes to the default dispatch
		// after finish() has been called.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER
					|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
}
