/*
 * Binds video records to search-result rows. getView inflates item_search only when no row is
 * recycled, keeps the child views in a ViewHolder stored as the row's tag, and on each call
 * rewrites the title, play count, price, tag, cover image and purchase badge. The list given to
 * the constructor is held by reference, so addItem and clear change the caller's list, and flush
 * swaps it for another. None of these methods notifies the view.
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

public class SearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Shared with the caller; getCount returns 0 for null, but getItem and getView index it
     * without a null check.
     */
    public List<Bean.ZhudouVideo> appList;

    public SearchAdapter(Context context, ArrayList<Bean.ZhudouVideo> appList) {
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tiv_icon = (RoundRectImageView) convertView.findViewById(R.id.tiv_icon);
            holder.tiv_vip = (ImageView) convertView.findViewById(R.id.tiv_vip);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.tv_play_count = (TextView) convertView.findViewById(R.id.tv_play_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bean.ZhudouVideo videoItem = appList.get(position);
        holder.tv_title.setText(videoItem.title);
        // Counts above 10000 are shown in units of 万 with two decimals: 15000 becomes 1.5 and
        // prints "1.50万". Exactly 10000 is printed as the raw count.
        if (videoItem.play_count > 10000) {
            holder.tv_play_count.setText(new DecimalFormat("#.00").format(videoItem.play_count / 10000.0d) + "万");
        } else {
            holder.tv_play_count.setText( videoItem.play_count + "");
        }


        // The price shows only when sale_price is non-empty and does not parse to zero. For
        // example "9.9" shows "¥ 9.9", while "0" or "0.00" hides it. A non-numeric string makes
        // parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(videoItem.sale_price)
                && !(!TextUtils.isEmpty(videoItem.sale_price)
                && Double.parseDouble(videoItem.sale_price) == 0)) {
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText("¥ " + videoItem.sale_price);
        } else {
            holder.tv_price.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(videoItem.tag)){
            holder.tv_tag.setText(videoItem.tag);
        }else{
            holder.tv_tag.setText(""); // a reused row keeps no earlier tag
        }

        // A "-m" suffix loads the text before the last '-', e.g. "a.jpg-m" gives "a.jpg". If the
        // '-' is the first character, the full string is used.
        if (videoItem.title_pic.endsWith("-m")) {
            // Because the string ends in "-m", the last '-' is the one in the suffix, so exactly
            // those two characters are dropped.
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

        // The purchase badge needs is_buy equal to 1 as well as the same nonzero-price test used
        // for the price, so a bought item priced "0" shows no badge.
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
        // Appends to the shared list; call notifyDataSetChanged afterwards so the rows update.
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
        // Swaps the reference without copying.
        this.appList = appList;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_play_count;
        RoundRectImageView tiv_icon;
        ImageView tiv_vip;
        TextView tv_price;
        TextView tv_tag;
    }
}
