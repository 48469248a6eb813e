/*
 * Exam categories, each pairing an int value from 0 to 11 with a Chinese display name that getName
 * returns.
 */
package com.allalix.hfs.enums;

import java.io.Serializable;

public enum ExamType implements Serializable {

    OTHER(0, "其他"),
    QIZHONG(1, "期中"),
    QIMO(2, "期末"),
    YUEKAO(3, "月考"),
    JINGSAI(4, "竞赛"),
    PUTONGKAOSHI(5, "普考"),
    LIANKAO(6, "联考"),
    DANYUANCESHI(7, "单元测试"),
    MOKUAIJIANCE(8, "模块检测"),
    ZHUANXIANGFUXI(9, "专项复习"),
    RUXUEKAO(10, "入学考"),
    WENJUQAN(11, "问卷");

    private String name;
    private int value;

    ExamType(int value, String name) {
        this.name = name;
        this.value = value;
    }


    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }


    /**
     * A linear scan over all constants; any value without a match falls back to OTHER, so 12 or -1
     * gives OTHER, the same as 0.
     */
    public static ExamType getEnum(int value) {
        ExamType[] examType = values();
        for (ExamType type : examType) {
            if (value == type.getValue()) {
                return type;
            }
        }
        return OTHER;
    }

}
