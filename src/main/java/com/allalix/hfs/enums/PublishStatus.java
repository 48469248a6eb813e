package com.allalix.hfs.enums;

import java.io.Serializable;

/**
 * 考试/试卷的发布状态
 */
public enum PublishStatus implements Serializable {
    ALL_PUBLISHED(1);           //已全科发布
    private int value;

    PublishStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
