/*
 * Shows a ZoneGridView of labelled icons. onCreateView inflates the layout, builds one label per
 * entry of the ids array through initData, then attaches MyAdapter and sets the grid's highlight:
 * a transparent default selector, a custom border drawable and scale values of 1.2. MyAdapter
 * reads the shared datas list and ids array by the same position, so the two must stay the same
 * length.
 */
package reco.frame.demo.sample;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import reco.frame.demo.R;
import reco.frame.demo.views.ZoneGridView;

public class FragmentGridview extends Fragment {

    private ZoneGridView gridview;
    private List<String> datas;
    private ImageView iv;
    private MyAdapter adapter;


    /**
     * One drawable per grid cell; the length of this array alone decides how many labels initData
     * makes and so how many cells appear.
     */
    private int[] ids = {R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,
            R.drawable.logo_icon, R.drawable.logo_icon, R.drawable.logo_icon,};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_gridview, null);
        gridview = (ZoneGridView) view.findViewById(R.id.gridview);
        // initData must run before the adapter is set, since getCount reads datas and would throw
        // on a null list.
        initData();
        adapter = new MyAdapter();
        gridview.setAdapter(adapter);
        // Lets children draw into the grid's padding area, which leaves room for a cell enlarged
        // by the 1.2 scale values set below.
        gridview.setClipToPadding(false);
        gridview.setSelected(true);
        gridview.setSelection(0);
        // A transparent default selector hides the built-in highlight, leaving the look to the
        // drawable passed to setMySelector.
        gridview.setSelector(android.R.color.transparent);
        gridview.setMySelector(R.drawable.cursor_rectangle_boarder_green);
        gridview.setMyScaleValues(1.2f, 1.2f);
        return view;
    }


    /**
     * Rebuilds datas from scratch on each call with labels numbered from 0, so index i of datas
     * pairs with ids[i]; e.g. position 3 shows the label ending in 3 next to ids[3].
     */
    private void initData() {
        datas = new ArrayList<String>();

        for (int i = 0; i < ids.length; i++) {
            datas.add("专辑列表---" + i);
        }
    }


    /**
     * Backs the grid by position only: the count comes from datas, and getView pairs datas and ids
     * at the same index.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return datas.size();
        }

        /**
         * No item object or stable id is offered; every row reports null and 0, so rows can be
         * told apart only by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * A new row is inflated and tagged with a fresh holder only when there is no view to
         * recycle; a recycled row hands back its tagged holder. Either way the holder's fields are
         * looked up again from the row before the label and icon for this position are set.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item, null);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_name.setText(datas.get(position));
            // position stays below ids.length because getCount returns datas.size() and initData
            // adds exactly one entry per id.
            holder.iv.setImageResource(ids[position]);

            return convertView;
        }

    }

    /**
     * Row cache kept as the view tag, holding the label and the icon of one cell.
     */
    class ViewHolder {
        TextView tv_name;
        ImageView iv;

    }

}
