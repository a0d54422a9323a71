/*
 * URL scheme prefixes, including the "://" separator, for building request addresses.
 */
package reco.frame.demo.aliyunrequest;

/**
 * 常用HTTP协议类型.
 *
 */
public class HttpSchema {
    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
}
