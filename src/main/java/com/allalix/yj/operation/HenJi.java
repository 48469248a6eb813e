/*
 * Holds one mark's payload object together with its type, which DrawHelperContext switches on to
 * choose a drawing helper, plus flags and an index that steer how that helper places it.
 * IconDrawHelper casts the payload to Icon and PathDrawHelper to TuYa, so data must agree with
 * type or the cast fails.
 */
package com.allalix.yj.operation;

import com.allalix.yj.enu.HenJiType;

public class HenJi {
    /**
     * Decides which helper DrawHelperContext.draw uses; a null type throws when that switch runs.
     */
    private HenJiType type;
    private Object data;
    /**
     * Chooses between the scaled and unscaled branch inside each helper.
     */
    private boolean scaled;
    /**
     * When true, DrawHelperContext calls drawMulti with the rectangle list instead of draw.
     */
    private boolean inList;
    /**
     * Picks the rectangle in that list the icon is placed in; an index at or past the list size
     * makes IconDrawHelper skip drawing.
     */
    private int index;
    private String label;
    private boolean fromMark;
    private boolean iconEnabled;

    public HenJi(Object data, HenJiType type) {
        this.data = data;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public HenJiType getType() {
        return type;
    }

    public void setType(HenJiType type) {
        this.type = type;
    }

    public boolean isScaled() {
        return scaled;
    }

    public void setScaled(boolean scaled) {
        this.scaled = scaled;
    }

    public HenJi(Object data, HenJiType type, boolean scaled) {
        this.data = data;
        this.type = type;
        this.scaled = scaled;
    }

    public boolean isInList() {
        return inList;
    }

    public void setInList(boolean inList) {
        this.inList = inList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public HenJi() {
    }

    public void setFromMark(boolean fromMark) {
        this.fromMark = fromMark;
    }

    public void setIconEnabled(boolean iconEnabled) {
        this.iconEnabled = iconEnabled;
    }
}
