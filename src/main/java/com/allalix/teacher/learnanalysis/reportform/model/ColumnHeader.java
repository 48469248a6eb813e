/*
 * Column header cell that adds only its two constructors to Cell.
 */
package com.allalix.teacher.learnanalysis.reportform.model;

public class ColumnHeader extends Cell {

    public ColumnHeader(String title) {
        super(title);
    }

    public ColumnHeader(String title, String value) {
        super(title, value);
    }
}
