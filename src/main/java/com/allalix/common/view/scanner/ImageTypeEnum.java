package com.allalix.common.view.scanner;

/**
 * 图片浏览的类型: 普通图片 / 试卷原卷 / 答题详情
 */
public enum ImageTypeEnum {
    NORMAL_TYPE,
    PAPER_ANSWER_TYPE,
    ANSWER_DETAIL_TYPE
}
