/*
 * Holds three long time values exactly as set. This class applies no unit to them and compares
 * none of them, and each reads 0 until set.
 */
package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;

public class PrivacyAgree implements Serializable{

    private long endTime;
    private long publishTime;
    private long serverTime;

    public long getEndTime() {
        return endTime;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
