/*
 * Standard subjects, each tied to its Chinese display name.
 */
package com.allalix.hfs.enums;

/**
 * 一些标准化的科目
 */
public enum  StandardSubject {

    BAN_ZHU_REN("班主任"),
    YU_WEN("语文"),
    SHU_XUE("数学"),
    YING_YU("英语"),
    WU_LI("物理"),
    HUA_XUE("化学"),
    SHENG_WU("生物"),
    ZHENG_ZHI("政治"),
    LI_SHI("历史"),
    DI_LI("地理"),
    LI_KE_ZONG_HE("理科综合"),
    WEN_KE_ZONG_HE("文科综合");

    private String name;

    StandardSubject(String name) {
        this.name = name;
    }

    /**
     * Matches the Chinese name exactly with equals. It returns null when nothing matches; a null
     * argument also gives null, because equals(null) is false.
     */
    public static StandardSubject getEnum(String name) {
        StandardSubject[] standardSubjects = StandardSubject.values();
        for (StandardSubject standardSubject : standardSubjects) {
            if (standardSubject.getName().equals(name)) {
                return standardSubject;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}
