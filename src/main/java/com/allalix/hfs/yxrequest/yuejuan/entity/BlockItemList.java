/*
 * Holds marking blocks split into four groups. Each block (BlockItem) carries its task counts,
 * version, point labels and up to three per-stage Evaluate tallies. A Gson annotation renames the
 * JSON key of the block id; the rest are plain fields with getters and setters. Nothing here moves
 * a block between groups or checks that a block's markMode fits the list it sits in.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BlockItemList implements Serializable {

    /**
     * Each group starts null, not empty, until set, so loop over a group only after a null check.
     */
    private List<BlockItem> singleBlocks;
    private List<BlockItem> doubleBlocks;
    private List<BlockItem> partDoubleBlocks;// 部分二评
    private List<BlockItem> multiBlocks;// 多评

    public List<BlockItem> getSingleBlocks() {
        return singleBlocks;
    }

    public void setSingleBlocks(List<BlockItem> singleBlocks) {
        this.singleBlocks = singleBlocks;
    }

    public List<BlockItem> getDoubleBlocks() {
        return doubleBlocks;
    }

    public void setDoubleBlocks(List<BlockItem> doubleBlocks) {
        this.doubleBlocks = doubleBlocks;
    }

    public List<BlockItem> getPartDoubleBlocks() {
        return partDoubleBlocks;
    }

    public void setPartDoubleBlocks(List<BlockItem> partDoubleBlocks) {
        this.partDoubleBlocks = partDoubleBlocks;
    }

    public List<BlockItem> getMultiBlocks() {
        return multiBlocks;
    }

    public void setMultiBlocks(List<BlockItem> multiBlocks) {
        this.multiBlocks = multiBlocks;
    }

    /**
     * Three independent counters for one evaluation stage. Nothing enforces read + remain ==
     * total; for example, read 5 and remain 3 may come with any total.
     */
    public static class Evaluate implements Serializable {
        private int remain;
        private int read;
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getRead() {
            return read;
        }

        public void setRead(int read) {
            this.read = read;
        }

        public int getRemain() {
            return remain;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }
    }

    /**
     * The isFirst and isLast flags are separate from the marking data. They are exposed through
     * isFirst()/setFirst and isLast()/setLast and default to false.
     */
    public static class BlockItem implements Serializable {

        /**
         * setMarkMode accepts any int, so values outside 0-3 are stored unchecked. Compare
         * getMarkMode against these names rather than against literals.
         */
        public static final int MARK_MODE_SINGLE = 0;
        public static final int MARK_MODE_TWICE = 1;
        public static final int MARK_MODE_MORE = 2;// 多评
        public static final int MARK_MODE_PART_TWICE = 3;// 部分二评

        private boolean isFirst = false;
        private boolean isLast = false;

        /**
         * Gson reads and writes this field under the JSON key "blockid". Renaming the Java field
         * keeps that key, but editing the annotation changes which JSON it matches.
         */
        @SerializedName("blockid")
        private long blockId;
        private String name;

        private int markMode;
        private String remainText;// 任务文本
        /**
         * Kept as a String here, unlike the Integer blockVersion in BlockListItem, so values can't
         * pass between the two without conversion.
         */
        private String blockVersion;// 版本号
        private List<String> points;
        private int blockRead;
        private int blockRemain;
        /**
         * Stored as supplied, not computed from blockRead and blockRemain. For example, 12 read
         * and 8 remaining does not force 20 here.
         */
        private int blockTotal;// 总共多少任务
        /**
         * Per-stage tallies; any stage left unset is null, so callers must check before reading
         * its counts.
         */
        private Evaluate primaryEvaluate;
        private Evaluate reEvaluate;
        private Evaluate finalEvaluate;
        /**
         * Free-form strings with no defined set of values in this class. The Final variants are
         * kept apart from the primary ones and are not filled from them.
         */
        private String assignMode;
        private String assignModeFinal;
        private String remainTextFinal;// 终评任务文本

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean isFirst) {
            this.isFirst = isFirst;
        }

        public boolean isLast() {
            return isLast;
        }

        public void setLast(boolean isLast) {
            this.isLast = isLast;
        }

        public int getBlockRead() {
            return blockRead;
        }

        public void setBlockRead(int blockRead) {
            this.blockRead = blockRead;
        }

        public int getBlockRemain() {
            return blockRemain;
        }

        public void setBlockRemain(int blockRemain) {
            this.blockRemain = blockRemain;
        }

        public int getBlockTotal() {
            return blockTotal;
        }

        public void setBlockTotal(int blockTotal) {
            this.blockTotal = blockTotal;
        }

        public Evaluate getPrimaryEvaluate() {
            return primaryEvaluate;
        }

        public void setPrimaryEvaluate(Evaluate primaryEvaluate) {
            this.primaryEvaluate = primaryEvaluate;
        }

        public Evaluate getReEvaluate() {
            return reEvaluate;
        }

        public void setReEvaluate(Evaluate reEvaluate) {
            this.reEvaluate = reEvaluate;
        }

        public Evaluate getFinalEvaluate() {
            return finalEvaluate;
        }

        public void setFinalEvaluate(Evaluate finalEvaluate) {
            this.finalEvaluate = finalEvaluate;
        }

        public String getAssignMode() {
            return assignMode;
        }

        public void setAssignMode(String assignMode) {
            this.assignMode = assignMode;
        }

        public String getAssignModeFinal() {
            return assignModeFinal;
        }

        public void setAssignModeFinal(String assignModeFinal) {
            this.assignModeFinal = assignModeFinal;
        }

        public String getRemainTextFinal() {
            return remainTextFinal;
        }

        public void setRemainTextFinal(String remainTextFinal) {
            this.remainTextFinal = remainTextFinal;
        }

        public long getBlockId() {
            return blockId;
        }

        public void setBlockId(long blockId) {
            this.blockId = blockId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * 0单评 1互评 2多评 3部分二评
         */
        public int getMarkMode() {
            return markMode;
        }

        public void setMarkMode(int markMode) {
            this.markMode = markMode;
        }

        public String getRemainText() {
            return remainText;
        }

        public void setRemainText(String remainText) {
            this.remainText = remainText;
        }

        public String getBlockVersion() {
            return blockVersion;
        }

        public void setBlockVersion(String blockVersion) {
            this.blockVersion = blockVersion;
        }

        /**
         * Returns the stored list, not a copy.
         */
        public List<String> getPoints() {
            return points;
        }

        public void setPoints(List<String> points) {
            this.points = points;
        }
    }

}
