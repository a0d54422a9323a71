/*
 * Edits the daily viewing window and the allowed watch time, then saves them. Start and end hours
 * change with D-pad up and down while their buttons have focus, staying within 6..23 with the end
 * at least one hour after the start. The duration buttons offer 15 to 120 minutes. settime loads
 * stored values at creation or falls back to 6, 23 and 120, and every accepted choice goes through
 * set, which saves, broadcasts an update, opens TvTabHostActivity and stops a running
 * RegisterCodeTimerService.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Map;

import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.entity.Config;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.service.RegisterCodeTimerService;
import reco.frame.demo.utils.Logger;

public class TimeControlActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
	private Button btn_15, btn_30, btn_45, btn_60, btn_90, btn_120;
	private Button btn_start, btn_end;
	// 初始化开始到结束时间及设置的推荐时间
	int starttime = 6, watchTime = 15;
	private Context mContext;
	int starttime_last = 6;
	int endtime_last = 23;
	/**
	 * End hour of the window, at most 23; the D-pad handlers keep it above starttime.
	 */
	int endtime = 23;
	private ImageView iv_tuijian_time;
	private TextView tv_tuijian;
	private final String mPageName = "TimeControlActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.timecontrolactivity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ExitApplication.getInstance().addActivity(this);
		// init has to come first, because settime writes text, colors and focus to the buttons it
		// looks up.
		init();
		settime();
		MobclickAgent.onEvent(mContext, "set_sleep_time");
	}

	private void init() {
		btn_start = (Button) findViewById(R.id.btn_start);
		btn_end = (Button) findViewById(R.id.btn_end);
		btn_15 = (Button) findViewById(R.id.btn_15);
		btn_30 = (Button) findViewById(R.id.btn_30);
		btn_45 = (Button) findViewById(R.id.btn_45);
		btn_60 = (Button) findViewById(R.id.btn_60);
		btn_90 = (Button) findViewById(R.id.btn_90);
		btn_120 = (Button) findViewById(R.id.btn_120);
		tv_tuijian = (TextView) findViewById(R.id.tv_tuijian);
		btn_start.setOnClickListener(this);
		btn_end.setOnClickListener(this);
		btn_15.setOnClickListener(this);
		btn_30.setOnClickListener(this);
		btn_45.setOnClickListener(this);
		btn_60.setOnClickListener(this);
		btn_90.setOnClickListener(this);
		btn_120.setOnClickListener(this);
		btn_15.setOnFocusChangeListener(this);
		btn_30.setOnFocusChangeListener(this);
		btn_45.setOnFocusChangeListener(this);
		btn_60.setOnFocusChangeListener(this);
		btn_90.setOnFocusChangeListener(this);
		btn_120.setOnFocusChangeListener(this);
		btn_start.setOnFocusChangeListener(this);
		btn_end.setOnFocusChangeListener(this);
		MobclickAgent.onEvent(this, "timeControl");
	}

	/**
	 * Acts only on key-up and always hands the event on to the default handling afterwards. Up and
	 * down edit the hour of whichever of the start or end buttons has focus; back saves the three
	 * current values directly through Utils.saveTime and closes.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN){
				if(btn_start.isFocused()){
					starttime_focus(event.getKeyCode());
				} else if(btn_end.isFocused()){
					endtime_focus(event.getKeyCode());
				}
			} else if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
				Utils.saveTime(mContext, starttime, endtime, watchTime);
				long sysTime = System.currentTimeMillis();
				SimpleDateFormat sdf = new SimpleDateFormat("HH");
				// Parses the current hour of day, 0..23, for the log line only.
				int time = Integer.parseInt(sdf.format(sysTime));
				Logger.e("test", "当前时间---------------" + time);
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Down moves the start one hour later and up one hour earlier, bounded by 6 and endtime - 1.
	 * With start 21 and end 23, down gives 22, and a second down leaves 22 because 22 < 22 fails.
	 * The label is rewritten even when the value did not change.
	 */
	private void starttime_focus(int keycode){
		if(keycode == KeyEvent.KEYCODE_DPAD_DOWN){
			if(starttime < (endtime - 1)){
				starttime += 1;
			}
		} else {
			if(starttime > 6){
				starttime -= 1;
			}
		}
		btn_start.setText(starttime + ":00");
	}
	/**
	 * Down moves the end later up to 23, and up moves it earlier but never below starttime + 1;
	 * with start 8 and end 9, up leaves 9. Together with starttime_focus this keeps at least one
	 * hour between start and end.
	 */
	private void endtime_focus(int keycode){
		if(keycode == KeyEvent.KEYCODE_DPAD_DOWN){
			if(endtime < 23){
				endtime ++;
			}
		} else {
			if(endtime > (starttime + 1)){
				endtime --;
			}
		}
		btn_end.setText(endtime + ":00");
		
	}
	
	/**
	 * 初始化时间设置
	 * 
	 */
	private void settime() {
		// A map from Utils.getTime must hold "starttime", "endtime" and "watchtime" as integer
		// strings, since Integer.valueOf throws NumberFormatException on null or non-numeric text.
		Map<String, String> map = Utils.getTime(TimeControlActivity.this);
		if (map != null) {
			starttime = Integer.valueOf(map.get("starttime"));
			endtime = Integer.valueOf(map.get("endtime"));
			watchTime = Integer.valueOf(map.get("watchtime"));
			// A zero in any one field counts as never set and resets all three to the defaults,
			// not just the zero one.
			if (starttime == 0 || endtime == 0 || watchTime == 0) {
				starttime = 6;
				endtime = 23;
				watchTime = 120;
			}
			starttime_last = starttime;
			endtime_last = endtime;
		} else {
			starttime = 6;
			endtime = 23;
			watchTime = 120;
		}
		btn_start.setText(starttime + ":00");
		btn_end.setText(endtime + ":00");
		// Marks the stored duration in red and gives it initial focus; a value outside the six
		// offered, such as 75, marks nothing and leaves focus where the layout puts it.
		if (watchTime == 15) {
			btn_15.setTextColor(mContext.getResources().getColor(R.color.base_red));
			btn_15.requestFocus();
		} else if (watchTime == 30) {
			btn_30.setTextColor(mContext.getResources().getColor(R.color.base_red));
			btn_30.requestFocus();
		} else if (watchTime == 45) {
			btn_45.setTextColor(mContext.getResources().getColor(R.color.base_red));
			btn_45.requestFocus();
		}else if (watchTime == 60) {
			btn_60.setTextColor(mContext.getResources().getColor(R.color.base_red));
			btn_60.requestFocus();
		} else if (watchTime == 90) {
			btn_90.setTextColor(mContext.getResources().getColor(R.color.base_red));
			btn_90.requestFocus();
		} else if (watchTime == 120) {
			btn_120.setTextColor(mContext.getResources().getColor(R.color.base_red));
			btn_120.requestFocus();
		}
	}

	@Override
	public void onClick(View view) {
		float f;
		switch (view.getId()) {
		// The start and end buttons commit the edited hours with the unchanged watch time, which
		// must fit in them as for the 90 and 120 buttons.
		case R.id.btn_start:
		case R.id.btn_end:
			// Converts the span to minutes; with 22 to 23 this gives 60, which is less than a
			// stored 90, so the toast shows and nothing is saved.
			if ((endtime - starttime) * 60 < watchTime) {
				Utils.showDefineToast(mContext, "选择的播放时间段大于设置时间，请重新设置");
			} else {
				set(watchTime);
			}
			break;
		// Spans are whole hours of at least one, that is 60 minutes, so 15 to 60 always fit and
		// need no check.
		case R.id.btn_15:
			set(15);
			break;
		case R.id.btn_30:
			set(30);
			break;
		case R.id.btn_45:
			set(45);
			break;
		case R.id.btn_60:
			set(60);
			break;
		case R.id.btn_90:
			// Span in hours; since it is a whole number, 1 is rejected and 2 or more is accepted,
			// so 90 minutes needs a window such as 20 to 22.
			f = endtime - starttime;
			if(f < 1.5){
				Utils.showDefineToast(mContext, "选择的播放时间段大于设置时间，请重新设置");
			} else {
				set(90);
			}
			break;
		case R.id.btn_120:
			// 120 minutes needs a span of at least 2 hours; 21 to 22 shows the toast and saves
			// nothing.
			if (endtime - starttime < 2) {
				Utils.showDefineToast(mContext, "选择的播放时间段大于设置时间，请重新设置");
			} else {
				set(120);
			}
			break;
		}
	}
	
	/**
	 * Coming back from the stopped state starts the time service again through Utils.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Utils.startTimeService(this);
	}

	/**
	 * Saves the window with the given minutes, then signals an update with a broadcast whose
	 * action is Config.tovipTab and whose "action" extra is Config.updateData. finish only marks
	 * this screen to close, so the lines after it still run: TvTabHostActivity is started and the
	 * timer service is stopped.
	 */
	private void set(int watchTime) {
		long sysTime = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("HH");
		int time = Integer.parseInt(sdf.format(sysTime));
		Logger.e("test", "当前时间---------------" + time);
		// The field is updated before saving, so a later back press saves this same duration.
		this.watchTime = watchTime;
		Utils.saveTime(mContext, starttime, endtime, this.watchTime);
		Intent updateIntent = new Intent();
		updateIntent.setAction(Config.tovipTab);
		updateIntent.putExtra("action", Config.updateData);
		sendBroadcast(updateIntent);
		finish();
		Intent intent = new Intent(TimeControlActivity.this, TvTabHostActivity.class);
		startActivity(intent);
		// Looks the service up by its full class name as a string, which has to match
		// RegisterCodeTimerService's package and name for the stop to run.
		boolean isRunning = Utils.isServiceRunning(this, "reco.frame.demo.service.RegisterCodeTimerService");
		if (isRunning) {
			Intent intentservice = new Intent(this, RegisterCodeTimerService.class);
			stopService(intentservice);
			boolean isSucc = stopService(intentservice);
			Logger.e("test", "-------服务关闭了吗吗" + isSucc);
		}
	}

	/**
	 * Focused buttons get white text and unfocused ones green; once focus leaves the duration
	 * settime marked, its red is replaced by green.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.btn_15:
			if (hasFocus) {
				btn_15.setTextColor(mContext.getResources().getColor(R.color.base_white));
			} else {
				btn_15.setTextColor(mContext.getResources().getColor(R.color.base_green));
			}
			break;
		case R.id.btn_30:
			if (hasFocus) {
				btn_30.setTextColor(mContext.getResources().getColor(R.color.base_white));
			} else {
				btn_30.setTextColor(mContext.getResources().getColor(R.color.base_green));
			}
			break;
		case R.id.btn_45:
			if (hasFocus) {
				btn_45.setTextColor(mContext.getResources().getColor(R.color.base_white));
			} else {
				btn_45.setTextColor(mContext.getResources().getColor(R.color.base_green));
			}
			break;
		case R.id.btn_60:
			if (hasFocus) {
				btn_60.setTextColor(mContext.getResources().getColor(R.color.base_white));
				// The 60-minute button recolors the tv_tuijian label along with itself.
				tv_tuijian.setTextColor(mContext.getResources().getColor(R.color.base_white));
			} else {
				btn_60.setTextColor(mContext.getResources().getColor(R.color.base_green));
				tv_tuijian.setTextColor(mContext.getResources().getColor(R.color.base_green));
			}
			break;
		case R.id.btn_90:
			if (hasFocus) {
				btn_90.setTextColor(mContext.getResources().getColor(R.color.base_white));
			} else {
				btn_90.setTextColor(mContext.getResources().getColor(R.color.base_green));
			}
			break;
		case R.id.btn_120:
			if (hasFocus) {
				btn_120.setTextColor(mContext.getResources().getColor(R.color.base_white));
			} else {
				btn_120.setTextColor(mContext.getResources().getColor(R.color.base_green));
			}
			break;
		case R.id.btn_start:
			if (hasFocus) {
				btn_start.setTextColor(mContext.getResources().getColor(R.color.base_white));
			} else {
				btn_start.setTextColor(mContext.getResources().getColor(R.color.base_green));
			}
			break;
		case R.id.btn_end:
			if (hasFocus) {
				btn_end.setTextColor(mContext.getResources().getColor(R.color.base_white));
			} else {
				btn_end.setTextColor(mContext.getResources().getColor(R.color.base_green));
			}
			break;
		}
	}
	
	/**
	 * Ends the page tracking started in onResume before pausing the session.
	 */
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
