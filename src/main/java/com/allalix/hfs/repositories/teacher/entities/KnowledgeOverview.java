/*
 * Groups per-paper knowledge counts. Each PapersBean adds a total count and a weak count to what
 * it inherits from ExamOverviewPapersBean, and the outer bean keeps the list of them.
 */
package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeOverview implements Serializable{

    private List<PapersBean> papers;

    /**
     * Creates and stores an empty ArrayList on first read if none is set, so it never returns null
     * and items added to the returned list stay in this bean; setPapers(null) brings back that
     * lazy creation.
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

    public static class PapersBean extends ExamOverviewPapersBean {
        /**
         * Both counts are ints that read 0 until set; no check here keeps the weak count at or
         * below the total.
         */
        private int totalKnowledgeCount;
        private int weakKnowledgeCount;

        public int getTotalKnowledgeCount() {
            return totalKnowledgeCount;
        }

        public int getWeakKnowledgeCount() {
            return weakKnowledgeCount;
        }

        public void setTotalKnowledgeCount(int totalKnowledgeCount) {
            this.totalKnowledgeCount = totalKnowledgeCount;
        }

        public void setWeakKnowledgeCount(int weakKnowledgeCount) {
            this.weakKnowledgeCount = weakKnowledgeCount;
        }
    }
}
