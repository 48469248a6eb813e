package com.allalix.hfs.repositories.teacher.entities;

import com.allalix.hfs.repositories.teacher.request.RelationPromotionQuestion;

import java.io.Serializable;
import java.util.List;

public class PaperDetail implements Serializable {
    private String id;
    private String name;
    private int type;
    private float manfen;
    private String answer;
    private String myAnswer;
    private List<String> myAnswerPics;
    private List<String> pics;
    private List<String> pictures;
    private List<Options> options;
    private List<Scores> scores;
    private List<Knowledges> knowledges;
    private List<XbAnswerInfos> xbAnswerInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getManfen() {
        return manfen;
    }

    public void setManfen(float manfen) {
        this.manfen = manfen;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public List<String> getMyAnswerPics() {
        return myAnswerPics;
    }

    public void setMyAnswerPics(List<String> myAnswerPics) {
        this.myAnswerPics = myAnswerPics;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public List<Scores> getScores() {
        return scores;
    }

    public void setScores(List<Scores> scores) {
        this.scores = scores;
    }

    public List<Knowledges> getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(List<Knowledges> knowledges) {
        this.knowledges = knowledges;
    }

    public List<XbAnswerInfos> getXbAnswerInfos() {
        return xbAnswerInfos;
    }

    public void setXbAnswerInfos(List<XbAnswerInfos> xbAnswerInfos) {
        this.xbAnswerInfos = xbAnswerInfos;
    }

    private float classScoreRate;
    private float gradeScoreRate;

    public float getClassScoreRate() {
        return classScoreRate;
    }

    public void setClassScoreRate(float classScoreRate) {
        this.classScoreRate = classScoreRate;
    }

    public float getGradeScoreRate() {
        return gradeScoreRate;
    }

    public void setGradeScoreRate(float gradeScoreRate) {
        this.gradeScoreRate = gradeScoreRate;
    }

    private int questionId;
    private float avgScore;
    private float classAvg;
    private float gradeScore;
    private int rightNum;
    private int wrongNum;
    private String intervalRange;
    private RelationPromotionQuestion question;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public float getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public float getClassAvg() {
        return classAvg;
    }

    public void setClassAvg(float classAvg) {
        this.classAvg = classAvg;
    }

    public float getGradeScore() {
        return gradeScore;
    }

    public void setGradeScore(float gradeScore) {
        this.gradeScore = gradeScore;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(int wrongNum) {
        this.wrongNum = wrongNum;
    }

    public String getIntervalRange() {
        return intervalRange;
    }

    public void setIntervalRange(String intervalRange) {
        this.intervalRange = intervalRange;
    }

    public RelationPromotionQuestion getQuestion() {
        return question;
    }

    public void setQuestion(RelationPromotionQuestion question) {
        this.question = question;
    }

    public static class Options implements Serializable {
        private String option;
        private int count;
        private boolean right;

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public boolean isRight() {
            return right;
        }

        public void setRight(boolean right) {
            this.right = right;
        }

        private List<Student> students;

        public List<Student> getStudents() {
            return students;
        }

        public void setStudents(List<Student> students) {
            this.students = students;
        }
    }

    public static class Scores implements Serializable {
        private float score;
        private int count;

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        private float min;
        private float max;
        private List<Student> students;

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public List<Student> getStudents() {
            return students;
        }

        public void setStudents(List<Student> students) {
            this.students = students;
        }
    }

    public static class Knowledges implements Serializable {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class XbAnswerInfos implements Serializable {
        private String studentName;
        private String url;
        private float score;
        private int excellentFlag;

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public int getExcellentFlag() {
            return excellentFlag;
        }

        public void setExcellentFlag(int excellentFlag) {
            this.excellentFlag = excellentFlag;
        }

        private List<String> pics;

        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }
    }

    /** A student of the class behind an option or a score band: who answered what. */
    public static class Student implements Serializable {
        private String studentId;
        private String studentName;
        private String answer;
        private float score;

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }
    }
}
