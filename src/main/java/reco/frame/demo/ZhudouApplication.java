/*
 * Sets up the app process: after the Tinker base class runs, onCreate restores the saved push
 * token into Config.tk, records the singleton, starts LogService, then configures MobclickAgent,
 * cloud push, MiStatInterface and the shared ImageLoader with its display options. Push
 * registration finishes asynchronously, and its success callback overwrites Config.tk with the
 * push device id and saves it under SpUtil.TOKEN. The next launch therefore starts with that id
 * before registration returns again. The static fields are filled only during onCreate, so any
 * code that reads them earlier gets null.
 */
package reco.frame.demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import reco.frame.demo.entity.Config;
import reco.frame.demo.service.LogService;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.SpUtil;

public class ZhudouApplication extends SampleApplication {
    private static final String TAG = "Init";
    private static ZhudouApplication instance;

    private String registrationID;

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public static String token;

    /**
     * Shared display options for image loads; the field is null until the end of onCreate builds
     * them.
     */
    public static DisplayImageOptions optionsImage;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "ZhudouApplication  init onCreate ");

        // A blank or missing stored token leaves Config.tk unchanged; otherwise the value saved by
        // an earlier push registration is restored.
        if (!TextUtils.isEmpty(SpUtil.getSpUtil(this).getSpString(SpUtil.TOKEN))) {
            Config.tk = SpUtil.getSpUtil(this).getSpString(SpUtil.TOKEN);
        }

        // Assigned after the token restore and before any service or SDK starts, so getInstance
        // returns this object from here on.
        instance = this;


        Intent intent = new Intent(this, LogService.class);
        startService(intent);


        // 友盟统计
        MobclickAgent.setDebugMode(true);
        //SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        //然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // 阿里云推送
        initCloudChannel(this);

        // 小米统计
        MiStatInterface.initialize(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", "xiaomi_tv_store");
        // 设置统计策略
        MiStatInterface.setUploadPolicy(3, 0L);

        // 图片加载框架
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800) // max width, max height，即保存的每个缓存文件的最大长宽
                .diskCacheExtraOptions(480, 800, null)
                .threadPoolSize(3) // 线程池内加载的数量
                .threadPriority(4) // 设置当前线程的优先级
                .tasksProcessingOrder(QueueProcessingType.FIFO) // 设置图片下载和显示的工作队列排序
                .denyCacheImageMultipleSizesInMemory() // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .memoryCacheSize(2*1024*1024) // 内存缓存的最大值
                .memoryCacheSizePercentage(13) // 内存缓存占app的百分比
                .diskCacheSize(200* 1024 * 1024) // 磁盘缓存最大值
                .diskCacheFileCount(100) // 可以缓存的文件数量
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple()) // 默认的图片加载options
                .writeDebugLogs() // Remove for release app
                .build();

        // Must run before any ImageLoader display call. The builder is given a memory cache of
        // 2*1024*1024 = 2,097,152 bytes and a disk limit of 200*1024*1024 = 209,715,200 bytes or
        // 100 files.
        ImageLoader.getInstance().init(config);

        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves decoded
        // bitmap memory; the same placeholder shows while loading, for an empty uri and on
        // failure.
        optionsImage = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholderimage) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.placeholderimage)// 设置图片Uri为空或是错误的时候显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnFail(R.drawable.placeholderimage) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                        // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();

    }

    /**
     * Returns null if called before onCreate has set the instance.
     */
    public static ZhudouApplication getInstance() {
        return instance;
    }

    /**
     * 初始化云推送通道
     */
    private void initCloudChannel(final Context applicationContext) {
        Log.e(TAG, "init cloudchannel ");
        // Init has to come before getCloudPushService and register, which use the factory set up
        // with this context.
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // register returns at once; the outcome arrives later through this callback, not on
        // return.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {

                // Config.log keeps only the latest registration outcome as text, overwritten on
                // each success or failure.
                Config.log = "onSuccess---DeviceId;" + pushService.getDeviceId()+",UTDeviceId:" + pushService.getUTDeviceId();
                Log.e(TAG, "init cloudchannel success");
                // The device id replaces any token restored in onCreate and is saved, so later
                // launches start with it.
                Config.tk = pushService.getDeviceId();
                SpUtil.getSpUtil(applicationContext).setSpString(SpUtil.TOKEN, Config.tk);
                Logger.e(TAG, "设备id-DeviceId---" + pushService.getDeviceId());
                Logger.e(TAG, "设备id-getUTDeviceId---" + pushService.getUTDeviceId());

                // getApplicationContext here belongs to the enclosing application. The response is
                // joined to the device id with no separator between them.
                Utils.saveLog(getApplicationContext(),response+pushService.getDeviceId()+","+pushService.getUTDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // On failure Config.tk keeps whatever onCreate restored, since only the success
                // path writes it.
                Config.log = "onFailed---DeviceId;" + pushService.getDeviceId() + ",errorcode:" + errorCode + ",errorMessage:" +
                        errorMessage;
                Utils.saveLog(getApplicationContext(),errorCode+errorMessage);
                Log.e(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage + "初始化失败DeviceId---" + pushService.getDeviceId());
                // The error code and message are passed on to Utils.umeng2PushFail together with
                // the application context.
                Utils.umeng2PushFail(getApplicationContext(),errorCode,errorMessage);
            }
        });
    }
}
