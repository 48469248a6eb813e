/*
 * Publication state as an int through getValue: 1 when everything is published, 2 when not.
 */
package com.allalix.hfs.enums;

import java.io.Serializable;

public enum AllPublishedStatus implements Serializable {
    ALL_PUBLISHED(1),           //已全部发布
    NOT_ALL_PUBLISHED(2);       //尚未全部发布
    private int value;

    AllPublishedStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
