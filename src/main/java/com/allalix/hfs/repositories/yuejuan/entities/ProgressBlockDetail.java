/*
 * Serializable bean pairing one BlockListItem with its list of BlockProgressReviewer entries; both
 * are stored and returned as the given references, and stay null until set.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;
import java.util.List;

public class ProgressBlockDetail implements Serializable {
    private BlockListItem block;
    private List<BlockProgressReviewer> reviewers;

    public BlockListItem getBlock() {
        return block;
    }

    public List<BlockProgressReviewer> getReviewers() {
        return reviewers;
    }

    public void setBlock(BlockListItem block) {
        this.block = block;
    }

    public void setReviewers(List<BlockProgressReviewer> reviewers) {
        this.reviewers = reviewers;
    }
}
