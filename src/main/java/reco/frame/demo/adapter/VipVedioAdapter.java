/*
 * Binds video records to paid-video rows showing a title, price, cover image and purchase badge.
 * getView inflates item_pay_video only when no row is recycled and stores the looked-up child
 * views in a ViewHolder tag. It rewrites every field on each call, so recycled rows carry nothing
 * from an earlier item. The list is held by reference, so addItem and clear act on the caller's
 * list and flush swaps it; none of them notifies the view.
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

import java.util.ArrayList;
import java.util.List;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.ZhudouApplication;
import reco.frame.demo.views.RoundRectImageView;

public class VipVedioAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Public and shared; getCount returns 0 for null, but getItem and getView index it without a
     * null check.
     */
    public List<Bean.ZhudouVideo> appList;

    public VipVedioAdapter(Context context, ArrayList<Bean.ZhudouVideo> appList) {
        this.inflater = LayoutInflater.from(context);
        this.appList = appList;
    }

    @Override
    public int getCount() {
        return appList == null ? 0 : appList.size();
    }

    @Override
    public Object getItem(int position) {
        return appList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay_video, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tiv_icon = (RoundRectImageView) convertView.findViewById(R.id.tiv_icon);
            holder.tiv_vip = (ImageView) convertView.findViewById(R.id.tiv_vip);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bean.ZhudouVideo videoItem = appList.get(position);
        holder.tv_title.setText(videoItem.title);

        // The price is visible only for a non-empty sale_price that does not parse to zero. For
        // example "12" gives "¥ 12", while "0" hides it. A non-numeric value makes parseDouble
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(videoItem.sale_price)
                && !(!TextUtils.isEmpty(videoItem.sale_price)
                && Double.parseDouble(videoItem.sale_price) == 0)) {
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText("¥ " + videoItem.sale_price);
        } else {
            // Unlike GONE, INVISIBLE keeps the price view's space in the layout.
            holder.tv_price.setVisibility(View.INVISIBLE);
        }

        // A "-m" suffix loads the text before the last '-', e.g. "v.jpg-m" gives "v.jpg". An
        // empty prefix uses the full string.
        if (videoItem.title_pic.endsWith("-m")) {
            if (!TextUtils.isEmpty(videoItem.title_pic.substring(0,
                    videoItem.title_pic.lastIndexOf("-")))) {
                ImageLoader.getInstance().displayImage(
                        videoItem.title_pic.substring(0,
                                videoItem.title_pic.lastIndexOf("-")),
                        holder.tiv_icon, ZhudouApplication.optionsImage);
            } else {
                ImageLoader.getInstance().displayImage(videoItem.title_pic,
                        holder.tiv_icon, ZhudouApplication.optionsImage);
            }
        } else {
            ImageLoader.getInstance().displayImage(videoItem.title_pic,
                    holder.tiv_icon, ZhudouApplication.optionsImage);
        }

        // The badge requires is_buy == 1 and the same nonzero-price check, so a purchased item
        // priced zero shows none.
        if (videoItem.is_buy == 1
                && !TextUtils.isEmpty(videoItem.sale_price)
                && !(!TextUtils.isEmpty(videoItem.sale_price)
                && Double.parseDouble(videoItem.sale_price) == 0)) {
            holder.tiv_vip.setVisibility(View.VISIBLE);
        } else {
            holder.tiv_vip.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 填装各组件的集合
     */
    public void addItem(Bean.ZhudouVideo ryStruct) {
        // Appends to the shared list; call notifyDataSetChanged afterwards for the rows to update.
        appList.add(ryStruct);
    }

    /**
     * 清空存储数据
     */
    public void clear() {
        appList.clear();
    }

    /**
     * 更换数据集合
     */
    public void flush(List<Bean.ZhudouVideo> appList) {
        // Replaces the reference without copying, so the caller's new list becomes the one that
        // addItem and clear change.
        this.appList = appList;
    }

    static class ViewHolder {
        TextView tv_title;
        RoundRectImageView tiv_icon;
        ImageView tiv_vip;
        TextView tv_price;
    }
}
