/*
 * Holds one student's exam history as a serializable list of ExamsBean records. Each record
 * carries a score, rank-and-total pairs at class, grade and group level, and paper identifiers.
 * The outer class only wraps that list, which callers read or replace as a whole. Nothing is
 * computed or checked here, so each rank and its total are only as consistent as whatever filled
 * them. Two fields have non-zero defaults, so a record that never has them set still reports those
 * values.
 */
package com.allalix.hfs.repositories.teacher.entities;

import com.allalix.hfs.enums.PublishStatus;

import java.io.Serializable;
import java.util.List;

/**
 * Description：学生-考试趋势
 *
 */

public class StudentSubjectExamTrend implements Serializable {
    /**
     * Starts null, and getExams returns it unchanged, so callers must handle null as well as an
     * empty list.
     */
    private List<ExamsBean> exams;

    public List<ExamsBean> getExams() {
        return exams;
    }

    public void setExams(List<ExamsBean> exams) {
        // The list reference is stored as given, so later changes to the caller's list show
        // through this object.
        this.exams = exams;
    }

    /**
     * One exam for the student, with plain fields and no logic; each getter returns its field and
     * each setter overwrites it.
     */
    public static class ExamsBean implements Serializable {
        /**
         * Null until setAnswerSheets is called; the getter does not substitute an empty list.
         */
        private List<String> answerSheets;
        /**
         * The primitive rank and total fields default to 0, so a record built without ranks
         * reports rank 0 of 0 rather than a missing value.
         */
        private int classRank;
        private int classTotalNum;
        private long examId;
        private String grade;
        private int gradeRank;
        private int gradeTotalNum;
        private String groupName;
        private int groupRank;
        private int groupTotalNum;
        /**
         * manfen and score are both float and stored independently; nothing here requires score to
         * stay within any bound.
         */
        private float manfen;
        private String name;
        private String paperId;
        private String paperName;
        private String paperPeterId;
        private float score;
        private int subPaperType;
        private String subject;
        private long time;
        private int type;

        /**
         * Stored as the int value of PublishStatus.ALL_PUBLISHED rather than as the enum, so a
         * record whose status is never set reports that value.
         */
        private int publishStatus = PublishStatus.ALL_PUBLISHED.getValue();
        /**
         * Defaults to 2 rather than Java's 0, so a record that never gets setSelectType reports 2.
         */
        private int selectType = 2;

        public List<String> getAnswerSheets() {
            return answerSheets;
        }

        public int getClassRank() {
            return classRank;
        }

        public int getClassTotalNum() {
            return classTotalNum;
        }

        public long getExamId() {
            return examId;
        }

        public String getGrade() {
            return grade;
        }

        public int getGradeRank() {
            return gradeRank;
        }

        public int getGradeTotalNum() {
            return gradeTotalNum;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getGroupRank() {
            return groupRank;
        }

        public int getGroupTotalNum() {
            return groupTotalNum;
        }

        public float getManfen() {
            return manfen;
        }

        public String getName() {
            return name;
        }

        public String getPaperId() {
            return paperId;
        }

        public String getPaperName() {
            return paperName;
        }

        public String getPaperPeterId() {
            return paperPeterId;
        }

        public int getPublishStatus() {
            return publishStatus;
        }

        public float getScore() {
            return score;
        }

        public int getSelectType() {
            return selectType;
        }

        public String getSubject() {
            return subject;
        }

        public long getTime() {
            return time;
        }

        public int getType() {
            return type;
        }

        public void setAnswerSheets(List<String> answerSheets) {
            this.answerSheets = answerSheets;
        }

        public void setClassRank(int classRank) {
            this.classRank = classRank;
        }

        public void setClassTotalNum(int classTotalNum) {
            this.classTotalNum = classTotalNum;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setGradeRank(int gradeRank) {
            this.gradeRank = gradeRank;
        }

        public void setGradeTotalNum(int gradeTotalNum) {
            this.gradeTotalNum = gradeTotalNum;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setGroupRank(int groupRank) {
            this.groupRank = groupRank;
        }

        public void setGroupTotalNum(int groupTotalNum) {
            this.groupTotalNum = groupTotalNum;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }

        public void setPaperPeterId(String paperPeterId) {
            this.paperPeterId = paperPeterId;
        }

        /**
         * Any int is accepted and stored; nothing maps it back to a PublishStatus constant or
         * rejects values outside the enum.
         */
        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setSelectType(int selectType) {
            this.selectType = selectType;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
