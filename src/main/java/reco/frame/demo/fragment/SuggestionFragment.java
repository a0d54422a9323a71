/*
 * Shows the suggestion page from frag_suggestion, logging a "suggestion" analytics event each time
 * its view is created and pairing page start and end with resume and pause.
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

public class SuggestionFragment extends Fragment {
    private final String mPageName = "SuggestionFragment";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // Inflated with a null parent, so no layout parameters from the container are applied to
        // the root view.
        View view = inflater.inflate(R.layout.frag_suggestion, null);
        MobclickAgent.onEvent(getActivity(), "suggestion");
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
}
