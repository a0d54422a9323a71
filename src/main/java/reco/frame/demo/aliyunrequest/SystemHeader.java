/*
 * Names of the X-Ca headers that carry the timestamp, nonce, key, signature and the list of signed
 * headers.
 */
package reco.frame.demo.aliyunrequest;

/**
 * 阿里云API网关公有协议头部字段.
 *
 */
public class SystemHeader {
    public static final String X_CA_TIMESTAMP = "X-Ca-Timestamp";
    public static final String X_CA_NONCE = "X-Ca-Nonce";
    public static final String X_CA_KEY = "X-Ca-Key";
    public static final String X_CA_SIGNATURE = "X-Ca-Signature";
    public static final String X_CA_SIGNATURE_HEADERS = "X-Ca-Signature-Headers";
}
