/*
 * Three operation kinds with the codes 3001 to 3003. getEnum returns the matching constant and
 * falls back to OPERATION_TYPE_ADD for any other code.
 */
package com.allalix.yj.enu;

public enum OperationType {

    OPERATION_TYPE_ADD(3001),
    OPERATION_TYPE_ERASURE(3002),
    OPERATION_TYPE_CLEAR(3003);

    private int type;

    OperationType(int type) {
        this.type = type;
    }

    public static OperationType getEnum(int value) {
        for (OperationType operationType : values()) {
            if (operationType.getType() == value) {
                return operationType;
            }
        }
        return OPERATION_TYPE_ADD;
    }

    public int getType() {
        return type;
    }


}
