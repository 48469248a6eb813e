/*
 * Holds a list of paper summaries, each tying an exam to a paper with its question counts and a
 * publish status code. The outer object only wraps the list and hands it out through a getter that
 * creates an empty list on first use, so readers never see null. Each PapersBean is a plain
 * mutable value with one getter and setter per field.
 */
package com.allalix.hfs.yxrequest.teacher.entity;

import com.allalix.hfs.yxrequest.teacher.entity.enums.PublishStatus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionOverview implements Serializable{
    /**
     * examId : 6666777
     * examName : 普通考试
     * id : 1111222
     * totalQuestionCount : 30
     * paperId : 7788990
     * publishStatus : 3
     * weakQuestionCount : 5
     */

    private List<PapersBean> papers;

    public List<PapersBean> getPapers() {
        // Creates the list on first use so callers can iterate or add without a null check. The
        // stored list itself is returned, so adding to it changes this object, and after
        // setPapers(null) the next call starts a new empty list.
        if (papers == null) {
            papers = new ArrayList<>();
        }
        return papers;
    }

    public void setPapers(List<PapersBean> papers) {
        this.papers = papers;
    }

    public static class PapersBean implements Serializable {
        private long examId;
        private String id;
        private String paperId;
        private String examName;
        private int totalQuestionCount;
        private int weakQuestionCount;
        /**
         * Defaults to the value of PublishStatus.ALL_PUBLISHED, so a bean whose status is never
         * set reports that status rather than 0.
         */
        private int publishStatus = PublishStatus.ALL_PUBLISHED.getValue();

        public int getPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public long getExamId() {
            return examId;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public int getTotalQuestionCount() {
            return totalQuestionCount;
        }

        public void setTotalQuestionCount(int totalQuestionCount) {
            this.totalQuestionCount = totalQuestionCount;
        }

        public int getWeakQuestionCount() {
            return weakQuestionCount;
        }

        public void setWeakQuestionCount(int weakQuestionCount) {
            this.weakQuestionCount = weakQuestionCount;
        }
    }
}
