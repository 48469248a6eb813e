package com.allalix.hfs.cache;

import android.text.TextUtils;

import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo;

/**
 * 登录状态：账号、密码、token 的存取，落在 CommonSp / YueJuanSp 里
 */
public class SpHelp {

    public String getToken() {
        return YueJuanSp.getToken();
    }

    public void saveToken(String token) {
        YueJuanSp.saveToken(token);
    }

    public void setToken(String token) {
        saveToken(token);
    }

    /**
     * 以阅卷账号（token）登录后，请求都带 pad 的 header 与 token
     */
    public boolean isPadMode() {
        return CommonSp.isLogined();
    }

    public String getAccount() {
        return CommonSp.getAccount();
    }

    public String getLoginName() {
        return getAccount();
    }

    public String getPassword() {
        return CommonSp.getPassword();
    }

    public void saveTeacherInfo(TeacherInfo info, String password) {
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getAccount())) {
            CommonSp.setAccount(info.getAccount());
        }
        CommonSp.setSchoolId(info.getSchoolId());
        CommonSp.setSchoolName(info.getSchoolName());
        CommonSp.setAvatar(info.getAvatar());
        CommonSp.setTeacherId(info.getId());
        CommonSp.setTeacherName(info.getName());
        CommonSp.setPhone(info.getPhone());
        CommonSp.setVersion(info.getVersion());
        CommonSp.setYlPic(info.getBanner());
        CommonSp.setPassword(password);
    }
}
