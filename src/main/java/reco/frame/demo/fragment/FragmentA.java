/*
 * Shows a TV grid of videos that joins a bought list with a free list, and reloads it whenever
 * connectivity comes up. connectReceiver resets the lists, runs a token check through RequestData
 * and arms a 24-second loading deadline. Results come back as messages to the shared handler,
 * which chains the steps: 200 starts the viewing timer and shows cached lists or asks for bought
 * videos, BYEDATA keeps the bought ones and asks for the free list, and FREEDATA appends them and
 * binds the adapter. Codes 400 and 500 show a QR login dialog, after which getCode and poling keep
 * asking the server until it reports success or the poll budget runs out. Push calls handled by
 * the inner receiver also trigger getCode.
 */
package reco.frame.demo.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.activity.ResultDialogActivity;
import reco.frame.demo.activity.TvTabHostActivity;
import reco.frame.demo.adapter.FreeVedioAdapter;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.parseData.ParsePaylist;
import reco.frame.demo.parseData.ParseViplist;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.service.RegisterCodeTimerService;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.views.TvGridView;
import reco.frame.demo.views.TvRelativeLayoutAsGroup;

public class FragmentA extends Fragment{
	private Context mContext;
	/**
	 * Seconds of login polling spent so far, as added up by poling; its range picks the next
	 * delay.
	 */
	private int count;
	public ArrayList<Bean.ZhudouVideo> buyList;
	public ArrayList<Bean.ZhudouVideo> hotList = new ArrayList<Bean.ZhudouVideo>();
	/**
	 * Combined list that both the adapter and the player intent use; connectReceiver replaces it
	 * with a new instance on each connectivity event.
	 */
	public ArrayList<Bean.ZhudouVideo> freeVedio_list;
	private TvGridView tgv_imagelist;
	private FreeVedioAdapter freevedio_adapter;
	/**
	 * Sent unchanged with every free-list request, so one request asks for up to 1000 items from
	 * page 1.
	 */
	private int pagesize =1000 ;
	private int page = 1;


	private ParseViplist parseFreeVedio;
	private ParsePaylist parsePayVedio;
	private final String mPageName = "FragmentA";
	private MessageReciver1 messageReceiver;
	/**
	 * Message codes under which the handler expects a parsed free list (ParseViplist) or paid list
	 * (ParsePaylist) in msg.obj.
	 */
	public static final int FREEDATA = 300;
	public static final int BYEDATA = 301;
	public Dialog dialog;
	private String token;
	/**
	 * Number of checkTVtoken retries made after code 404, capped at three.
	 */
	private int times = 0;
	/**
	 * Allowed viewing hours and watch minutes, set by initTimeControl.
	 */
	private int mStartTime;
	private int mEndTime;
	private int mWatchTime;
	private Intent mIntent;
	private ProgressBar pb_request;
	private TvRelativeLayoutAsGroup tv_worknet;
	private LinearLayout ll_worknet;
	private TextView tv_empty;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here; connectReceiver reloads it from Config.tk only when it is empty.
		token = Config.tk;
		// Logs only whether a token is present, not its value.
		Logger.e("test","fa-tk---" + (token != null && !token.equals("")));
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContext = getActivity();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
		// once, and that is what starts the first load. Unregistered in onDestroyView.
		mContext.registerReceiver(connectReceiver, filter);

		messageReceiver = new MessageReciver1();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.alibaba.push2.action.NOTIFICATION_OPENED");
		filter1.addAction("com.alibaba.push2.action.NOTIFICATION_REMOVED");
		filter1.addAction("com.taobao.accs.intent.action.COMMAND");
		filter1.addAction("com.taobao.taobao.intent.action.COMMAND");
		filter1.addAction("org.agoo.android.intent.action.RECEIVE");
		filter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter1.addAction(Intent.ACTION_USER_PRESENT);
		filter1.addAction(Intent.ACTION_BOOT_COMPLETED);
		filter1.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Registered with push and system actions so its callbacks run while the view exists;
		// unregistered in onDestroyView.
		mContext.registerReceiver(messageReceiver, filter1);

		View view = inflater.inflate(R.layout.frag_a, container,false);
		tgv_imagelist = (TvGridView) view.findViewById(R.id.tgv_imagelist);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		pb_request = (ProgressBar) view.findViewById(R.id.pb_request);
		tv_worknet = (TvRelativeLayoutAsGroup)view.findViewById(R.id.tv_worknet);
		ll_worknet = (LinearLayout)view.findViewById(R.id.ll_worknet);
		// Offline at creation: shows the network hint, hides the spinner and grid, and makes the
		// hint open Wi-Fi settings. Loading waits for connectReceiver.
		if (!Utils.isNetworkAvailable(mContext)){
			tv_worknet.setVisibility(View.VISIBLE);
			pb_request.setVisibility(View.GONE);
			tgv_imagelist.setVisibility(View.GONE);
			ll_worknet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.toWifiSetting(getActivity());
				}
			});
		}

		return view;
	}


	@Override
	public void onPause() {

		super.onPause();
		// Paired with onPageStart under the same page name so the analytics can time the page.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {

		super.onResume();
		Logger.e("test","fraga-----------------");
		MobclickAgent.onPageStart(mPageName);
	}

	/**
	 * Central dispatcher for the codes sent by RequestData, the timer service and this class;
	 * created with the thread that builds the fragment.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					RequestData.exit(mContext, Config.tk, handler);
					break;
				case 200:
					// Starts the viewing-hours timer and a version check, then fills the grid.
					initTimeControl();
					RequestData.checkNewVersion(mContext);
					// Show cached videos first, then refresh the bought list from the server
					buyList = ZhuDouDB1.getInstance(getActivity()).requryVideo(1, 0);
					if (buyList != null && buyList.size() > 0) {
						Logger.e("test", "\u6570\u636e\u5e93buyList---" + buyList.size());
						// Relies on connectReceiver having created freeVedio_list before the token
						// check that leads here.
						freeVedio_list.addAll(buyList);
						hotList = ZhuDouDB1.getInstance(getActivity()).requryVideo(2, 0);
						if (hotList != null && hotList.size() > 0) {
							Logger.e("test", "\u6570\u636e\u5e93\u63a8\u8350\u514d\u8d39---" + hotList.size());
							freeVedio_list.addAll(hotList);
						} else {
							// The free list is fetched from the server only when the cached second
							// list is empty.
							RequestData.freedata_list(mContext, handler, page,
									pagesize);
						}
						Logger.e("test", "\u6570\u636e\u5e93\u603b\u7684\u8d44\u6e90\u7684size---" + freeVedio_list.size());
						freevedio_adapter = new FreeVedioAdapter(getActivity(),freeVedio_list);
						tgv_imagelist.setAdapter(freevedio_adapter);
						tv_empty.setVisibility(View.GONE);
						pb_request.setVisibility(View.GONE);
						// The bought list is refreshed even when cached data is shown; BYEDATA
						// then rebuilds freeVedio_list from the server reply.
						RequestData.vedio_buyed(mContext,handler);

					} else {
						RequestData.vedio_buyed(mContext,handler);
					}
					break;
				case 400:
					initloginDialog();
					break;
				case 404:
					// Retry the TV token check up to three times
					if (times < 3){
						RequestData.checkTVtoken(getActivity(), token, handler);
						times ++;
					}else {
						// After three retries only a toast is shown and no further check is sent.
						Utils.showDefineToast(getActivity(), "\u8bf7\u68c0\u67e5\u7f51\u7edc\u6216\u8005\u9000\u51fa\u91cd\u8bd5");
					}

					break;
				case 500:
					initloginDialog();
					break;
				case FREEDATA:
					parseFreeVedio = (ParseViplist) msg.obj;
					// Appends to what freeVedio_list already holds, so after BYEDATA it reads
					// bought items first, then free ones: 3 bought plus 10 free gives 13.
					freeVedio_list.addAll(parseFreeVedio.list);
					Logger.e("test", "\u5df2\u7ecf\u4ed8\u8d39\u7684\u8d44\u6e90\u7684size---" + buyList.size());
					Logger.e("test", "\u514d\u8d39\u7684\u8d44\u6e90\u7684size---" + parseFreeVedio.list.size());
					if (parseFreeVedio.list.size()>0) {
						tv_empty.setVisibility(View.GONE);
					}

					Logger.e("test", "\u603b\u7684\u8d44\u6e90\u7684size---" + freeVedio_list.size());
					// Reuses the adapter when present; connectReceiver sets it to null so a fresh
					// list gets a new adapter.
					if (freevedio_adapter != null) {
						freevedio_adapter.notifyDataSetChanged();
					} else {
						freevedio_adapter = new FreeVedioAdapter(getActivity(),
								freeVedio_list);
						tgv_imagelist.setAdapter(freevedio_adapter);
					}
					pb_request.setVisibility(View.GONE);
					break;
				case BYEDATA:
					parsePayVedio = (ParsePaylist) msg.obj;
					// Reuses or creates buyList, then keeps entries with is_buy == 1: a reply
					// flagged 1,0,1,0,0 leaves two.
					if (null != buyList && buyList.size() > 0) {
						buyList.clear();
					} else {
						buyList = new ArrayList<Bean.ZhudouVideo>();
					}
					// Keep only the videos that have been bought
					for (int i = 0; i < parsePayVedio.list.size(); i++) {
						if (parsePayVedio.list.get(i).is_buy == 1) {
							buyList.add(parsePayVedio.list.get(i));
						}
					}
					// freeVedio_list is replaced only when at least one video is bought; otherwise
					// its contents stay and the free list is appended later.
					if (buyList.size() != 0){
						if (freeVedio_list != null && freeVedio_list.size()>0){
							freeVedio_list.clear();
						}else {
							freeVedio_list = new ArrayList<Bean.ZhudouVideo>();
						}
						freeVedio_list.addAll(buyList);
						tv_empty.setVisibility(View.GONE);
					}
					// The free list is requested after every BYEDATA, bought items or not.
					RequestData.freedata_list(mContext, handler, page,
							pagesize);
					break;
				case 1000:
					// Loading deadline reached: show the empty hint if nothing arrived
					if (freeVedio_list.size() == 0){
						tv_empty.setVisibility(View.VISIBLE);
					}else {
						tv_empty.setVisibility(View.GONE);
					}
					// The spinner is hidden either way once the deadline passes.
					pb_request.setVisibility(View.GONE);
					break;
				case 2000:
					// Sent when the login dialog shows and after a failed login check: poll again.
					if (getActivity() != null)
						getCode();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * A click opens the player with the whole combined list and the clicked index. This happens
	 * only while online and when Utils.isInControltime allows; if the time check fails, nothing
	 * happens here. Offline, a toast is shown instead.
	 */
	private void addlistener() {
		tgv_imagelist.setOnItemClickListener(new TvGridView.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				if (Utils.isNetworkAvailable(mContext)) {
					if (Utils.isInControltime(mContext)) {
						Intent intent = new Intent(mContext,
								MVideoViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putString("tag","tuijian");
						// The player receives the list as a Serializable and uses position as an
						// index into it.
						bundle.putSerializable("vediolist", freeVedio_list);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				}else {
					Utils.showDefineToast(mContext,"\u65e0\u53ef\u7528\u7f51\u7edc!");
				}
			}
		});
	}


	/**
	 * Reads the hour window from Utils.getTime, or falls back to 6 to 21. The watch time is 120
	 * minutes, sent to the service as 7200 seconds. Start is inclusive and end exclusive, so with
	 * the defaults hours 6 through 20 start the timer, and hour 21 opens ResultDialogActivity.
	 */
	void initTimeControl() {
		Map<String, String> map = Utils.getTime(mContext);
		if (map != null) {
			// Integer.valueOf throws NumberFormatException if a stored value is missing or not
			// numeric.
			mStartTime = Integer.valueOf(map.get("starttime"));
			mEndTime = Integer.valueOf(map.get("endtime"));
			mWatchTime = 60 * 2;
		} else {
			mStartTime = 6;
			mEndTime = 21;
			mWatchTime = 60 * 2;
		}
		Date da = new Date();
		// "HH" yields the hour from 00 to 23 in the device time zone.
		SimpleDateFormat sim = new SimpleDateFormat("HH");
		int hour = Integer.parseInt(sim.format(da));
		if ((hour < mEndTime) && (hour >= mStartTime)) {
			// Restart the watch timer service inside the allowed hours
			if(Utils.isServiceRunning(mContext,"reco.frame.demo.service.RegisterCodeTimerService")){
				Intent timer_intent = new Intent(mContext,
						RegisterCodeTimerService.class);
				mContext.stopService(timer_intent);
			}
			// Set before startService so the service can post to this handler.
			RegisterCodeTimerService.setHandler(handler);

			if (mIntent == null) {
				mIntent = new Intent(mContext,
						RegisterCodeTimerService.class);
			}
			// The extra "times" is given in seconds.
			mIntent.putExtra("times", mWatchTime * 60);
			mContext.startService(mIntent);
		} else {
			startActivity(new Intent(mContext, ResultDialogActivity.class));
		}
	}

	/**
	 * Calls deleteAllData on the local store, then shows the QR dialog. Dismissing the dialog
	 * finishes the host activity.
	 */
	private void initloginDialog() {
		int i= ZhuDouDB1.getInstance(mContext).deleteAllData();
		Logger.e("test","\u6e05\u7a7a\u6570\u636e\u5e93i---" + i);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_scancode, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.mine_iv_scancreate);
		dialog = new Dialog(mContext, R.style.custom_dialog);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (getActivity() != null){
					getActivity().finish();
				}

			}
		});
		dialog.setContentView(view);
		dialog.show();
		Display d =  getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.height = d.getHeight();
		// Width is 80% of the display height, for example 864 px for a 1080 px tall display.
		p.width = (int) (d.getHeight() * 0.8);
		dialog.getWindow().setAttributes(p);

		// Any exception here, such as a failed QR build, is printed and the first poll is not
		// scheduled.
		try {
			String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
			Logger.e("Init","fragment\u8bbe\u5907id---" + deviceId);
			int erImageWidth = (int) getContext().getResources().getDimension(R.dimen.px300);
			// QR code carrying the push device id for the scan login
			imageView.setImageBitmap(Utils.createQRCode("zhudou://" + deviceId,
					erImageWidth));
			// The first login poll runs two seconds later through message 2000.
			handler.sendEmptyMessageDelayed(2000, 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Posts ver, os "3" and tk to Config.TVCHECK_API. A reply with code 1 logs in, while any other
	 * code or a non-JSON reply goes to poling. A network failure retries after two seconds through
	 * message 2000 and does not add to count.
	 */
	public void getCode() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams requestParams = new RequestParams();
		requestParams.put("ver", Utils.getVersionName(getActivity()));
		requestParams.put("os","3");
		requestParams.put("tk",Config.tk);
		Logger.e("test", "\u8f6e\u8be2\u63a5\u53e3---" + Config.TVCHECK_API);
		client.post(Config.TVCHECK_API, requestParams, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
								  Throwable throwable) {
				handler.sendEmptyMessageDelayed(2000, 2000);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				Logger.e("test", "\u8f6e\u8be2\u63a5\u53e3\u8fd4\u56de---" + result);
				try {
					JSONObject object = new JSONObject(result);
					int code = object.optInt("code");
					if (code == 1) {
						loginSuccess();
					} else {
						poling();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not JSON keeps the polling going too.
					poling();
				}
			}
		});
	}

	/**
	 * Finishes the current activity before starting TvTabHostActivity.
	 */
	private void loginSuccess() {
		Toast.makeText(getActivity(), "\u767b\u5f55\u6210\u529f", Toast.LENGTH_SHORT).show();
		getActivity().finish();
		Intent intent = new Intent(getActivity(),
				TvTabHostActivity.class);
		getActivity().startActivity(intent);
	}

	/**
	 * The context argument is not used.
	 */
	public static FragmentA newInstance(Context context) {
		return new FragmentA();
	}

	/**
	 * Fires on both connect and disconnect; only the connected or connecting state reloads, and a
	 * disconnect changes nothing here.
	 */
	BroadcastReceiver connectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			NetworkInfo infoAll = connectivityManager.getActiveNetworkInfo();
			if (infoAll != null && infoAll.isConnectedOrConnecting()) {
				// Every connectivity event starts over with fresh lists and a fresh token check.
				// Anything loaded earlier is dropped from these fields, and the next FREEDATA builds
				// a new adapter on the new list.
				freeVedio_list = new ArrayList<Bean.ZhudouVideo>();
				buyList = new ArrayList<Bean.ZhudouVideo>();
				freevedio_adapter = null;
				tv_worknet.setVisibility(View.GONE);
				pb_request.setVisibility(View.VISIBLE);
				tgv_imagelist.setVisibility(View.VISIBLE);
				Logger.e("test","fragment token---" + (token != null && !token.equals("")));
				// 38-character tokens go through checktoken, all others through the TV token check
				if (token != null && !token.equals("")) {
					if (token.length() == 38) {
						RequestData.checktoken(getActivity(), token, handler);
					} else {
						RequestData.checkTVtoken(getActivity(), token, handler);
					}
				} else {
					// An empty token is reloaded from Config.tk and always goes through
					// checkTVtoken.
					token = Config.tk;
					RequestData.checkTVtoken(getActivity(), token, handler);
				}
				// Arms the 24-second deadline; each connectivity event arms another one.
				handler.sendEmptyMessageDelayed(1000, 24000);
				// The click listener is set again on each reload.
				addlistener();
			}

		}
	};


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Uses getActivity to undo the two registrations made in onCreateView.
		getActivity().unregisterReceiver(connectReceiver);
		getActivity().unregisterReceiver(messageReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing here also runs the dismiss listener, which finishes the activity if it is
		// still attached.
		if (dialog != null){
			dialog.dismiss();
		}

		// Stops the viewing timer service if it is still running.
		if (Utils.isServiceRunning(mContext, "reco.frame.demo.service.RegisterCodeTimerService")){
			Intent timer_intent = new Intent(mContext,
					RegisterCodeTimerService.class);
			mContext.stopService(timer_intent);
			boolean b = mContext.stopService(timer_intent);
			Logger.e("test","-------\u670d\u52a1\u5173\u95ed\u4e86\u5417\u5417" + b);
		}
	}


	/**
	 * Polls the login check with growing delays and exits the app after the time runs out.
	 */
	private void poling() {
		// count adds the delay in seconds: 2 s steps while it is 60 or less, 3 s steps while 120
		// or less, and 6 s steps while 300 or less. From 0 that is 31 polls to reach 62, then 20
		// to reach 122, then 30 to reach 302, about 302 s in all. The next call shows the timeout
		// toast and exits. Each delayed poll is skipped if the fragment has been detached.
		if (count <= 60) {
			count += 2;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(getActivity()!=null)
						getCode();
				}
			}, 2000);
			Log.e("test", "count" + count);
		} else if (count <= 120) {
			count += 3;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(getActivity()!=null)
						getCode();
				}
			}, 3000);
			Log.e("test", "count" + count);
		} else if (count <= 300) {
			count += 6;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(getActivity()!=null)
						getCode();
				}
			}, 6000);
			Log.e("test", "count" + count);
		} else {
			Toast.makeText(getActivity(), "\u8bf7\u6c42\u8d85\u65f6,\u8bf7\u91cd\u65b0\u6253\u5f00\u8f6f\u4ef6", Toast.LENGTH_SHORT).show();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// One second after the toast, control passes to ExitApplication's exit.
					ExitApplication.getInstance().exit();
				}
			}, 1000);
		}
	}

	/**
	 * The notification callbacks are empty and onMessage only logs. onHandleCall reads the "id"
	 * and "body" extras and triggers a login poll.
	 */
	class MessageReciver1 extends MessageReceiver {
		public static final String TAG = "MPS:MessageReceiver";
		AmsLogger logger = AmsLogger.getLogger(TAG);
		@Override
		protected void onNotificationOpened(Context context, String title,
											String summary, String extraMap) {

		}

		@Override
		protected void onNotificationRemoved(Context context,
											 String messageId) {
		}

		@Override
		protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {

		}

		@Override
		protected void onMessage(Context context, CPushMessage cPushMessage) {
			Logger.e("Init","\u963f\u91cc\u63a8\u9001\u63a8\u9001onMessage----title---" + cPushMessage.getTitle() + ",content---" + cPushMessage.getContent());

		}


		@Override
		public void onHandleCall(Context context, Intent data) {
			try {
				logger.d("msg res");
				String messageId = data.getStringExtra("id");
				logger.d("messageId" + ":" + messageId);

				// Without a message id no poll is made.
				if (StringUtil.isEmpty(messageId)) {
					logger.e("Null messageId!");
				} else {
					String json = data.getStringExtra("body");
					logger.e("msg" + " receive:" + json);

					if (StringUtil.isEmpty(json)) {
						logger.d("json body is Empty!");
						getCode();
					} else {
						Logger.e("Init","\u963f\u91cc\u63a8\u9001\u63a8\u9001onHandleCall----\u63a5\u6536\u5185\u5bb9---" + json);
						// If the body fails to parse, the catch below logs it and getCode is
						// skipped; the title is only logged.
						JSONObject jsonObject = new JSONObject(json);
						String title = jsonObject.optString("title");
						Logger.e("test","title---" + title);
						getCode();

					}
				}
			} catch (Throwable e) {
				logger.e("onHandleCallException", e);
			}
		}
	}
}
