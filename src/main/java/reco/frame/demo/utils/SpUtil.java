/*
 * Reads and writes settings in one private SharedPreferences file named MYSP through a single
 * shared SpUtil instance. The keys cover the hot button, its token, playback order and a viewing
 * window. getSpUtil must run before any getter or setter, because they all use the static sp it
 * assigns. Writes use commit, which blocks until the value is stored.
 */
package reco.frame.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {
    private Context mContext;
    private static SharedPreferences sp;
    private static SpUtil spUtil;
    public static String ISFIRSTSETTING = "is_first_setting";//是否第一次设置热门按钮
    public static String HOTKEY = "hot_key";//当前热门按钮
    public static String TIME = "time";//设置热门按钮时的时间,
    public static String TOKEN = "token";//设置热门按钮时从后台返回的token
    public static String TOKENUSEABLE = "token_useable";//设置热门按钮时对应的token是否还有使用机会
    public static String ISFIRSTVIDEOPLAY = "is_first_videoplay";//第一次播放视频，显示logo
    public static String ISORDERPLAY = "is_order_play";//是否在播放顺序播放视频，用于屏蔽点击热门和创意
    public static String STARTTIME = "starttime";//可观看开始时间(时)
    public static String ENDTIME = "endtime";//可观看结束时间(时)
    public static String WATCHTIME = "watchtime";//每次观看时长(分钟)

    public static SpUtil getSpUtil(Context context) {
        if (spUtil == null) {
            spUtil = new SpUtil(context);
        }
        // sp is reassigned on every call, even when the instance already exists, while mContext
        // keeps only the first caller's context.
        sp = context.getSharedPreferences("MYSP", Context.MODE_PRIVATE);
        return spUtil;
    }

    public SpUtil(Context mContext) {
        this.mContext = mContext;
    }

    public void setSpBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public void setSpString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String getSpString(String key) {
        // A missing key yields an empty string rather than null.
        return sp.getString(key, "");
    }

    public boolean getSpBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

}
