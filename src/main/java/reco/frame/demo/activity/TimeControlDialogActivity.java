/*
 * Rest screen: only with the extra "type" equal to 1 does it show its layout, keep the screen on
 * and register with ExitApplication. Back calls ExitApplication.exit(). Enter or D-pad center
 * restarts RegisterCodeTimerService with the stored watch time and closes this screen.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.service.RegisterCodeTimerService;
import reco.frame.demo.utils.Logger;

public class TimeControlDialogActivity extends Activity {

	private Context mContext;
	private int mStartTime;
	private int mEndTime;
	private int mWatchTime;
	private Intent mIntent;
	private final String mPageName = "TimeControlDialogActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mContext = this;
		if (intent != null) {
			// The launching intent must carry an extras bundle, since getInt is called on it
			// directly; a missing "type" reads as 0 and leaves the screen without a layout.
			int type = intent.getExtras().getInt("type");
			if (type == 1) {
				initrest();
			}
		}
	}

	private void initrest() {
		setContentView(R.layout.activity_time_control_dialog);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ExitApplication.getInstance().addActivity(this);

		MobclickAgent.onEvent(mContext, "rest");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Utils.startTimeService(this);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.e("test", "keycode---" + event.getKeyCode());
		// Acts on key-down, and the event still reaches the default handling afterwards.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				ExitApplication.getInstance().exit();
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				initTimeControl();
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Loads start, end and watch time, with 6, 23 and 120 when nothing is stored; only the watch
	 * time feeds the service.
	 */
	void initTimeControl() {
		Map<String, String> map = Utils.getTime(mContext);
		if (map != null) {
			mStartTime = Integer.valueOf(map.get("starttime"));
			mEndTime = Integer.valueOf(map.get("endtime"));
			mWatchTime = Integer.valueOf(map.get("watchtime"));
		} else {
			mStartTime = 6;
			mEndTime = 23;
			mWatchTime = 120;
		}
		Date date = new Date();
		Integer.parseInt(new SimpleDateFormat("HH").format(date));
		boolean isRunning = Utils.isServiceRunning(mContext, "reco.frame.demo.service.RegisterCodeTimerService");
		// A running instance is stopped first, so the start that follows runs it again with the
		// new extra.
		if (isRunning) {
			Intent intent = new Intent(mContext, RegisterCodeTimerService.class);
			mContext.stopService(intent);
		}
		// One intent is kept and reused across presses, and its "times" extra is overwritten each
		// time.
		if (mIntent == null) {
			mIntent = new Intent(mContext, RegisterCodeTimerService.class);
		}
		// Minutes to seconds: a watch time of 120 becomes 7200.
		mIntent.putExtra("times", mWatchTime * 60);
		mContext.startService(mIntent);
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
