/*
 * Shows two payment QR codes, one each for the weixin and zhifubao URLs passed in the intent,
 * along with the price and title. It then waits for a "RECEIVEALITUISONG" broadcast. When the
 * broadcast's title matches one of the two success texts, it records an analytics event, toasts
 * the title, sets Config.PAYRESULTCODE as the result and finishes. The receiver is registered in
 * onCreate and unregistered in onDestroy, so the two calls must stay paired across the lifecycle.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.entity.Config;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.LogoConfig;

public class PayScancodeActivity extends Activity {
	private final String mPageName = "PayScancodeActivity";
	private Context mContext;
	private ImageView iv_weixin_scancode;
	private ImageView iv_zhifubao_scancode;
	private String zhifubao_url;
	private String weixin_url;
	private PayResultReciver paySuccessReceiver;
	private TextView tv_scale_price;
	private TextView tv_scale_title;
	private String scale_price;
	private String scale_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_scancode);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ExitApplication.getInstance().addActivity(this);
		mContext = this;
		// The receiver is an inner class, so it can call paySuccess and read mContext. Registering
		// it on the activity is why onDestroy must call unregisterReceiver.
		paySuccessReceiver = new PayResultReciver();
		IntentFilter intentFilter = new IntentFilter("RECEIVEALITUISONG");
		mContext.registerReceiver(paySuccessReceiver, intentFilter);

		iv_weixin_scancode = (ImageView) findViewById(R.id.iv_weixin_scancode);
		iv_zhifubao_scancode = (ImageView) findViewById(R.id.iv_zhifubao_scancode);
		tv_scale_price = (TextView) findViewById(R.id.tv_scale_price);
		tv_scale_title = (TextView) findViewById(R.id.tv_scale_title);

		zhifubao_url = getIntent().getStringExtra("zhifubao_url");
		weixin_url = getIntent().getStringExtra("weixin_url");
		
		scale_price = getIntent().getStringExtra("scale_price");
		scale_title = getIntent().getStringExtra("scale_title");
		
		// String concatenation turns a missing "scale_price" extra into the text "¥ null".
		tv_scale_price.setText("¥ "+scale_price);
		tv_scale_title.setText(scale_title);
		
		// For each code, a white background and a pay icon are combined by LogoConfig.modifyLogo
		// and passed to Utils.createCode with the URL and a size from R.dimen.px300. Both images
		// are set only after both encodings succeed, so a WriterException from either one leaves
		// both views empty.
		try {
			LogoConfig lConfig = new LogoConfig();
			Bitmap b_weixin_logo = BitmapFactory.decodeResource(getResources(), R.drawable.white_bg);
			Bitmap b_weixin_icon = BitmapFactory.decodeResource(getResources(), R.drawable.pay_icon_weixin);
			Bitmap weixin_finalBitmap = lConfig.modifyLogo(b_weixin_logo, b_weixin_icon);
			
			Bitmap b_zhifubao_logo = BitmapFactory.decodeResource(getResources(), R.drawable.white_bg);
			Bitmap b_zhifubao_icon = BitmapFactory.decodeResource(getResources(), R.drawable.pay_icon_zhifubao);
			Bitmap zhifubao_finalBitmap = lConfig.modifyLogo(b_zhifubao_logo, b_zhifubao_icon);
			
			Bitmap weixinQrcode = Utils.createCode(weixin_url, weixin_finalBitmap, (int) getResources().getDimension(R.dimen.px300));
			Bitmap zhifubaoQrcode = Utils.createCode(zhifubao_url, zhifubao_finalBitmap, (int) getResources().getDimension(R.dimen.px300));
			
			iv_weixin_scancode.setImageBitmap(weixinQrcode);
			iv_zhifubao_scancode.setImageBitmap(zhifubaoQrcode);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		umeng2videoview("pay_scan");
	}

	class PayResultReciver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.e("test", "111----------------------------------------------");
			String content = intent.getStringExtra("content");
			String title = intent.getStringExtra("title");
			Logger.e("test","接收到的阿里推送content---" + content + ",title---" + title);
			Logger.e("test", "title---" + title);
			// Titles other than the two success texts are ignored, and the screen stays open.
			if (title.equals("微信支付成功")) {
				paySuccess(title);
				MobclickAgent.onEvent(mContext, "weixin_pay_success");
			} else if (title.equals("支付宝支付成功")) {
				MobclickAgent.onEvent(mContext, "zhifubao_pay_success");
				paySuccess(title);
			}
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(paySuccessReceiver);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is handled on key-up by calling finish() directly, without setResult. The caller
		// therefore receives the default RESULT_CANCELED and can tell this apart from a payment
		// success.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				finish();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	private void umeng2videoview(String tag) {
		long t = System.currentTimeMillis();
		Map<String, String> map = new HashMap<String, String>();
		map.put("title", scale_title);
		map.put("price", scale_price);
		MobclickAgent.onEventValue(this, tag, map, (int) t);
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
	
	/**
	 * The caller can detect success in onActivityResult by checking for Config.PAYRESULTCODE, and
	 * the toast text is the broadcast title itself.
	 */
	private void paySuccess(String result) {
		Utils.showDefineToast(mContext, result);
		setResult(Config.PAYRESULTCODE);
		finish();
	}

}
