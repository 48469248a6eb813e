package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.List;

public class Exam implements Serializable {
    private long id;
    private String name;
    private int mode;
    private int allPublished;
    private int papersAllPublished;
    private List<PapersBean> papers;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getAllPublished() {
        return allPublished;
    }

    public void setAllPublished(int allPublished) {
        this.allPublished = allPublished;
    }

    public int getPapersAllPublished() {
        return papersAllPublished;
    }

    public void setPapersAllPublished(int papersAllPublished) {
        this.papersAllPublished = papersAllPublished;
    }

    public List<PapersBean> getPapers() {
        return papers;
    }

    public void setPapers(List<PapersBean> papers) {
        this.papers = papers;
    }

    public static class PapersBean implements Serializable {
        private String id;
        private String subject;
        private String name;
        private int gradingType;
        private String grade;
        private String paper;
        private int publishStatus;
        private int selectType;

        public String getPaper() {
            return paper;
        }

        public void setPaper(String paper) {
            this.paper = paper;
        }

        public int getPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public int getSelectType() {
            return selectType;
        }

        public void setSelectType(int selectType) {
            this.selectType = selectType;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGradingType() {
            return gradingType;
        }

        public void setGradingType(int gradingType) {
            this.gradingType = gradingType;
        }
    }
}
