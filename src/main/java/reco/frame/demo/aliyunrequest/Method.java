package reco.frame.demo.aliyunrequest;

/**
 * 请求的Method.
 *
 */
public enum Method {
    /**
     * GET
     */
    GET,
    /**
     * POST Form
     */
    POST_FORM,
    /**
     * POST String
     */
    POST_STRING,
    /**
     * POST Byte[]
     */
    POST_BYTES,
    /**
     * PUT Form
     */
    PUT_FORM,
    /**
     * PUT String
     */
    PUT_STRING,
    /**
     * PUT byte[]
     */
    PUT_BYTES,
    /**
     * DELETE
     */
    DELETE;

}
