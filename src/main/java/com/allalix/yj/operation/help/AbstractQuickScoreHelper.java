/*
 * Keeps the PaperView handed to setPaperView in a protected field for subclasses, and gives
 * clearMarks a default that only writes a log line; every other QuickScoreHelper method is left to
 * subclasses.
 */
package com.allalix.yj.operation.help;

import com.allalix.utils.LogUtils;
import com.allalix.yj.view.photoview.PaperView;

/**
 * 压暗相关View提供者抽象类
 */

public abstract class AbstractQuickScoreHelper implements QuickScoreHelper {

    protected PaperView paperView;

    @Override
    public void setPaperView(PaperView paperView) {
        this.paperView = paperView;
    }

    @Override
    public void clearMarks() {
        LogUtils.info("AbstractQuickScoreHelper", "clearHenJi");
    }
}
