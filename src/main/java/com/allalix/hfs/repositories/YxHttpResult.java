/*
 * Extends the network library's result with a business code and a local message, and decides
 * success from them. getYJCode prefers a non-zero businessCode over the inherited code, and
 * isSuccess compares that result to 0. getMessage prefers the local message over the inherited
 * msg. The two factories build failure results with code -1 or -1000 and a message from string
 * resources.
 */
package com.allalix.hfs.repositories;

import android.text.TextUtils;

import com.allalix.hfs.DataApp;
import com.allalix.hfs.R;
import com.allalix.hfs.utils.NetWorkUtils;

public class YxHttpResult<T> extends com.allalix.network.YxHttpResult<T> {
    public final static int COMMON_ERROR = -1;
    public final static int SUCCESS = 0;
    public final static int SUCCESS_CODE = 1;


    public final static int UNKNOWN_ERROR = 1;

    private String message;

    private int businessCode;

    public static <T> YxHttpResult<T> defaultResult() {
        YxHttpResult<T> model = new YxHttpResult<>();
        model.setCode(-1);
        // The message depends on connectivity when this is called: a network error text when
        // offline, and a data error text otherwise.
        if (!NetWorkUtils.isNetworkConnected(DataApp.getInstance().getContext())) {
            model.setMessage(DataApp.getInstance().getContext().getString(R.string.network_error_msg));
        } else {
            model.setMessage(DataApp.getInstance().getContext().getString(R.string.data_error_msg));
        }
        return model;
    }

    public static <T> YxHttpResult<T> yJServerError() {
        YxHttpResult<T> model = new YxHttpResult<>();
        model.setCode(-1000);
        model.setMessage(DataApp.getInstance().getContext().getString(R.string.server_in_maintenance_msg));
        return model;
    }

    public int getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(int businessCode) {
        this.businessCode = businessCode;
    }

    public boolean isSuccess() {
        return getYJCode() == SUCCESS;
    }

    public int getYJCode() {
        // A businessCode of 0 counts as unset. For example, businessCode 0 with code 3001 yields
        // 3001, and businessCode 3001 with code 0 also yields 3001.
        return businessCode == 0 ? super.getCode() : businessCode;
    }

    public boolean haveData() {
        // Requires both a success code and non-null data, so a successful response with no body
        // data reports false.
        return isSuccess() && super.getData() != null;
    }

    public String getMessage() {
        // Never returns null: an empty or null local message falls back to msg, and then to an
        // empty string.
        if (!TextUtils.isEmpty(message)) {
            return message;
        } else if (!TextUtils.isEmpty(super.getMsg())) {
            return super.getMsg();
        } else {
            return "";
        }
    }

    public void setMessage(String msg) {
        message = msg;
    }
}
