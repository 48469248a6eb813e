/*
 * Serializable request holding a phone number and the code sent to it, whose accessors use the
 * names mobile and mobileCode.
 */
package com.allalix.hfs.repositories.yuejuan.request;

import java.io.Serializable;

public class CheckCaptchaReq implements Serializable {

    private String phone;
    private String code;
    /**
     * Stores mobile in the field phone and mobileCode in the field code.
     */
    public CheckCaptchaReq(String mobile, String mobileCode) {
        this.phone = mobile;
        this.code = mobileCode;
    }

    public String getMobile() {
        return phone;
    }

    public String getMobileCode() {
        return code;
    }

    public void setMobile(String mobile) {
        this.phone = mobile;
    }

    public void setMobileCode(String mobileCode) {
        this.code = mobileCode;
    }
}
