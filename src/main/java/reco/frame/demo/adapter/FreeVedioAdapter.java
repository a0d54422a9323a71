/*
 * Binds ZhudouVideo items to item_grid rows through TvBaseAdapter, each with a title, a cover
 * image and a VIP badge for bought videos. The constructor's list is held by reference, so
 * addItem, clear and flush act on the caller's data. None of them notifies the view, so a refresh
 * must follow each change.
 */
package reco.frame.demo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.ZhudouApplication;
import reco.frame.demo.views.RoundRectImageView;
import reco.frame.demo.views.component.TvBaseAdapter;

public class FreeVedioAdapter extends TvBaseAdapter {

	/**
	 * Public and shared with the caller, so outside changes show up on the next bind.
	 */
	public List<Bean.ZhudouVideo> appList;

	private LayoutInflater inflater;
	public FreeVedioAdapter(Context context,ArrayList<Bean.ZhudouVideo> appList) {
		inflater = LayoutInflater.from(context);
		this.appList =appList;
	}

	public int getCount() {
		// A null list gives zero rows; the other accessors expect a non-null list.
		return appList == null ? 0 : appList.size();
	}

	public Object getItem(int position) {
		return appList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Inflate once per new row and keep the holder in the view's tag; recycled rows skip the
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_grid,null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tiv_icon = (RoundRectImageView) convertView.findViewById(R.id.tiv_icon);
			viewHolder.tiv_vip = (ImageView) convertView.findViewById(R.id.tiv_vip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Bean.ZhudouVideo zhudouVideo = appList.get(position);
		viewHolder.tv_title.setText(zhudouVideo.title);
		// title_pic ending in "-m" loads the text before the last '-' ("x.jpg-m" gives "x.jpg").
		// An empty prefix falls back to the full value. title_pic must not be null.
		if (zhudouVideo.title_pic.endsWith("-m")) {
			if (!TextUtils.isEmpty(zhudouVideo.title_pic.substring(0,zhudouVideo.title_pic.lastIndexOf("-")))) {
				String smallImageUrl = zhudouVideo.title_pic.substring(0,zhudouVideo.title_pic.lastIndexOf("-"));
				ImageLoader.getInstance().displayImage(smallImageUrl,viewHolder.tiv_icon, ZhudouApplication.optionsImage);
			} else {
				ImageLoader.getInstance().displayImage(zhudouVideo.title_pic,viewHolder.tiv_icon, ZhudouApplication.optionsImage);
			}
		} else {
			ImageLoader.getInstance().displayImage(zhudouVideo.title_pic,viewHolder.tiv_icon, ZhudouApplication.optionsImage);
		}
		// The badge needs is_buy exactly 1; setting GONE otherwise clears a badge left on a
		// recycled row.
		if (zhudouVideo.is_buy==1) {
			viewHolder.tiv_vip.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tiv_vip.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 增加item
	 * @param item
	 */
	public void addItem(Bean.ZhudouVideo item) {
		// Appends to the shared list and throws if the list is null.
		this.appList.add(item);
	}

	/**
	 * 清空list
	 */
	public void clear() {
		this.appList.clear();
	}

	/**
	 * 刷新数据
	 * @param list
	 */
	public void flush(List<Bean.ZhudouVideo> list) {
		// Swaps the backing list without copying it or redrawing the grid.
		this.appList = list;
	}

	static class ViewHolder {
		TextView tv_title;
		RoundRectImageView tiv_icon;
		ImageView tiv_vip;
	}

}
