/*
 * Bundles a block's scoring settings, a BlockInfo holding deviation, deviationType and a
 * FinalRule, with a list of BlockInfoPoint standard-score entries. Field initializers give
 * non-zero starting values where noted below.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;
import java.util.List;

public class BlockScorePointList implements Serializable {

    /**
     * 以题分卷的题组
     */
    private BlockInfo blockInfo = new BlockInfo();

    /**
     * 题组评阅规则
     */
    private List<BlockInfoPoint> standardScore;

    /**
     * Non-null unless setBlockInfo received null, since the field starts as a new BlockInfo; its
     * finalRule, however, starts null.
     */
    public BlockInfo getBlockInfo() {
        return blockInfo;
    }

    public List<BlockInfoPoint> getStandardScore() {
        return standardScore;
    }

    public void setBlockInfo(BlockInfo blockInfo) {
        this.blockInfo = blockInfo;
    }

    public void setStandardScore(List<BlockInfoPoint> standardScore) {
        this.standardScore = standardScore;
    }

    public static class BlockInfo implements Serializable {

        /**
         * deviation : 1.0
         * deviationType : 0
         * finalRule : {"space":1.0,"trunc":0}
         */

        private float deviation;

        /**
         * Starts at 1, so an instance that never gets a deviationType reads 1, not the 0 shown in
         * the sample above.
         */
        private int deviationType = 1;
        /**
         * space : 1.0
         * trunc : 0
         */

        private FinalRule finalRule;

        public float getDeviation() {
            return deviation;
        }

        public int getDeviationType() {
            return deviationType;
        }

        public FinalRule getFinalRule() {
            return finalRule;
        }

        public void setDeviation(float deviation) {
            this.deviation = deviation;
        }

        public void setDeviationType(int deviationType) {
            this.deviationType = deviationType;
        }

        public void setFinalRule(FinalRule finalRule) {
            this.finalRule = finalRule;
        }
    }

    public static class FinalRule implements Serializable {
        /**
         * space and trunc start at -1, so a rule never filled reads -1 for both, apart from sample
         * values such as space 1.0 and trunc 0.
         */
        private float space = -1;

        private int trunc = -1;

        public float getSpace() {
            return space;
        }

        public int getTrunc() {
            return trunc;
        }

        public void setSpace(float space) {
            this.space = space;
        }

        public void setTrunc(int trunc) {
            this.trunc = trunc;
        }
    }
}
