/*
 * Serializable container for marking blocks grouped by marking mode, with one list each for
 * single, double, multi, partial-double and multi-no-final blocks. Each BlockItem carries its
 * name, id, mode, read and remaining counts, and assignment and remaining-text strings. It also
 * holds up to three Evaluate count sets, for the primary, final and re-evaluation rounds. The
 * MARK_MODE constants give int codes for the same five modes the lists are split by, but nothing
 * here checks that an item's markMode matches the list holding it.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BlockItemList implements Serializable {

    /**
     * Each list is null until set and is stored and returned as the same object, so a caller
     * iterating a group must check for null first.
     */
    private List<BlockItem> doubleBlocks;
    private List<BlockItem> multiBlocks;
    private List<BlockItem> multiNoFinalBlocks;//多评不统算
    private List<BlockItem> partDoubleBlocks;
    private List<BlockItem> singleBlocks;


    public List<BlockItem> getDoubleBlocks() {
        return doubleBlocks;
    }

    public List<BlockItem> getMultiBlocks() {
        return multiBlocks;
    }

    public List<BlockItem> getMultiNoFinalBlocks() {
        return multiNoFinalBlocks;
    }

    public List<BlockItem> getPartDoubleBlocks() {
        return partDoubleBlocks;
    }

    public List<BlockItem> getSingleBlocks() {
        return singleBlocks;
    }

    public void setDoubleBlocks(List<BlockItem> doubleBlocks) {
        this.doubleBlocks = doubleBlocks;
    }

    public void setMultiBlocks(List<BlockItem> multiBlocks) {
        this.multiBlocks = multiBlocks;
    }

    public void setMultiNoFinalBlocks(List<BlockItem> multiNoFinalBlocks) {
        this.multiNoFinalBlocks = multiNoFinalBlocks;
    }

    public void setPartDoubleBlocks(List<BlockItem> partDoubleBlocks) {
        this.partDoubleBlocks = partDoubleBlocks;
    }

    public void setSingleBlocks(List<BlockItem> singleBlocks) {
        this.singleBlocks = singleBlocks;
    }

    public static class BlockItem implements Serializable {

        /**
         * These codes are compared against the int markMode field; their values 0 through 4 are
         * fixed, so renumbering them changes the meaning of every stored markMode.
         */
        public final static int MARK_MODE_SINGLE = 0; // 单评
        public final static int MARK_MODE_TWICE = 1; // 两评
        public final static int MARK_MODE_MORE = 2; // 多评
        public final static int MARK_MODE_PART_TWICE = 3; // 部分两评
        public final static int MARK_MODE_MORE_NO_FIANLE = 4; // 多评不统算

        /**
         * An int code kept apart from the aiType string below; the two are set independently.
         */
        private int AIReviewMode;

        private String name;
        private int remain; //剩余的评阅数量
        private int read;   //已阅
        /**
         * Gson reads and writes this field under the key blockid rather than under the field name,
         * so the key's case must match the payload.
         */
        @SerializedName("blockid")
        private long blockId;
        private int markMode;
        /**
         * Paired strings for the primary and final rounds; remainText and remainTextFinal below
         * follow the same pairing.
         */
        private String assignMode;
        private String assignModeFinal;
        private String remainText;
        private String remainTextFinal;
        /**
         * Count sets for each round, null until set, so each must be checked before its counts are
         * read.
         */
        private Evaluate primaryEvaluate;
        private Evaluate finalEvaluate;
        private Evaluate reEvaluate;
        /**
         * Both flags start false and change only when set through setFirst/setLast or filled from
         * data.
         */
        private boolean isFirst = false;
        private boolean isLast = false;
        private String aiType;
        private String blockVersion;
        /**
         * Block-level totals kept separately from remain and read above; nothing here keeps
         * blockTotal equal to blockRead plus blockRemain.
         */
        private int blockTotal;
        private int blockRemain;
        private int blockRead;
        private List<String> points;//知识点

        public int getAIReviewMode() {
            return AIReviewMode;
        }

        public String getAiType() {
            return aiType;
        }

        public String getAssignMode() {
            return assignMode;
        }

        public String getAssignModeFinal() {
            return assignModeFinal;
        }

        public long getBlockId() {
            return blockId;
        }

        public int getBlockRead() {
            return blockRead;
        }

        public int getBlockRemain() {
            return blockRemain;
        }

        public int getBlockTotal() {
            return blockTotal;
        }

        public String getBlockVersion() {
            return blockVersion;
        }
        public Evaluate getFinalEvaluate() {
            return finalEvaluate;
        }

        public int getMarkMode() {
            return markMode;
        }

        public String getName() {
            return name;
        }

        public List<String> getPoints() {
            return points;
        }

        public Evaluate getPrimaryEvaluate() {
            return primaryEvaluate;
        }

        public Evaluate getReEvaluate() {
            return reEvaluate;
        }

        public int getRead() {
            return read;
        }

        public int getRemain() {
            return remain;
        }

        public String getRemainText() {
            return remainText;
        }

        public String getRemainTextFinal() {
            return remainTextFinal;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setAIReviewMode(int AIReviewMode) {
            this.AIReviewMode = AIReviewMode;
        }

        public void setAiType(String aiType) {
            this.aiType = aiType;
        }

        public void setAssignMode(String assignMode) {
            this.assignMode = assignMode;
        }

        public void setAssignModeFinal(String assignModeFinal) {
            this.assignModeFinal = assignModeFinal;
        }

        public void setBlockId(long blockId) {
            this.blockId = blockId;
        }

        public void setBlockRead(int blockRead) {
            this.blockRead = blockRead;
        }

        public void setBlockRemain(int blockRemain) {
            this.blockRemain = blockRemain;
        }

        public void setBlockTotal(int blockTotal) {
            this.blockTotal = blockTotal;
        }

        public void setBlockVersion(String blockVersion) {
            this.blockVersion = blockVersion;
        }

        public void setFinalEvaluate(Evaluate finalEvaluate) {
            this.finalEvaluate = finalEvaluate;
        }

        public void setFirst(boolean first) {
            isFirst = first;
        }

        public void setLast(boolean last) {
            isLast = last;
        }

        public void setMarkMode(int markMode) {
            this.markMode = markMode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoints(List<String> points) {
            this.points = points;
        }

        /**
         * The parameter is named remainEvaluate but is stored as primaryEvaluate.
         */
        public void setPrimaryEvaluate(Evaluate remainEvaluate) {
            this.primaryEvaluate = remainEvaluate;
        }

        public void setReEvaluate(Evaluate reEvaluate) {
            this.reEvaluate = reEvaluate;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public void setRemainText(String remainText) {
            this.remainText = remainText;
        }

        public void setRemainTextFinal(String remainTextFinal) {
            this.remainTextFinal = remainTextFinal;
        }
    }

    /**
     * Count set for one evaluation round: total, read, remaining, read-and-counted,
     * read-but-not-counted and not-yet-scored. Each count is an int that starts at 0. The class
     * enforces no sum between them, so a relation such as read equalling availRead plus
     * notAvailRead holds only if the data supplies it.
     */
    public static class Evaluate implements Serializable {
        private int availRead; //已阅可统计
        private int notAvailRead; //已阅不统计
        private int notComposeScore; //未登分
        private int read; // 已阅
        private int remain; //剩余的评阅数量
        private int total; // 总数

        public int getAvailRead() {
            return availRead;
        }

        public int getNotAvailRead() {
            return notAvailRead;
        }

        public int getNotComposeScore() {
            return notComposeScore;
        }

        public int getRead() {
            return read;
        }

        public int getRemain() {
            return remain;
        }

        public int getTotal() {
            return total;
        }

        public void setAvailRead(int availRead) {
            this.availRead = availRead;
        }

        public void setNotAvailRead(int notAvailRead) {
            this.notAvailRead = notAvailRead;
        }

        public void setNotComposeScore(int notComposeScore) {
            this.notComposeScore = notComposeScore;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
