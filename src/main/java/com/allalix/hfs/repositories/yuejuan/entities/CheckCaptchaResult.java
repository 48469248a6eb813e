package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class CheckCaptchaResult implements Serializable {
    private boolean valid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
