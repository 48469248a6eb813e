package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class GetCaptchaResult implements Serializable {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
