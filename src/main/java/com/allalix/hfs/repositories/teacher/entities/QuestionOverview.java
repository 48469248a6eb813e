/*
 * Groups per-paper question counts. Each PapersBean extends ExamOverviewPapersBean with a total
 * and a weak question count, and the outer bean keeps the list.
 */
package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionOverview implements Serializable{

    private List<PapersBean> papers;

    /**
     * If papers is null, stores a new empty ArrayList before returning it, so callers never get
     * null and items they add remain in this bean.
     */
    public List<PapersBean> getPapers() {
        if (papers == null) {
            papers = new ArrayList<>();
        }
        return papers;
    }

    public void setPapers(List<PapersBean> papers) {
        this.papers = papers;
    }

    public static class PapersBean extends ExamOverviewPapersBean{
        /**
         * Both counts read 0 until set, and nothing here ties the weak count to the total.
         */
        private int totalQuestionCount;
        private int weakQuestionCount;

        public int getTotalQuestionCount() {
            return totalQuestionCount;
        }

        public int getWeakQuestionCount() {
            return weakQuestionCount;
        }

        public void setTotalQuestionCount(int totalQuestionCount) {
            this.totalQuestionCount = totalQuestionCount;
        }

        public void setWeakQuestionCount(int weakQuestionCount) {
            this.weakQuestionCount = weakQuestionCount;
        }
    }

}
