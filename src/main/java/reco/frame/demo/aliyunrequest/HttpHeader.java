/*
 * Standard HTTP header names kept as string constants, so request code can refer to them without
 * repeating literals.
 */
package reco.frame.demo.aliyunrequest;

/**
 * HTTP协议头部字段.
 *
 */
public class HttpHeader {

    public static final String HTTP_HEADER_ACCEPT = "Accept";
    public static final String HTTP_HEADER_CONTENT_MD5 = "Content-MD5";
    public static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HTTP_HEADER_DATE = "Date";
    public static final String HTTP_HEADER_HOST = "Host";
    public static final String HTTP_HEADER_USER_AGENT = "User-Agent";

}
