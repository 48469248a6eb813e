/*
 * Records one entry in a marking history: its score, position, name, review mode and a type code,
 * plus flags for whether it is the current line and whether it is a new task.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import java.io.Serializable;

public class HistoryItem implements Serializable {
	public static final int EXCELLENT = 1;//优秀
	public static final int HARD = 2;//疑难
	public static final int NORMAL = 3;//正常试卷

	private boolean isLocation = false;//是否是当前的线条
	private boolean isNewTask = false;//是否是新的任务
	/**
	 * setType accepts any int; nothing checks it against EXCELLENT, HARD or NORMAL.
	 */
	private int type;//1优 2疑 3正

	private float score;
	private int index;
	/**
	 * These booleans are set independently of type, so nothing keeps isExcell true exactly when
	 * type is EXCELLENT.
	 */
	private boolean isExcell;
	private boolean isAbnormal;
	private String name;

	private int reviewMode;

	/**
	 * Returns index, the same value getIndex gives.
	 */
	public int getPageNumber() {
		return index;
	}

	public void setIsExcell(boolean isExcell) {
		this.isExcell = isExcell;
	}

	public void setIsAbnormal(boolean isAbnormal) {
		this.isAbnormal = isAbnormal;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public float getScore() {
		return score;
	}

	public boolean isExcell() {
		return isExcell;
	}

	public boolean isAbnormal() {
		return isAbnormal;
	}

	public int getIndex() {
		return index;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isLocation() {
		return isLocation;
	}

	public void setIsLocation(boolean isLocation) {
		this.isLocation = isLocation;
	}

	public boolean isNewTask() {
		return isNewTask;
	}

	public void setNewTask(boolean newTask) {
		isNewTask = newTask;
	}

	public int getReviewMode() {
		return reviewMode;
	}

	public void setReviewMode(int reviewMode) {
		this.reviewMode = reviewMode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
