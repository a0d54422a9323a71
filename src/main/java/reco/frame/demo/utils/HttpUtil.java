/*
 * Thin static wrappers that send every GET and POST through one shared AsyncHttpClient; calls
 * return at once, and the response text is delivered to the given handler.
 */
package reco.frame.demo.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

/**
 * 共用一个 AsyncHttpClient 的网络请求.
 */
public class HttpUtil {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, TextHttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    public static void get(String url, RequestParams params, TextHttpResponseHandler handler) {
        client.get(url, params, handler);
    }
}
