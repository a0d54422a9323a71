/*
 * Shows a list of boxes and, beside it, a grid of the videos in the selected box. Loading starts
 * in the connectivity receiver: cached boxes and videos are read from ZhuDouDB1 and shown at once,
 * and RequestData is asked for fresh copies. Replies come back to the shared handler as BOXLIST
 * (box list) or BoxDATALIST (videos for one box, box id in arg1). Selecting a box row repeats the
 * cache-then-network load for that box, and FLAG1 is a delayed timeout that clears the spinner.
 * The receiver is registered in onCreateView and unregistered in onDestroyView, so those two calls
 * must stay paired.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.adapter.FreeVedioAdapter;
import reco.frame.demo.adapter.VipBoxAdapter;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.parseData.ParseBoxlist;
import reco.frame.demo.parseData.ParseViplist;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.views.TvGridView;
import reco.frame.demo.views.TvRelativeLayoutAsGroup;

/**
 * @Description 会员的部分,主要是显示各种专辑的列表
 */
public class FragmentB extends Fragment {
	private View parent;
	private TvGridView boxdata_list;
	private ListView tgv_imagelist;
	/**
	 * freeVedio_list holds the videos of the selected box; it backs the grid adapter and is passed
	 * whole to the player when a video is clicked.
	 */
	public ArrayList<Bean.ZhudouVideo> list, freeVedio_list;
	private VipBoxAdapter boxAdapter;
	private ParseViplist parseViplist;
	private FreeVedioAdapter vedio_adapter;
	private TextView tv_empty, tv_line;
	private LinearLayout mTips;
	private ParseBoxlist parsebox;
	/**
	 * Row positions in the box list match indexes here, so handler and listeners look up box ids
	 * with adapter positions.
	 */
	private List<Bean.RYBoxStruct> boxlist;
	private LinearLayout rl_container;
	private ProgressBar pb_request;
	private static final int BoxDATALIST = 300;
	private Context mContext;
	private TvRelativeLayoutAsGroup tv_worknet;
	private LinearLayout ll_worknet;
	/**
	 * Posted with a 5 second delay on each box selection and 8 seconds on reconnect; only an
	 * accepted BoxDATALIST reply removes it early.
	 */
	private static final int FLAG1 = 1000;// 加载监听超时

	/**
	 * Nothing here changes these values, so every request asks for page 1 with up to 30 items.
	 */
	private int pagesize = 30;
	private int page = 1;

	public Map<String, ArrayList<Bean.ZhudouVideo>> map = new HashMap<String, ArrayList<Bean.ZhudouVideo>>();

	private static final int BOXLIST = 400;
	/**
	 * The same name goes to onPageStart and onPageEnd so that analytics can pair the two calls.
	 */
	private final String mPageName = "FragmentB";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept as a field because the receiver, handler and listeners all use it later.
		mContext = getActivity();
		parent = inflater.inflate(R.layout.frag_b, container, false);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// CONNECTIVITY_ACTION is a sticky broadcast, so registering here delivers the current
		// state right away, and that starts the first load.
		mContext.registerReceiver(connectReceiver, mFilter);


		tgv_imagelist = (ListView) parent.findViewById(R.id.tgv_imagelist);
		boxdata_list = (TvGridView) parent.findViewById(R.id.boxdata_list);
		tgv_imagelist.setSelector(android.R.color.transparent);
		tv_empty = (TextView) parent.findViewById(R.id.tv_empty);
		tv_line = (TextView) parent.findViewById(R.id.tv_line);
		mTips = (LinearLayout) parent.findViewById(R.id.fbb_tv_tips);
		rl_container = (LinearLayout) parent.findViewById(R.id.rl_container);
		pb_request = (ProgressBar) parent.findViewById(R.id.pb_request);
		tv_worknet = (TvRelativeLayoutAsGroup) parent.findViewById(R.id.tv_worknet);
		ll_worknet = (LinearLayout) parent.findViewById(R.id.ll_worknet);
		addListener();
		// When offline, the network prompt replaces the spinner and content; the receiver reverses
		// this once a connection appears.
		if (!Utils.isNetworkAvailable(mContext)) {
			tv_worknet.setVisibility(View.VISIBLE);
			pb_request.setVisibility(View.GONE);
			rl_container.setVisibility(View.GONE);
			ll_worknet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.toWifiSetting(getActivity());
				}
			});
		}

		return parent;
	}

	private void addListener() {

		// Opens the player only when the network is up and Utils.isInControltime allows it; the
		// full video list and the clicked position are passed so the player has the whole box.
		boxdata_list.setOnItemClickListener(new TvGridView.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				if (Utils.isNetworkAvailable(mContext)) {
					if (Utils.isInControltime(mContext)) {
						Intent intentactivity = new Intent(mContext, MVideoViewActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("position", position);
						bundle.putString("tag", "hezi");
						bundle.putSerializable("vediolist", freeVedio_list);
						intentactivity.putExtras(bundle);
						mContext.startActivity(intentactivity);
					}
				} else {
					Utils.showDefineToast(mContext, "无可用网络!");
				}
			}
		});

		tgv_imagelist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Position of the previously selected row, starting at 0, so its highlight can be
			// cleared when a new row is selected.
			int index;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

				pb_request.setVisibility(View.VISIBLE);
				handler.sendEmptyMessageDelayed(FLAG1, 5000);
				Logger.e("position", "index---" + index + ",position---" + position);
				// getChildAt takes an index among the visible children, so the adapter position is
				// shifted by the first visible position. For example, index 7 with first visible 5
				// gives child 2. A row scrolled off screen returns null and its styling is skipped.
				View viewByPosition = parent.getChildAt(index - parent.getFirstVisiblePosition());
				if (viewByPosition != null) {
					TextView tv = (TextView) viewByPosition.findViewById(R.id.tv_title);
					TextView tv_line_hor = (TextView) viewByPosition.findViewById(R.id.tv_line_hor);
					tv_line_hor.setVisibility(View.INVISIBLE);
					tv.setTextSize(15);
					tv.setTextColor(mContext.getResources().getColor(R.color.base_gray));
				}

				// Highlights the new row with larger white text; its underline shows only while
				// the list itself has focus.
				TextView t = (TextView) view.findViewById(R.id.tv_title);
				TextView v = (TextView) view.findViewById(R.id.tv_line_hor);
				if (tgv_imagelist.hasFocus()) {
					v.setVisibility(View.VISIBLE);
				} else {
					v.setVisibility(View.INVISIBLE);
				}
				t.setTextSize(18);
				boxAdapter.notifyDataSetChanged();
				t.setTextColor(mContext.getResources().getColor(R.color.base_white));

				// Cached videos for the box, if any, fill the grid at once while a network refresh
				// still runs; otherwise an empty list waits for the reply, with the spinner still
				// visible.
				freeVedio_list = ZhuDouDB1.getInstance(mContext).requryVideo(3, boxlist.get(position).boxid);

				if (freeVedio_list != null && freeVedio_list.size() > 0) {
					Logger.e("test", "移动数据库boxlist.get(position).boxid---" + boxlist.get(position).boxid);
					pb_request.setVisibility(View.GONE);
					vedio_adapter = new FreeVedioAdapter(mContext, freeVedio_list);
					boxdata_list.setAdapter(vedio_adapter);
					RequestData.expense_List(mContext, pagesize, page, handler, boxlist.get(position).boxid);
				} else {
					Logger.e("test", "移动网络请求boxlist.get(position).boxid---" + boxlist.get(position).boxid);
					freeVedio_list = new ArrayList<Bean.ZhudouVideo>();
					RequestData.expense_List(mContext, pagesize, page, handler, boxlist.get(position).boxid);
				}
				// Stored last so the next selection clears this row's highlight.
				index = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}


		});

		// Shows or hides the underline of the selected row as focus enters or leaves the list,
		// using the same visible-child offset as the selection listener.
		tgv_imagelist.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					Logger.e("test", "盒子列表获取焦点,位置是---" + tgv_imagelist.getSelectedItemPosition());
					if (tgv_imagelist.getChildAt(tgv_imagelist.getSelectedItemPosition() - tgv_imagelist.getFirstVisiblePosition()) != null) {
						TextView line = (TextView) tgv_imagelist.getChildAt(tgv_imagelist.getSelectedItemPosition() - tgv_imagelist.getFirstVisiblePosition()).findViewById(R.id.tv_line_hor);
						line.setVisibility(View.VISIBLE);
					}
				} else {
					Logger.e("test", "盒子列表失去焦点,位置是---" + tgv_imagelist.getSelectedItemPosition());
					if (tgv_imagelist.getChildAt(tgv_imagelist.getSelectedItemPosition() - tgv_imagelist.getFirstVisiblePosition()) != null) {
						TextView line = (TextView) tgv_imagelist.getChildAt(tgv_imagelist.getSelectedItemPosition() - tgv_imagelist.getFirstVisiblePosition()).findViewById(R.id.tv_line_hor);
						line.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}


	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the
	 * fragment; network replies and the timeout all meet here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case BoxDATALIST:
					parseViplist = (ParseViplist) msg.obj;
					// arg1 is the box the reply is for: a late reply for a box that is no longer
					// selected is dropped.
					if (tgv_imagelist.getSelectedItemPosition() >= 0
							&& boxlist.get(tgv_imagelist.getSelectedItemPosition()).boxid != msg.arg1) {
						break;
					}
					// The timeout is cancelled only after a reply has passed the box id check, so
					// a dropped late reply leaves it pending.
					handler.removeMessages(FLAG1);
					// The existing list is emptied and refilled rather than replaced, and a new
					// adapter is then set on the grid.
					if (freeVedio_list != null && freeVedio_list.size() > 0) {
						freeVedio_list.clear();
					} else {
						freeVedio_list = new ArrayList<Bean.ZhudouVideo>();
					}
					freeVedio_list.addAll(parseViplist.list);
					pb_request.setVisibility(View.GONE);
					vedio_adapter = new FreeVedioAdapter(mContext, freeVedio_list);
					boxdata_list.setAdapter(vedio_adapter);
					break;
				case BOXLIST:// 内容总的盒子列表
					// Replaces the box contents with the parsed list. When the list is empty, the
					// tips replace the content. Otherwise videos are requested for box 0, because
					// that is the row selected after a new adapter is set.
					parsebox = (ParseBoxlist) msg.obj;
					if (boxlist != null && boxlist.size() > 0) {
						boxlist.clear();
					} else {
						boxlist = new ArrayList<Bean.RYBoxStruct>();
					}
					boxlist.addAll(parsebox.list);

					Logger.e("test", "网络请求boxlist.size()---" + boxlist.size());
					boxAdapter = new VipBoxAdapter(mContext, boxlist);
					tgv_imagelist.setAdapter(boxAdapter);
					pb_request.setVisibility(View.GONE);
					if (boxlist != null && boxlist.size() <= 0) {
						if (tv_empty.getVisibility() == View.VISIBLE) {
							tv_empty.setVisibility(View.GONE);
						}
						mTips.setVisibility(View.VISIBLE);
						rl_container.setVisibility(View.GONE);
					} else {
						if (tv_empty.getVisibility() == View.VISIBLE) {
							tv_empty.setVisibility(View.GONE);
						}
						RequestData.expense_List(mContext, pagesize, page, handler, boxlist.get(0).boxid);
					}
					break;
				// With an empty box list, tv_empty shows unless the tips are already visible. In
				// every other case, including a null box list, tv_empty hides and tv_line shows.
				// For example, 5 boxes on timeout gives tv_line visible.
				case FLAG1:// 加载监听超时
					if (boxlist != null && boxlist.size() <= 0) {
						if (tv_empty.getVisibility() == View.GONE) {
							tv_empty.setVisibility(View.VISIBLE);
						}
						if (mTips.getVisibility() == View.VISIBLE) {
							tv_empty.setVisibility(View.GONE);
						}
						tv_line.setVisibility(View.GONE);
					} else {
						tv_empty.setVisibility(View.GONE);
						tv_line.setVisibility(View.VISIBLE);
					}
					pb_request.setVisibility(View.GONE);
					break;
			}
		}
	};

	/**
	 * Acts only when an active network is connected or connecting; loss of connection does nothing
	 * here. Cached boxes are shown first. If videos for the first box are cached too, both the box
	 * list and those videos are refreshed. With boxes but no cached videos, only the videos are
	 * requested. Without cached boxes, only the box list is requested, and its BOXLIST reply then
	 * asks for videos of box 0.
	 */
	BroadcastReceiver connectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnectedOrConnecting()) {
				Logger.e("test", "网络可用--------------------------------------------------------------------");
				tv_worknet.setVisibility(View.GONE);
				pb_request.setVisibility(View.VISIBLE);
				rl_container.setVisibility(View.VISIBLE);
				// A longer timeout than on row selection, since a full reload may need two
				// requests in sequence.
				handler.sendEmptyMessageDelayed(FLAG1, 8000);
				boxlist = ZhuDouDB1.getInstance(mContext).requryBox();

				if (boxlist != null && boxlist.size() > 0) {
					Logger.e("test", "数据库boxlist.size()---" + boxlist.size());
					boxAdapter = new VipBoxAdapter(mContext, boxlist);
					tgv_imagelist.setAdapter(boxAdapter);
					freeVedio_list = ZhuDouDB1.getInstance(mContext).requryVideo(3, boxlist.get(0).boxid);

					if (freeVedio_list != null && freeVedio_list.size() > 0) {
						pb_request.setVisibility(View.GONE);
						vedio_adapter = new FreeVedioAdapter(mContext, freeVedio_list);
						boxdata_list.setAdapter(vedio_adapter);
						RequestData.Boxlist(mContext, page, pagesize, handler);
						RequestData.expense_List(mContext, pagesize, page, handler, boxlist.get(0).boxid);
					} else {
						freeVedio_list = new ArrayList<Bean.ZhudouVideo>();
						RequestData.expense_List(mContext, pagesize, page, handler, boxlist.get(0).boxid);
					}
				} else {
					boxlist = new ArrayList<Bean.RYBoxStruct>();
					RequestData.Boxlist(mContext, page, pagesize, handler);
				}
			}
		}
	};

	public static FragmentB newInstance(Context context) {
		return new FragmentB();
	}


	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so each visible period is reported once.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters the receiver registered in onCreateView; both use the same host activity, so
		// each view creation has one matching removal.
		getActivity().unregisterReceiver(connectReceiver);
	}
}
