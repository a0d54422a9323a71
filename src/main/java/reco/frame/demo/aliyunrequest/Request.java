/*
 * Holds the arguments HttpUtil.httpPost takes, plus a Method. The method, URL, app key, secret and
 * timeout are fixed at construction; the headers, form body and extra signed header prefixes are
 * optional, set later and null until then.
 */
package reco.frame.demo.aliyunrequest;

import java.util.List;
import java.util.Map;

/**
 * 阿里云API网关请求参数.
 *
 */
public class Request {

    private Method method;
    private String url;
    private String appKey;
    private String appSecret;
    /**
     * 超时时间, 毫秒
     */
    private int timeout;
    /**
     * Kept by reference, not copied; HttpUtil copies the headers before adding its own and accepts
     * null for the headers and the form body.
     */
    private Map<String, String> headers;
    private Map<String, String> formBody;
    /**
     * 自定义参与签名的Header前缀
     */
    private List<String> signHeaderPrefixList;

    /**
     * Only the fixed fields are set here; when the prefix list stays null, HttpUtil signs only the
     * X-Ca-* headers.
     */
    public Request(Method method, String url, String appKey, String appSecret, int timeout) {
        this.method = method;
        this.url = url;
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.timeout = timeout;
    }

    public Method getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public int getTimeout() {
        return timeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getFormBody() {
        return formBody;
    }

    public void setFormBody(Map<String, String> formBody) {
        this.formBody = formBody;
    }

    public List<String> getSignHeaderPrefixList() {
        return signHeaderPrefixList;
    }

    public void setSignHeaderPrefixList(List<String> signHeaderPrefixList) {
        this.signHeaderPrefixList = signHeaderPrefixList;
    }
}
