package com.allalix.network;

import java.io.Serializable;

/**
 * 网络请求的通用返回体：code、msg、data
 * （hfs.repositories.YxHttpResult 在此之上加 message、businessCode）
 */
public class YxHttpResult<T> implements Serializable {

    public static final int COMMON_ERROR = -1;//客户端错误

    public static final int SUCCESS = 0;//0表示成功

    private int code;

    private String msg;

    private T data;

    public YxHttpResult() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return msg == null ? "" : msg;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }
}
