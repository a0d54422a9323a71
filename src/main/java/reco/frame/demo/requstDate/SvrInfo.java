/*
 * Holds result codes, a user id constant and request URLs built from a base API path that the
 * zhudou.api system property can override, plus a helper that copies the code, message and content
 * fields of a JSON reply into a SvrResultStruct.
 */
package reco.frame.demo.requstDate;

import org.json.JSONObject;

public class SvrInfo {

    public final static int SVR_RESULT_FAILED = 0;
    public final static int SVR_RESULT_SUCCESS = 1;

    public final static int SYSTEM_USER_ID = 1;

    public static String SERVER_API_PATH = System.getProperty("zhudou.api", "http://api.service.example/api/");

    public static String USERINFO = SERVER_API_PATH + "account/getInfo?";
    public static String LOGIN_API = SERVER_API_PATH + "signIn?";

    public static class SvrResultStruct {
        public int code;
        public String message;
        public String content;
    }

    /**
     * Absent keys yield 0 or an empty string; null comes back only when an exception is thrown,
     * such as for a null iJson.
     */
    public static SvrResultStruct ProcessResultJsons(JSONObject iJson) {
        SvrResultStruct svrResultStruct = null;
        try {
            svrResultStruct = new SvrResultStruct();
            svrResultStruct.code = iJson.optInt("code");
            svrResultStruct.message = iJson.optString("message");
            svrResultStruct.content = iJson.optString("content");
        } catch (Exception e) {
            e.printStackTrace();
            svrResultStruct = null;
        }
        return svrResultStruct;
    }

}
