/*
 * Describes one exam in a list: its id, name, time strings, type, stage and scope, its creator,
 * and subject lists split by stage. It also carries extra fields such as titleTime, the isFirst
 * and isLast flags and two long time values. Nested SubjectItem and ExamCreator types hold the
 * per-subject and creator details. Equality rests on examId alone, while hashCode also mixes in
 * the exam name.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ExamListItem implements Serializable{
	private int examId;
	private String examName;
	private String beginTime;
	private String endTime;
	private String examType;
	private String examStage;
	private String examScope;
	/**
	 * 题目分发的方式； 1 整卷 2 小题
	 */
	private int reviewMode;
	private ExamCreator creator;    //创建者
	private List<SubjectItem> mark;    //阅卷科目列表，包含阅卷中 和 阅卷结束
	/**
	 * Each stage list is null until its setter runs; the lists are stored by reference, so later
	 * changes to the passed list show through here.
	 */
	private List<SubjectItem> scan;
	private List<SubjectItem> create;
	private List<SubjectItem> publicStage;
    private List<SubjectItem> topublish;

	private String titleTime;

	/**
	 * Both flags start false and change only through setIsFirst and setIsLast.
	 */
	private boolean isFirst = false;
	private boolean isLast = false;
	private String subBeginTime;
	private String subEndTime;
	
	/**
	 * Start at 0 until set; nothing here links them to the beginTime and endTime strings.
	 */
	private long startTime = 0;
	private long overTime = 0;

	public List<SubjectItem> getTopublish() {
		return topublish;
	}

	public void setTopublish(List<SubjectItem> topublish) {
		this.topublish = topublish;
	}

	public void setCreate(List<SubjectItem> create) {
		this.create = create;
	}
	public void setScan(List<SubjectItem> scan) {
		this.scan = scan;
	}
	public void setPublicStage(List<SubjectItem> publicStage) {
		this.publicStage = publicStage;
	}
	
	public List<SubjectItem> getCreate() {
		return create;
	}

	public List<SubjectItem> getScan() {
		return scan;
	}

	public List<SubjectItem> getPublicStage() {
		return publicStage;
	}

	public void setTitleTime(String titleTime){
		this.titleTime = titleTime;
	}

	public String getTitleTime() {
		return titleTime;
	}

	public void setSubBeginTime(String subBeginTime){
		this.subBeginTime = subBeginTime;
	}

	public void setSubEndTime(String subEndTime){
		this.subEndTime = subEndTime;
	}

	public String getSubBeginTime() {
		return subBeginTime;
	}

	public String getSubEndTime() {
		return subEndTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setOverTime(long overTime) {
		this.overTime = overTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getOverTime() {
		return overTime;
	}

	public int getExamId() {
		return examId;
	}

	public String getExamName() {
		return examName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getExamType() {
		return examType;
	}

	public String getExamStage() {
		return examStage;
	}

	public String getExamScope() {
		return examScope;
	}

	public int getReviewMode() {
		return reviewMode;
	}

	public void setReviewMode(int reviewMode) {
		this.reviewMode = reviewMode;
	}

	public ExamCreator getCreator() {
		return creator;
	}

	public List<SubjectItem> getMark() {
		return mark;
	}
	public void setExamId(int examId) {
		this.examId = examId;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public void setExamStage(String examStage) {
		this.examStage = examStage;
	}

	public void setExamScope(String examScope) {
		this.examScope = examScope;
	}

	public void setCreator(ExamCreator creator) {
		this.creator = creator;
	}

	public void setMark(List<SubjectItem> mark) {
		this.mark = mark;
	}

	public boolean isFirst() {
		return isFirst;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}

	/**
	 * One subject within an exam, carrying its id, names, grade, the status string matched against
	 * the constants below, and admin and teacher flags.
	 */
	public static class SubjectItem implements Serializable{
		/**
		 * Compare the status string against these with equals rather than ==, since status is set
		 * from an arbitrary String and need not be the same instance.
		 */
		public static final String STATUS_CREATE = "createEnd";//新建阶段
		public static final String STATUS_PUBLIC_STAGE = "publicStage";//公布阶段
		public static final String STATUS_SCANNING = "scanning";//扫描阶段
		public static final String STATUS_MARKING = "marking";//阅卷中
		public static final String STATUS_MARK_PAUSE = "markPause";//暂停阅卷
		public static final String STATUS_MARK_END = "markEnd";//阅卷结束科目

		private long subjectId;//科目id
		private String subjectName;   //科目名称
		private String grade;   //年级
		private String subject;    //科目
		private String status;    //科目状态
		private boolean isAdmin; //是否是管理员
		private boolean isTeacher; //是否是阅卷老师

		/**
		 * An int kept separately from the status string; no code here converts between the two.
		 */
		private int state;

		public boolean isAdmin() {
			return isAdmin;
		}

		/**
		 * Bean-style naming lets isAdmin() and setAdmin() read and write the isAdmin field; the
		 * same pattern holds for isTeacher.
		 */
		public void setAdmin(boolean admin) {
			isAdmin = admin;
		}

		public boolean isTeacher() {
			return isTeacher;
		}

		public void setTeacher(boolean teacher) {
			isTeacher = teacher;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}



		public long getSubjectId() {
			return subjectId;
		}

		public String getSubjectName() {
			return subjectName;
		}

		public String getGrade() {
			return grade;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubjectId(long subjectId) {
			this.subjectId = subjectId;
		}

		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}

		public void setGrade(String grade) {
			this.grade = grade;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}
	};

	/**
	 * Creator details for the exam; userId is a long while schoolId is an int, and every field
	 * defaults to 0 or null until set.
	 */
	public static class ExamCreator implements Serializable{
		private long userId;
		private int schoolId;
		private String name;
		private String phone;
		private String avatar;
		private String schoolName;

		public long getUserId() {
			return userId;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public int getSchoolId() {
			return schoolId;
		}

		public String getSchoolName() {
			return schoolName;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setSchoolId(int schoolId) {
			this.schoolId = schoolId;
		}

		public void setSchoolName(String schoolName) {
			this.schoolName = schoolName;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}

	/**
	 * Adds examId to the hash of examName, treating a null or empty name as 0 via
	 * TextUtils.isEmpty; for example examId 12 with a null name hashes to 12. The int sum wraps on
	 * overflow rather than failing.
	 */
	@Override
	public int hashCode() {
		return examId + (TextUtils.isEmpty(examName) ? 0 : examName.hashCode());
	}

	/**
	 * Returns false for null and true for the same instance; any other ExamListItem counts as
	 * equal when its examId matches, whatever its name or other fields. Otherwise the result comes
	 * from super.equals.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (this == o) {
			return true;
		} else if (o instanceof ExamListItem && ((ExamListItem) o).getExamId() == examId) {
			return true;
		} else {
			return super.equals(o);
		}
	}


}
