/*
 * Four trace kinds keyed by the integer codes 2001 to 2004. getEnum looks up a code and returns
 * HEN_JI_TYPE_ICON for any code not listed.
 */
package com.allalix.yj.enu;

public enum  HenJiType {

    HEN_JI_TYPE_ICON(2001),
    HEN_JI_TYPE_PATH(2002),
    HEN_JI_TYPE_TEXT(2003),
    HEN_JI_TYPE_SCORE(2004);

    private int type;

    HenJiType(int arg){
        type = arg;
    }

    public int getType() {
        return type;
    }

    public static HenJiType getEnum(int value) {
        for (HenJiType henjiType : values()) {
            if (henjiType.getType() == value) {
                return henjiType;
            }
        }
        return HEN_JI_TYPE_ICON;
    }

}
