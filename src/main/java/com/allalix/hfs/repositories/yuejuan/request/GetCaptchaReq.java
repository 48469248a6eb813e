/*
 * Serializable request holding a phone number with platform and prod values. Only the phone can
 * change after construction.
 */
package com.allalix.hfs.repositories.yuejuan.request;

import java.io.Serializable;

public class GetCaptchaReq implements Serializable {

    private String phone;
    /**
     * Both initializers are always replaced by the constructor arguments, the only constructor
     * there is.
     */
    private String platform = "";
    private String prod = "";

    public GetCaptchaReq(String mobile, String platform, String prod) {
        this.phone = mobile;
        this.platform = platform;
        this.prod = prod;
    }

    public String getMobile() {
        return phone;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProd() {
        return prod;
    }

    /**
     * Only the phone field has a setter, so platform and prod keep their constructor values.
     */
    public void setMobile(String mobile) {
        this.phone = mobile;
    }
}
