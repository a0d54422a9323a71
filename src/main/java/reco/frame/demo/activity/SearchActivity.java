/*
 * Runs a video search screen: the user types a query or picks a preset hot term, and the results
 * fill a grid where a pick either plays the video or starts a purchase. Searches go through
 * RequestData.searchVideo with the shared handler, which receives the reply as message 200 (a
 * ParseSearchList) or 400; a delayed message 10000 acts as a 10 s timeout that only hides the
 * progress bar. Buying needs a login flag and an order JSON from getOrderInfo. When
 * Config.isOnline, a background thread chains postcode, print, WXPay and ZFBPay with signed
 * blocking posts; otherwise postOrder, getWXscanCode and getZFBscanCode chain async posts. Both
 * paths open PayScancodeActivity for a result, and onActivityResult then marks the chosen video as
 * bought.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.adapter.SearchAdapter;
import reco.frame.demo.aliyunrequest.HttpUtil;
import reco.frame.demo.aliyunrequest.Method;
import reco.frame.demo.aliyunrequest.Request;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.parseData.ParseSearchList;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.SpUtil;
import reco.frame.demo.views.TvHorizontalGridView;
import reco.frame.demo.views.ZoneGridView;
import reco.frame.demo.views.component.TvBaseAdapter;

public class SearchActivity extends Activity{
	private EditText et_search;
	private TvHorizontalGridView listview_hot;
	private ZoneGridView tgv_imagelist;
	private Context mContext;
	private List<String>  hotList = new ArrayList<String>();
	private HotSerchAdapter hotSerchAdapter;
	private TextView tv_empty;
	private ProgressBar pb_request;
	/**
	 * Video last picked in the grid; onActivityResult writes is_buy on this object, so it must
	 * still hold the picked item when the payment page returns.
	 */
	private Bean.ZhudouVideo zhudouVideo;
	/**
	 * Replaced by each search reply's list and passed whole to the player, which gets an index
	 * into it.
	 */
	private ArrayList<Bean.ZhudouVideo> videoList;
	/**
	 * This and the next two fields are copied from the picked video on each grid click and read
	 * later by the order and payment steps.
	 */
	private long materialId =0l;
	private String sale_price;
	private String sale_title;
	/**
	 * Counts onResume calls, so the resume right after onCreate skips the search and later
	 * resumes, such as returning from the player or payment page, search again.
	 */
	private int resume_count = 0;
	/**
	 * Grid position of the last pick; case 200 reselects it after every search reply.
	 */
	private int clickIndex;
	private int videoSelectPosition;
	/**
	 * Order JSON built on a paid pick and read later by networkTask through postcode, or by
	 * postOrder.
	 */
	private String order;
	private int selectedPosition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// The screen stays on for as long as this window is showing.
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mContext = this;
		et_search = (EditText) findViewById(R.id.et_search);
		listview_hot = (TvHorizontalGridView) findViewById(R.id.listview_hot);
		tgv_imagelist = (ZoneGridView) findViewById(R.id.tgv_imagelist);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		pb_request = (ProgressBar) findViewById(R.id.pb_request);

		// Lets grid items drawn at the 1.15 scale below extend into the grid's padding.
		tgv_imagelist.setClipToPadding(false);
		tgv_imagelist.setSelected(true);
		tgv_imagelist.setSelection(0);
		tgv_imagelist.setSelector(android.R.color.transparent);
		tgv_imagelist.setMySelector(R.drawable.cursor_rectangle_boarder_green);
		tgv_imagelist.setMyScaleValues(1.15F,1.15F);

		// The fixed hot terms; HotSerchAdapter and the hot-list click handler both index into this
		// list by position.
		hotList.add("小树开场舞");
		hotList.add("小树再见歌");
		hotList.add("欢乐跳");
		hotList.add("快乐");


		hotSerchAdapter = new HotSerchAdapter();
		listview_hot.setAdapter(hotSerchAdapter);
		// Case 520 in the handler runs after 520 ms and moves focus from the hot list to the
		// search box.
		handler.sendEmptyMessageDelayed(520,520);
		addListener();
	}
	// 支付成功返回: 标记为已购买 (同 FragmentVip)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request and result code pair marks the purchase; any other result leaves
		// is_buy and the database row as they were.
		if (requestCode == Config.REQUESTCODE && resultCode == Config.PAYRESULTCODE) {
			zhudouVideo.is_buy = 1;
			ZhuDouDB1.getInstance(mContext).updateVideoBuyedById(zhudouVideo.materialId, 1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The reply comes back to the handler as 200 or 400; no progress bar or timeout is started
		// here.
		if(resume_count > 0){
			if(!TextUtils.isEmpty((et_search.getText().toString()))){
				RequestData.searchVideo(mContext,handler,et_search.getText().toString());
			}
		}
		resume_count++;
	}

	void addListener(){
		listview_hot.setOnItemClickListener(new TvHorizontalGridView.OnItemClickListener() {
			@Override
			public void onItemClick(View parent, int position) {
				// The search starts before setText; setText then fires afterTextChanged, which for
				// this non-empty term shows the bar, restarts the timeout and calls searchVideo
				// again.
				RequestData.searchVideo(mContext,handler,hotList.get(position));

				et_search.setText(hotList.get(position));
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(!TextUtils.isEmpty(editable.toString())){
					pb_request.setVisibility(View.VISIBLE);
					// The timeout of an earlier search is removed first, so only this search's
					// 10 s timeout hides the bar; it also fires after a reply has arrived, where
					// hiding an already hidden bar changes nothing. Every non-empty edit starts a
					// search, while clearing the box starts none and leaves the old results.
					handler.removeMessages(10000);
					handler.sendEmptyMessageDelayed(10000,10000);//10S异常处理
					RequestData.searchVideo(mContext,handler,editable.toString());
				}

			}
		});

		// The send, done and next IME actions are consumed by returning true; any other action
		// returns false and keeps its default handling.
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				Logger.e("test","actionId------------"+actionId);

				if (actionId == EditorInfo.IME_ACTION_SEND
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_NEXT
						||(actionId == EditorInfo.IME_ACTION_SEND && event.getAction() == KeyEvent.ACTION_UP)) {
					// An empty box only shows a toast: no search, so no progress bar either.
					if(TextUtils.isEmpty(et_search.getText().toString())){
						Utils.showDefineToast(mContext,"请输搜索内容");
					}else{
						// postSearch checks for empty text again before it searches.
						postSearch();
					}
					return true;
				}
				return false;
			}
		});
		tgv_imagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Saved so a later search reply reselects this position.
				clickIndex = position;
				zhudouVideo = videoList.get(position);
				sale_price = zhudouVideo.sale_price;
				sale_title =zhudouVideo.title;
				materialId = zhudouVideo.materialId;
				// 已购买或免费的视频直接播放，否则下单购买
				if(zhudouVideo.is_buy == 1 || (zhudouVideo.is_buy ==0 && (TextUtils.isEmpty(sale_price) || Double.parseDouble(sale_price) == 0))){

					// Needs both a network and a true Utils.isInControltime result; when the
					// latter is false, nothing is started here.
					if(Utils.isNetworkAvailable(mContext)){
						if(Utils.isInControltime(mContext)){
							Intent intent = new Intent(mContext,MVideoViewActivity.class);
							Bundle bundle = new Bundle();
							// The player gets the whole list and the picked index, plus the tag
							// "vip".
							bundle.putInt("position",position);
							bundle.putString("tag","vip");
							bundle.putSerializable("vediolist", videoList);
							intent.putExtras(bundle);
							mContext.startActivity(intent);
						}
					}else{
						Utils.showDefineToast(mContext,"无可用网络!");
					}
				}else{
					// The login flag is read from shared preferences and defaults to false when it
					// was never stored.
					boolean isLogin = SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.TOKENUSEABLE, false);
					if(!isLogin){
						Utils.loginDialog(SearchActivity.this,mContext);
					}else{
						// The bar shown here is hidden by this timeout, by toast or
						// toastException, or by the async callbacks, whichever runs first.
						handler.sendEmptyMessageDelayed(10000,10000);//10S异常处理
						pb_request.setVisibility(View.VISIBLE);
						// Both purchase paths read this order string through the field.
						order = getOrderInfo(Double.parseDouble(sale_price),materialId);
						// The online path runs signed blocking posts off the main thread, while
						// the other path uses async form posts through the project's HttpUtil.
						if(Config.isOnline){//正式环境
							new Thread(networkTask).start();
						}else{
							postOrder(sale_title,sale_price);
						}
					}
				}
			}

		});
	}
	/**
	 * Shows the bar and restarts the 10 s timeout before the search, so a timeout left from an
	 * earlier search cannot hide the bar early.
	 */
	private void postSearch(){
		pb_request.setVisibility(View.VISIBLE);
		handler.removeMessages(10000);
		handler.sendEmptyMessageDelayed(10000,10000);//10S异常处理
		if(!TextUtils.isEmpty(et_search.getText().toString())){
			RequestData.searchVideo(mContext,handler,et_search.getText().toString());
		}
	}
	/**
	 * Built with the no-argument Handler while the activity is constructed, so it runs on the main
	 * thread; background steps post their view updates through it.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				pb_request.setVisibility(View.GONE);
				ParseSearchList obj = (ParseSearchList) msg.obj;
				// The old list is emptied before the reply's list takes its place.
				if(videoList !=null && videoList.size() > 0){
					videoList.clear();
				}

				videoList = obj.list;
				// A null or empty result shows tv_empty and still installs an adapter over the
				// empty or null list.
				if(videoList !=null && videoList.size() > 0){
					tv_empty.setVisibility(View.GONE);
				}else{
					tv_empty.setVisibility(View.VISIBLE);
				}
				// A new adapter is made for each reply rather than refreshing the old one.
				tgv_imagelist.setAdapter(new SearchAdapter(mContext,videoList));
				tgv_imagelist.setSelection(clickIndex);
				break;
				// A failed search only hides the bar; the grid and the empty view keep their last
				// state.
				case 400:
					pb_request.setVisibility(View.GONE);
					break;
				// Sent once from onCreate to hand initial focus to the search box.
				case 520:
					listview_hot.setFocusable(false);
					listview_hot.clearFocus();
					et_search.setFocusable(true);
					et_search.requestFocus();
                    break;
				// The timeout only hides the bar; a reply arriving after it is still shown through
				// case 200.
				case 10000:
					pb_request.setVisibility(View.GONE);
					break;
			default:
				break;
			}
		};
	};

	/**
	 * Runs postcode off the main thread with the order field and prints any exception it throws.
	 */
	Runnable networkTask = new Runnable() {
		@Override
		public void run() {
			try {
				postcode(order);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 根据价格和商品ID生成订单JSON（item_model = 1）
	 */
	public String getOrderInfo(double price,long id) {
		// Example: price 9.9 and id 42 give sale_price 9.9, discount 0, pay_price 9.9 and items
		// holding one entry with item_id 42, item_model 1, sale_price 9.9 and count 1, in any key
		// order.
		JSONObject goods = new JSONObject();
		JSONObject content1 = new JSONObject();
		try {
			goods.put("sale_price", price);
			goods.put("discount", 0);
			goods.put("pay_price", price);
			content1.put("item_id",id);
			content1.put("item_model", 1);
			content1.put("sale_price", price);
			content1.put("count", 1);
			JSONArray contents = new JSONArray();
			contents.put(content1);
			goods.put("items", contents);
		} catch(JSONException e) {
			// On a JSON error the partly filled object is still returned as text.
			e.printStackTrace();
		}
		return goods.toString();
	}
	/**
	 * 将输入流读成UTF-8字符串。
	 */
	public static String readStreamAsStr(InputStream is) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		WritableByteChannel dest = Channels.newChannel(bo);
		ReadableByteChannel src = Channels.newChannel(is);
		// flip turns the filled buffer into one ready to drain into dest, and clear readies it for
		// the next read.
		ByteBuffer buffer = ByteBuffer.allocate(4096);
		try {
			while ((src.read(buffer)) != -1) {
				buffer.flip();
				dest.write(buffer);
				buffer.clear();
			}
		} finally {
			// Closing src also closes the InputStream it wraps, also when a read throws.
			src.close();
			dest.close();
		}
		// Decoding only after the whole stream is read keeps a multi-byte UTF-8 character split
		// across two 4096-byte reads intact.
		return new String(bo.toByteArray(), "UTF-8");
	}
	/**
	 * First online purchase step, run on the networkTask thread; it sends the order as a signed
	 * form post and hands the response to print.
	 */
	private void postcode(String code) throws Exception {
		Map<String, String> postParams1 = new HashMap<String, String>();

		postParams1.put("ver", Utils.getVersionName(mContext));
		postParams1.put("os", "3");
		postParams1.put("token", Config.tk);

		postParams1.put("order", code);

		Map<String, String> headers1 = new HashMap<String, String>();
		headers1.put("Accept", "application/json");
		headers1.put("Host", "api.app.example");

		Request requestPost1 = new Request(Method.POST_FORM, Config.POST_ORDER, Config.APP_KEY, Config.APP_SECRET, 1000);
		requestPost1.setHeaders(headers1);
		requestPost1.setSignHeaderPrefixList(Config.CUSTOM_HEADERS_TO_SIGN_PREFIX);
		requestPost1.setFormBody(postParams1);
		Log.e("test", "购买url---" + Config.POST_ORDER);
		try {
			HttpResponse responsePost3 = HttpUtil.httpPost(requestPost1.getUrl(), requestPost1.getHeaders(),
					requestPost1.getFormBody(), requestPost1.getAppKey(), requestPost1.getAppSecret(),
					requestPost1.getTimeout(), requestPost1.getSignHeaderPrefixList());
			Logger.e("test","提交订单返回---"+responsePost3.toString());
			print(responsePost3);
		} catch (Exception e) {
			// Network errors are only logged, so the bar stays up until the 10 s timeout.
			Log.e("test",e.toString());
		}

	}
	private void print(HttpResponse response) throws IOException {
		// A status other than 200 shows the server-error toast; a 200 body is parsed and its code
		// field picks the next step or message.
		if (response.getStatusLine().getStatusCode() == 200) {
			try {
				String jsonString = readStreamAsStr(response.getEntity().getContent());
				JSONObject responseJSONObject = new JSONObject(jsonString);
				Log.e("test","print购买---"+responseJSONObject);
				// optInt gives 0 when code is missing, so such a reply shows the code 0 message.
				int code = responseJSONObject.optInt("code");
				if(code == 1){
					// content holds a JSON object as a string; an empty or non-JSON content
					// throws, is printed, and leaves the bar to the timeout.
					String content = responseJSONObject.optString("content");
					JSONObject jsonObject = new JSONObject(content);
					String order_code = jsonObject.optString("order_code");
					// The payment request runs on this same background thread.
					WXPay(order_code);
				}else if(code == 0){
					toast("参数错误");
				}else if(code == 4000){
					toast("未找到订单商品，参数缺少 items 部分");
				}else if(code == 4002){
					toast("订单中商品未找到，某个商品不存在");
				}else if(code == 4003){
					toast("订单中商品价格错误");
				}else if(code == 4004){
					toast("订单销售总金额错误");
				}else if(code == 4005){
					toast("订单支付金额错误");
				}else if(code == 4006){
					toast("订单创建失败");
				}else if(code == 4007){
					toast("该视频已经购买");
				}else{
					toast("服务器异常");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}

		}else{
			toast("服务器异常");
		}
	}

	/**
	 * Posts to the main thread so background steps can show a message; it also hides the bar.
	 */
	private void toast(final String msg){
		handler.post(new Runnable() {
			@Override
			public void run() {
				Utils.showDefineToast(mContext,msg);
				pb_request.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Second online step: requests pay_model "3" for the order code and, on code 1, passes the
	 * returned code_url to ZFBPay as weixin_url.
	 */
	private void WXPay(String order_code) throws Exception{
		Map<String, String> postParams1 = new HashMap<String, String>();

		postParams1.put("ver", Utils.getVersionName(mContext));
		postParams1.put("os", "3");
		postParams1.put("token", Config.tk);
		postParams1.put("code", order_code);
		// Same key and value as above, so the form still has a single os entry.
		postParams1.put("os", "3");
		postParams1.put("pay_model", "3");
		postParams1.put("sandbox", "1");
		Map<String, String> headers1 = new HashMap<>();
		headers1.put("Accept", "application/json");
		headers1.put("Host", "api.app.example");

		Request requestPost1 = new Request(Method.POST_FORM, Config.PAY_ORDER, Config.APP_KEY, Config.APP_SECRET, 1000);
		requestPost1.setHeaders(headers1);
		requestPost1.setSignHeaderPrefixList(Config.CUSTOM_HEADERS_TO_SIGN_PREFIX);
		requestPost1.setFormBody(postParams1);
		try {
			HttpResponse responsePost3 = HttpUtil.httpPost(requestPost1.getUrl(), requestPost1.getHeaders(),
					requestPost1.getFormBody(), requestPost1.getAppKey(), requestPost1.getAppSecret(),
					requestPost1.getTimeout(), requestPost1.getSignHeaderPrefixList());
			if (responsePost3.getStatusLine().getStatusCode() == 200) {
				try {
					String jsonString = readStreamAsStr(responsePost3.getEntity().getContent());
					JSONObject responseJSONObject = new JSONObject(jsonString);
					Log.e("test","正式环境微信支付的二维码内容---="+responseJSONObject);
					int code = responseJSONObject.optInt("code");
					String msg = responseJSONObject.optString("msg");
					String code_url;
					// Any code other than 1 shows the server's msg; a status other than 200 does
					// nothing here and leaves the bar to the timeout.
					if(code == 1){
						code_url = responseJSONObject.optString("code_url");
						ZFBPay(order_code,code_url,sale_title,sale_price);
					}else{
						toast(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			Log.e("test",e.toString());
		}
	}

	/**
	 * Last online step: requests pay_model "2" for the same order and opens the payment page with
	 * both code_url values, the title and the price.
	 */
	private void ZFBPay(String order_code,String weixin_url,String scale_title,String scale_price) throws Exception {
		Map<String, String> postParams1 = new HashMap<String, String>();

		postParams1.put("token", Config.tk);
		postParams1.put("code", order_code);
		postParams1.put("ver", Utils.getVersionName(mContext));
		postParams1.put("os", "3");
		postParams1.put("pay_model", "2");
		postParams1.put("sandbox", "1");
		Map<String, String> headers1 = new HashMap<>();
		headers1.put("Accept", "application/json");
		headers1.put("Host", "api.app.example");

		Request requestPost1 = new Request(Method.POST_FORM, Config.PAY_ORDER, Config.APP_KEY, Config.APP_SECRET, 1000);
		requestPost1.setHeaders(headers1);
		requestPost1.setSignHeaderPrefixList(Config.CUSTOM_HEADERS_TO_SIGN_PREFIX);
		requestPost1.setFormBody(postParams1);
		try {
			HttpResponse responsePost3 = HttpUtil.httpPost(requestPost1.getUrl(), requestPost1.getHeaders(),
					requestPost1.getFormBody(), requestPost1.getAppKey(), requestPost1.getAppSecret(),
					requestPost1.getTimeout(), requestPost1.getSignHeaderPrefixList());
			if (responsePost3.getStatusLine().getStatusCode() == 200) {
				try {
					String jsonString = readStreamAsStr(responsePost3.getEntity().getContent());
					JSONObject responseJSONObject = new JSONObject(jsonString);
					Log.e("test","正式环境支付宝支付的二维码内容---="+responseJSONObject);
					int code = responseJSONObject.optInt("code");
					String msg = responseJSONObject.optString("msg");
					String code_url;
					if(code == 1){
						code_url= responseJSONObject.optString("code_url");
						//跳转到支付二维码生成页面
						Intent intent = new Intent(mContext,PayScancodeActivity.class);
						intent.putExtra("zhifubao_url",code_url);
						intent.putExtra("scale_title",scale_title);
						intent.putExtra("scale_price",scale_price);
						intent.putExtra("weixin_url",weixin_url);
						// The result comes back to onActivityResult with Config.REQUESTCODE.
						startActivityForResult(intent,Config.REQUESTCODE);
					}else{
						toast(msg);
					}
				} catch (JSONException e) {
					toastException();
					e.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();
					toastException();
				}

			}

		} catch (Exception e) {
			Log.e("test",e.toString());
			// Errors in this step, unlike in the earlier ones, always show the server-error toast
			// and hide the bar.
			toastException();
		}
	}
	/**
	 * Like toast, but always shows the server-error message.
	 */
	private void toastException(){
		handler.post(new Runnable() {
			@Override
			public void run() {
				Utils.showDefineToast(mContext,"服务器异常");
				pb_request.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * First step of the non-online path: posts the order and, on code 1, continues with
	 * getWXscanCode.
	 */
	private void postOrder(final String scale_title,final String scale_price) {
		RequestParams params = new RequestParams();
		params.put("token",Config.tk);
		params.put("ver", Utils.getVersionName(mContext));
		params.put("order",order);
		params.put("os",3);

		Logger.e("test","测试环境提交订单接口接口---"+Config.POST_ORDER);
		reco.frame.demo.utils.HttpUtil.post(Config.POST_ORDER, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Logger.e("test","测试环境提交订单接口接口返回---"+response.toString());
				try {
					JSONObject responseJSONObject = new JSONObject(response);
					Log.e("test","print购买---"+responseJSONObject);
					int code = responseJSONObject.optInt("code");
					String msg = responseJSONObject.optString("msg");
					String order_code;
					if(code == 1){
						String content = responseJSONObject.optString("content");
						JSONObject js = new JSONObject(content);
						 order_code = js.optString("order_code");
						getWXscanCode(order_code,scale_title,scale_price);
					}else{
						// A code other than 1 shows msg and hides the bar; onFailure below is
						// empty, so a failed post leaves the bar to the timeout.
						Utils.showDefineToast(mContext,msg);
						pb_request.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					Utils.showDefineToast(mContext,"服务器异常");
					pb_request.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

			}

		});
	}
	/**
	 * Requests pay_model "3" and passes its code_url on as weixin_url; the reply's code field is
	 * not read here.
	 */
	private void getWXscanCode(String order_code,final String scale_title,final String scale_price) {
		RequestParams params = new RequestParams();
		params.put("token",Config.tk);
		params.put("code",order_code);
		params.put("ver", Utils.getVersionName(mContext));
		params.put("os","3");
		params.put("pay_model","3");
		params.put("sandbox","1");

		Logger.e("test","获取微信扫码二维码接口---"+Config.PAY_ORDER);
		reco.frame.demo.utils.HttpUtil.post(Config.PAY_ORDER, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Logger.e("test","获取微信扫码二维码接口返回---"+response.toString());
				try {
					JSONObject responseJSONObject = new JSONObject(response);
					String code_url = responseJSONObject.optString("code_url");
					getZFBscanCode(order_code,scale_title,scale_price,code_url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				pb_request.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Requests pay_model "2", hides the bar and opens the payment page with both URLs.
	 */
	private void getZFBscanCode(String orderCode,final String scale_title,final String scale_price,final String weixin_url) {
		RequestParams params = new RequestParams();
		params.put("token",Config.tk);
		params.put("code",orderCode);
		params.put("ver", Utils.getVersionName(mContext));
		params.put("os","3");
		params.put("pay_model","2");
		params.put("sandbox","1");

		Logger.e("test","获取支付宝扫码二维码接口---"+Config.PAY_ORDER);
		reco.frame.demo.utils.HttpUtil.post(Config.PAY_ORDER, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String response) {
				Logger.e("test","获取支付宝扫码二维码接口返回---"+response.toString());
				try {
					pb_request.setVisibility(View.GONE);
					JSONObject responseJSONObject = new JSONObject(response);
					String code_url = responseJSONObject.optString("code_url");
					//跳转到支付二维码生成页面
					Intent intent = new Intent(mContext,PayScancodeActivity.class);
					intent.putExtra("zhifubao_url",code_url);
					intent.putExtra("scale_title",scale_title);
					intent.putExtra("scale_price",scale_price);
					intent.putExtra("weixin_url",weixin_url);
					startActivityForResult(intent,Config.REQUESTCODE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				pb_request.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Feeds hotList to the hot-term strip, one TextView per term; ViewHolder keeps the TextView in
	 * the view's tag so a recycled view skips findViewById.
	 */
	class HotSerchAdapter extends TvBaseAdapter{

		@Override
		public int getCount() {
			return hotList == null ? 0: hotList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.hotsearch_item,null);
				holder = new ViewHolder();
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tv_title.setText(hotList.get(position));
			return convertView;
		}

		class ViewHolder{
			TextView tv_title;
		}

	}
}
