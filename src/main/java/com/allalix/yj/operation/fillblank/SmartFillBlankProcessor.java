/*
 * Gives callers outside the package a null-safe way to show, hide, fill and update the blank
 * overlays. Each method forwards to the helper passed to setHelper and does nothing while none is
 * set. The helper's bind must have run before fillBlanks is forwarded.
 */
package com.allalix.yj.operation.fillblank;

import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;

import java.util.List;

public class SmartFillBlankProcessor {
    private SmartFillBlankHelper helper;

    public void setHelper(SmartFillBlankHelper helper) {
        this.helper = helper;
    }

    public void showBlanks() {
        if (helper != null) {
            helper.showContainer();
        }
    }

    public void fillBlanks(List<YueJuanTask.FillBlankPoint> points, boolean disableAnswer, boolean disableClick) {
        if (helper != null) {
            helper.fillBlanks(points, disableAnswer, disableClick);
        }
    }

    public void hideBlanks() {
        if (helper != null) {
            helper.hideContainer();
        }
    }

    public void updateBlankState(BlockInfoPoint blockInfoPoint) {
        if (helper != null) {
            helper.updateBlankState(blockInfoPoint);
        }
    }
}
