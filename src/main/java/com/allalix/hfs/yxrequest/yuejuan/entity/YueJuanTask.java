package com.allalix.hfs.yxrequest.yuejuan.entity;

import java.io.Serializable;
import java.util.List;

public class YueJuanTask implements Serializable {
    private Integer remain;
    private Integer finish;
    private Integer reviewed;
    private List<ReviewRecord> reviewRecords;
    private Float finalScore;
    private String taskKey;
    private String kaohao;
    private String blockImg;
    private String stuPaperImg;
    private List<Position> pos;
    private boolean isExcellent;
    private long subjectId;
    private long blockId;
    private int reviewMode;
    private String name;
    private boolean isSample;

    public void setRemain(Integer remain) {
        this.remain = remain;
    }

    public void setFinish(Integer finish) {
        this.finish = finish;
    }

    public void setReviewed(Integer reviewed) {
        this.reviewed = reviewed;
    }

    public void setReviewRecords(List<ReviewRecord> reviewRecords) {
        this.reviewRecords = reviewRecords;
    }

    public void setFinalScore(Float finalScore) {
        this.finalScore = finalScore;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setKaohao(String kaohao) {
        this.kaohao = kaohao;
    }

    public void setBlockImg(String blockImg) {
        this.blockImg = blockImg;
    }

    public void setStuPaperImg(String stuPaperImg) {
        this.stuPaperImg = stuPaperImg;
    }

    public void setPos(List<Position> pos) {
        this.pos = pos;
    }

    public void setIsExcellent(boolean excellent) {
        isExcellent = excellent;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setBlockId(long blockId) {
        this.blockId = blockId;
    }

    public Integer getRemain() {
        return remain;
    }

    public Integer getFinish() {
        return finish;
    }

    public Integer getReviewed() {
        return reviewed;
    }

    public List<ReviewRecord> getReviewRecords() {
        return reviewRecords;
    }

    public Float getFinalScore() {
        return finalScore;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getKaohao() {
        return kaohao;
    }

    public String getBlockImg() {
        return blockImg;
    }

    public String getStuPaperImg() {
        return stuPaperImg;
    }

    public List<Position> getPos() {
        return pos;
    }

    public boolean isExcellent() {
        return isExcellent;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public long getBlockId() {
        return blockId;
    }

    public int getReviewMode() {
        return reviewMode;
    }

    public void setReviewMode(int reviewMode) {
        this.reviewMode = reviewMode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSample() {
        return isSample;
    }

    public void setSample(boolean sample) {
        isSample = sample;
    }

    public static class Position implements Serializable {
        private int i;
        private int x;
        private int y;
        private int h;
        private int w;

        public void setI(int i) {
            this.i = i;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setW(int w) {
            this.w = w;
        }

        public int getI() {
            return i;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getH() {
            return h;
        }

        public int getW() {
            return w;
        }
    }

    public static class ReviewRecord implements Serializable {
        private String as;
        private long id;
        private String name;
        private String phone;
        private boolean isExcellent;
        private String type;
        private String comment;
        private List<Score> scores;
        private List<Mark> marks;
        private boolean isSample;

        public void setAs(String as) {
            this.as = as;
        }

        public String getAs() {
            return as;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIsExcellent(boolean excellent) {
            isExcellent = excellent;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setScores(List<Score> scores) {
            this.scores = scores;
        }

        public void setMarks(List<Mark> marks) {
            this.marks = marks;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isExcellent() {
            return isExcellent;
        }

        public String getType() {
            return type;
        }

        public String getComment() {
            return comment;
        }

        public List<Score> getScores() {
            return scores;
        }

        public List<Mark> getMarks() {
            return marks;
        }

        public boolean isSample() {
            return isSample;
        }

        public void setSample(boolean sample) {
            isSample = sample;
        }
    }
}
