/*
 * Pairs one BlockListItem with the Reviewer list for that block; both stay null until set, and
 * since every part is Serializable the pair can be serialized whole.
 */
package com.allalix.yuejuan.adapter;

import java.io.Serializable;
import java.util.List;

public class ProgressBlockDetail implements Serializable {

    private BlockListItem block;
    private List<Reviewer> reviewers;

    public void setBlock(BlockListItem block) {
        this.block = block;
    }

    public void setReviewers(List<Reviewer> reviewers) {
        this.reviewers = reviewers;
    }

    public BlockListItem getBlock() {
        return block;
    }

    public List<Reviewer> getReviewers() {
        return reviewers;
    }

}
