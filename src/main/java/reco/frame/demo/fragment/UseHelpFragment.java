/*
 * Shows the static help layout and reports it to analytics: a "help" event each time the view is
 * created, plus page start and page end around resume and pause.
 */
package reco.frame.demo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import reco.frame.demo.R;

public class UseHelpFragment extends Fragment {
    private final String mPageName = "UseHelpFragment";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so no container layout params are applied.
        View view = inflater.inflate(R.layout.tv_help, null);
        MobclickAgent.onEvent(getActivity(), "help");
        return view;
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
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
