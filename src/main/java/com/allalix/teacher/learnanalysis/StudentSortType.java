/*
 * Three named sort choices, usable wherever a Serializable value is expected.
 */
package com.allalix.teacher.learnanalysis;

import java.io.Serializable;

public enum StudentSortType implements Serializable{
    CLASS_SORT_BY,
    PROGRESS_DESCENDING,
    FALL_DESCENDING;

}
