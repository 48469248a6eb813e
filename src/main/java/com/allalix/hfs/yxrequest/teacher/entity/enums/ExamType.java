/*
 * Defines the exam categories, each pairing an integer code with a Chinese display label, and maps
 * a stored code back to its category.
 */
package com.allalix.hfs.yxrequest.teacher.entity.enums;

import java.io.Serializable;

public enum ExamType implements Serializable{
    OTHER(0,"其他考试"),//其他考试
    QIZHONG(1,"期中考试"),//期中考试
    QIMO(2,"期末考试"),//期末考试
    YUEKAO(3,"月考"),//月考
    JINGSAI(4,"竞赛"), //竞赛
    PUTONGKAOSHI(5,"普通考试"),//普通考试
    LIANKAO(6,"联考"),//联考
    DANYUANCESHI(7,"单元测试"),//单元测试
    MOKUAIJIANCE(8,"模块检测"),//模块检测
    ZHUANXIANGFUXI(9,"专项复习"),//专项复习
    RUXUEKAO(10,"入学考"),//入学考
    WENJUQAN(11,"问卷"),//问卷
    ;
    private String name;
    private int value;

    ExamType(int value,String name){
        this.name = name;
        this.value = value;
    }
    public int getValue(){
        return value;
    }
    public String getName(){
        return name;
    }
    /**
     * Scans every constant in declaration order and compares codes. Any unmatched code falls back
     * to OTHER instead of null, so getEnum(12) or getEnum(-1) returns OTHER, which has code 0.
     */
    public static ExamType getEnum(int i){
        for (ExamType t: ExamType.values()) {
            if(i == t.getValue()){
                return t;
            }
        }
        return OTHER;
    }
}
