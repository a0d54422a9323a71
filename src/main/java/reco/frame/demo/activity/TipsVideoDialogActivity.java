/*
 * Tip screen that can only be left with Enter or D-pad center, since back is consumed. Confirming
 * logs the "play_tips" event and stores false under SpUtil.ISFIRSTVIDEOPLAY. It then finishes with
 * MVideoViewActivity.RESULTCODE as its result.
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

public class TipsVideoDialogActivity extends Activity{

	private Context mContext;
	private final String mPageName = "TipsVideoDialogActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tips_videoview);
		ExitApplication.getInstance().addActivity(this);
		mContext = this;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				MobclickAgent.onEvent(mContext, "play_tips");
				SpUtil.getSpUtil(mContext).setSpBoolean(SpUtil.ISFIRSTVIDEOPLAY, false);
				// The result has to be set before finish for the launching activity to receive it
				// in onActivityResult.
				setResult(MVideoViewActivity.RESULTCODE);
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
