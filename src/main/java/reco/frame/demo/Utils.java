/*
 * Static helpers shared by the app's screens: package version lookup, connectivity checks, toasts,
 * activity launching, a viewing-hours control, QR code rendering with ZXing, login and update
 * dialogs, MD5 and random strings, a local log file and analytics events. The viewing-hours
 * methods form one chain. saveTime stores the start hour, the end hour and the minutes per session
 * through SpUtil. getTime reads them back and returns null until a start hour exists.
 * getControlHours and startTimeService fall back to defaults (6 to 23, 120 minutes) on null, and
 * isInControltime compares the current hour against the stored range. The private startActivity
 * launches the Wi-Fi settings, the out-of-hours notice and the download link, so these work from
 * non-Activity contexts too.
 */
package reco.frame.demo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import reco.frame.demo.activity.PersonalCenterActivity2;
import reco.frame.demo.activity.ResultDialogActivity;
import reco.frame.demo.entity.Config;
import reco.frame.demo.service.RegisterCodeTimerService;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.SpUtil;

/**
 * 公共工具方法.
 */
public class Utils {

    /**
     * 版本名, 作为接口参数 ver
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup reaches callers as an empty string rather than an exception.
        return info == null ? "" : info.versionName;
    }

    /**
     * 版本号 (versionCode)
     */
    public static int getVersionInfo(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Looks up this app's own package with no extra flags; any exception is printed and turned
     * into null, which both version getters map to a default.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline; only a
        // network that reports itself connected returns true.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showDefineToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 打开系统 WiFi 设置
     */
    public static void toWifiSetting(Context context) {
        startActivity(context, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * 从任意 context 打开界面; 不是 Activity 时加 FLAG_ACTIVITY_NEW_TASK
     */
    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context such as a service or the application
        // requires FLAG_ACTIVITY_NEW_TASK, or the platform throws; an Activity context keeps the
        // caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param className 服务的完整类名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans every running service the system reports (MAX_VALUE asks for no limit) and
        // compares the class name exactly, so className must be fully qualified, as
        // RegisterCodeTimerService.class.getName() gives.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 以保存的观看时长重新开始计时服务
     */
    public static void startTimeService(Context context) {
        Map<String, String> time = getTime(context);
        // 未保存时默认 120 分钟
        int watchTime = time == null ? 120 : Integer.valueOf(time.get("watchtime"));
        Intent intent = new Intent(context, RegisterCodeTimerService.class);
        // A running timer is stopped first, so the following startService creates the service
        // afresh with the new countdown rather than handing the extra to the live instance.
        if (isServiceRunning(context, RegisterCodeTimerService.class.getName())) {
            context.stopService(intent);
        }
        // The service receives the session length in seconds: the default 120 minutes becomes
        // 7200.
        intent.putExtra("times", watchTime * 60);
        context.startService(intent);
    }

    /**
     * @return 未保存时返回 null, 否则 "starttime","endtime","watchtime" 的数字字符串
     */
    public static Map<String, String> getTime(Context context) {
        SpUtil sp = SpUtil.getSpUtil(context);
        String start = sp.getSpString(SpUtil.STARTTIME);
        // Only the start hour decides whether settings exist; an empty start value makes callers
        // get null and use their defaults.
        if (start.length() == 0) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("starttime", start);
        map.put("endtime", sp.getSpString(SpUtil.ENDTIME));
        map.put("watchtime", sp.getSpString(SpUtil.WATCHTIME));
        return map;
    }

    /**
     * 保存可观看时段(时)和每次观看时长(分钟)
     */
    public static void saveTime(Context context, int starttime, int endtime, int watchtime) {
        SpUtil sp = SpUtil.getSpUtil(context);
        // The start hour is written last, after the end hour and watch time, because getTime
        // checks only that key.
        sp.setSpString(SpUtil.ENDTIME, String.valueOf(endtime));
        sp.setSpString(SpUtil.WATCHTIME, String.valueOf(watchtime));
        sp.setSpString(SpUtil.STARTTIME, String.valueOf(starttime));
    }

    /**
     * @return 可观看时段 {开始, 结束} (时); 未保存时为 6 到 23 点
     */
    public static int[] getControlHours(Context context) {
        Map<String, String> time = getTime(context);
        if (time == null) {
            // These defaults are also what ResultDialogActivity shows when nothing has been saved.
            return new int[]{6, 23};
        }
        return new int[]{Integer.valueOf(time.get("starttime")), Integer.valueOf(time.get("endtime"))};
    }

    /**
     * 当前小时是否在可观看时段 [开始, 结束) 内;
     * 不在时段内时打开提示页 ResultDialogActivity 并返回 false.
     */
    public static boolean isInControltime(Context context) {
        int[] hours = getControlHours(context);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The end hour is exclusive: with 6 to 23, 22:59 is allowed and 23:00 is not; if start is
        // not below end, no hour passes.
        if (hour >= hours[0] && hour < hours[1]) {
            return true;
        }
        Logger.e("test", "不在观看时段---" + hour + ",时段---" + hours[0] + "-" + hours[1]);
        // The notice screen is launched here before returning, so callers only have to react to
        // false.
        startActivity(context, new Intent(context, ResultDialogActivity.class));
        return false;
    }

    public static Bitmap createQRCode(String content, int size) throws WriterException {
        // Null or empty content fails with WriterException before ZXing is called.
        if (content == null || content.length() == 0) {
            throw new WriterException("empty content");
        }
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H keeps the code readable with about 30% of its modules covered, which leaves room
        // for the logo createCode paints over the centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // Margin 1 shrinks the quiet zone to one module instead of the library's wider default.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        // ZXing can return a matrix larger than requested when size is too small for the content,
        // so the bitmap uses the matrix's own dimensions.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major fill at index y*width+x, black for set modules and white otherwise;
                // setPixels then copies the whole array with stride width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 生成中间带 logo 的二维码, logo 占二维码边长的 1/5
     */
    public static Bitmap createCode(String content, Bitmap logo, int size) throws WriterException {
        Bitmap bitmap = createQRCode(content, size);
        // With no usable logo the plain code is returned; the zero checks also keep the division
        // below from dividing by zero.
        if (logo == null || logo.getWidth() == 0 || logo.getHeight() == 0) {
            return bitmap;
        }
        // For a 500-pixel code w is 100; a 200x100 logo gets h = 100*100/200 = 50 and is centred
        // at left 200, top 225, keeping the logo's aspect ratio.
        int w = bitmap.getWidth() / 5;
        int h = w * logo.getHeight() / logo.getWidth();
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        Canvas canvas = new Canvas(bitmap);
        // A null source rect draws the whole logo scaled into the destination, directly onto the
        // QR bitmap that is returned.
        canvas.drawBitmap(logo, null, new Rect(left, top, left + w, top + h), null);
        return bitmap;
    }

    /**
     * 提示登录; 确定后打开个人中心扫码登录, 登录成功以 Config.LOGINRESULTCODE 返回到 activity
     */
    public static void loginDialog(final Activity activity, Context context) {
        // context is used only to inflate the layout; activity owns the dialog, the display size
        // and the result of the login screen.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_to_login, null);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setText("您还没有登录,请先登录!");
        View btn_cancle = view.findViewById(R.id.btn_cancle);
        View btn_sure = view.findViewById(R.id.btn_sure);
        // The transparent theme is applied through a ContextThemeWrapper over the activity; back
        // or an outside touch may cancel the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Transparent))
                .setView(view)
                .setCancelable(true)
                .create();
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The size is set after show() as a share of the display: on a 1920x1080 screen, 1080*0.32
        // gives 345 pixels high and 1920*0.47 gives 902 wide.
        lp.height = (int) (display.getHeight() * 0.32);
        lp.width = (int) (display.getWidth() * 0.47);
        dialog.getWindow().setAttributes(lp);
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the login screen opens; its outcome comes
                // back in activity.onActivityResult under Config.REQUESTCODE.
                dialog.dismiss();
                Intent intent = new Intent(activity, PersonalCenterActivity2.class);
                intent.putExtra("result", Config.LOGINRESULTCODE);
                activity.startActivityForResult(intent, Config.REQUESTCODE);
            }
        });
    }

    /**
     * 32 位小写 MD5
     */
    public static String Md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255 so %02x always gives two digits, e.g.
                // byte -1 becomes ff; 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions are rewrapped rather than declared; a null str also ends here, as
            // a RuntimeException wrapping the NullPointerException.
            throw new RuntimeException(e);
        }
    }

    /**
     * length 位随机字母和数字
     */
    public static String getCharAndNumr(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each position draws uniformly from the 62 characters; a length of 0 or below yields
            // an empty string.
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 在 getFilesDir()/log/zhudou.log 末尾追加一行带时间的日志
     */
    public static void saveLog(Context context, String msg) {
        File dir = new File(context.getFilesDir(), "log");
        // The mkdirs result is ignored; if the folder cannot be created, the FileWriter fails
        // below and the IOException is only printed.
        dir.mkdirs();
        // The timestamp uses the device's default time zone and locale.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        FileWriter writer = null;
        try {
            // The second argument opens the file in append mode, so earlier lines are kept and
            // each call adds one.
            writer = new FileWriter(new File(dir, "zhudou.log"), true);
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle even when the write fails.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 友盟统计: 推送注册失败
     */
    public static void umeng2PushFail(Context context, String errorCode, String errorMessage) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("errorCode", errorCode);
        map.put("errorMessage", errorMessage);
        // Sent through the Umeng analytics SDK under event id push_fail, with the error code and
        // message as event attributes.
        MobclickAgent.onEvent(context, "push_fail", map);
    }

    /**
     * 友盟统计: 显示扫码登录二维码
     */
    public static void umeng2ScanCode(Context context, String token) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        MobclickAgent.onEvent(context, "scan_code", map);
    }

    /**
     * 提示有新版本, 确定后用浏览器打开下载地址
     */
    public static void checkupdate(final Context context, final String downloadUrl, String updateLog) {
        // The dialog is built on the given context, so show() needs an Activity context; the
        // negative button has no listener and only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(updateLog)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The link goes through startActivity, which adds NEW_TASK for
                        // non-Activity contexts; Uri.parse does no checking, so if no app can open
                        // the URL the launch throws.
                        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
