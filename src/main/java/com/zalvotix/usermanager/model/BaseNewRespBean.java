package com.zalvotix.usermanager.model;

/**
 * Wrapper of the newer API answers: {@code code} (200 on success), {@code message} and the payload
 * in {@code data}.
 */
public class BaseNewRespBean<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
