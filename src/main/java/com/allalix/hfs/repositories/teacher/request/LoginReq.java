package com.allalix.hfs.repositories.teacher.request;

import java.io.Serializable;

/**
 * 老师账号密码登录
 */
public class LoginReq implements Serializable {

    private String loginName;
    private String password;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
