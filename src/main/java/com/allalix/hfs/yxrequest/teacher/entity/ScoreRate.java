/*
 * Carries excellent, good and pass rates as strings. The accessors are named getPass, getGood and
 * getExcellent rather than after the fields, and any arithmetic needs the caller to parse the text
 * first.
 */
package com.allalix.hfs.yxrequest.teacher.entity;

import java.io.Serializable;

public class ScoreRate implements Serializable {
    /**
     * excellentRate : 20.67
     * goodRate : 10.67
     * passRate : 80.67
     */

    private String excellentRate;
    private String goodRate;
    private String passRate;

    public String getPass() {
        return passRate;
    }

    public void setPass(String passRate) {
        this.passRate = passRate;
    }

    public String getGood() {
        return goodRate;
    }

    public void setGood(String goodRate) {
        this.goodRate = goodRate;
    }

    public String getExcellent() {
        return excellentRate;
    }

    public void setExcellent(String excellentRate) {
        this.excellentRate = excellentRate;
    }
}
