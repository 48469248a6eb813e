/*
 * Carries one reviewer's row in a block's marking progress statistics: who the reviewer is, which
 * block and school they belong to, and four separate counter groups for different evaluation
 * stages. Every field is only assigned through a setter and read back through a getter, with no
 * validation or derived values, so callers must fill in each value themselves. The four nested
 * counter classes share the same three Integer fields but are distinct types, so one cannot be
 * passed where another is expected. All nested types implement Serializable, so the whole object
 * can be serialized together with its counters.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import java.io.Serializable;

/**
 * @see 进度统计中的阅卷老师
 */
public class BlockProgressReviewer implements Serializable{

	private String avatar;
	/**
	 * Primitive long, so an unset id reads as 0 rather than null; the same holds for blockId and
	 * type.
	 */
	private long id;
	private String name;
	private String tel;
	private long blockId;
	private String blockName;
	/**
	 * Stored and returned unchanged; no constants or checks in this class restrict its values.
	 */
	private int type;
	private String school;
	/**
	 * The four stage counter objects stay null until their setters run, so callers must null-check
	 * before reading their counts.
	 */
	private PrimaryEvaluate primaryEvaluate;
	private TotalEvaluate totalEvaluate;
	private ReEvaluate reEvaluate;
	private FinalEvaluate finalEvaluate;

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setBlockId(long blockId) {
		this.blockId = blockId;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setPrimaryEvaluate(PrimaryEvaluate primaryEvaluate) {
		this.primaryEvaluate = primaryEvaluate;
	}

	public void setTotalEvaluate(TotalEvaluate totalEvaluate) {
		this.totalEvaluate = totalEvaluate;
	}

	public void setReEvaluate(ReEvaluate reEvaluate) {
		this.reEvaluate = reEvaluate;
	}

	public void setFinalEvaluate(FinalEvaluate finalEvaluate) {
		this.finalEvaluate = finalEvaluate;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public long getBlockId() {
		return blockId;
	}

	public String getBlockName() {
		return blockName;
	}

	public int getType() {
		return type;
	}

	public String getSchool() {
		return school;
	}

	public PrimaryEvaluate getPrimaryEvaluate() {
		return primaryEvaluate;
	}

	public TotalEvaluate getTotalEvaluate() {
		return totalEvaluate;
	}

	public ReEvaluate getReEvaluate() {
		return reEvaluate;
	}

	public FinalEvaluate getFinalEvaluate() {
		return finalEvaluate;
	}

	public static class PrimaryEvaluate implements Serializable{

		/**
		 * Boxed Integer lets a missing count stay null instead of 0; unboxing a null one into an
		 * int throws NullPointerException.
		 */
		private Integer totalCnt;
		private Integer readCnt;
		/**
		 * Held as given rather than computed, so nothing here keeps remainCnt equal to totalCnt
		 * minus readCnt; with totalCnt 50 and readCnt 20, remainCnt still returns whatever
		 * setRemainCnt stored, or null.
		 */
		private Integer remainCnt;

		public Integer getTotalCnt() {
			return totalCnt;
		}

		public Integer getReadCnt() {
			return readCnt;
		}

		public Integer getRemainCnt() {
			return remainCnt;
		}

		public void setReadCnt(Integer readCnt) {
			this.readCnt = readCnt;
		}

		public void setRemainCnt(Integer remainCnt) {
			this.remainCnt = remainCnt;
		}

		public void setTotalCnt(Integer totalCnt) {
			this.totalCnt = totalCnt;
		}
	}

	/**
	 * Same three nullable counters as PrimaryEvaluate, kept as a separate type.
	 */
	public static class TotalEvaluate implements Serializable{

		private Integer totalCnt;
		private Integer readCnt;
		private Integer remainCnt;

		public Integer getTotalCnt() {
			return totalCnt;
		}

		public Integer getReadCnt() {
			return readCnt;
		}

		public Integer getRemainCnt() {
			return remainCnt;
		}

		public void setReadCnt(Integer readCnt) {
			this.readCnt = readCnt;
		}

		public void setRemainCnt(Integer remainCnt) {
			this.remainCnt = remainCnt;
		}

		public void setTotalCnt(Integer totalCnt) {
			this.totalCnt = totalCnt;
		}
	}

	public static class ReEvaluate implements Serializable{

		private Integer totalCnt;
		private Integer readCnt;
		private Integer remainCnt;

		public Integer getTotalCnt() {
			return totalCnt;
		}

		public Integer getReadCnt() {
			return readCnt;
		}

		public Integer getRemainCnt() {
			return remainCnt;
		}

		public void setReadCnt(Integer readCnt) {
			this.readCnt = readCnt;
		}

		public void setRemainCnt(Integer remainCnt) {
			this.remainCnt = remainCnt;
		}

		public void setTotalCnt(Integer totalCnt) {
			this.totalCnt = totalCnt;
		}
	}

	public static class FinalEvaluate implements Serializable{

		private Integer totalCnt;
		private Integer readCnt;
		private Integer remainCnt;

		public Integer getTotalCnt() {
			return totalCnt;
		}

		public Integer getReadCnt() {
			return readCnt;
		}

		public Integer getRemainCnt() {
			return remainCnt;
		}

		public void setReadCnt(Integer readCnt) {
			this.readCnt = readCnt;
		}

		public void setRemainCnt(Integer remainCnt) {
			this.remainCnt = remainCnt;
		}

		public void setTotalCnt(Integer totalCnt) {
			this.totalCnt = totalCnt;
		}
	}
}
