/*
 * Holds one answer sheet as a plain serializable bean. It has top-level scores, a tag, a list of
 * url strings and two lists of BlockInfo, plus a list of PaperAnswerQuestion entries that each
 * carry their own scores and remark lists. Every accessor only stores or returns a field, so no
 * score is computed here and nothing keeps score, objectScore and subjectScore consistent; callers
 * or a deserializer fill them. Lists stay null until set. Getters hand out the same list object
 * that was stored, so changes made through a returned list show up in this instance.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import com.allalix.hfs.repositories.teacher.entities.MarkInfo;
import com.allalix.hfs.repositories.teacher.entities.MarkInfoNew;
import java.io.Serializable;
import java.util.List;

public class PaperAnswer implements Serializable {
    public boolean isExam2() {
        return isExam2;
    }

    public void setExam2(boolean exam2) {
        isExam2 = exam2;
    }

    /**
     * The accessors are isExam2() and setExam2(), so bean-introspection tools see a property named
     * exam2. Tools that bind fields directly, as Gson does by default, use the key isExam2
     * instead, so renaming either side changes which key maps here.
     */
    private boolean isExam2;

    public List<BlockInfo> getBlockInfoList() {
        return blockInfoList;
    }

    /**
     * Kept apart from blockInfoList with no link between them: setting one never fills or trims
     * the other, so any filtering is done before the list is stored.
     */
    public List<BlockInfo> getFilterBlockInfoList() {
        return filterBlockInfoList;
    }

    public float getObjectScore() {
        return objectScore;
    }

    public List<PaperAnswerQuestion> getQuestions() {
        return questions;
    }

    public float getScore() {
        return score;
    }

    public float getSubjectScore() {
        return subjectScore;
    }

    public String getTag() {
        return tag;
    }

    public List<String> getUrl() {
        return url;
    }

    public void setBlockInfoList(List<BlockInfo> blockInfoList) {
        this.blockInfoList = blockInfoList;
    }

    public void setFilterBlockInfoList(List<BlockInfo> filterBlockInfoList) {
        this.filterBlockInfoList = filterBlockInfoList;
    }

    public void setObjectScore(float objectScore) {
        this.objectScore = objectScore;
    }

    public void setQuestions(List<PaperAnswerQuestion> questions) {
        this.questions = questions;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSubjectScore(float subjectScore) {
        this.subjectScore = subjectScore;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(List<String> url) {
        this.url = url;
    }

    /**
     * Standard Java serialization of this object also needs each list implementation and every
     * element in it to be serializable at run time. Both nested classes implement Serializable,
     * which lets their instances travel inside these lists.
     */
    private List<PaperAnswerQuestion> questions;
    private float score;
    private String tag;
    //客观题分数
    private float  objectScore;
	private List<String> url;
    private List<BlockInfo> blockInfoList;
    private List<BlockInfo> filterBlockInfoList;
    private float subjectScore;

	/**
	 * Static nested class, so instances can be created without an enclosing PaperAnswer. Unlike
	 * BlockInfo, it holds a list of url strings rather than one, and it has no tag, page or
	 * position fields.
	 */
	public static class PaperAnswerQuestion implements Serializable {
        public String getId() {
            return id;
        }

        public float getManfen() {
            return manfen;
        }

        public String getName() {
            return name;
        }

        public List<MarkInfo> getRemark() {
            return remark;
        }

        public List<MarkInfoNew> getRemark2() {
            return remark2;
        }

        public float getScore() {
            return score;
        }

        public int getType() {
            return type;
        }

        public List<String> getUrl() {
            return url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(List<MarkInfo> remark) {
            this.remark = remark;
        }

        public void setRemark2(List<MarkInfoNew> remark2) {
            this.remark2 = remark2;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }

        private String id;
        private float manfen;
        private String name;
        /**
         * remark and remark2 are independent lists of two different mark types. Setting one leaves
         * the other unchanged, so either may be null while the other is set.
         */
        private List<MarkInfo> remark;
        private List<MarkInfoNew> remark2;
        private float score;
        private int type;
        private List<String> url;
    }

    /**
     * Static nested record for one block, with a page index, an integer position and size, its own
     * score fields, a single url string and a drawScore flag. None of the setters check ranges, so
     * negative sizes or any page index are stored exactly as given.
     */
    public static class BlockInfo implements Serializable {
        private int currentPage;
        private int height;
        private String id;
        private float manfen;
        private String name;
        private float score;
        private String tag;
        private int type;
		private String url;
        private List<MarkInfo> remark;
        private List<MarkInfoNew> remark2;
        private int width;
        private int positionX;
        private int positionY;
        /**
         * Defaults to false, so a block read without this key, or built without calling
         * setDrawScore, reports isDrawScore() as false.
         */
        private boolean drawScore;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public float getManfen() {
            return manfen;
        }

        public String getName() {
            return name;
        }

        public int getPositionX() {
            return positionX;
        }

        public int getPositionY() {
            return positionY;
        }

        public List<MarkInfo> getRemark() {
            return remark;
        }

        public List<MarkInfoNew> getRemark2() {
            return remark2;
        }

        public float getScore() {
            return score;
        }

        public String getTag() {
            return tag;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public boolean isDrawScore() {
            return drawScore;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setDrawScore(boolean drawScore) {
            this.drawScore = drawScore;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPositionX(int positionX) {
            this.positionX = positionX;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }

        public void setRemark(List<MarkInfo> remark) {
            this.remark = remark;
        }

        public void setRemark2(List<MarkInfoNew> remark2) {
            this.remark2 = remark2;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }
}
