/*
 * Lists the standard subjects and the homeroom-teacher role under Chinese labels, and maps a label
 * back to its constant.
 */
package com.allalix.hfs.yxrequest.teacher.entity.enums;

public enum StandardSubject {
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
    WEN_KE_ZONG_HE("文科综合"),
    ;

    private String name;

    public String getName() {
        return name;
    }

    StandardSubject(String name) {
        this.name = name;
    }

    /**
     * Matches labels with exact equals. A null name finds no match, and so does a differently
     * worded label such as a spaced variant, and both return null.
     */
    public static StandardSubject getEnum(String name) {
        for (StandardSubject s : StandardSubject.values()) {
            if (s.getName().equals(name)) {
                return s;
            }
        }
        return null;
    }
}
