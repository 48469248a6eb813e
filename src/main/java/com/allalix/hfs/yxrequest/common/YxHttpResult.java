/*
 * Generic response envelope that holds a code, an optional business code, two message fields and
 * typed data, with factories for client-side error results. Callers should use getCode and
 * getMessage, which merge the paired fields, and isSuccess or haveData to check the outcome.
 */
package com.allalix.hfs.yxrequest.common;

import android.text.TextUtils;

import com.allalix.hfs.DataApp;
import com.allalix.hfs.R;
import com.allalix.hfs.yxrequest.utils.NetWorkUtils;

import java.io.Serializable;

public class YxHttpResult<T> implements Serializable {

    private int code;

    private int businessCode;

    private String msg;

    private String message;

    private T data;

    public static final int COMMON_ERROR = -1;//客户端错误

    public static final int UNKNOWN_ERROR = 1;//未知错误

    public static final int SUCCESS = 0;//0表示成功

    public static final int SUCCESS_CODE = 1;

    public YxHttpResult() {
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    /**
     * 返回getBusinessCode或者code，优先取businessCode
     */
    public int getCode() {
        // E.g. code 0 with businessCode 3 gives 3, and businessCode 0 with code 5 gives 5, so a
        // nonzero businessCode always means failure.
        if (businessCode != 0) {
            return businessCode;
        }
        return code;
    }

    /**
     * Never returns null: message comes first, then msg, otherwise an empty string.
     */
    public String getMessage() {
        if (!TextUtils.isEmpty(message)) {
            return message;
        } else if (!TextUtils.isEmpty(msg)) {
            return msg;
        } else {
            return "";
        }
    }

    public boolean isSuccess() {
        return getCode() == SUCCESS;
    }

    public boolean haveData() {
        return isSuccess() && getData() != null;
    }

    /**
     * Both factories read DataApp's context, so the app must be set up first; the message here
     * depends on whether the network is available at the moment of the call.
     */
    public static <T> YxHttpResult<T> defaultResult() {
        YxHttpResult<T> result = new YxHttpResult<T>();
        result.setCode(COMMON_ERROR);
        if (!NetWorkUtils.isNetworkAvailable(DataApp.getInstance().getContext())) {
            result.setMessage(DataApp.getInstance().getContext().getString(R.string.network_error_msg));
        } else {
            result.setMessage(DataApp.getInstance().getContext().getString(R.string.data_error_msg));
        }
        return result;
    }

    public static <T> YxHttpResult<T> yJServerError() {
        YxHttpResult<T> result = new YxHttpResult<T>();
        // -1000 marks the maintenance case that is used for gateway errors on the grading hosts.
        result.setCode(-1000);
        result.setMessage(DataApp.getInstance().getContext().getString(R.string.server_in_maintenance_msg));
        return result;
    }
}
