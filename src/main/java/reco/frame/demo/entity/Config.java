/*
 * Static-only holder of shared settings: the device token sent with every request, the online/test
 * switch, the full endpoint URLs, the gateway signing values, request and result codes, and
 * broadcast names.
 */
package reco.frame.demo.entity;

import java.util.ArrayList;
import java.util.List;

import reco.frame.demo.requstDate.SvrInfo;

/**
 * 全局配置: 令牌、接口地址、网关密钥、请求码和广播常量.
 * 所有接口地址都建立在 SvrInfo.SERVER_API_PATH (系统属性 zhudou.api) 上.
 */
public class Config {
    // 设备令牌(阿里推送的 DeviceId), 每个接口都以 token/tk 发送
    public static String tk = "";
    // 最近一次推送注册的结果
    public static String log = "";
    // true 走阿里云API网关签名接口(正式环境), false 走普通接口(测试环境)
    public static boolean isOnline = false;

    /**
     * Each URL below is fixed once, by plain concatenation, when Config is first loaded; the base
     * path is joined without a separator, so it must end with one for names such as "parent/list"
     * to form a valid path.
     */
    private static final String API = SvrInfo.SERVER_API_PATH;
    public static final String PARENT_LIST_API = API + "parent/list";
    public static final String V3_VIDEOLIST = API + "v3/video/list";
    public static final String V3_SEARCH = API + "v3/video/search";
    public static final String PARENT_CLASS_API = API + "parent/class";
    public static final String BOXLIST_API = API + "box/list";
    public static final String VIP_LIST_API = API + "vip/list";
    public static final String HUIBEN_LIST = API + "v3/huiben/list";
    public static final String CONFIGINFO = API + "config/info";
    public static final String CHECK_TOKEN = API + "token/check";
    public static final String BOXEXPENCE_API = API + "box/expense";
    public static final String GETINFO_API = API + "account/getInfo";
    public static final String POST_COLLECTION = API + "collection/add";
    public static final String CANCEL_COLLECTION = API + "collection/cancel";
    public static final String TVCHECK_API = API + "tv/check";
    public static final String EXIT = API + "tv/exit";
    public static final String VEDIOBUYED = API + "video/buyed";
    public static final String COLLECTIONLIST = API + "collection/list";
    public static final String VERSIONUPDATE = API + "version/update";
    public static final String POST_ORDER = API + "order/post";
    public static final String PAY_ORDER = API + "order/pay";

    public static final String CURRENT_USER_DB_NAME = "zhudou.db";

    // 阿里云API网关 (占位)
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";
    // 需要参与签名的自定义头前缀
    public static final List<String> CUSTOM_HEADERS_TO_SIGN_PREFIX = new ArrayList<String>();

    // 请求码/结果码 (低16位)
    public static final int REQUESTCODE = 1001;
    /**
     * The values are distinct, so a result handler can tell a login result (1002) from a payment
     * result (1003), and both from the request code 1001.
     */
    public static final int LOGINRESULTCODE = 1002;
    public static final int PAYRESULTCODE = 1003;

    // 广播 action 及其 "action" 参数值
    public static final String tovipTab = "reco.frame.demo.tovipTab";
    /**
     * vipTab and updateData are values for the "action" extra of the tovipTab broadcast, not
     * action strings themselves, so a receiver must compare them with the extra and not with the
     * intent's action.
     */
    public static final String vipTab = "vipTab";
    public static final String updateData = "updateData";
}
