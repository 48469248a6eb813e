/*
 * Holds an XuanZuoOption with four int settings together with two string lists, xuanzuos and
 * abnormalType, for a block. Every member is a plain accessor; nothing here checks or relates the
 * values.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BlockYiNanType implements Serializable {
    private XuanZuoOption option;
    /**
     * Both lists stay null when absent, and their setters keep the caller's list itself rather
     * than a copy.
     */
    private List<String> xuanzuos;
    private List<String> abnormalType;

    public List<String> getAbnormalType() {
        return abnormalType;
    }

    public XuanZuoOption getOption() {
        return option;
    }

    public List<String> getXuanzuos() {
        return xuanzuos;
    }

    public void setAbnormalType(List<String> abnormalType) {
        this.abnormalType = abnormalType;
    }

    public void setOption(XuanZuoOption option) {
        this.option = option;
    }

    public void setXuanzuos(List<String> xuanzuos) {
        this.xuanzuos = xuanzuos;
    }



    public static class XuanZuoOption implements Serializable{
        private int allowed;
        /**
         * Gson reads and writes these two fields under the keys omr_num and review_type; allowed
         * and total use their own names, and any int whose key is missing keeps 0.
         */
        @SerializedName("omr_num")
        private int omrNum;
        @SerializedName("review_type")
        private int reviewType;
        private int total;

        public int getAllowed() {
            return allowed;
        }

        public int getOmrNum() {
            return omrNum;
        }

        public int getReviewType() {
            return reviewType;
        }

        public int getTotal() {
            return total;
        }

        public void setAllowed(int allowed) {
            this.allowed = allowed;
        }

        public void setOmrNum(int omrNum) {
            this.omrNum = omrNum;
        }

        public void setReviewType(int reviewType) {
            this.reviewType = reviewType;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }

}
