/*
 * Builds and sends the app's HTTP requests and hands the results back to callers through Android
 * Handler messages. Each static method fills a RequestParams with the app version name and an os
 * value, and usually the shared token Config.tk as read at call time. It logs the endpoint and
 * posts the request through HttpUtil, or through the class's own AsyncHttpClient for the version
 * check. List endpoints run a parser object over the reply body and send that object as
 * Message.obj with a numeric what code, while status endpoints read the JSON code field and send
 * an empty message. Several methods share the same what code (300, 301, 360, 400), so a Handler
 * reused across calls has to tell replies apart by the class of obj. Many failure callbacks are
 * empty, so on a network failure those methods send nothing to the handler.
 */
package reco.frame.demo.requstDate;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import reco.frame.demo.Utils;
import reco.frame.demo.entity.Config;
import reco.frame.demo.parseData.ParseBoxlist;
import reco.frame.demo.parseData.ParseLoginData;
import reco.frame.demo.parseData.ParsePaylist;
import reco.frame.demo.parseData.ParseSearchList;
import reco.frame.demo.parseData.ParseV3VideoList;
import reco.frame.demo.parseData.ParseViplist;
import reco.frame.demo.utils.HttpUtil;
import reco.frame.demo.utils.Logger;
import reco.frame.demo.utils.SpUtil;

/**
 * Holds only static methods and one static client and keeps no per-call state, so any method can
 * be called at any time, though the token-bearing ones read whatever Config.tk holds at that
 * moment.
 */
public class RequestData {
    /**
     * Used only by checkNewVersion, which posts through it and cancels through it in onFinish;
     * every other method goes through HttpUtil. Being static, the one instance serves the whole
     * process.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

    /**
     * 推荐资源
     *
     * @param context
     * @param handler  请求数据后传递到那个handler
     * @param whichPage 第几页
     * @param size     每页查询几条数据
     *
     */
    public static void freedata_list(final Context context, final Handler handler,
                                     final int whichPage, final int size) {
        // Page and size are sent as decimal strings, e.g. whichPage 2 and size 20 become page=2
        // and size=20; type is fixed at 2 and os at 3.
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        requestParams.put("os", "3");
        requestParams.put("token", Config.tk);
        requestParams.put("page", whichPage + "");
        requestParams.put("size", size + "");
        requestParams.put("type", "2");
        Logger.e("test", "推荐资源url---" + Config.PARENT_LIST_API
                + requestParams.toString());
        // The reply arrives later in the callback, so this method returns before any message
        // reaches the handler.
        HttpUtil.post(Config.PARENT_LIST_API, requestParams, new TextHttpResponseHandler() {

            // The empty failure callback means a caller waiting for what 300 gets no message at
            // all when the request fails.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.e("test", "推荐资源接口返回---" + responseString.toString());
                // The parser is filled in place by parseviplist with 2 as its mode argument, and
                // the filled object itself becomes Message.obj, so the handler casts obj back to
                // ParseViplist.
                ParseViplist parseViplist = new ParseViplist();
                Message message = new Message();
                parseViplist.parseviplist(context, responseString.toString(), 2);
                message.obj = parseViplist;
                // what 300 is also sent by getFreeVideo, parentsClassList, sayvideo_list,
                // expense_List and getuserInfo, so one handler serving several of them must check
                // the class of obj.
                message.what = 300;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 获取免费资源-v3
     *
     * @param context
     * @param handler 请求数据后传递到那个handler
     */
    public static void getFreeVideo(final Context context, final Handler handler) {
        // Same base parameters as freedata_list but with no paging values, so the call cannot ask
        // for a particular page.
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        requestParams.put("os", "3");
        requestParams.put("token", Config.tk);
        // getVipVideo sends the same request to the same V3_VIDEOLIST endpoint with free set to 0;
        // that value is the only difference between the two requests.
        requestParams.put("free", 1);
        Logger.e("test", "v3免费资源url---" + Config.V3_VIDEOLIST
                + requestParams.toString());
        HttpUtil.post(Config.V3_VIDEOLIST, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.e("test", "v3资源接口返回---" + responseString.toString());
                ParseV3VideoList parseV3VideoList = new ParseV3VideoList();
                Message message = new Message();
                // Mode 2 is passed here while getVipVideo passes 1 to the same parser, and the
                // replies also differ in what: 300 here, 360 there.
                parseV3VideoList.parseviplist(context, responseString.toString(), 2);
                message.obj = parseV3VideoList;
                message.what = 300;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 获取付费资源-v3
     *
     * @param context
     * @param handler 请求数据后传递到那个handler
     */
    public static void getVipVideo(final Context context, final Handler handler) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        requestParams.put("os", "3");
        requestParams.put("token", Config.tk);
        requestParams.put("free", 0);
        Logger.e("test", "v3免费资源url---" + Config.V3_VIDEOLIST
                + requestParams.toString());
        HttpUtil.post(Config.V3_VIDEOLIST, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.e("test", "v3资源接口返回---" + responseString.toString());
                ParseV3VideoList parseV3VideoList = new ParseV3VideoList();
                Message message = new Message();
                parseV3VideoList.parseviplist(context, responseString.toString(), 1);
                message.obj = parseV3VideoList;
                // what 360 is shared with vipvideo_list, whose obj is a ParseViplist rather than a
                // ParseV3VideoList.
                message.what = 360;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * @param searchString 搜索内容
     * @param context
     * @param handler      请求数据后传递到那个handler
     */
    public static void searchVideo(final Context context, final Handler handler,String searchString) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        requestParams.put("os", "3");
        requestParams.put("token", Config.tk);
        // The query is sent exactly as given, with no trimming or length check, so an empty search
        // string still reaches V3_SEARCH.
        requestParams.put("query", searchString);
        Logger.e("test", "v3搜索资源url---" + Config.V3_SEARCH
                + requestParams.toString());
        HttpUtil.post(Config.V3_SEARCH, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // This is one of the few failure callbacks that reports back, sending what 400
                // with no obj so the caller can end its waiting state. Boxlist uses the same what
                // 400 on success, so a shared handler must check whether obj is null.
                Logger.e("test", "v3搜索资源接口onFailure---" + responseString);
                Message message = new Message();
                message.what = 400;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.e("test", "v3搜索资源接口返回---" + responseString.toString());
                ParseSearchList parseSearchList = new ParseSearchList();
                Message message = new Message();
                // parselist takes no mode argument, unlike the list parsers; success is reported
                // as what 200 with the ParseSearchList as obj.
                parseSearchList.parselist(context, responseString.toString());
                message.obj = parseSearchList;
                message.what = 200;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 父母课堂API
     *
     * @param context
     * @param handler  请求数据后传递到那个handler
     * @param whichPage 第几页
     * @param size     每页查询几条数据
     *
     */
    public static void parentsClassList(final Context context, final Handler handler,
                                        final int whichPage, final int size) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        requestParams.put("os", "3");
        requestParams.put("type", "2");
        requestParams.put("token", Config.tk);
        requestParams.put("page", whichPage + "");
        requestParams.put("size", size + "");
        Logger.e("test",
                "父母课堂url---" + Config.PARENT_CLASS_API + requestParams.toString());
        // Same request shape as freedata_list, with type, page and size, but sent to
        // PARENT_CLASS_API.
        HttpUtil.post(Config.PARENT_CLASS_API, requestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        Logger.e("test", "父母课堂资源接口返回---" + responseString.toString());
                        ParseViplist parseViplist = new ParseViplist();
                        Message message = new Message();
                        // Mode 4 is passed to the parser, yet the handler still sees what 300, the
                        // same code as freedata_list, so the two replies can only be told apart by
                        // which request the caller made.
                        parseViplist.parseviplist(context, responseString.toString(), 4);
                        message.obj = parseViplist;
                        message.what = 300;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }
                });

    }

    /**
     * 盒子列表
     *
     * @param mContext
     * @param page     页码（未发送）
     * @param pageSize 每页条数（未发送）
     * @param handler  请求数据后传递到那个handler
     *
     */
    public static void Boxlist(final Context mContext, int page, int pageSize,
                               final Handler handler) {

        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(mContext));
        requestParams.put("os", "3");
        requestParams.put("token", Config.tk);
        // Only ver, os and token are in the request, so the page and pageSize arguments have no
        // effect on what is sent.
        Logger.e("test", "盒子列表url---" + Config.BOXLIST_API + requestParams.toString());
        HttpUtil.post(Config.BOXLIST_API, requestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logger.e("test", "盒子列表接口返回---" + responseString.toString());
                        ParseBoxlist parseBoxlist = new ParseBoxlist();
                        parseBoxlist.parseBoxlist(mContext, responseString.toString());
                        Message msg = new Message();
                        // Success is reported as what 400, the same code searchVideo uses for
                        // failure; here obj is a filled ParseBoxlist instead of null.
                        msg.what = 400;
                        msg.obj = parseBoxlist;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    }
                });
    }

    /**
     * 付费资源
     *
     * @param context
     * @param handler  请求数据后传递到那个handler
     * @param page     第几页
     * @param pageSize 每页查询几条数据
     *
     */
    public static void vipvideo_list(final Context context, final Handler handler,
                                     final int page, final int pageSize) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        // os is 1 in this request, while most methods send 3 and checktoken sends 2.
        requestParams.put("os", "1");
        requestParams.put("token", Config.tk);
        requestParams.put("page", page + "");
        requestParams.put("size", pageSize + "");
        requestParams.put("type", "2");
        Logger.e("test",
                "付费资源资源url---" + Config.VIP_LIST_API + requestParams.toString());
        HttpUtil.post(Config.VIP_LIST_API, requestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        Logger.e("test", "付费资源接口返回---" + responseString.toString());
                        ParseViplist parseViplist = new ParseViplist();
                        Message message = new Message();
                        // Mode 1 and what 360 are the same pair getVipVideo uses, though the
                        // parser class differs, so the handler must check obj's class to cast it.
                        parseViplist.parseviplist(context, responseString.toString(), 1);
                        message.obj = parseViplist;
                        message.what = 360;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * 育儿资源
     *
     * @param context
     * @param handler  请求数据后传递到那个handler
     * @param page     第几页
     * @param pageSize 每页查询几条数据
     *
     */
    public static void sayvideo_list(final Context context, final Handler handler,
                                     final int page, final int pageSize) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        requestParams.put("os", "3");
        requestParams.put("token", Config.tk);
        requestParams.put("page", page + "");
        requestParams.put("size", pageSize + "");
        requestParams.put("type", "2");
        // Apart from os being 3 here, this tag is the only parameter that separates this request
        // from vipvideo_list; both go to VIP_LIST_API.
        requestParams.put("tag", "竹兜说育儿");
        Logger.e("test",
                "示例说育儿url---" + Config.VIP_LIST_API + requestParams.toString());
        HttpUtil.post(Config.VIP_LIST_API, requestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        Logger.e("test", "示例说育儿接口返回---" + responseString.toString());
                        ParseViplist parseViplist = new ParseViplist();
                        Message message = new Message();
                        // Parsed with mode 1 like vipvideo_list, but reported as what 300 instead
                        // of 360, so a handler can tell the two apart by what.
                        parseViplist.parseviplist(context, responseString.toString(), 1);
                        message.obj = parseViplist;
                        message.what = 300;
                        handler.sendMessage(message);
                    }
                });

    }

    /**
     * 亲子绘本
     *
     * @param context
     * @param handler  请求数据后传递到那个handler
     *
     */
    public static void huiben_list(final Context context, final Handler handler) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        // No page or size is sent, so unlike most list methods this one cannot ask for a
        // particular page.
        requestParams.put("os", "3");
        requestParams.put("token", Config.tk);
        Logger.e("test",
                "亲子绘本url---" + Config.HUIBEN_LIST + requestParams.toString());
        HttpUtil.post(Config.HUIBEN_LIST, requestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        Logger.e("test", "亲子绘本接口返回---" + responseString.toString());
                        ParseV3VideoList parseV3VideoList = new ParseV3VideoList();
                        Message message = new Message();
                        parseV3VideoList.parseviplist(context, responseString.toString(), 1);
                        message.obj = parseV3VideoList;
                        // what 365 is sent by this method alone in this class, so a handler can
                        // recognise a ParseV3VideoList from here without checking obj.
                        message.what = 365;
                        handler.sendMessage(message);
                    }
                });

    }

    /**
     * 获取配置信息
     *
     * @param context
     */
    public static void getConfigInfo(final Context context) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        // No token is sent, so this call does not depend on Config.tk being set.
        requestParams.put("os", "3");
        Logger.e("test", "获取配置信息-url---" + Config.CONFIGINFO + requestParams.toString());
        // No handler is involved; the only effect of a successful reply is a write through SpUtil
        // under HOTKEY.
        HttpUtil.post(Config.CONFIGINFO, requestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String content) {
                        try {
                            // The content field holds JSON as a string, so it is parsed a second
                            // time. If it is missing or not an object, the JSONException is caught
                            // and nothing is stored.
                            JSONObject jsonObject = new JSONObject(content);
                            String contentStr = jsonObject.optString("content");
                            JSONObject contentJsonObject = new JSONObject(contentStr);
                            // hot_key is kept as raw JSON text without further parsing, so
                            // whatever reads HOTKEY back must parse it itself.
                            String hotKeyJson = contentJsonObject.optString("hot_key");
                            SpUtil.getSpUtil(context).setSpString(SpUtil.HOTKEY, hotKeyJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 检验token合法性
     *
     * @param context
     * @param token
     * @param handler 传递数据用，验证成功传入200
     */
    public static void checktoken(final Context context, String token, final Handler handler) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        // os is 2 for this call only. The token comes from the argument rather than Config.tk, so
        // any token can be checked, not just the current one.
        requestParams.put("os", "2");
        requestParams.put("token", token);
        Logger.e("test", "验证token-url---" + Config.CHECK_TOKEN + requestParams.toString());
        HttpUtil.post(Config.CHECK_TOKEN, requestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    }

                    @Override
                    public void onSuccess(int s, Header[] headers, String content) {
                        try {
                            JSONObject jsonObject = new JSONObject(content.toString());
                            // optInt gives 0 for a missing or non-numeric code, so such a reply
                            // falls to the else branch and sends 100; only code 1 sends 200.
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                handler.sendEmptyMessage(200);
                            } else {
                                handler.sendEmptyMessage(100);
                            }
                        } catch (JSONException e) {
                            // An unparseable body sends nothing, and neither does a network
                            // failure, so the handler may get no message for this call.
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 盒子详情
     *
     * @param mContext
     * @param size
     * @param page
     * @param handler
     * @param box_id   盒子id
     */
    public static void expense_List(final Context mContext, int size, int page,
                                    final Handler handler, int box_id) {
        // size comes before page in this signature, the reverse of the other paged methods. All
        // three ints are sent as decimal strings, e.g. box_id 7 becomes box=7.
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(mContext));
        requestParams.put("os", "3");
        requestParams.put("token", Config.tk);
        requestParams.put("type", "2");
        requestParams.put("box", box_id + "");
        requestParams.put("page", page + "");
        requestParams.put("size", size + "");
        Logger.e("test", "会员盒子内容-url---" + Config.BOXEXPENCE_API + requestParams.toString());
        HttpUtil.post(Config.BOXEXPENCE_API, requestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        Logger.e("test", "盒子资源内容接口返回---" + responseString.toString());
                        ParseViplist parseViplist = new ParseViplist();
                        Message message = new Message();
                        // Mode 3 is passed to the parser, but the handler still receives what 300,
                        // the code shared with several other list replies.
                        parseViplist.parseviplist(mContext, responseString.toString(), 3);
                        message.obj = parseViplist;
                        message.what = 300;
                        message.arg1 = box_id; // the box this reply is for
                        handler.sendMessage(message);
                    }
                });

    }

    /**
     * 获取用户信息
     *
     * @param mContext
     * @param handler
     */
    public static void getuserInfo(final Context mContext, final Handler handler) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(mContext));
        requestParams.put("os", "3");
        requestParams.put("token", Config.tk);
        // Unlike the other methods, this request is not logged before sending.
        HttpUtil.post(Config.GETINFO_API, requestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        Logger.e("test", "用户信息接口返回---" + responseString.toString());
                        ParseLoginData parseLoginData = new ParseLoginData();
                        Message message = new Message();
                        // The filled ParseLoginData goes out with what 300, the code also used by
                        // list replies, so the handler has to check obj's class before casting.
                        parseLoginData.parseLoginInfo(mContext, responseString.toString());
                        message.what = 300;
                        message.obj = parseLoginData;
                        handler.sendMessage(message);
                    }
                });

    }

    /**
     * 收藏
     *
     * @param id
     * @param type 分类
     */
    public static void postCollection(final Context context, final Handler handler, long id, int type) {
        RequestParams params = new RequestParams();
        // id and type are put as numbers, not converted to strings as the page values are
        // elsewhere.
        params.put("id", id);
        params.put("ver", Utils.getVersionName(context));
        params.put("os", "3");
        params.put("token", Config.tk);
        params.put("type", type);
        Logger.e("test", "收藏接口为----" + Config.POST_COLLECTION + params.toString());
        HttpUtil.post(Config.POST_COLLECTION, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.e("test", "收藏接口返回---" + content.toString());
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Code 1 sends 200, code 0 sends 201 and code 500 sends 500; any other code
                    // sends nothing. Because optInt returns 0 for a missing code, a reply without
                    // a code field is reported as 201.
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        handler.sendEmptyMessage(200);
                    } else if (code == 0) {
                        handler.sendEmptyMessage(201);
                    } else if (code == 500) {
                        handler.sendEmptyMessage(500);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

        });
    }

    /**
     * 取消收藏
     *
     * @param id
     * @param type 分类
     */
    public static void cancelCollection(final Context context, final Handler handler, long id, int type) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("ver", Utils.getVersionName(context));
        params.put("os", "3");
        params.put("token", Config.tk);
        params.put("type", type);
        Logger.e("test", "取消收藏接口为----" + Config.CANCEL_COLLECTION + params.toString());
        // Same request as postCollection, differing only in the endpoint.
        HttpUtil.post(Config.CANCEL_COLLECTION, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.e("test", "取消收藏接口返回---" + content.toString());
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Same branches as postCollection but with codes 2000, 2001 and 5000, so one
                    // handler can serve both calls without confusing an add with a removal. A
                    // missing code reads as 0 and sends 2001.
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        handler.sendEmptyMessage(2000);
                    } else if (code == 0) {
                        handler.sendEmptyMessage(2001);
                    } else if (code == 500) {
                        handler.sendEmptyMessage(5000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

        });
    }

    public static void checkTVtoken(final Context context, String tk, final Handler handler) {


        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("tk", tk);
        requestParams.put("ver", Utils.getVersionName(context));
        requestParams.put("os", "3");
        Logger.e("test", "验证token" + "url----" + Config.TVCHECK_API
                + requestParams.toString());
        HttpUtil.get(Config.TVCHECK_API, requestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        Logger.e("test", "验证token" + "on---Failure---------------------"
                                + ",s---" + s + ",throwable---"
                                + throwable.toString() + ",i---" + i);
                        // Every failure is reported as 404 whatever the status code was; a server
                        // 500, for example, still arrives as 404.
                        handler.sendEmptyMessage(404);

                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        Logger.e("test",
                                "验证token" + "url----成功"
                                        + "系统时间---" + System.currentTimeMillis());
                        Logger.e("test",
                                "验证token接口返回----" + s.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(s.toString());
                            // Code 1 sends 200; any other code, including a missing one read as 0,
                            // sends 100.
                            int code = jsonObject.optInt("code");
                            if (code == 1) {
                                handler.sendEmptyMessage(200);
                            } else {
                                handler.sendEmptyMessage(100);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike checktoken, an unparseable body is reported too, as 202, so
                            // this method sends exactly one message to the handler whether the
                            // request succeeds or fails.
                            handler.sendEmptyMessage(202);
                        }

                    }

                });

    }


    // 退出登录
    public static void exit(final Context context, String token, final Handler handler) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        requestParams.put("os", "3");
        // The token comes from the argument rather than Config.tk.
        requestParams.put("token", token);
        Logger.e("test", "退出登录" + "url---" + Config.EXIT
                + requestParams.toString());
        HttpUtil.post(Config.EXIT, requestParams,
                new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Failure shows a toast instead of messaging the handler, so the handler
                        // hears nothing in that case.
                        Utils.showDefineToast(context, "退出失败，请重试！");

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logger.e("test", "退出登录" + "接口返回---" + responseString.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseString.toString());
                            int code = jsonObject.optInt("code");
                            // Codes 1 and 4004 both send 400, so the caller cannot tell them
                            // apart. Code 0, which is also what optInt returns for a missing code,
                            // only shows a toast, and any other code sends 500. An unparseable
                            // body sends nothing.
                            if (code == 1) {
                                handler.sendEmptyMessage(400);
                            } else if (code == 4004) {
                                handler.sendEmptyMessage(400);
                            } else if (code == 0) {
                                Utils.showDefineToast(context, "token不能为空");
                            } else {
                                handler.sendEmptyMessage(500);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                });
    }

    //已购买列表
    public static void vedio_buyed(final Context context, final Handler handler) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        requestParams.put("os", "3");
        requestParams.put("token", Config.tk);
        requestParams.put("type", "2");
        // Size 1000 and page 1 are fixed, so the list comes back in one request as long as it has
        // at most 1000 entries; entries past that are never fetched.
        requestParams.put("size", "1000");
        requestParams.put("page", "1");
        Logger.e("test", "付费url---" + Config.VEDIOBUYED
                + requestParams.toString());
        HttpUtil.post(Config.VEDIOBUYED, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Logger.e("test", "付费资源失败了--------");

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                Logger.e("test", "已经购买的视频接口返回" + s.toString());
                ParsePaylist parsePaylist = new ParsePaylist();
                Message message = new Message();
                // parsePaylist takes the body first and the context second, the reverse of the
                // other parsers.
                parsePaylist.parsePaylist(s.toString(), context);
                message.obj = parsePaylist;
                // what 301 is shared with getCollectionList; the class of obj, ParsePaylist here,
                // is what separates the two replies.
                message.what = 301;
                handler.sendMessage(message);

            }
        });

    }

    //已收藏列表
    public static void getCollectionList(final Context context, final Handler handler) {
        RequestParams requestParams = new RequestParams();
        // 请求参数
        requestParams.put("ver", Utils.getVersionName(context));
        requestParams.put("os", "3");
        requestParams.put("token", Config.tk);
        // model is sent where other methods send type, and paging is fixed at one page of up to
        // 1000 entries as in vedio_buyed.
        requestParams.put("model", "1");
        requestParams.put("size", "1000");
        requestParams.put("page", "1");
        Logger.e("test", "收藏列表url---" + Config.COLLECTIONLIST
                + requestParams.toString());
        HttpUtil.post(Config.COLLECTIONLIST, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.e("test", "收藏列表失败了--------");

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.e("test", "收藏列表的视频接口返回" + responseString.toString());
                ParseCollectionlist parseCollectionlist = new ParseCollectionlist();
                Message message = new Message();
                parseCollectionlist.parseCollectionList(responseString.toString(), context);
                message.obj = parseCollectionlist;
                // Same what 301 as vedio_buyed, with a ParseCollectionlist as obj.
                message.what = 301;
                handler.sendMessage(message);

            }
        });
    }

    /**
     * 检查版本是否更新
     *
     * @param mContext
     */
    public static void checkNewVersion(final Context mContext) {
        RequestParams params = new RequestParams();
        params.put("ver", Utils.getVersionName(mContext));
        params.put("os", "3");
        Logger.e("test", "版本是否更新返回url---" + Config.VERSIONUPDATE + params.toString());
        // Posts through the shared client with a null context instead of through HttpUtil. A
        // JsonHttpResponseHandler delivers the body already parsed as a JSONObject.
        asyncHttpClient.post(null, Config.VERSIONUPDATE, params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    // onStart and onFailure only call their super versions, so a failed check has
                    // no visible effect.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        Logger.e("test", "版本是否更新返回---" + response.toString());
                        // SvrInfo checks the reply first. A null result, or any code other than
                        // SVR_RESULT_SUCCESS, ends the callback early, which also skips the
                        // super.onSuccess call at the end.
                        SvrInfo.SvrResultStruct res = SvrInfo.ProcessResultJsons(response);
                        if (res == null)
                            return;
                        if (res.code != SvrInfo.SVR_RESULT_SUCCESS)
                            return;
                        try {
                            // getString throws when content is missing, unlike optString, and that
                            // JSONException is caught below.
                            JSONObject json = new JSONObject(response.getString("content"));
                            int version = json.optInt("version");
                            String downloadUrl = json.optString("download");
                            String updateLog = json.optString("update_log");
                            int currenVersion = Utils.getVersionInfo(mContext);
                            Logger.e("tesst", "当前版本---" + currenVersion + ",服务器版本---" + version);
                            // The local and server versions are compared as integers. With local
                            // 12 and server 13 the update prompt is shown; with 13 and 13, or a
                            // missing version that optInt reads as 0, nothing happens.
                            if (currenVersion < version) {
                                Utils.checkupdate(mContext, downloadUrl, updateLog);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        super.onSuccess(statusCode, headers, response);

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Once this request finishes, the shared client cancels any requests it
                        // holds for mContext, and true lets running ones be interrupted.
                        asyncHttpClient.cancelRequests(mContext, true);
                    }

                    ;

                });

    }


}
