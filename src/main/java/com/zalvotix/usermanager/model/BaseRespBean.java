package com.zalvotix.usermanager.model;

import java.io.Serializable;

/**
 * Wrapper of the older API answers: the bean's own fields sit next to {@code error_code} and
 * {@code error_msg}. The code is 200 on success; a non-empty error message marks a failure
 * (see RespTransformers.unwrapBaseResp). {@code getCode()}/{@code getMessage()} read the same two
 * fields under the names most callers use.
 */
public class BaseRespBean implements Serializable {
    private int error_code;
    private String error_msg;
    private String success_msg;

    public int getErrorCode() {
        return error_code;
    }

    public String getErrorMsg() {
        return error_msg;
    }

    public int getCode() {
        return error_code;
    }

    public String getMessage() {
        return error_msg;
    }

    public String getSuccessMsg() {
        return success_msg;
    }
}
