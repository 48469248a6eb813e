/*
 * Holds three rate values as strings, stored and returned unchanged with no parsing or formatting.
 */
package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;

public class ScoreRate implements Serializable {

    private String excellentRate;
    private String goodRate;
    private String passRate;

    /**
     * The accessor names drop the Rate suffix of the fields, so getExcellent reads excellentRate;
     * all three values are null until set.
     */
    public String getExcellent() {
        return excellentRate;
    }

    public String getGood() {
        return goodRate;
    }

    public String getPass() {
        return passRate;
    }

    public void setExcellent(String excellentRate) {
        this.excellentRate = excellentRate;
    }

    public void setGood(String goodRate) {
        this.goodRate = goodRate;
    }

    public void setPass(String passRate) {
        this.passRate = passRate;
    }

}
