/*
 * Lists previously watched videos from RecordDb in a TvGridView and plays the chosen one in
 * MVideoViewActivity. The list is loaded on each view creation. A null or empty result hides the
 * grid and shows the empty-text view instead, and the listeners are attached only when there is
 * data. Pressing left on an item in the first column reports 2 to the host through
 * FragmentInteraction. Page start and end are reported to analytics around resume and pause.
 */
package reco.frame.demo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import reco.frame.demo.Bean;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.activity.MVideoViewActivity;
import reco.frame.demo.adapter.FreeVedioAdapter;
import reco.frame.demo.dbData.RecordDb;
import reco.frame.demo.views.TvGridView;

public class WatchRecordFragment extends Fragment {

    private TvGridView tgv_imagelist;
    private ArrayList<Bean.ZhudouVideo> watchRecordList;
    private FreeVedioAdapter freevedio_adapter;
    private Context mContext;
    private TextView tv_empty;

    private FragmentInteraction listener;

    private final String mPageName = "WatchRecordFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_record, null);
        // Queried in onCreateView rather than onCreate, so every rebuild of the view reads the
        // current records.
        watchRecordList = RecordDb.getInstance(getActivity()).requryWatchRecord();
        tgv_imagelist = (TvGridView) view.findViewById(R.id.tgv_imagelist);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);

        if (watchRecordList != null && watchRecordList.size() != 0) {
            tgv_imagelist.setVisibility(View.VISIBLE);
            freevedio_adapter = new FreeVedioAdapter(getActivity(), watchRecordList);
            tgv_imagelist.setAdapter(freevedio_adapter);
            addlistener();
        } else {
            tgv_imagelist.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);

        }

        MobclickAgent.onEvent(getActivity(), "watchRecord");
        return view;

    }

    private void addlistener() {
        tgv_imagelist.setOnItemClickListener(new TvGridView.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int curpos) {
                // Playback starts only with a network and when Utils.isInControltime allows it;
                // outside that, this handler does nothing and shows no toast.
                if (Utils.isNetworkAvailable(mContext)) {
                    if (Utils.isInControltime(mContext)) {
                        Intent in = new Intent(mContext,
                                MVideoViewActivity.class);
                        Bundle bundle = new Bundle();

                        // The player receives the whole record list and the tapped index, tagged
                        // as coming from the watch record.
                        bundle.putString("tag", "watchRecord");
                        bundle.putInt("position", curpos);
                        bundle.putSerializable("vediolist", watchRecordList);
                        in.putExtras(bundle);
                        mContext.startActivity(in);
                    }
                } else {
                    Utils.showDefineToast(mContext, "无可用网络!");
                }
            }
        });

        tgv_imagelist.setOnItemSelectListener(new TvGridView.OnItemSelectListener() {

            @Override
            public void onItemSelect(View v, int curpos) {
                // Positions 0, 4, 8 and so on get a left-key handler, which treats them as the
                // left edge of a four-wide row.
                if (curpos % 4 == 0) {
                    // The key listener is set on the selected item view each time it is selected,
                    // replacing any earlier listener on that view.
                    v.setOnKeyListener(new View.OnKeyListener() {

                        @Override
                        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                    // Reported on key press; returning false still lets the grid
                                    // handle the key itself.
                                    listener.process(2);
                                }
                            }
                            return false;
                        }

                    });
                }
            }
        });

    }

    /**
     * Separate from TimeControlFragment's interface of the same shape; here process receives 2.
     */
    public interface FragmentInteraction {
        public void process(int target);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attach fails with IllegalArgumentException if the host lacks this interface, so listener
        // is non-null while the fragment is attached.
        if (!(activity instanceof FragmentInteraction)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        listener = (FragmentInteraction) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end here pairs with page start in onResume, so the analytics time for this page
        // covers only the time it is in the foreground.
        MobclickAgent.onPageEnd(mPageName);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }
}
