/*
 * Shows the saved watch records from ZhuDouDB1 in a focusable grid, with an empty-state text and a
 * delete-all button. onCreate loads the list, fills the grid or shows the empty state, then wires
 * the listeners. An item click hands the whole list and the clicked position to
 * MVideoViewActivity. onResume skips its first call, because onCreate has just loaded the data; on
 * later returns it reloads the records and moves the selection back to clickPosition. The delete
 * button opens a confirm dialog whose sure button clears all records in the database and switches
 * the screen to the empty state.
 */
package reco.frame.demo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.adapter.SearchAdapter;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.ExitApplication;
import reco.frame.demo.fragment.WatchRecordFragment;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.views.SearchGridView;
import reco.frame.demo.views.TvButton;

public class WatchRecordActivity extends Activity{
/**
 * Page name for the analytics page start and end calls in onResume and onPause, which must stay
 * paired.
 */
private final String mPageName ="WatchRecordActivity";
/** 观看记录数据集合   */    
private ArrayList<Bean.ZhudouVideo> watchRecordList;
private Context mContext;
private SearchAdapter freevedio_adapter;
private SearchGridView tgv_imagelist;
private TextView tv_empty;
private TvButton  tvbtn_delete;
/**
 * Grid position last opened; onResume reselects it when the screen comes back.
 */
private int clickPosition;
private	WatchRecordFragment.FragmentInteraction  listener;
/**
 * Counts onResume calls; 0 means the first resume right after onCreate, which is skipped because
 * the data is already loaded.
 */
private int resume_count;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.layout_record);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	ExitApplication.getInstance().addActivity(this);
	mContext = this;
	// A null or empty result selects the empty state below.
	watchRecordList =  ZhuDouDB1.getInstance(this).requryPlayRecord20();
	tgv_imagelist = (SearchGridView) findViewById(R.id.tgv_imagelist);
	tv_empty = (TextView) findViewById(R.id.tv_empty);
	tvbtn_delete  = (TvButton) findViewById(R.id.tvbtn_delete);
	tgv_imagelist.setClipToPadding(false);
	tgv_imagelist.setSelected(true);
	tgv_imagelist.setSelection(0);
	tgv_imagelist.setSelector(android.R.color.transparent);
	tgv_imagelist.setMySelector(R.drawable.cursor_rectangle_boarder_green);
	tgv_imagelist.setMyScaleValues(1.15f, 1.15f);
	if(watchRecordList==null  || watchRecordList.size() == 0){
		tgv_imagelist.setVisibility(View.GONE);
		tv_empty.setVisibility(View.VISIBLE);
		tvbtn_delete.setVisibility(View.GONE);
	}else{
		tgv_imagelist.setVisibility(View.VISIBLE);
		freevedio_adapter = new SearchAdapter(mContext, watchRecordList);
		tgv_imagelist.setAdapter(freevedio_adapter);
		tvbtn_delete.setVisibility(View.VISIBLE);
	}
	addlistener();
}
private void addlistener() {
	//删除按钮
		tvbtn_delete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					tvbtn_delete.setBackgroundResource(R.drawable.img_latest_watch_delete_focus);
				}else{
					tvbtn_delete.setBackgroundResource(R.drawable.img_latest_watch_delete_nofocus);
				}
			}
		});
		
		//删除按钮
		tvbtn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog();
			}
		});
		//GridView 里面的item点击事件
		tgv_imagelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				Logger.e("test", "执行了吗-----------");
				// Playback opens only with a network and when Utils.isInControltime allows it;
				// when that time check fails nothing is shown.
				if (Utils.isNetworkAvailable(mContext)) {
					if(Utils.isInControltime(mContext)){
						clickPosition =position;
						Intent intent = new Intent(mContext,MVideoViewActivity.class);
						Bundle  bundle = new Bundle();
						bundle.putString("tag", "watchRecord");
						bundle.putInt("position", position);
						// The full list travels with the position, so the player gets every record
						// plus the index to start at.
						bundle.putSerializable("vediolist", watchRecordList);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				} else {
					Utils.showDefineToast(mContext, "无可用网络!");
				}
			}
		});
}

public void deleteDialog() {
	View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_to_login, null);
	TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
tv_message.setText("确定删除播放记录吗?");
	TvButton btn_cancle = (TvButton) view.findViewById(R.id.btn_cancle);
	TvButton btn_sure = (TvButton) view.findViewById(R.id.btn_sure);
	final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(mContext, R.style.Theme_Transparent))
			.setView(view)
			.setCancelable(true)
			.create();
	dialog.show();
	
	Display display = getWindowManager().getDefaultDisplay();
	WindowManager.LayoutParams  params = dialog.getWindow().getAttributes();
	// The dialog takes 32% of display height and 47% of width, truncated to int; on 1920x1080 that
	// is 345 high and 902 wide, applied to the window of the already shown dialog.
	params.height = (int) (display.getHeight() * 0.32);
	params.width = (int) (display.getWidth() * 0.47);
	dialog.getWindow().setAttributes(params);
	btn_cancle.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	});
	btn_sure.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
			MobclickAgent.onEvent(mContext, "delete_watchRecord");
			// Only the database is cleared here; watchRecordList and the adapter keep the old
			// rows, hidden, until the next onResume reloads them.
			ZhuDouDB1.getInstance(mContext).deleteAllRecords();
			tgv_imagelist.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
			tvbtn_delete.setVisibility(View.GONE);
		}
	});
}

@Override
public void onPause() {
	super.onPause();
	MobclickAgent.onPageEnd(mPageName);
}

@Override
public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart(mPageName);
	if(resume_count>0){
		// Reloaded on each later resume so the grid matches the database, including after a
		// delete.
		watchRecordList =  ZhuDouDB1.getInstance(mContext).requryPlayRecord20();
		if(watchRecordList!=null && watchRecordList.size()> 0){
			tv_empty.setVisibility(View.GONE);
			tgv_imagelist.setVisibility(View.VISIBLE);
			tvbtn_delete.setVisibility(View.VISIBLE);
		}else{
			tv_empty.setVisibility(View.VISIBLE);
		}
		// A new adapter is built even for a null or empty list and handed to the grid as is.
		freevedio_adapter = new SearchAdapter(mContext, watchRecordList);
		tgv_imagelist.setAdapter(freevedio_adapter);
		// Selection is restored only when rows exist; clickPosition comes from the last item
		// click.
		if(!(watchRecordList==null  || watchRecordList.size() == 0)){
			tgv_imagelist.setSelection(clickPosition);
		}
	}
	resume_count++;
}
}
