/*
 * Wraps a version-check response: the HttpResult base carries the shared envelope fields, and data
 * holds one AppVersionInfo with an update flag, a url, a version string, a copy string and a
 * forceUpgrade flag.
 */
package com.allalix.yuejuan.bean;

import com.allalix.yuejuan.net.HttpResult;

import java.io.Serializable;

public class AppVersionInfoResult extends HttpResult {

    /**
     * Stays null until setData is called, so callers should check it before reading any field of
     * the payload.
     */
    private AppVersionInfo data;

    public AppVersionInfo getData() {
        return data;
    }

    public void setData(AppVersionInfo data) {
        this.data = data;
    }

    /**
     * Implements Serializable so a whole instance can go through Java serialization; both booleans
     * default to false and all strings to null when never set.
     */
    public static class AppVersionInfo implements Serializable {

        private boolean needUpdate;
        private String url;
        private String version;
        private String copy;
        private boolean forceUpgrade;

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
}
