/*
 * Row header cell that also carries an integer index, which stays zero until setIndex is called.
 */
package com.allalix.teacher.learnanalysis.reportform.model;

public class RowHeader extends Cell {

    private String name;
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public RowHeader(String title) {
        super(title);
    }

    public RowHeader(String title, String value) {
        super(title, value);
    }
}
