/*
 * Pairs one BlockListItem with the BlockProgressReviewer rows for it; both references are stored
 * exactly as passed, without copying, and stay null until set.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import java.io.Serializable;
import java.util.List;

public class ProgressBlockDetail implements Serializable{

    private BlockListItem block;
    private List<BlockProgressReviewer> reviewers;

    public void setBlock(BlockListItem block) {
        this.block = block;
    }

    public void setReviewers(List<BlockProgressReviewer> reviewers) {
        this.reviewers = reviewers;
    }

    public BlockListItem getBlock() {
        return block;
    }

    public List<BlockProgressReviewer> getReviewers() {
        return reviewers;
    }

}
