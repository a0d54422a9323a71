/*
 * Sends a signed form POST to the Aliyun API gateway. httpPost copies the caller's headers and
 * adds the content type, timestamp, nonce and app key. It then calls sign, which builds the string
 * to sign from those headers, the URL path and the sorted query and form parameters, and also puts
 * X-Ca-Signature-Headers into the same map. sign changes that map, so it must run after every
 * other header is set and before the headers are copied onto the HttpPost. The request runs
 * synchronously, so it must be called off the main thread.
 */
package reco.frame.demo.aliyunrequest;

import android.util.Base64;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 阿里云API网关 HTTP 请求: 加上 X-Ca-* 系统头和签名后同步发送.
 *
 */
public class HttpUtil {
    private static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=UTF-8";
    private static final String LF = "\n";

    /**
     * 表单 POST (表单没有 Content-MD5).
     */
    public static HttpResponse httpPost(String url, Map<String, String> headers, Map<String, String> formBody,
                                        String appKey, String appSecret, int timeout,
                                        List<String> signHeaderPrefixList) throws Exception {
        // A copy, so the caller's map is never changed by the system headers or by sign.
        Map<String, String> h = new HashMap<String, String>();
        if (headers != null) {
            h.putAll(headers);
        }
        // The fixed content type replaces any the caller gave, and it is part of the signed text.
        h.put(HttpHeader.HTTP_HEADER_CONTENT_TYPE, CONTENT_TYPE_FORM);
        h.put(SystemHeader.X_CA_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        // A millisecond timestamp and a random UUID nonce make each signature differ per call.
        h.put(SystemHeader.X_CA_NONCE, UUID.randomUUID().toString());
        h.put(SystemHeader.X_CA_KEY, appKey);
        h.put(SystemHeader.X_CA_SIGNATURE, sign(appSecret, "POST", url, h, formBody, signHeaderPrefixList));

        DefaultHttpClient client = new DefaultHttpClient();
        // timeout, in milliseconds, bounds both connecting and waiting for data.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(client.getParams(), timeout);
        HttpPost post = new HttpPost(url);
        for (Map.Entry<String, String> e : h.entrySet()) {
            post.setHeader(e.getKey(), e.getValue());
        }
        if (formBody != null) {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, String> e : formBody.entrySet()) {
                pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
            // Form values go out URL-encoded in UTF-8, while sign uses them raw and sorted by key.
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        }
        return client.execute(post);
    }

    /**
     * Base64(HmacSHA256(secret, METHOD\nAccept\nContent-MD5\nContent-Type\nDate\n + 签名头 + 资源)),
     * 同时写入 X-Ca-Signature-Headers.
     */
    private static String sign(String secret, String method, String url, Map<String, String> headers,
                               Map<String, String> formBody, List<String> signHeaderPrefixList) throws Exception {
        // With no Accept, Content-MD5 or Date header, the text starts with the lines POST, empty,
        // empty, the form content type, empty.
        StringBuilder sb = new StringBuilder(method).append(LF);
        sb.append(value(headers, HttpHeader.HTTP_HEADER_ACCEPT)).append(LF);
        sb.append(value(headers, HttpHeader.HTTP_HEADER_CONTENT_MD5)).append(LF);
        sb.append(value(headers, HttpHeader.HTTP_HEADER_CONTENT_TYPE)).append(LF);
        sb.append(value(headers, HttpHeader.HTTP_HEADER_DATE)).append(LF);

        // 参与签名的头: X-Ca-* 及自定义前缀, 按名称排序
        StringBuilder signHeaders = new StringBuilder();
        // TreeMap orders names by case-sensitive String order; the two signature headers are
        // skipped because they cannot sign themselves.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(headers).entrySet()) {
            String key = e.getKey();
            if (key.equals(SystemHeader.X_CA_SIGNATURE) || key.equals(SystemHeader.X_CA_SIGNATURE_HEADERS)
                    || !isHeaderToSign(key, signHeaderPrefixList)) {
                continue;
            }
            sb.append(key).append(':').append(e.getValue() == null ? "" : e.getValue()).append(LF);
            // E.g. X-Ca-Key, X-Ca-Nonce and X-Ca-Timestamp give
            // "X-Ca-Key,X-Ca-Nonce,X-Ca-Timestamp".
            signHeaders.append(signHeaders.length() > 0 ? "," : "").append(key);
        }
        // Written into the same map h, so httpPost sends this header with the request.
        headers.put(SystemHeader.X_CA_SIGNATURE_HEADERS, signHeaders.toString());

        // 资源: path?排序后的 query 与表单参数
        URL u = new URL(url);
        sb.append(u.getPath());
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (u.getQuery() != null) {
            // Query pairs are URL-decoded; a key without '=' gets an empty value, and empty
            // segments from "&&" are skipped.
            for (String kv : u.getQuery().split("&")) {
                int i = kv.indexOf('=');
                if (kv.length() > 0) {
                    params.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                            i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        if (formBody != null) {
            // Form fields overwrite query parameters of the same name.
            params.putAll(formBody);
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() == null || e.getKey().length() == 0) {
                continue;
            }
            // Values are appended unencoded; an empty value leaves only the key, e.g. {a=1, b=}
            // gives "a=1&b".
            query.append(query.length() > 0 ? "&" : "").append(e.getKey());
            if (e.getValue() != null && e.getValue().length() > 0) {
                query.append('=').append(e.getValue());
            }
        }
        if (query.length() > 0) {
            sb.append('?').append(query);
        }

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
        // NO_WRAP keeps the Base64 signature on one line, as a header value needs.
        return Base64.encodeToString(mac.doFinal(sb.toString().getBytes("UTF-8")), Base64.NO_WRAP);
    }

    private static boolean isHeaderToSign(String key, List<String> signHeaderPrefixList) {
        if (key.startsWith("X-Ca-")) {
            return true;
        }
        if (signHeaderPrefixList != null) {
            for (String prefix : signHeaderPrefixList) {
                if (key.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String value(Map<String, String> headers, String key) {
        String v = headers.get(key);
        return v == null ? "" : v;
    }
}
