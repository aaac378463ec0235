package com.dranevex.dongcaidi.bean;

import java.io.Serializable;

/**
 * The envelope of every reply of the app's server: code 0 is success, data the payload.
 */
public class HttpResult<T> implements Serializable {

    private int code;

    private String msg;

    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
