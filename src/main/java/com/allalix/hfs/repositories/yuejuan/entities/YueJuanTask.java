/*
 * Holds the data of one marking task together with nested value classes for review records,
 * positions, fill-blank points, AI results, grammar marks and a final-score rule. No member
 * computes anything except AIResult.getCorrectAnswer. Every other member only stores or returns a
 * reference, so any list or map handed out is the live object, and changing it changes this task.
 * Several fields have getters but no setters, so only code that writes fields directly, such as
 * reflective deserialization, can give them values. Every class here implements Serializable, so a
 * whole task can go through Java serialization as long as the List and Map instances stored in it
 * are serializable too.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YueJuanTask implements Serializable {
    /**
     * remain, finish and reviewed are boxed Integers and finalScore is a boxed Float. Each stays
     * null until it is set, and unboxing a null one into an int or float throws
     * NullPointerException.
     */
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
    /**
     * pointPositions, fillBlankPoints, essayAIResult, essayAIScore, multiQueTypeAIResult and
     * multiQueTypeAIScore have getters but no setters. Inside this class they only get values from
     * direct field population.
     */
    private List<PointPosition> pointPositions;
    private List<FillBlankPoint> fillBlankPoints;
    private EssayAIResult essayAIResult;
    /**
     * Being primitive, essayAIScore, multiQueTypeAIScore and deviation read 0.0f when never
     * written. A real zero score therefore looks the same as a missing one.
     */
    private float essayAIScore;
    private String multiQueTypeAIResult;
    private float multiQueTypeAIScore;
    private boolean dealPoint;
    private float deviation;
    private FinalRule finalRule;
    /**
     * Starts as an empty HashMap and has no setter, so callers add entries through the reference
     * that getDeviationMap returns.
     */
    private Map<String, BlockInfoPoint> deviationMap = new HashMap<>();
    /**
     * Unlike deviationMap, this map has no initializer and stays null until setImgCacheMap is
     * called, so callers must null-check it before use.
     */
    private Map<String, String> imgCacheMap;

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

    public List<PointPosition> getPointPositions() {
        return pointPositions;
    }

    public List<FillBlankPoint> getFillBlankPoints() {
        return fillBlankPoints;
    }

    public EssayAIResult getEssayAIResult() {
        return essayAIResult;
    }

    public float getEssayAIScore() {
        return essayAIScore;
    }

    public String getMultiQueTypeAIResult() {
        return multiQueTypeAIResult;
    }

    public float getMultiQueTypeAIScore() {
        return multiQueTypeAIScore;
    }

    public boolean isDealPoint() {
        return dealPoint;
    }

    public void setDealPoint(boolean dealPoint) {
        this.dealPoint = dealPoint;
    }

    public float getDeviation() {
        return deviation;
    }

    public void setDeviation(float deviation) {
        this.deviation = deviation;
    }

    public FinalRule getFinalRule() {
        return finalRule;
    }

    public void setFinalRule(FinalRule finalRule) {
        this.finalRule = finalRule;
    }

    /**
     * Returns the stored map itself, so any put or remove a caller makes goes straight into this
     * task.
     */
    public Map<String, BlockInfoPoint> getDeviationMap() {
        return deviationMap;
    }

    public Map<String, String> getImgCacheMap() {
        return imgCacheMap;
    }

    public void setImgCacheMap(Map<String, String> imgCacheMap) {
        this.imgCacheMap = imgCacheMap;
    }

    /**
     * All five int fields default to 0 when they are not set; file stays null.
     */
    public static class Position implements Serializable {
        private int i;
        private int x;
        private int y;
        private int h;
        private int w;
        private String file;

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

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

    /**
     * id is a primitive long and reads 0 when unset. scores and marks stay null until their
     * setters run, so a record that was never given them has no empty lists to iterate.
     */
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

    /**
     * Has getters only, so every value comes from direct field population; unset floats read 0.0f
     * and key reads null.
     */
    public static class PointPosition implements Serializable {
        private String key;
        private int bi;
        private float x;
        private float y;
        private float w;
        private float h;

        public String getKey() {
            return key;
        }

        public int getBi() {
            return bi;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getW() {
            return w;
        }

        public float getH() {
            return h;
        }
    }

    /**
     * Only point and changeScore have setters. After loading, point can be overwritten while score
     * keeps its loaded value, so the two can drift apart.
     */
    public static class FillBlankPoint implements Serializable {
        private String key;
        private float score;
        private float point;
        private boolean changeScore;
        private boolean flag;
        private String result;
        private AIResult AI;

        public String getKey() {
            return key;
        }

        public float getScore() {
            return score;
        }

        public float getPoint() {
            return point;
        }

        public void setPoint(float point) {
            this.point = point;
        }

        public boolean isChangeScore() {
            return changeScore;
        }

        public void setChangeScore(boolean changeScore) {
            this.changeScore = changeScore;
        }

        public boolean isFlag() {
            return flag;
        }

        public String getResult() {
            return result;
        }

        public AIResult getAI() {
            return AI;
        }

        /**
         * Has getters only. answer is null whenever nothing populated it.
         */
        public static class AIResult implements Serializable {
            private String answer;
            private int index;
            private float x;
            private float y;
            private float w;
            private float h;

            public String getAnswer() {
                return answer;
            }

            /**
             * 识别答案与判定结果一致时返回该答案，否则为空
             */
            public String getCorrectAnswer(String result) {
                // answer is null-checked first, so a missing answer yields "" without an
                // exception. For example, answer "B" with result "B" returns "B"; result "C"
                // returns ""; result null returns "" because equals(null) is false.
                return answer != null && answer.equals(result) ? answer : "";
            }

            public int getIndex() {
                return index;
            }

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            public float getW() {
                return w;
            }

            public float getH() {
                return h;
            }
        }
    }

    /**
     * Both fields start at -1 instead of the numeric default 0, so a caller can tell a rule that
     * was never set apart from one set to 0.
     */
    public static class FinalRule implements Serializable {
        private float space = -1;
        private int trunc = -1;

        public float getSpace() {
            return space;
        }

        public void setSpace(float space) {
            this.space = space;
        }

        public int getTrunc() {
            return trunc;
        }

        public void setTrunc(int trunc) {
            this.trunc = trunc;
        }
    }

    /**
     * post_text and grammar_mark keep their snake_case names because anything that maps fields by
     * name sees those exact names. Every field here has a getter but no setter.
     */
    public static class EssayAIResult implements Serializable {
        private int exception;
        private String model;
        private String task;
        private String comment;
        private String improveArticle;
        private int topicScore;
        private int contentScore;
        private int structureScore;
        private int languageScore;
        private String post_text;
        private List<GrammarMark> grammar_mark;

        public int getException() {
            return exception;
        }

        public String getModel() {
            return model;
        }

        public String getTask() {
            return task;
        }

        public String getComment() {
            return comment;
        }

        public String getImproveArticle() {
            return improveArticle;
        }

        public int getTopicScore() {
            return topicScore;
        }

        public int getContentScore() {
            return contentScore;
        }

        public int getStructureScore() {
            return structureScore;
        }

        public int getLanguageScore() {
            return languageScore;
        }

        public String getPost_text() {
            return post_text;
        }

        public List<GrammarMark> getGrammar_mark() {
            return grammar_mark;
        }
    }

    public static class GrammarMark implements Serializable {
        private String type;
        private int start;
        private int end;
        private List<Integer> index;
        private List<String> message;
        /**
         * transient excludes these two from Java serialization, so after a round trip they read 0.
         * They only hold values set through setIndexStart and setIndexEnd within the same process.
         */
        private transient int indexStart;
        private transient int indexEnd;

        public String getType() {
            return type;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public List<Integer> getIndex() {
            return index;
        }

        public List<String> getMessage() {
            return message;
        }

        public int getIndexStart() {
            return indexStart;
        }

        public void setIndexStart(int indexStart) {
            this.indexStart = indexStart;
        }

        public int getIndexEnd() {
            return indexEnd;
        }

        public void setIndexEnd(int indexEnd) {
            this.indexEnd = indexEnd;
        }
    }
}
