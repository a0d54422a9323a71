/*
 * Binds a list of box records to rows showing each box's name and cover image. getView inflates
 * babybox_list_item only when no row is recycled and keeps its child views in a ViewHolder set as
 * the row's tag. On every call it sets the name and loads the image through the shared ImageLoader
 * with the application's image options. addItem, clear and flush change or replace the held list
 * without notifying the view.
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

import java.util.List;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.ZhudouApplication;

public class VipBoxAdapter extends BaseAdapter {
    /**
     * Used only to build a LayoutInflater each time a fresh row is inflated.
     */
    private Context mContext;
    private List<Bean.RYBoxStruct> list;

    public VipBoxAdapter(Context context, List<Bean.RYBoxStruct> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, though getItem and getView still index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.babybox_list_item, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_line_hor = (TextView) convertView.findViewById(R.id.tv_line_hor);
            holder.iv_box = (ImageView) convertView.findViewById(R.id.iv_box);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Bean.RYBoxStruct ryBoxStruct = list.get(position);
        holder.tv_title.setText(ryBoxStruct.boxname);
        // A "-m" suffix loads the text before the last '-', e.g. "box.png-m" gives "box.png". An
        // empty prefix falls back to the full string.
        if (ryBoxStruct.title_pic.endsWith("-m")) {
            if (!TextUtils.isEmpty(ryBoxStruct.title_pic
                    .substring(0, ryBoxStruct.title_pic.lastIndexOf("-")))) {
                ImageLoader.getInstance().displayImage(
                        ryBoxStruct.title_pic.substring(0, ryBoxStruct.title_pic.lastIndexOf("-")),
                        holder.iv_box, ZhudouApplication.optionsImage);
            } else {
                ImageLoader.getInstance().displayImage(ryBoxStruct.title_pic,
                        holder.iv_box, ZhudouApplication.optionsImage);
            }
        } else {
            ImageLoader.getInstance().displayImage(ryBoxStruct.title_pic,
                    holder.iv_box, ZhudouApplication.optionsImage);
        }


        return convertView;
    }

    /**
     * 填装各组件的集合
     */
    public void addItem(Bean.RYBoxStruct ryStruct) {
        // Mutates the same list object passed to the constructor or to flush; the caller triggers
        // notifyDataSetChanged.
        list.add(ryStruct);
    }

    /**
     * 清空存储数据
     */
    public void clear() {
        list.clear();
    }

    /**
     * 更换数据集合
     */
    public void flush(List<Bean.RYBoxStruct> list) {
        // Swaps the reference; the old list is left untouched.
        this.list = list;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter; its fields are
     * filled once per inflated row.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_line_hor;
        ImageView iv_box;
    }
}
