/*
 * Shows a grid of videos loaded from the local ZhuDouDB1 table, reloads it whenever connectivity
 * returns, and runs a purchase flow for paid items. A connectivity BroadcastReceiver, registered
 * in onCreateView and unregistered in onDestroyView, shows the cached rows, asks RequestData for a
 * server page and installs the item click listener. The shared Handler reacts to FREEDATA and to
 * two delayed timeout messages. A click on an unpaid priced item builds order JSON, submits it,
 * then requests two payment codes (pay_model 3, then 2) before starting PayScancodeActivity for a
 * result. onActivityResult marks the clicked video as bought when the payment result code comes
 * back.
 */
package reco.frame.demo.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.activity.PayScancodeActivity;
import reco.frame.demo.adapter.FreeVedioAdapter2;
import reco.frame.demo.aliyunrequest.HttpUtil;
import reco.frame.demo.aliyunrequest.Method;
import reco.frame.demo.aliyunrequest.Request;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.parseData.ParseViplist;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.SpUtil;
import reco.frame.demo.views.TvRelativeLayoutAsGroup;
import reco.frame.demo.views.ZoneGridView;

public class FragmentSay extends Fragment {
	/**
	 * Set in onCreateView to the hosting activity; the receiver, the handler and the background
	 * request thread all read it, so nothing here may run before onCreateView.
	 */
	private Context mContext;

	private ZoneGridView tgv_imagelist;

	private FreeVedioAdapter2 freevedio_adapter;

	private String token;

	private ParseViplist parseFreeVedio;

	/**
	 * Replaced wholesale by every database reload (onResume, the receiver, FREEDATA); the click
	 * listener indexes it by grid position, so it must be the same list the current adapter shows.
	 */
	public ArrayList<Bean.ZhudouVideo> freeVedio_list;

	/**
	 * Message code whose arrival reloads the grid from the database; handled in the handler's
	 * first case.
	 */
	public static final int FREEDATA = 300;
	public static final int BYEDATA = 301;

	/**
	 * Passed to RequestData.sayvideo_list and never changed here, so each request asks for page 1
	 * with up to 1000 rows.
	 */
	private int pagesize = 1000;
	private int page = 1;

	private ProgressBar pb_request;

	private TextView tv_empty;

	// 友盟统计的page名称
	private final String mPageName = "FragmentA";

	/**
	 * The item from the last click; onActivityResult mutates this same object, so it must not be
	 * reassigned between the click and the payment result.
	 */
	private Bean.ZhudouVideo zhudouVideo;

	/**
	 * sale_price, sale_title and materialId are copied from the clicked item and reused later by
	 * the payment steps, which may run on another thread.
	 */
	private String sale_price;
	private String sale_title;
	/**
	 * Written on the main thread just before networkTask starts; networkTask reads this field
	 * rather than taking an argument, so it must be assigned before the thread is started.
	 */
	private String order;
	private long materialId;

	private TvRelativeLayoutAsGroup tv_worknet;
	private LinearLayout ll_worknet;

	// 单击点击的位置
	private int clickIndex;

	private int count;

	/**
	 * Counts onResume calls; while it is 0 the database reload in onResume and in FREEDATA is
	 * skipped, leaving the first load to the connectivity receiver.
	 */
	private int resume_count = 0;

	/**
	 * Restored as the grid selection in onResume so the grid lands back on the item the user
	 * opened.
	 */
	private int clickPosition;// 记录数据改变是哪个条目点击

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e("test", "支付成功返回resultCode---" + resultCode);
		// Acts only on this fragment's payment request with the payment result code; any other
		// result, such as backing out of the code screen, leaves the item unpaid.
		if (requestCode == Config.REQUESTCODE
				&& resultCode == Config.PAYRESULTCODE) {
			// The flag is set both in memory and in the database, so the next onResume reload
			// still shows it bought, and the next click on it opens the player instead of paying
			// again.
			zhudouVideo.is_buy = 1;
			ZhuDouDB1.getInstance(mContext).updateVideoBuyedById(
					zhudouVideo.materialId, 1);
			// Puts the mutated item back at the clicked index and redraws, so the grid shows the
			// new state without a reload.
			freeVedio_list.set(clickIndex, zhudouVideo);
			freevedio_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		token = Config.tk;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be set before registering the receiver, since the receiver's callback uses
		// mContext.
		mContext = getActivity();

		// 网络监听
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// The receiver is the only place that does the first data load and sets the click
		// listener, so the grid stays empty and unclickable until a connectivity broadcast
		// arrives.
		mContext.registerReceiver(connectReceiver, filter);

		View view = inflater.inflate(R.layout.frag_c, container, false);

		tgv_imagelist = (ZoneGridView) view.findViewById(R.id.tgv_imagelist);

		tgv_imagelist.setClipToPadding(false);
		// 自定义选中效果1
		tgv_imagelist.setSelected(true);
		tgv_imagelist.setSelection(0);
		tgv_imagelist.setSelector(android.R.color.transparent);
		tgv_imagelist.setMySelector(R.drawable.cursor_rectangle_boarder_green);
		tgv_imagelist.setMyScaleValues(1.15F, 1.15F);

		tv_empty = (TextView) view.findViewById(R.id.tv_empty);

		pb_request = (ProgressBar) view.findViewById(R.id.pb_request);

		tv_worknet = (TvRelativeLayoutAsGroup) view
				.findViewById(R.id.tv_worknet);
		ll_worknet = (LinearLayout) view.findViewById(R.id.ll_worknet);

		// 判断有网没网
		if (Utils.isNetworkAvailable(mContext) == false) {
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
	public void onDestroyView() {
		super.onDestroyView();
		// Paired with the registration in onCreateView; since each new view registers again,
		// skipping this would leave one more receiver registered per view.
		mContext.unregisterReceiver(connectReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计fragment
		MobclickAgent.onPageEnd(mPageName);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		// Example: the first onResume sees 0, skips the reload and increments to 1; coming back
		// later from the player or the payment screen sees 1 and re-reads the database so changed
		// buy states appear.
		if (resume_count > 0) {

			freeVedio_list = ZhuDouDB1.getInstance(mContext)
					.requryVipVideoByTag(1, "竹兜说育儿");

			if (freeVedio_list != null && freeVedio_list.size() > 0) {
				tv_empty.setVisibility(View.GONE);
			} else {
				tv_empty.setVisibility(View.VISIBLE);
			}

			if (freeVedio_list != null && freeVedio_list.size() > 0) {
				// 自定义
				tgv_imagelist.setSelection(clickPosition);
				freevedio_adapter = new FreeVedioAdapter2(mContext,
						freeVedio_list);
				tgv_imagelist.setAdapter(freevedio_adapter);

			}
		}

		resume_count++;
	}

	BroadcastReceiver connectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			@SuppressWarnings("deprecation")
			NetworkInfo mobNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			@SuppressWarnings("deprecation")
			NetworkInfo wifiNetInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// Only a connected or connecting active network triggers a reload; broadcasts for a
			// lost connection fall through and leave the current views as they are.
			if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {

				freeVedio_list = new ArrayList<Bean.ZhudouVideo>();
				tv_worknet.setVisibility(View.GONE);
				pb_request.setVisibility(View.VISIBLE);
				tgv_imagelist.setVisibility(View.VISIBLE);
				// Fallback after 8 seconds: message 1000 hides the spinner and shows the empty
				// text if the list is still empty, in case the server reply never arrives.
				handler.sendEmptyMessageDelayed(1000, 8000);

				freeVedio_list = ZhuDouDB1.getInstance(context)
						.requryVipVideoByTag(1, "竹兜说育儿");

				// Cached rows are shown at once when present; the server request is sent in both
				// branches so the table is refreshed either way.
				if (freeVedio_list != null && freeVedio_list.size() > 0) {

					// 自定义
					freevedio_adapter = new FreeVedioAdapter2(getActivity(),
							freeVedio_list);
					tgv_imagelist.setAdapter(freevedio_adapter);

					pb_request.setVisibility(View.GONE);
					tv_empty.setVisibility(View.GONE);
					RequestData.sayvideo_list(mContext, handler, page, pagesize);
				} else {
					RequestData.sayvideo_list(mContext, handler, page, pagesize);
				}

				// Runs on every connect broadcast; setOnItemClickListener replaces the previous
				// listener, so repeats do not stack handlers.
				addlistener();
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FREEDATA:
				// Before the first onResume has run, the spinner is hidden but the grid is not
				// rebuilt.
				if (resume_count > 0) {

					freeVedio_list = ZhuDouDB1.getInstance(mContext)
							.requryVipVideoByTag(1, "竹兜说育儿");

					if (freeVedio_list.size() > 0) {
						tv_empty.setVisibility(View.GONE);
					} else {
						tv_empty.setVisibility(View.VISIBLE);
					}

					if (freeVedio_list != null && freeVedio_list.size() > 0) {
						freevedio_adapter = new FreeVedioAdapter2(mContext,
								freeVedio_list);
						tgv_imagelist.setAdapter(freevedio_adapter);
					}
				}
				pb_request.setVisibility(View.GONE);

				break;
			// Timeout posted by the receiver 8 seconds after a connection appears.
			case 1000:

				if (freeVedio_list != null && freeVedio_list.size() != 0) {
					tv_empty.setVisibility(View.GONE);
				} else {
					tv_empty.setVisibility(View.VISIBLE);
				}
				pb_request.setVisibility(View.GONE);

				break;
			// Timeout posted 10 seconds after a purchase starts; it hides the spinner even when a
			// payment request fails silently or never answers.
			case 10000:
				pb_request.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		};

	};

	private void addlistener() {
		//点击每个item 用new出来的销售价格 和 已购买状态来做判断。 
		tgv_imagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long l) {

				clickIndex = position;
				clickPosition = position;

				// Relies on freeVedio_list matching the adapter's rows; the item becomes the
				// target that onActivityResult later updates.
				zhudouVideo = freeVedio_list.get(position);

				sale_price = zhudouVideo.sale_price;
				sale_title = zhudouVideo.title;
				materialId = zhudouVideo.materialId;
				int is_buy = zhudouVideo.is_buy;

				// Both the purchase and the play branches need the network; with
				// Utils.isInControltime false the click does nothing at all.
				if (Utils.isNetworkAvailable(mContext)) {

					if (Utils.isInControltime(mContext)) {

						if (is_buy == 0
								&& (sale_price != null)
								&& (!(sale_price.equals("")))
								&& Double.parseDouble(sale_price) > 0) {

							// 先判断token是否可用

							if (!SpUtil.getSpUtil(mContext).getSpBoolean(
									SpUtil.TOKENUSEABLE, false)) {
								// 请重新登录
								Utils.loginDialog(getActivity(), mContext);

							} else {

								// step 1:弹出转菊花界面
								handler.sendEmptyMessageDelayed(10000,10000);
								// The spinner is hidden by toast, hideProgressbar, toastException,
								// the test-path callbacks or the 10-second message 10000,
								// whichever comes first.
								pb_request.setVisibility(View.VISIBLE);

								//step 2: 生成order信息
								order = getOrderInfo(
										Double.parseDouble(sale_price),
										materialId);
								//step 3: 根据是否开启测试环境走不同的路。
								if (Config.isOnline) {
									// 线上
									new Thread(networkTask).start();
								} else {
									// 测试环境走的是postOrder
									postOrder(sale_title, sale_price);
								}

							}
						} else {//点击已经购买视频进入播放界面播放视频

							// Play branch, taken when is_buy is not 0 or the price is null, empty
							// or not above zero; for example a price of "0" opens the player.
							Intent intent = new Intent(mContext,
									MVideoViewActivity.class);
							Bundle bundle = new Bundle();
							// 将当前的布局item号传入
							bundle.putInt("position", position);
							bundle.putString("tag", "say_yuer");
							// The whole list and the clicked position are passed so the player
							// knows which item to start from among all of them.
							bundle.putSerializable("vediolist",
									freeVedio_list);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}
				} else {
					Utils.showDefineToast(mContext, "无可用网络!");
				}
			}
		});
	}

	/**
	 * postcode makes a blocking HTTP call, so it runs on this new thread; any exception it throws
	 * is only printed.
	 */
	private Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			// 在这里添加耗时操作
			try {
				postcode(order);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
	};

	/**
	 * 功能描述:生成orderInfo信息
	 * 
	 * @param sale_price
	 * @param materialId
	 * @return String
	 */
	public String getOrderInfo(double sale_price, long materialId) {
		// Builds one order for a single item at full price with no discount; for example price 9.9
		// and id 42 give sale_price 9.9, discount 0, pay_price 9.9 and items holding one entry
		// with item_id 42, item_model 1, sale_price 9.9, count 1.
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject2 = new JSONObject();

		try {
			jsonObject.put("sale_price", sale_price);
			jsonObject.put("discount", 0);
			jsonObject.put("pay_price", sale_price);

			jsonObject2.put("item_id", materialId);
			jsonObject2.put("item_model", 1);
			jsonObject2.put("sale_price", sale_price);
			jsonObject2.put("count", 1);
			JSONArray array_item = new JSONArray();
			array_item.put(jsonObject2);

			jsonObject.put("items", array_item);

		} catch (JSONException e) {
			// A JSONException, such as from a non-finite price, is printed and the partly built
			// object is still returned.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 将获取的字节流转成字符串
	 * 
	 * @param inputStream
	 *            输入字节流
	 * @return 响应字符串
	 * @throws IOException
	 */
	public static String readStreamAsStr(InputStream inputStream)
			throws IOException {
		// Copies the whole stream into memory through a 4096-byte buffer and only decodes once the
		// end of stream is reached.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		WritableByteChannel dest = Channels.newChannel(bos);
		ReadableByteChannel src = Channels.newChannel(inputStream);
		ByteBuffer buffer = ByteBuffer.allocate(4096);// 设置缓冲大小

		while (src.read(buffer) != -1) {
			// flip switches the buffer from being filled to being drained for the write, and clear
			// makes it ready to be filled again; without them the buffer would stay full and
			// writes would send nothing.
			buffer.flip();
			dest.write(buffer);
			buffer.clear();
		}
		// Closing the channel also closes the wrapped input stream, which releases the response
		// entity.
		src.close();
		dest.close();
		// The body is always decoded as UTF-8, whatever charset the response declares.
		return new String(bos.toByteArray(), "UTF-8");

	}

	// 提交订单的接口
	private void postcode(String order) throws Exception {
		// 组装请求体的参数
		Map<String, String> bodies = new HashMap<String, String>();
		// Runs on the networkTask thread. Exceptions from the request are only logged here, so the
		// spinner then stays until the 10-second message.
		bodies.put("ver", Utils.getVersionName(mContext));
		bodies.put("os", "3");
		bodies.put("token", Config.tk);
		bodies.put("order", order);

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		headers.put("Host", "api.videoapp.example");

		Request request = new Request(
				Method.POST_FORM, Config.POST_ORDER, Config.APP_KEY,
				Config.APP_SECRET, 1000); // 1秒超时
		request.setHeaders(headers);
		request.setSignHeaderPrefixList(Config.CUSTOM_HEADERS_TO_SIGN_PREFIX);
		request.setFormBody(bodies);
		Log.e("test", "购买url---" + Config.POST_ORDER);
		try {
			// Blocking signed POST; the app key, secret and header prefix list are passed so
			// HttpUtil can sign the request.
			HttpResponse response = HttpUtil.httpPost(request.getUrl(),
					request.getHeaders(), request.getFormBody(),
					request.getAppKey(), request.getAppSecret(),
					request.getTimeout(), request.getSignHeaderPrefixList());
			Logger.e("test", "提交订单返回---" + response.toString());
			print(response);
		} catch (Exception e) {
			Log.e("test", e.toString());
		}

	}

	private void print(HttpResponse response) throws IOException {

		// Only a 200 body is parsed; any other status shows the server error toast.
		if (response.getStatusLine().getStatusCode() == 200) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(readStreamAsStr(response.getEntity()
						.getContent()));
				Log.e("test", "print购买---" + jsonObject);
				int code = jsonObject.optInt("code");
				// On code 1 the content field is itself a JSON string, parsed a second time to get
				// order_code; payment then continues on this same background thread.
				if (code == 1) {
					String orderinfo = jsonObject.optString("content");
					JSONObject jsonObject2 = new JSONObject(orderinfo);
					String order_code = jsonObject2.optString("order_code");
					// 正式环境启动微信支付
					WXPay(order_code);

				} else if (code == 0) {
					toast("参数错误");
				} else if (code == 4000) {
					toast("未找到订单商品，参数缺少 items 部分");

				} else if (code == 4002) {
					toast("订单中商品未找到，某个商品不存在");

				} else if (code == 4003) {
					toast("订单中商品价格错误");

				} else if (code == 4004) {
					toast("订单销售总金额错误");

				} else if (code == 4005) {
					toast("订单支付金额错误");

				} else if (code == 4006) {
					toast("订单创建失败");

				} else if (code == 4007) {
					toast("该视频已经购买");

				} else {
					toast("服务器异常");

				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else {
			toast("服务器异常");
		}

	}

	/**
	 * Posts through the handler so the toast and the spinner change run on the handler's thread,
	 * which lets the network thread call it.
	 */
	private void toast(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Utils.showDefineToast(mContext, msg);
				pb_request.setVisibility(View.GONE);
			}
		});
	}

	// 获取微信支付二维码
	private void WXPay(String code) throws Exception {

		// 组装请求体的参数
		Map<String, String> bodies = new HashMap<String, String>();
		// Asks for the pay_model 3 code for the order; on success hands its code_url on to ZFBPay,
		// and a non-200 status ends silently, leaving the spinner to the 10-second message.
		bodies.put("ver", Utils.getVersionName(mContext));
		bodies.put("os", "3");
		bodies.put("token", Config.tk);
		bodies.put("code", code);
		bodies.put("os", "3");
		bodies.put("pay_model", "3");
		bodies.put("sandbox", "1");// 是否是沙箱环境

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		headers.put("Host", "api.videoapp.example");

		Request request = new Request(
				Method.POST_FORM, Config.PAY_ORDER, Config.APP_KEY,
				Config.APP_SECRET, 1000); // 1秒超时
		request.setHeaders(headers);
		request.setSignHeaderPrefixList(Config.CUSTOM_HEADERS_TO_SIGN_PREFIX);
		request.setFormBody(bodies);

		try {
			HttpResponse response = HttpUtil.httpPost(request.getUrl(),
					request.getHeaders(), request.getFormBody(),
					request.getAppKey(), request.getAppSecret(),
					request.getTimeout(), request.getSignHeaderPrefixList());

			if (response.getStatusLine().getStatusCode() == 200) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(readStreamAsStr(response
							.getEntity().getContent()));
					Log.e("test", "正式环境微信支付的二维码内容---=" + jsonObject);
					int code2 = jsonObject.optInt("code");
					String msg = jsonObject.optString("msg");
					if (code2 == 1) {
						String string1 = jsonObject.optString("code_url");
						// Passes the price and title fields captured at click time, not values
						// from this response.
						ZFBPay(code, string1, sale_price, sale_title);
					} else {
						// 请求失败
						toast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}

			}
		} catch (Exception e) {
			Log.e("test", e.toString());
		}

	}

	// 获取支付宝二维码
	private void ZFBPay(String code, final String weixinUrl,
			final String scale_price, final String scaleTitle) throws Exception {
		// 组装请求体的参数
		Map<String, String> bodies = new HashMap<String, String>();
		// Same endpoint as WXPay but with pay_model 2; both code URLs then go to
		// PayScancodeActivity, whose result comes back to onActivityResult under
		// Config.REQUESTCODE.
		bodies.put("token", Config.tk);
		bodies.put("code", code);
		bodies.put("ver", Utils.getVersionName(mContext));
		bodies.put("os", "3");
		bodies.put("pay_model", "2");
		bodies.put("sandbox", "1");// 是否是沙箱环境

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Accept", "application/json");
		headers.put("Host", "api.videoapp.example");

		Request request = new Request(
				Method.POST_FORM, Config.PAY_ORDER, Config.APP_KEY,
				Config.APP_SECRET, 1000); // 1秒超时
		request.setHeaders(headers);
		request.setSignHeaderPrefixList(Config.CUSTOM_HEADERS_TO_SIGN_PREFIX);
		request.setFormBody(bodies);

		try {
			HttpResponse response = HttpUtil.httpPost(request.getUrl(),
					request.getHeaders(), request.getFormBody(),
					request.getAppKey(), request.getAppSecret(),
					request.getTimeout(), request.getSignHeaderPrefixList());

			if (response.getStatusLine().getStatusCode() == 200) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(readStreamAsStr(response
							.getEntity().getContent()));
					Log.e("test", "正式环境支付宝支付的二维码内容---=" + jsonObject);
					int code1 = jsonObject.optInt("code");
					String msg = jsonObject.optString("msg");
					if (code1 == 1) {
						// 隐藏转菊花
						hideProgressbar();
						String string = jsonObject.optString("code_url");

						Intent intent = new Intent(mContext,
								PayScancodeActivity.class);
						intent.putExtra("zhifubao_url", string); // 支付宝的二维码
						intent.putExtra("scale_title", scaleTitle); // 标题
						intent.putExtra("scale_price", scale_price);// 销售价格
						intent.putExtra("weixin_url", weixinUrl);
						startActivityForResult(intent, Config.REQUESTCODE);

					} else {
						toast(msg);
					}

				} catch (JSONException e) {
					// Parse failures, other exceptions and request failures all end in the same
					// generic toast, which also hides the spinner.
					toastException();
					e.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
					toastException();
				}

			}
		} catch (Exception e) {
			Log.e("test", e.toString());
			toastException();
		}
	}

	private void hideProgressbar() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				pb_request.setVisibility(View.GONE);
			}
		});
	}

	private void toastException() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Utils.showDefineToast(mContext, "服务器异常");
				pb_request.setVisibility(View.GONE);
			}
		});
	}

	// 测试环境生成微信订单，不使用阿里云接口，使用一般http请求。
	private void postOrder(final String scale_title, final String scale_price) {
		// Test path: the same order field goes through the other HttpUtil with asynchronous
		// callbacks that update views directly instead of posting through the handler.
		RequestParams requestParams = new RequestParams();
		requestParams.put("token", Config.tk);
		requestParams.put("ver", Utils.getVersionName(mContext));
		requestParams.put("order", order);
		requestParams.put("os", 3);
		Logger.e("test", "测试环境提交订单接口接口---" + Config.POST_ORDER);

		reco.frame.demo.utils.HttpUtil.post(Config.POST_ORDER, requestParams,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String responseString) {
						Logger.e("test", "测试环境提交订单接口接口返回---"
								+ responseString.toString());

						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(responseString);
							Log.e("test", "print购买---" + jsonObject);
							int code = jsonObject.optInt("code");
							String msg = jsonObject.optString("msg");
							// Mirrors print: code 1 carries a nested JSON string with order_code,
							// and the chain moves on to getWXscanCode; any other code shows the
							// server's msg.
							if (code == 1) {
								String orderinfo = jsonObject.optString("content");
								JSONObject jsonObject2 = new JSONObject(orderinfo);
								String order_code = jsonObject2.optString("order_code");

								getWXscanCode(order_code, scale_title, scale_price);
								
							} else {
								Utils.showDefineToast(mContext, msg);
								pb_request.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							Utils.showDefineToast(mContext, "服务器异常");
							pb_request.setVisibility(View.GONE);
							e.printStackTrace();
						}

					}

					// Nothing is done on failure; the spinner is left to the 10-second message.
					@Override
					public void onFailure(int arg0, Header[] arg1,
							String responseString, Throwable arg3) {
					}
				});

	}
	
	/**
	 * 功能描述:获取微信支付二维码
	 * 
	 * @param order_code
	 * @param scale_title
	 * @param scale_price
	 * @return void
	 */
	private void getWXscanCode(final String order_code, final String scale_title,
			final String scale_price) {
		// The response code field is not checked; optString turns a missing code_url into an empty
		// string and the chain still continues to getZFBscanCode.
		RequestParams requestParams = new RequestParams();
		requestParams.put("token", Config.tk);
		requestParams.put("code", order_code);
		requestParams.put("ver", Utils.getVersionName(mContext));
		requestParams.put("os", "3");
		requestParams.put("pay_model", "3");
		requestParams.put("sandbox", "1");// 是否是沙箱环境
		Logger.e("test", "获取微信扫码二维码接口---" + Config.PAY_ORDER);

		reco.frame.demo.utils.HttpUtil.post(Config.PAY_ORDER, requestParams,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String responseString) {
						Logger.e("test", "获取微信扫码二维码接口返回---"
								+ responseString.toString());
						try {
							JSONObject jsonObject = new JSONObject(responseString);
							final String string1 = jsonObject.optString("code_url");
							
							getZFBscanCode(order_code, scale_title, scale_price,string1);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String responseString, Throwable arg3) {
						pb_request.setVisibility(View.GONE);
					}
				});

	}
	
	/**
	 * 功能描述:获取支付宝二维码
	 * 
	 * @param code
	 * @param scale_title
	 * @param scale_price
	 * @param weixin_url
	 * @return void
	 */
	private void getZFBscanCode(String code, final String scale_title,
			final String scale_price,final String weixin_url) {
		// Last step of the test path: hides the spinner, then opens the code screen with both
		// URLs, using the same extras as ZFBPay.
		RequestParams requestParams = new RequestParams();
		requestParams.put("token", Config.tk);
		requestParams.put("code", code);
		requestParams.put("ver", Utils.getVersionName(mContext));
		requestParams.put("os", "3");
		requestParams.put("pay_model", "2");
		requestParams.put("sandbox", "1");// 是否是沙箱环境
		Logger.e("test", "获取支付宝扫码二维码接口---" + Config.PAY_ORDER);

		reco.frame.demo.utils.HttpUtil.post(Config.PAY_ORDER, requestParams,
				new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							String responseString) {
						Logger.e("test", "获取支付宝扫码二维码接口返回---"
								+ responseString.toString());
						try {
							pb_request.setVisibility(View.GONE);
							JSONObject jsonObject = new JSONObject(responseString);
							final String string1 = jsonObject.optString("code_url");
							Intent intent = new Intent(getActivity(),
									PayScancodeActivity.class);
							intent.putExtra("zhifubao_url", string1); // 支付宝的二维码
							intent.putExtra("scale_title", scale_title); // 标题
							intent.putExtra("scale_price", scale_price);// 销售价格
							intent.putExtra("weixin_url", weixin_url);
							startActivityForResult(intent,
									Config.REQUESTCODE);

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							String responseString, Throwable arg3) {
						// A failure only hides the spinner, so no code screen opens and the item
						// stays unpaid.
						pb_request.setVisibility(View.GONE);
					}
				});

	}

}
