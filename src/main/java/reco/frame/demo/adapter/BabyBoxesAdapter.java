/*
 * Binds a list of RYBoxStruct boxes to grid rows, each showing the box name and a round-cornered
 * title image loaded through ImageLoader. The adapter keeps the caller's list reference, so
 * addItem and clear change that same list, and flush swaps in another one. None of them notifies
 * the view, so callers must call notifyDataSetChanged afterwards.
 */
package reco.frame.demo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.ZhudouApplication;
import reco.frame.demo.views.RoundRectImageView;

/**
 * 宝贝盒子列表
 *
 */
public class BabyBoxesAdapter extends BaseAdapter {

	private Context mContext;
	private List<Bean.RYBoxStruct> list;

	public BabyBoxesAdapter(Context _context, List<Bean.RYBoxStruct> _list) {
		mContext = _context;
		list = _list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows; getItem and getView still expect a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is its position, so ids shift whenever items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are inflated once and reused; the ViewHolder stored as the view's tag avoids
		// repeated findViewById calls on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.babyboxes_box_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tiv_icon = (RoundRectImageView) convertView.findViewById(R.id.tiv_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Bean.RYBoxStruct boxStruct = list.get(position);
		viewHolder.tv_title.setText(boxStruct.boxname);
		// Thumbnail rule: if title_pic ends in "-m", load the text before the last '-', e.g.
		// "x.jpg-m" gives "x.jpg". A '-' earlier in the host or path stays. title_pic
		// must not be null.
		if (boxStruct.title_pic.endsWith("-m")) {
			if (!TextUtils.isEmpty(boxStruct.title_pic.substring(0,boxStruct.title_pic.lastIndexOf("-")))) {
				String smallImageUrl = boxStruct.title_pic.substring(0,boxStruct.title_pic.lastIndexOf("-"));
				ImageLoader.getInstance().displayImage(smallImageUrl,viewHolder.tiv_icon, ZhudouApplication.optionsImage);
			} else {
				// Reached when the last '-' is the first character, e.g. "-m", so the prefix is
				// empty and the full value is loaded.
				ImageLoader.getInstance().displayImage(boxStruct.title_pic,viewHolder.tiv_icon, ZhudouApplication.optionsImage);
			}
		} else {
			ImageLoader.getInstance().displayImage(boxStruct.title_pic,viewHolder.tiv_icon, ZhudouApplication.optionsImage);
		}
		
		return convertView;
	}

	/**
	 * 增加item
	 *
	 * @param item
	 */
	public void addItem(Bean.RYBoxStruct item) {
		// Throws if the list is null, for example after flush(null).
		list.add(item);
	}

	/**
	 * 清空list
	 */
	public void clear() {
		list.clear();
	}

	/**
	 * 刷新数据
	 *
	 * @param _list
	 */
	public void flush(List<Bean.RYBoxStruct> _list) {
		list = _list;
	}
	class ViewHolder {
		TextView tv_title;
		RoundRectImageView tiv_icon;
	}
}
