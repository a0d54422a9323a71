/*
 * Shows the personal-center page, switching between a QR code for scan login and the logged-in
 * child's profile with a logout button. onCreateView picks the panel from the TOKENUSEABLE
 * preference, registers the push receiver and wires the button. The receiver, the logout dialog
 * and check() all hand the shared handler to RequestData calls, and that handler updates views,
 * shows toasts or tears down the session. mContext is set in onCreate and used from onCreateView
 * on, and the receiver registered there is unregistered in onDestroyView. The host activity must
 * implement FragmentInteraction, which is called when the user presses left on the logout button.
 */
package reco.frame.demo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import reco.frame.demo.Bean;
import reco.frame.demo.Manifest;
import reco.frame.demo.R;
import reco.frame.demo.Utils;
import reco.frame.demo.ZhudouApplication;
import reco.frame.demo.activity.TvTabHostActivity;
import reco.frame.demo.dbData.ZhuDouDB1;
import reco.frame.demo.entity.Config;
import reco.frame.demo.parseData.ParseLoginData;
import reco.frame.demo.requstDate.RequestData;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.LogoConfig;
import reco.frame.demo.utils.SpUtil;
import reco.frame.demo.views.CircleImageView;

/**
 * 个人中心fragment 用于扫描登录
 */
public class PersonalInfoFragment extends Fragment implements View.OnFocusChangeListener {
    /**
     * Message code whose obj is a ParseLoginData; the handler shows the first entry's nickname,
     * age and head photo.
     */
    public static final int LOGININFO = 300;
    /**
     * Copy of the "result" argument; if it equals Config.LOGINRESULTCODE, a push-confirmed login
     * closes the activity with that result instead of showing the profile panel.
     */
    private int result;
    private ImageView iv_scancode;
    private Context mContext;
    private LinearLayout ll_login;
    private LinearLayout ll_nologin;
    private LoginReciver loginReceiver;
    private CircleImageView iv_headIcon;
    private TextView tv_babayName;
    private TextView tv_birthdaydate;
    private Button btn_loginout;
    private final String mPageName = "PersonalInfoFragment";
    private ParseLoginData parseLoginData;
    private FragmentInteraction listterner;

    public interface FragmentInteraction {
        void process(int tarPos);
    }

    /**
     * Shared result sink passed to every RequestData call in this fragment; the logout dialog also
     * posts its own timeout message here.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Timeout posted 10 seconds after a logout request; the toast appears only while
                // the token is still marked usable, so it stays silent once the session has been
                // cleared.
                case 10000:
                    if (SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.TOKENUSEABLE, false)) {
                        Utils.showDefineToast(getActivity(), "请求超时，请重试！");
                    }
                    break;
                case 500:
                    handler.removeMessages(10000); // answered: no timeout toast after this one
                    Utils.showDefineToast(getActivity(), "退出失败，请重试！");
                    break;
                case LOGININFO:
                    parseLoginData = (ParseLoginData) msg.obj;
                    // A null or empty list leaves the profile views unchanged.
                    if (parseLoginData.list != null && parseLoginData.list.size() > 0) {
                        Bean.UserInfoStruct baby = parseLoginData.list.get(0);// 取宝宝信息
                        String nickname = baby.nickname;
                        String headPhoto = baby.headPhoto;
                        tv_babayName.setText(nickname);
                        tv_birthdaydate.setText(baby.kidAge);
                        ImageLoader.getInstance().displayImage(headPhoto, iv_headIcon,
                                ZhudouApplication.optionsImage);
                    }
                    break;
                // Ends the session: clears stored user, box and video rows, marks the token
                // unusable, closes the tab host and this activity, then starts a new
                // TvTabHostActivity.
                case 400:
                    ZhuDouDB1.getInstance(mContext).deleteUserInfo();
                    ZhuDouDB1.getInstance(mContext).deleteAllBox();
                    ZhuDouDB1.getInstance(mContext).deleteAllVideo();
                    SpUtil.getSpUtil(mContext).setSpBoolean(SpUtil.TOKENUSEABLE, false);
                    TvTabHostActivity.instance.finish();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    Intent intent = new Intent(getActivity(), TvTabHostActivity.class);
                    mContext.startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_info_fragment, container, false);
        // The "result" int from the arguments decides what LoginReciver does after a login push
        // arrives.
        result = getArguments().getInt("result");
        iv_scancode = (ImageView) view.findViewById(R.id.iv_scancode);
        ll_login = (LinearLayout) view.findViewById(R.id.ll_login);
        ll_nologin = (LinearLayout) view.findViewById(R.id.ll_nologin);
        iv_headIcon = (CircleImageView) view.findViewById(R.id.iv_headIcon);
        tv_babayName = (TextView) view.findViewById(R.id.tv_babayName);
        tv_birthdaydate = (TextView) view.findViewById(R.id.tv_birthdaydate);
        btn_loginout = (Button) view.findViewById(R.id.btn_loginout);

        loginReceiver = new LoginReciver();
        IntentFilter intentFilter = new IntentFilter("RECEIVEALITUISONG");
        // Only senders holding the C2D_MESSAGE permission can reach this receiver; each view
        // creation registers it once and onDestroyView unregisters it.
        mContext.registerReceiver(loginReceiver, intentFilter, Manifest.permission.C2D_MESSAGE, null);

        addListener();

        // Not logged in shows the QR panel; logged in shows the profile panel and fills it through
        // check().
        if (!SpUtil.getSpUtil(mContext).getSpBoolean(SpUtil.TOKENUSEABLE, false)) {
            Utils.umeng2ScanCode(mContext, Config.tk);
            ll_nologin.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
            // Falls back to the token saved in preferences when the in-memory Config.tk is empty,
            // so the QR content carries the stored token.
            if (TextUtils.isEmpty(Config.tk)) {
                Config.tk = SpUtil.getSpUtil(mContext).getSpString(SpUtil.TOKEN);
            }
            String content = "zhudou://" + Config.tk;
            Bitmap qrcode;
            try {
                // Renders the QR at the px300 dimension with a logo composed from the two
                // drawables; on a WriterException the image view keeps its layout content.
                qrcode = Utils.createCode(content, new LogoConfig().modifyLogo(
                        BitmapFactory.decodeResource(getResources(), R.drawable.white_bg),
                        BitmapFactory.decodeResource(getResources(), R.drawable.logo_relate)),
                        (int) getContext().getResources().getDimension(R.dimen.px300));

                iv_scancode.setImageBitmap(qrcode);
            } catch (WriterException e) {
                e.printStackTrace();
            }

        } else {
            ll_nologin.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(getActivity(), "personcenter");
            check();
        }
        return view;
    }

    private void addListener() {
        btn_loginout.setOnFocusChangeListener(this);
        btn_loginout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("退出登录？").setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Starts the logout request, then arms the 10-second timeout
                                // message that a 500 reply cancels.
                                RequestData.exit(mContext, Config.tk, handler);
                                handler.sendEmptyMessageDelayed(10000, 10000);
                            }
                        }).show();
            }
        });
        btn_loginout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a key-down of DPAD_LEFT while the button holds focus asks the host to go to
                // position 0; returning false lets the default focus handling still run.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        if (btn_loginout.isFocused()) {
                            listterner.process(0);
                        }
                    }
                }
                return false;

            }
        });
    }

    /**
     * Prefers the first locally stored user; only when the database returns null or an empty list
     * does it request user info over the network, whose LOGININFO reply fills the same views in
     * the handler.
     */
    private void check() {
        ArrayList<Bean.UserInfoStruct> userInfo = ZhuDouDB1.getInstance(mContext).requryUser();
        if (userInfo != null && userInfo.size() > 0) {
            Bean.UserInfoStruct baby = userInfo.get(0);
            String nickname = baby.nickname;
            String headPhoto = baby.headPhoto;
            tv_babayName.setText(nickname);
            tv_birthdaydate.setText(baby.kidAge);
            ImageLoader.getInstance().displayImage(headPhoto, iv_headIcon, ZhudouApplication.optionsImage);
        } else {
            // 定制的数据库没有数据，则访问网络
            RequestData.getuserInfo(mContext, handler);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Logout button text is white while focused and green otherwise.
        switch (v.getId()) {
            case R.id.btn_loginout:
                if (hasFocus) {
                    btn_loginout.setTextColor(mContext.getResources().getColor(R.color.base_white));
                } else {
                    btn_loginout.setTextColor(mContext.getResources().getColor(R.color.base_green));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time so listterner is set whenever the key listener can fire while
        // attached; onDetach clears it again.
        if (activity instanceof FragmentInteraction) {
            listterner = (FragmentInteraction) activity;
        } else {
            throw new IllegalArgumentException("activity must implements FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listterner = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e("test", "onPause=-------------");
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking: onResume starts and onPause ends the page named mPageName,
        // keeping the two calls paired.
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(loginReceiver);
    }

    // 接收推送的登录状态
    class LoginReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.e("Init", "111----------------------------------------------");
            String content = intent.getStringExtra("content");
            String title = intent.getStringExtra("title");
            Logger.e("Init", "接收到的阿里推送content---" + content + ",title---" + title);
            Logger.e("test", "title---" + title);
            // Only a push titled "TV Login State" acts: it marks the token usable, starts the VIP
            // video and list requests, then either returns LOGINRESULTCODE to the caller and
            // finishes, or switches this page to the profile panel.
            if (title.equals("TV Login State")) {

                SpUtil.getSpUtil(mContext).setSpBoolean(SpUtil.TOKENUSEABLE, true);
                RequestData.getVipVideo(mContext, handler);
                RequestData.huiben_list(mContext, handler);
                if (result == Config.LOGINRESULTCODE) {
                    getActivity().setResult(Config.LOGINRESULTCODE);
                    getActivity().finish();
                } else {
                    ll_nologin.setVisibility(View.GONE);
                    ll_login.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(getActivity(), "personcenter");
                    check();
                }
            }

        }
    }

}
