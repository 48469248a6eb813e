/*
 * Holds a block's option settings plus two string lists, with XuanZuoOption nested as its own
 * Serializable type; all values pass straight through setters and getters.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BlockYiNanType implements Serializable{

	private XuanZuoOption option;

	private List<String> abnormalType;

	private List<String> xuanzuos;

	public XuanZuoOption getOption() {
		return option;
	}

	public void setOption(XuanZuoOption option) {
		this.option = option;
	}

	public List<String> getAbnormalType() {
		return abnormalType;
	}

	public void setAbnormalType(List<String> abnormalType) {
		this.abnormalType = abnormalType;
	}

	public List<String> getXuanzuos() {
		return xuanzuos;
	}

	public void setXuanzuos(List<String> xuanzuos) {
		this.xuanzuos = xuanzuos;
	}

	public static class XuanZuoOption implements Serializable{

		/**
		 * Primitive ints default to 0 when never set, so a missing value cannot be told apart from
		 * a real 0.
		 */
		private int total;

		private int allowed;

        /**
         * Gson reads and writes this field under the key omr_num; the Java name can change freely,
         * but changing the annotation value changes the JSON key.
         */
        @SerializedName(value = "omr_num")
		private int omrNum;

		/**
		 * Likewise mapped to the JSON key review_type.
		 */
		@SerializedName(value = "review_type")
		private int reviewType;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public int getAllowed() {
			return allowed;
		}

		public void setAllowed(int allowed) {
			this.allowed = allowed;
		}

		public int getOmrNum() {
			return omrNum;
		}

		public void setOmrNum(int omrNum) {
			this.omrNum = omrNum;
		}

		public int getReviewType() {
			return reviewType;
		}

		public void setReviewType(int reviewType) {
			this.reviewType = reviewType;
		}
	}
}
