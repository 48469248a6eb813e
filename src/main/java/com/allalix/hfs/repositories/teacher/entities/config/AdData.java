/*
 * Holds one serializable entry made of an id, a picture URL, a title, a subtitle, an int mode, a
 * target string, text, a nested Data payload and a flag that hides the title. Most setters return
 * this so calls can be chained, for example new AdData().setId(a).setTitle(b); setText and
 * setHiddenTitle return void and so end a chain. Several getters in the nested Data class turn a
 * null field into an empty string, so callers can use the result without a null check.
 */
package com.allalix.hfs.repositories.teacher.entities.config;

import java.io.Serializable;
import java.util.List;

public class AdData implements Serializable {
    private String id;
    private String picUrl;
    private String title;
    private String subTitle;
    private int mode;
    private String target;
    private String text;
    private Data data;
    /**
     * Starts false, so the title stays shown unless setHiddenTitle(true) is called.
     */
    private boolean hiddenTitle = false;


    public Data getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTarget() {
        return target;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHiddenTitle() {
        return hiddenTitle;
    }

    public AdData setData(Data data) {
        this.data = data;
        return this;
    }

    public void setHiddenTitle(boolean hiddenTitle) {
        this.hiddenTitle = hiddenTitle;
    }

    public AdData setId(String id) {
        this.id = id;
        return this;
    }

    public AdData setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public AdData setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public AdData setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public AdData setTarget(String target) {
        this.target = target;
        return this;
    }

    public void setText(String text) {
        this.text = text;
    }

    public AdData setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Its fields other than url are package-private, so other code in this package can read and
     * write them directly; only courseId, examId and url have setters here.
     */
    public static class Data implements Serializable {
        String role;
        String classId;
        String studentId;
        String studentName;
        String examId;
        String paperId;
        int currentExamMode;
        String courseId;
        int scoreType;
        int gradingType;
        List<String> subjectStrings;

        /**
         * This is the only private field in Data, and getUrl returns "" when it was never set or
         * was set to null.
         */
        private String url;

        /**
         * Returns "" instead of null, so a missing class id reads the same as an empty one.
         */
        public String getClassId() {
            return classId == null ? "" : classId;
        }

        /**
         * Unlike the id getters around it, this returns courseId unchanged, so it can return null.
         */
        public String getCourseId() {
            return courseId;
        }

        public int getCurrentExamMode() {
            return currentExamMode;
        }

        public String getExamId() {
            return examId == null ? "" : examId;
        }

        public int getGradingType() {
            return gradingType;
        }

        public String getPaperId() {
            return paperId == null ? "" : paperId;
        }

        public String getRole() {
            return role;
        }

        public int getScoreType() {
            return scoreType;
        }

        public String getStudentId() {
            return studentId == null ? "" : studentId;
        }

        public String getStudentName() {
            return studentName == null ? "" : studentName;
        }

        /**
         * Returns the stored list itself, or null when none was set.
         */
        public List<String> getSubjectStrings() {
            return subjectStrings;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public Data setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Data setExamId(String examId) {
            this.examId = examId;
            return this;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
