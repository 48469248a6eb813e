/*
 * Serializable holder for an app version-check result: whether an update is needed, whether it is
 * forced, a download url, display text (copy) and a version string, filled through setters and
 * read through getters.
 */
package com.allalix.hfs.yxrequest.appvm;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {

    /**
     * needUpdate : true
     * "forceUpgrade":true
     * "copy"="版本更新文案"
     * "version"="3.0"
     */

    private boolean needUpdate;
    private String url;
    private boolean forceUpgrade;//是否强制升级
    private String copy;
    private String version;

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Both boolean flags stay false unless set.
     */
    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public String getCopy() {
        return copy;
    }

    public String getVersion() {
        return version;
    }
}
