/*
 * Table cell model that the table view filters by display text and sorts by raw value, with the
 * title serving as the cell id.
 */
package com.allalix.teacher.learnanalysis.reportform.model;

import com.evrencoskun.tableview.filter.IFilterableModel;
import com.evrencoskun.tableview.sort.ISortableModel;

public class Cell implements IFilterableModel, ISortableModel {
    private String title;
    private Object value;
    private String displayText;

    public Cell(String title) {
        this.title = title;
    }

    /**
     * Display text starts as String.valueOf(value), so a null value shows as "null"; the
     * one-argument constructor leaves value and display text null.
     */
    public Cell(String title, Object value) {
        this.title = title;
        this.value = value;
        displayText = String.valueOf(value);
    }

    @Override
    public String getId() {
        return title;
    }

    @Override
    public Object getContent() {
        return value;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Only the value changes here; displayText stays as it was unless setDisplayText is also
     * called.
     */
    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    @Override
    public String getFilterableKeyword() {
        return displayText;
    }
}
