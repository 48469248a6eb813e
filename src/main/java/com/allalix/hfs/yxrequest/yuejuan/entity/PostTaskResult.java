/*
 * Carries three int counts, reviewed, remain and finish, each 0 until set; the setters store any
 * value, and nothing ties the three together.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import java.io.Serializable;

public class PostTaskResult implements Serializable {
	private int reviewed;
	private int remain;
	private int finish;

	public void setReviewed(int reviewed) {
		this.reviewed = reviewed;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public void setRemain(int remain) {
		this.remain = remain;
	}

	public int getReviewed() {
		return reviewed;
	}

	public int getFinish() {
		return finish;
	}

	public int getRemain() {
		return remain;
	}
}
