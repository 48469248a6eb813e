/*
 * Response envelope whose data is a Result holding three integer counters, the same three field
 * names that BlockInfo carries.
 */
package com.allalix.yuejuan.bean;

import com.allalix.yuejuan.net.HttpResult;

import java.io.Serializable;

public class PostResult extends HttpResult {

    private Result data;

    public void setData(Result data) {
        this.data = data;
    }

    public Result getData() {
        return data;
    }

    /**
     * Carries only the counters; each defaults to 0 when unset, and no relation between them is
     * checked here.
     */
    public static class Result implements Serializable {

        private int remain;
        private int reviewed;
        private int finish;

        public void setReviewed(int reviewed) {
            this.reviewed = reviewed;
        }

        public void setFinish(int finish) {
            this.finish = finish;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public int getReviewed() {
            return reviewed;
        }

        public int getFinish() {
            return finish;
        }

        public int getRemain() {
            return remain;
        }
    }
}
