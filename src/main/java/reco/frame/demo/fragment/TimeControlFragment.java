/*
 * Lets the user pick a daily viewing window and a watch-time length on a D-pad driven screen, then
 * saves them and restarts the tab host. The start and end hour buttons are stepped with the up and
 * down keys inside a 6 to 21 window, and each of the six duration buttons commits one length.
 * Stored values are read back by settime when the view is created. Committing goes through set,
 * which saves, sends a broadcast, swaps activities and stops RegisterCodeTimerService if it is
 * running. Pressing left on the start button is reported to the host through FragmentInteraction.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.activity.TvTabHostActivity;
import reco.frame.demo.entity.Config;
import reco.frame.demo.service.RegisterCodeTimerService;
import reco.frame.demo.utils.Logger;

/**
 * Implements both listener interfaces itself, so onClick and onFocusChange dispatch on the view id
 * of every button registered in init.
 */
public class TimeControlFragment extends Fragment implements View.OnFocusChangeListener, View.OnClickListener {
    private final String mPageName = "TimeControlFragment";
    private View view;
    private Context mContext;
    /**
     * Start and end hour buttons plus six duration buttons; their text colour shows focus and
     * which duration is stored.
     */
    private Button btn_start, btn_end, btn_15, btn_30, btn_45, btn_60, btn_90, btn_120;
    private TextView tv_tuijian;
    private ImageView iv_tuijian_time;

    private ListView listView;
    private long startTime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) getActivity().findViewById(R.id.rl_selecter_left);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are not resolved against a
        // container.
        view = inflater.inflate(R.layout.timecontrolactivity, null);
        startTime = System.currentTimeMillis();
        mContext = getActivity();
        // init must run first, because settime writes text and colour into the buttons that init
        // looks up.
        init();
        settime();
        return view;
    }

    private void init() {
        btn_start = (Button) view.findViewById(R.id.btn_start);
        btn_end = (Button) view.findViewById(R.id.btn_end);
        btn_15 = (Button) view.findViewById(R.id.btn_15);
        btn_30 = (Button) view.findViewById(R.id.btn_30);
        btn_45 = (Button) view.findViewById(R.id.btn_45);
        btn_60 = (Button) view.findViewById(R.id.btn_60);
        btn_90 = (Button) view.findViewById(R.id.btn_90);
        btn_120 = (Button) view.findViewById(R.id.btn_120);
        tv_tuijian = (TextView) view.findViewById(R.id.tv_tuijian);
        btn_15.setOnClickListener(this);
        btn_30.setOnClickListener(this);
        btn_45.setOnClickListener(this);
        btn_60.setOnClickListener(this);
        btn_90.setOnClickListener(this);
        btn_120.setOnClickListener(this);

        btn_15.setOnFocusChangeListener(this);
        btn_30.setOnFocusChangeListener(this);
        btn_45.setOnFocusChangeListener(this);
        btn_60.setOnFocusChangeListener(this);
        btn_90.setOnFocusChangeListener(this);
        btn_120.setOnFocusChangeListener(this);
        btn_start.setOnFocusChangeListener(this);
        btn_end.setOnFocusChangeListener(this);

        // The start button's key handler serves both hour buttons by checking which one holds
        // focus when the key arrives.
        btn_start.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hours step on key release of up or down; returning false below leaves the event
                // to the default focus handling as well.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (btn_start.isFocused()) {
                            starttime_focus(event.getKeyCode());
                            Logger.e("test", "btn_start---btn_start.isFocused()------");
                        } else if (btn_end.isFocused()) {
                            endtime_focus(event.getKeyCode());
                            Logger.e("test", "btn_start---btn_end.isFocused()------");
                        }
                    }
                } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Left on the start button, on key press, hands control to the host with
                    // process(1); the end button's handler has no such branch.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && btn_start.isFocused()) {
                        Logger.e("test", "KeyEvent.KEYCODE_DPAD_LEFT---" + KeyEvent.KEYCODE_DPAD_LEFT);
                        Logger.e("test", "btn_start.isFocused()---" + btn_start.isFocused() + ",,,,,,btn_end.isFocused()---" + btn_end.isFocused());
                        listterner.process(1);
                    }
                }
                return false;
            }
        });
        // Same up and down stepping as the start handler, without the left-key callback.
        btn_end.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (btn_start.isFocused()) {
                            starttime_focus(event.getKeyCode());
                            Logger.e("test", "btn_end---btn_start.isFocused()------");
                        } else if (btn_end.isFocused()) {
                            endtime_focus(event.getKeyCode());
                            Logger.e("test", "btn_end---btn_end.isFocused()------");
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Hours are whole numbers on a 24-hour clock, shown as H:00; the defaults are 6 to 21 with a
     * duration of 15. The 90 and 120 checks compare the hour span against 1.5 and 2, which treats
     * durations as minutes.
     */
    int starttime = 6, watchTime = 15;
    int starttime_last = 6, endtime_last = 21;
    int endtime = 21;

    /**
     * Down moves the start hour later and any other key moves it earlier, bounded by 6 and one
     * hour before the end; with the end at 21 the start tops out at 20.
     */
    private void starttime_focus(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (starttime < endtime - 1) {
                starttime = starttime + 1;
            }
        } else {
            if (starttime > 6) {
                starttime = starttime - 1;
            }
        }
        btn_start.setText(starttime + ":00");
    }

    /**
     * Down moves the end hour later, up to 21, and other keys move it earlier but never below one
     * hour after the start; with the start at 10 the end cannot drop below 11.
     */
    private void endtime_focus(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (endtime < 21) {
                endtime = endtime + 1;

            }
        } else {
            if (endtime > starttime + 1) {
                endtime = endtime - 1;
            }
        }
        btn_end.setText(endtime + ":00");
    }


    /**
     * Loads the stored window and duration; when Utils returns null, the field defaults stay in
     * place.
     */
    private void settime() {
        Map<String, String> time = Utils.getTime(mContext);
        if (time != null) {
            starttime = Integer.valueOf(time.get("starttime"));
            endtime = Integer.valueOf(time.get("endtime"));
            watchTime = Integer.valueOf(time.get("watchtime"));

            // A zero in any one of the three values resets all three to the defaults together.
            if (starttime == 0 || endtime == 0 || watchTime == 0) {
                starttime = 6;
                endtime = 21;
                watchTime = 15;
            }
            starttime_last = starttime;
            endtime_last = endtime;
        }
        btn_start.setText(starttime + ":00");
        btn_end.setText(endtime + ":00");

        // Marks the stored duration in red; a value other than the six listed leaves every
        // duration button uncoloured by this step.
        if (watchTime == 15) {
            btn_15.setTextColor(mContext.getResources().getColor(R.color.base_red));
        } else if (watchTime == 30) {
            btn_30.setTextColor(mContext.getResources().getColor(R.color.base_red));
        } else if (watchTime == 45) {
            btn_45.setTextColor(mContext.getResources().getColor(R.color.base_red));
        } else if (watchTime == 60) {
            btn_60.setTextColor(mContext.getResources().getColor(R.color.base_red));
        } else if (watchTime == 90) {
            btn_90.setTextColor(mContext.getResources().getColor(R.color.base_red));
        } else if (watchTime == 120) {
            btn_120.setTextColor(mContext.getResources().getColor(R.color.base_red));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_15:
                set(15);
                break;
            case R.id.btn_30:
                set(30);
                break;
            case R.id.btn_45:
                set(45);
                break;
            case R.id.btn_60:
                set(60);
                break;
            case R.id.btn_90:
                // The integer span is compared with 1.5, so a 6 to 7 window (span 1) is refused
                // for 90 minutes while 6 to 8 (span 2) is accepted. When refused, only a toast is
                // shown and nothing is saved.
                if (endtime - starttime < 1.5) {
                    Utils.showDefineToast(mContext, "选择的播放时间段大于设置时间，请重新设置");
                } else {
                    set(90);
                }
                break;
            case R.id.btn_120:
                // 120 minutes needs a span of at least 2 hours, so a 6 to 7 window is refused and
                // 6 to 8 is accepted.
                if (endtime - starttime < 2) {
                    Utils.showDefineToast(mContext, "选择的播放时间段大于设置时间，请重新设置");
                } else {
                    set(120);
                }
                break;

        }
    }

    /**
     * Commits the current hours together with the chosen duration; the broadcast carries action
     * Config.tovipTab and the extra "action" set to Config.updateData.
     */
    private void set(int time) {
        watchTime = time;
        Utils.saveTime(mContext, starttime, endtime, watchTime);
        Intent intent = new Intent();
        intent.setAction(Config.tovipTab);
        intent.putExtra("action", Config.updateData);
        mContext.sendBroadcast(intent);
        // finish() only schedules the host's destruction, so getActivity() below still returns it
        // for stopService.
        getActivity().finish();
        startActivity(new Intent(mContext, TvTabHostActivity.class));
        // The service is looked up by its fully qualified class name as a string, so renaming that
        // class means updating this literal.
        if (Utils.isServiceRunning(mContext, "reco.frame.demo.service.RegisterCodeTimerService")) {
            Intent regiserCodeService = new Intent(mContext, RegisterCodeTimerService.class);
            getActivity().stopService(regiserCodeService);
        }


    }

    /**
     * Focused buttons turn white and unfocused ones turn green, which replaces the red mark that
     * settime put on the stored duration once that button loses focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.btn_120:
                if (hasFocus) {
                    btn_120.setTextColor(mContext.getResources().getColor(R.color.base_white));
                } else {
                    btn_120.setTextColor(mContext.getResources().getColor(R.color.base_green));
                }
                break;
            case R.id.btn_15:
                if (hasFocus) {
                    btn_15.setTextColor(mContext.getResources().getColor(R.color.base_white));
                } else {
                    btn_15.setTextColor(mContext.getResources().getColor(R.color.base_green));
                }
                break;
            case R.id.btn_30:
                if (hasFocus) {
                    btn_30.setTextColor(mContext.getResources().getColor(R.color.base_white));
                } else {
                    btn_30.setTextColor(mContext.getResources().getColor(R.color.base_green));
                }
                break;
            case R.id.btn_45:
                if (hasFocus) {
                    btn_45.setTextColor(mContext.getResources().getColor(R.color.base_white));
                } else {
                    btn_45.setTextColor(mContext.getResources().getColor(R.color.base_green));
                }
                break;
            case R.id.btn_60:
                if (hasFocus) {
                    btn_60.setTextColor(mContext.getResources().getColor(R.color.base_white));
                    // The label next to the 60 button follows that button's colour.
                    tv_tuijian.setTextColor(mContext.getResources().getColor(R.color.base_white));
                } else {
                    btn_60.setTextColor(mContext.getResources().getColor(R.color.base_green));
                    tv_tuijian.setTextColor(mContext.getResources().getColor(R.color.base_green));
                }
                break;
            case R.id.btn_90:
                if (hasFocus) {
                    btn_90.setTextColor(mContext.getResources().getColor(R.color.base_white));
                } else {
                    btn_90.setTextColor(mContext.getResources().getColor(R.color.base_green));
                }
                break;
            case R.id.btn_end:
                if (hasFocus) {
                    btn_end.setTextColor(mContext.getResources().getColor(R.color.base_white));
                } else {
                    btn_end.setTextColor(mContext.getResources().getColor(R.color.base_green));
                }
                break;
            case R.id.btn_start:
                if (hasFocus) {
                    btn_start.setTextColor(mContext.getResources().getColor(R.color.base_white));
                } else {
                    btn_start.setTextColor(mContext.getResources().getColor(R.color.base_green));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Host callback; in this fragment process receives 1, when left is pressed on the start
     * button.
     */
    public interface FragmentInteraction {
        public void process(int target);
    }

    private FragmentInteraction listterner;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Attach fails with IllegalArgumentException if the host does not implement
        // FragmentInteraction, so listterner is non-null while the fragment is attached.
        if (!(context instanceof FragmentInteraction)) {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
        listterner = (FragmentInteraction) context;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to an activity it has left.
        listterner = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("test", "onPause=-------------");
        // Page end here pairs with page start in onResume, so Umeng analytics records the time
        // spent on this page.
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
