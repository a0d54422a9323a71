/*
 * Shows a personal center screen with six focusable side tabs, each tied to one of six fragments
 * stacked in a single content container. onCreate finds the tabs and makes the activity their
 * focus listener. It builds parallel tab and fragment arrays and adds all six fragments, showing
 * only the first. onFocusChange maps the focused view's id to an index, then swaps the visible
 * fragment and the selected tab whenever that index differs from the current one. The lifecycle
 * hooks report page start and end to Umeng analytics and call the time service on restart.
 */
package reco.frame.demo.sample;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.fragment.AboutUsFragment;
import reco.frame.demo.fragment.PersonalInfoFragment;
import reco.frame.demo.fragment.SuggestionFragment;
import reco.frame.demo.fragment.TimeControlFragment;
import reco.frame.demo.fragment.UseHelpFragment;
import reco.frame.demo.fragment.WatchRecordFragment;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.views.CircleImageView;

/**
 * 简介：个人中心
 */
public class PersonalCenterActivity1 extends FragmentActivity implements View.OnFocusChangeListener {

    /**
     * index holds the position chosen by the latest focus callback; currentTabIndex holds the
     * position now shown, and its default of 0 matches the personal info fragment that onCreate
     * shows.
     */
    private int index;
    private int currentTabIndex;

    /**
     * mTabs and fragments are parallel arrays, so entry i of each belongs to the same tab, in the
     * order info, time control, record, help, suggestion, about us.
     */
    private RelativeLayout[] mTabs;
    private Context mContext;

    private RelativeLayout rl_info, rl_timecontrol, rl_record, rl_help, rl_suggestion, rl_aboutus;
    private Fragment[] fragments;
    private CircleImageView iv_head;
    private TextView tv_babayName;

    /**
     * The same name goes to onPageStart in onResume and onPageEnd in onPause, so Umeng can pair
     * the two calls into one page visit.
     */
    private final String mPageName = "PersonalCenterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_center1);
        mContext = this;

        rl_info = (RelativeLayout) findViewById(R.id.rl_info);
        rl_timecontrol = (RelativeLayout) findViewById(R.id.rl_timecontrol);
        rl_record = (RelativeLayout) findViewById(R.id.rl_record);
        rl_help = (RelativeLayout) findViewById(R.id.rl_help);
        rl_suggestion = (RelativeLayout) findViewById(R.id.rl_suggestion);
        rl_aboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);

        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_babayName = (TextView) findViewById(R.id.tv_babayName);

        // Focus, not clicks, drives tab switching, so a tab without this listener would never
        // change the content.
        rl_info.setOnFocusChangeListener(this);
        rl_timecontrol.setOnFocusChangeListener(this);
        rl_record.setOnFocusChangeListener(this);
        rl_help.setOnFocusChangeListener(this);
        rl_suggestion.setOnFocusChangeListener(this);
        rl_aboutus.setOnFocusChangeListener(this);

        // 添加显示第一个fragment
        PersonalInfoFragment personalInfoFragment = new PersonalInfoFragment();
        TimeControlFragment timeControlFragment = new TimeControlFragment();
        WatchRecordFragment watchRecordFragment = new WatchRecordFragment();
        UseHelpFragment useHelpFragment = new UseHelpFragment();
        SuggestionFragment suggestionFragment = new SuggestionFragment();
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        // This order must match the index values set in onFocusChange; for example, rl_record sets
        // 2, which must select watchRecordFragment here.
        fragments = new Fragment[]{personalInfoFragment, timeControlFragment, watchRecordFragment, useHelpFragment, suggestionFragment, aboutUsFragment};
        mTabs = new RelativeLayout[]{rl_info, rl_timecontrol, rl_record, rl_help, rl_suggestion, rl_aboutus};
        // All six fragments are added up front to one container and all but the first are hidden,
        // so switching only toggles visibility and each fragment keeps its state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rl_content_right, personalInfoFragment)
                .add(R.id.rl_content_right, timeControlFragment)
                .add(R.id.rl_content_right, watchRecordFragment)
                .add(R.id.rl_content_right, useHelpFragment)
                .add(R.id.rl_content_right, suggestionFragment)
                .add(R.id.rl_content_right, aboutUsFragment)
                .hide(timeControlFragment).hide(watchRecordFragment).hide(useHelpFragment).hide(suggestionFragment)
                .hide(aboutUsFragment)
                .show(personalInfoFragment).commit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity returns from being stopped, not on first launch,
        // so the time service is started again on return.
        Utils.startTimeService(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        // Diagnostic logging of the help tab's state on resume; it changes nothing.
        if (rl_help.isSelected()) {
            Logger.e("test", "rl_help.isSelected()----");
        }
        if (rl_help.isFocused()) {
            Logger.e("test", "rl_help.isFocused()----");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The callback runs both when a tab gains focus and when it loses focus, so a tab that
        // loses focus also sets index to its own position; an id not listed leaves index as it
        // was.
        switch (view.getId()) {
            case R.id.rl_aboutus:
                index = 5;
                Logger.e("test", "index---" + index + ",cuindex---" + currentTabIndex);
                break;
            case R.id.rl_help:
                index = 3;
                Logger.e("test", "index---" + index + ",cuindex---" + currentTabIndex);
                break;
            case R.id.rl_info:
                index = 0;
                Logger.e("test", "index---" + index + ",cuindex---" + currentTabIndex);
                // Only the info, record and time control tabs recolour, white while focused and
                // gray otherwise; the other three keep their layout backgrounds.
                if (hasFocus) {
                    rl_info.setBackgroundColor(Color.WHITE);
                } else {
                    rl_info.setBackgroundColor(Color.GRAY);
                }
                break;
            case R.id.rl_record:
                index = 2;
                Logger.e("test", "index---" + index + ",cuindex---" + currentTabIndex);
                if (hasFocus) {
                    rl_record.setBackgroundColor(Color.WHITE);
                } else {
                    rl_record.setBackgroundColor(Color.GRAY);
                }
                break;
            case R.id.rl_suggestion:
                index = 4;
                Logger.e("test", "index---" + index + ",cuindex---" + currentTabIndex);
                break;
            case R.id.rl_timecontrol:
                index = 1;
                Logger.e("test", "index---" + index + ",cuindex---" + currentTabIndex);
                if (hasFocus) {
                    rl_timecontrol.setBackgroundColor(Color.WHITE);
                } else {
                    rl_timecontrol.setBackgroundColor(Color.GRAY);
                }
                break;
        }
        // For example, with currentTabIndex 0 and the record tab focused, index is 2, so
        // fragments[0] is hidden and fragments[2] is shown in one transaction; the isAdded check
        // re-adds a fragment that is not attached.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.rl_content_right, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }

        // When index equals currentTabIndex, this clears and then sets the same tab, so it stays
        // selected.
        mTabs[currentTabIndex].setSelected(false);
        // 把当前tab设为选中状态
        mTabs[index].setSelected(true);
        // The stored index decides which fragment the next switch hides.
        currentTabIndex = index;

    }


}
