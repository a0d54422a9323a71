/*
 * Personal-center screen with a six-entry menu list on the left and a content area on the right.
 * The content area's fragment is replaced whenever the list selection moves. PersonalInfoFragment
 * is shown first and receives the "result" extra from the starting intent. A Handler holds user
 * info delivered as message 300 and, for message 400, closes this screen and opens
 * TvTabHostActivity. Fragments implementing the FragmentInteraction interfaces call process to
 * move focus back to a menu row.
 */
package reco.frame.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.adapter.VipListAdapter;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.fragment.AboutUsFragment;
import reco.frame.demo.fragment.PersonalInfoFragment;
import reco.frame.demo.fragment.PrivacyFragment;
import reco.frame.demo.fragment.PrivacyPolicyFragment;
import reco.frame.demo.fragment.SuggestionFragment;
import reco.frame.demo.fragment.TimeControlFragment;
import reco.frame.demo.fragment.UseHelpFragment;
import reco.frame.demo.fragment.WatchRecordFragment;
import reco.frame.demo.parseData.ParseLoginData;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.utils.Logger;

public class PersonalCenterActivity2 extends FragmentActivity implements TimeControlFragment.FragmentInteraction,
		PersonalInfoFragment.FragmentInteraction, WatchRecordFragment.FragmentInteraction {
	private Context mContext;
	private ListView listView;
	private ArrayList<String> list = new ArrayList<String>();
	private final String mPageName = "PersonalCenterActivity";
	private ParseLoginData parseLoginData;
	private PersonalInfoFragment personalInfoFragment;
	private TimeControlFragment timeControlFragment;
	private AboutUsFragment aboutUsFragment;
	private SuggestionFragment suggestionFragment;
	private PrivacyFragment privacyFragment;
	private PrivacyPolicyFragment privacyPolicyFragment;
	public static final int LOGININFO = 300;
	private String urlHeadPic;
	private String nickname;
	private int index;
	private int result;
	private VipListAdapter adapter;
	private UseHelpFragment useHelpFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center2);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ExitApplication.getInstance().addActivity(this);
		mContext = this;

		listView = (ListView) findViewById(R.id.rl_selecter_left);
		 listView.setSelector(android.R.color.transparent);
		// Defaults to 0 when the extra is absent and is forwarded unchanged to
		// PersonalInfoFragment through its arguments Bundle.
		result = getIntent().getIntExtra("result", 0);

		// The order of these labels must match the position branches in onItemSelected. Position 0
		// shows user info, 1 feedback, 2 help, 3 the service agreement (privacyFragment), 4 the
		// privacy policy (privacyPolicyFragment) and 5 about us.
		list.add("用户信息");
		list.add("意见反馈");
		list.add("使用帮助");
		list.add("服务协议");
		list.add("隐私政策");
		list.add("关于我们");

		adapter = new VipListAdapter(mContext, list);
		listView.setAdapter(adapter);

		personalInfoFragment = new PersonalInfoFragment();
		timeControlFragment = new TimeControlFragment();
		 useHelpFragment = new UseHelpFragment();
		suggestionFragment = new SuggestionFragment();
		aboutUsFragment = new AboutUsFragment();
		privacyFragment = new PrivacyFragment();
		privacyPolicyFragment = new PrivacyPolicyFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("result", result);
		personalInfoFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().replace(R.id.rl_content_right, personalInfoFragment)
				.show(personalInfoFragment).commit();

		// Selection rather than clicks drives the content pane, so moving through the list with
		// the D-pad switches fragments immediately.
		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// ListView children exist only for visible rows and are indexed from the first
				// visible one. Row i is therefore child i minus getFirstVisiblePosition; for
				// example, with row 2 at the top, row 4 is child 2.
				for (int i = 0; i < list.size(); i++) {
					View adapterView = parent.getChildAt(i - parent.getFirstVisiblePosition());
					TextView tv_title = (TextView) adapterView.findViewById(R.id.tv_title);
					// The selected row gets 18sp text in text_color_nofocus_white, and every other
					// row is reset to 15sp base_white.
					if (i == position) {
						tv_title.setTextSize(18);
						tv_title.setTextColor(getResources().getColor(R.color.text_color_nofocus_white));
					} else {
						tv_title.setTextSize(15);
						tv_title.setTextColor(getResources().getColor(R.color.base_white));
					}
				}

				if (position == 0) {
					index = 0;
					getSupportFragmentManager().beginTransaction().replace(R.id.rl_content_right, personalInfoFragment)
							.show(personalInfoFragment).commit();
				} else if (position == 1) {
					// 意见反馈
					index = 1;
					getSupportFragmentManager().beginTransaction().replace(R.id.rl_content_right, suggestionFragment)
							.show(suggestionFragment).commit();
				} else if (position == 2) {
					index = 2;
					getSupportFragmentManager().beginTransaction().replace(R.id.rl_content_right, useHelpFragment)
							.show(useHelpFragment).commit();
				} else if (position == 3) {
					index = 3;
					getSupportFragmentManager().beginTransaction().replace(R.id.rl_content_right, privacyFragment)
							.show(privacyFragment).commit();
				} else if (position == 4) {
					index = 4;
					getSupportFragmentManager().beginTransaction().replace(R.id.rl_content_right, privacyPolicyFragment)
							.show(privacyPolicyFragment).commit();
				} else if (position == 5) {
					index = 5;
					getSupportFragmentManager().beginTransaction().replace(R.id.rl_content_right, aboutUsFragment)
							.show(aboutUsFragment).commit();
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * For LOGININFO (300), message.obj must be a ParseLoginData. Only its first user entry is
	 * read, and only its nickname and head-photo URL are kept. Message 400 closes this activity
	 * and starts TvTabHostActivity.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case LOGININFO:
				parseLoginData = (ParseLoginData) message.obj;
				if (parseLoginData.list != null && parseLoginData.list.size() > 0) {
					Bean.UserInfoStruct userInfoStruct = parseLoginData.list.get(0);
					nickname = userInfoStruct.nickname;
					urlHeadPic = userInfoStruct.headPhoto;

				}
				break;
			case 400:
				finish();
				Intent intent = new Intent(mContext, TvTabHostActivity.class);
				mContext.startActivity(intent);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Reports a fixed count of four rows and builds a fresh TextView on each call. That view is
	 * returned only when convertView is null, so a recycled view comes back unchanged with its old
	 * label.
	 */
	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			TextView textView = new TextView(mContext);
			textView.setPadding(0, 20, 0, 20);
			textView.setGravity(Gravity.CENTER);

			textView.setBackgroundResource(R.drawable.item_select_background);
			if (convertView == null) {
				if (position == 0) {
					textView.setText("用户信息");
					v = textView;
				}
				else if (position == 1) {
					textView.setText("意见反馈");
					v = textView;
				}else if (position == 2) {
					textView.setText("使用帮助");
					v = textView;
				}else if (position == 3) {
					textView.setText("关于我们");
					v = textView;
				}
			}
			return v;
		}

	}
	/**
	 * Hands this activity's handler to RequestData.getuserInfo, and the handler's LOGININFO branch
	 * expects a ParseLoginData in message.obj.
	 */
	private void check() {
		RequestData.getuserInfo(mContext, handler);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs each time the activity comes back from the stopped state, for example after another
		// screen on top of it closes.
		Utils.startTimeService(this);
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

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void process(int i) {
		listView.requestFocus();
		listView.getChildAt(i).setSelected(true);
		Logger.e("test", "index---" + i + ",getSelectedItemPosition---" + listView.getSelectedItemPosition());
	}

}
