/*
 * Holds one scored answer sheet as plain serializable data: the sheet image strings, per-question
 * results, scored block regions with page coordinates, objective answer positions and the score
 * totals. There is no logic beyond field access, so every value comes from whatever fills these
 * fields, and nothing here checks that the totals, lists or flags agree with each other. Setters
 * keep the list reference they are given rather than a copy, so later changes to a passed list
 * show through the matching getter. Unset numeric fields read as 0, flags as false and object
 * fields as null.
 */
package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.List;

public class AnswerSheet implements Serializable {
    /**
     * Image strings of the sheet; null until setAnswerSheets is called, and an empty list is kept
     * as given.
     */
    private List<String> answerSheets;

    /**
     * Reads the isExam2 field declared just below; Java lets a method use a field declared later
     * in the class body, and the flag stays false unless setExam2 is called.
     */
    public boolean isExam2() {
        return isExam2;
    }

    private boolean isExam2;
    private List<PaperAnswerQuestion> questions;
    /**
     * Full set of scored blocks, kept as a separate reference from filterBlockInfoList, so setting
     * one never changes the other.
     */
    private List<BlockInfo> blockInfoList;
    /**
     * subjectScore, objectScore and score are stored independently, and nothing in this class adds
     * the first two to get score, so whoever sets them must keep them consistent; for example,
     * setting subjectScore to 60 and objectScore to 30 leaves score at 0 until setScore(90) is
     * called.
     */
    private float subjectScore;
    private float objectScore;
    private float score;
    private String tag;
    /**
     * A second block list for a narrowed view; no code here derives it from blockInfoList, and it
     * changes only through setFilterBlockInfoList.
     */
    private List<BlockInfo> filterBlockInfoList;
    /**
     * Has a getter but no setter in this class, so nothing here assigns it and it stays null
     * unless filled by code that writes the field directly.
     */
    private List<ObjectiveInfo> objectiveInfoList;

    public List<ObjectiveInfo> getObjectiveInfoList() {
        return objectiveInfoList;
    }

    public List<BlockInfo> getFilterBlockInfoList() {
        return filterBlockInfoList;
    }

    public void setFilterBlockInfoList(List<BlockInfo> filterBlockInfoList) {
        this.filterBlockInfoList = filterBlockInfoList;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setBlockInfoList(List<BlockInfo> blockInfoList) {
        this.blockInfoList = blockInfoList;
    }

    public String getTag() {
        return tag;
    }

    public List<BlockInfo> getBlockInfoList() {
        return blockInfoList;
    }

    public float getSubjectScore() {
        return subjectScore;
    }

    public void setSubjectScore(float subjectScore) {
        this.subjectScore = subjectScore;
    }

    public float getObjectScore() {
        return objectScore;
    }

    public void setObjectScore(float objectScore) {
        this.objectScore = objectScore;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getScore() {
        return score;
    }

    public void setAnswerSheets(List<String> answerSheets) {
        this.answerSheets = answerSheets;
    }

    public void setExam2(boolean exam2) {
        isExam2 = exam2;
    }

    public void setQuestions(List<PaperAnswerQuestion> questions) {
        this.questions = questions;
    }

    public List<String> getAnswerSheets() {
        return answerSheets;
    }

    public List<PaperAnswerQuestion> getQuestions() {
        return questions;
    }

    /**
     * Result for one question: its answer strings, the manfen value, the earned score, an int type
     * code and two mark lists of different element types, remark and remark2, which are stored and
     * returned separately.
     */
    public static class PaperAnswerQuestion implements Serializable {
        private List<String> answers;
        private String id;
        private float manfen;
        private String name;
        private List<MarkInfo> remark;
        private List<MarkInfoNew> remark2;
        private float score;
        private int type;

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAnswers(List<String> answers) {
            this.answers = answers;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setRemark(List<MarkInfo> remark) {
            this.remark = remark;
        }

        public void setRemark2(List<MarkInfoNew> remark2) {
            this.remark2 = remark2;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getAnswers() {
            return answers;
        }

        public int getType() {
            return type;
        }

        public List<MarkInfo> getRemark() {
            return remark;
        }

        public List<MarkInfoNew> getRemark2() {
            return remark2;
        }

        public float getManfen() {
            return manfen;
        }

        public float getScore() {
            return score;
        }
    }

    /**
     * A scored region on a sheet page: currentPage picks the page, positionX/positionY with
     * width/height give its rectangle in int units, url points to its image, and drawScore says
     * whether the score is to be drawn; each value is set on its own and none is checked against
     * the others.
     */
    public static class BlockInfo implements Serializable {
        private boolean drawScore;
        private float score;
        private float manfen;
        private String id;
        private String name;
        private String url;
        private int type;
        private List<MarkInfo> remark;
        private List<MarkInfoNew> remark2;
        private String tag;
        private int currentPage;
        private int width;
        private int height;
        private int positionX;
        private int positionY;

        public void setScore(float score) {
            this.score = score;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public float getScore() {
            return score;
        }

        public float getManfen() {
            return manfen;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void setDrawScore(boolean drawScore) {
            this.drawScore = drawScore;
        }

        public boolean isDrawScore() {
            return drawScore;
        }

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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<MarkInfo> getRemark() {
            return remark;
        }

        public void setRemark(List<MarkInfo> remark) {
            this.remark = remark;
        }

        public List<MarkInfoNew> getRemark2() {
            return remark2;
        }

        public void setRemark2(List<MarkInfoNew> remark2) {
            this.remark2 = remark2;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getPositionX() {
            return positionX;
        }

        public void setPositionX(int positionX) {
            this.positionX = positionX;
        }

        public int getPositionY() {
            return positionY;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Position and result of one objective answer; like objectiveInfoList it exposes getters only,
     * so its index, answer, answerResult flag and rectangle are assigned only by something that
     * writes the fields directly.
     */
    public static class ObjectiveInfo implements Serializable {
        private int index;
        private boolean answerResult;
        private String answer;
        private int positionX;
        private int positionY;
        private int width;
        private int height;

        public int getIndex() {
            return index;
        }

        public boolean isAnswerResult() {
            return answerResult;
        }

        public String getAnswer() {
            return answer;
        }

        public int getPositionX() {
            return positionX;
        }

        public int getPositionY() {
            return positionY;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
