/*
 * Shows the app version name on the about page and reports to Umeng analytics: an "aboutUs" event
 * whenever the view is built, and a page start and end paired with resume and pause under one
 * fixed page name.
 */
package reco.frame.demo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import reco.frame.demo.R;
import reco.frame.demo.Utils;

/**
 * 关于我们: 显示版本号 (与 AboutusActivity 相同).
 */
public class AboutUsFragment extends Fragment {
    private final String mPageName = "AboutUsFragment";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, null);
        TextView tv_version = (TextView) view.findViewById(R.id.tv_version);
        // Example: version name 2.1 is shown as "版本号:2.1".
        tv_version.setText("版本号:" + Utils.getVersionName(getActivity()));
        MobclickAgent.onEvent(getActivity(), "aboutUs");
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same name as onPageStart, so the two calls pair into one page visit.
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }
}
