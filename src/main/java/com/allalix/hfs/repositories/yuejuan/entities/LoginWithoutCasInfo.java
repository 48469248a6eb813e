package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class LoginWithoutCasInfo implements Serializable {
    private String token;
    private YuanJuanUserInfo user;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public YuanJuanUserInfo getUser() {
        return user;
    }

    public void setUser(YuanJuanUserInfo user) {
        this.user = user;
    }

    public static class YuanJuanUserInfo implements Serializable {
        private long userId;
        private String name;
        private String avatar;
        private long schoolId;
        private String schoolName;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public long getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(long schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }
    }
}
