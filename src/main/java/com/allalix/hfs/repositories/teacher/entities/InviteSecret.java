package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;

public class InviteSecret implements Serializable {
    private String secret;

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}
