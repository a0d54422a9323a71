/*
 * Binds ZhudouVideo items to item_search rows showing a title, a tag, a play count and a cover
 * image. getView reuses rows through a ViewHolder tag and sets every text on each bind, so no text
 * carries over from a recycled row. The list reference comes from the constructor and is shared;
 * addItem, clear and flush change it without notifying the view, so callers must call
 * notifyDataSetChanged.
 */
package reco.frame.demo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.ZhudouApplication;
import reco.frame.demo.views.RoundRectImageView;

public class MyBuyedAdapter extends BaseAdapter {

	public List<Bean.ZhudouVideo> appList;

	private LayoutInflater inflater;
	public MyBuyedAdapter(Context context,ArrayList<Bean.ZhudouVideo> appList) {
		inflater = LayoutInflater.from(context);
		this.appList =appList;
	}

	public int getCount() {
		// Null means no rows; the other methods expect a non-null list.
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
		// New rows are inflated from item_search and tagged with their ViewHolder; recycled rows
		// read it back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_search,null);
			viewHolder = new ViewHolder();
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tiv_icon = (RoundRectImageView) convertView.findViewById(R.id.tiv_icon);
			viewHolder.tiv_vip = (ImageView) convertView.findViewById(R.id.tiv_vip);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			viewHolder.tv_play_count = (TextView) convertView.findViewById(R.id.tv_play_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Bean.ZhudouVideo zhudouVideo = appList.get(position);
		viewHolder.tv_title.setText(zhudouVideo.title);
		// Counts above 10000 are shown in units of 万 (10,000) with two decimals: 123456 becomes
		// 12.3456 and prints "12.35万", and 15000 prints "1.50万". Exactly 10000 is not above the
		// limit and prints "10000".
		if(zhudouVideo.play_count>10000L){
			// Since the count is above 10000, the value is above 1, so "#.00" always prints an
			// integer digit.
			DecimalFormat df= new DecimalFormat("#.00");
			double count  = zhudouVideo.play_count/10000.0;
			viewHolder.tv_play_count.setText(df.format(count) +"万");
		}else{
			viewHolder.tv_play_count.setText(""+ zhudouVideo.play_count);
		}
		
		// parseDouble is reached only for a non-empty sale_price; a value that is not a number
		// throws NumberFormatException and fails the row bind.
		if(!TextUtils.isEmpty(zhudouVideo.sale_price) &&  (TextUtils.isEmpty(zhudouVideo.sale_price) || Double.parseDouble(zhudouVideo.sale_price)!=0)){
			viewHolder.tv_price.setVisibility(View.GONE);
			viewHolder.tv_price.setText("¥ " + zhudouVideo.sale_price);
		}else{
			viewHolder.tv_price.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(zhudouVideo.tag)) {
			viewHolder.tv_tag.setText(zhudouVideo.tag);
		} else {
			viewHolder.tv_tag.setText(""); // a reused row keeps no earlier tag
		}
		// title_pic ending in "-m" loads the text before the last '-' ("x.jpg-m" gives "x.jpg").
		// An empty prefix uses the full value. title_pic must not be null.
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
		// As above, the parse runs only after the emptiness check, so an empty sale_price does not
		// throw.
		if(zhudouVideo.is_buy==1 && !TextUtils.isEmpty(zhudouVideo.sale_price) &&  Double.parseDouble(zhudouVideo.sale_price)!=0){
			viewHolder.tiv_vip.setVisibility(View.GONE);
		}else{
			viewHolder.tiv_vip.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 增加item
	 * @param item
	 */
	public void addItem(Bean.ZhudouVideo item) {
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
		// Swaps the backing list reference without copying it or redrawing the view.
		this.appList = list;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_tag;
		RoundRectImageView tiv_icon;
		ImageView tiv_vip;
		TextView tv_price;
		TextView tv_play_count;
	}

}
