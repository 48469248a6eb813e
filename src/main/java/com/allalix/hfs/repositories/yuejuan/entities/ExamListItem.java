/*
 * Describes one exam entry: id and name, type, stage and scope strings, times in both numeric and
 * string form, the creator, and five SubjectItem lists named scan, publicStage, mark, create and
 * topublish. Two items are equal when their examIds match, and hashCode combines examId with the
 * hash of examName. SubjectItem holds per-subject role flags, int codes and a status string meant
 * for comparison with its STATUS_ constants, and ExamCreator identifies who made the exam. Apart
 * from equals and hashCode every member is a plain accessor.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ExamListItem implements Serializable {

    private int examId;
    private String examName;
    /**
     * 考试类型：public 非联考 union 联考
     */
    private String examType;
    /**
     * 考试阶段：
     * public 非联考
     * top100 选出100份
     * chongqing 广东模式
     * start    联考开始阅卷
     * trend    联考报告（趋势）
     * middle   联考阅卷进行中
     * kmeans   联考聚类阅卷
     * chosen   联考抽批阅卷
     * end      联考结束
     */
    private String examStage;

    /**
     * 考试范围：school 校内；city 跨校；
     */
    private String examScope;

    /**
     * Numeric times start at 0 and are kept apart from the string beginTime and endTime; nothing
     * here converts between the two forms, so a 0 can mean unset.
     */
    private long startTime = 0;
    private long overTime = 0;

    /**
     * 对于考试，未到时间不显示“进入考试”按钮
     */
    private String beginTime;

    private String endTime;

    /**
     * Any of these lists may be null when absent; setters store the caller's list itself, so later
     * edits to it show in this item.
     */
    private List<SubjectItem> scan;
    private List<SubjectItem> publicStage;
    private List<SubjectItem> mark;
    private List<SubjectItem> create;
    private List<SubjectItem> topublish;
    /**
     * 提示信息：用于区分扫描发布和公示 扫描中显示一个xx分钟、已完成时间，公示中显示详细时间
     */
    private String titleTime;

    /**
     * Null when no creator was supplied, so check it before reading its fields.
     */
    private ExamCreator creator;

    private String subBeginTime;
    private String subEndTime;

    /**
     * Start false and change only via setIsFirst and setIsLast.
     */
    private boolean isFirst = false;
    private boolean isLast = false;

    /**
     * Returns false for null and true for the same instance; for another ExamListItem it compares
     * only examId, so two items with examId 42 but different names count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof ExamListItem) {
            ExamListItem otherObject = (ExamListItem) obj;
            if (otherObject.getExamId() == this.examId) {
                return true;
            }
        }
        // Reached for other types and for an ExamListItem with a different examId; Object.equals
        // tests identity, already ruled out above, so this returns false.
        return super.equals(obj);
    }

    /**
     * One subject within an exam list. status is a free String; match it against the STATUS_
     * constants with equals, since == compares references.
     */
    public static class SubjectItem implements Serializable {
        //createEnd 已创建  scanning 扫描中 publish 已发布 publicStage 公示中 marking 阅卷中 markEnd 阅卷结束 markPause 阅卷暂停
        public static final String STATUS_CREATE = "createEnd";
        public static final String STATUS_SCANNING = "scanning";
        public static final String STATUS_PUBLISH = "publish";
        public static final String STATUS_PUBLIC_STAGE = "publicStage";
        public static final String STATUS_MARKING = "marking";
        public static final String STATUS_MARK_END = "markEnd";
        public static final String STATUS_MARK_PAUSE = "markPause";
        private long subjectId;
        private String subject;
        private String subjectName;
        private String grade;
        /**
         * state and reviewMode are int codes this class does not interpret; like abnormalCount
         * they read 0 when never set.
         */
        private int state;


        /**
         * Role flags are independent booleans, each false by default; nothing here stops any mix
         * of them, such as admin and teacher together.
         */
        private boolean isTeacher;
        private boolean isReviewTeacher;
        private boolean isAdmin;
        private String status;
        private int reviewMode;
        private int abnormalCount;
        /**
         * This examId is stored apart from the enclosing item's examId, and nothing here keeps the
         * two in step.
         */
        private int examId;
        private boolean isBlockLeader;

        public int getAbnormalCount() {
            return abnormalCount;
        }

        public int getExamId() {
            return examId;
        }

        public String getGrade() {
            return grade;
        }

        public int getReviewMode() {
            return reviewMode;
        }

        public int getState() {
            return state;
        }

        public String getStatus() {
            return status;
        }

        public String getSubject() {
            return subject;
        }

        public long getSubjectId() {
            return subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public boolean isAdmin() {
            return isAdmin;
        }

        public boolean isReviewTeacher() {
            return isReviewTeacher;
        }

        public boolean isTeacher() {
            return isTeacher;
        }

        public void setAbnormalCount(int abnormalCount) {
            this.abnormalCount = abnormalCount;
        }

        public void setAdmin(boolean admin) {
            isAdmin = admin;
        }

        public void setExamId(int examId) {
            this.examId = examId;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setReviewMode(int reviewMode) {
            this.reviewMode = reviewMode;
        }

        public void setReviewTeacher(boolean reviewTeacher) {
            isReviewTeacher = reviewTeacher;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setSubjectId(long subjectId) {
            this.subjectId = subjectId;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTeacher(boolean teacher) {
            isTeacher = teacher;
        }

        public boolean isBlockLeader() {
            return isBlockLeader;
        }

        public void setBlockLeader(boolean blockLeader) {
            isBlockLeader = blockLeader;
        }
    }

    /**
     * Who created the exam: user id, display fields and school; userId is a long while schoolId is
     * an int.
     */
    public static class ExamCreator implements Serializable {
        private long userId;
        private String avatar;
        private String name;
        private String phone;
        private String schoolName;
        private int schoolId;

        public String getAvatar() {
            return avatar;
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

        public long getUserId() {
            return userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }

    public int getExamId() {
        return examId;
    }

    public List<SubjectItem> getScan() {
        return scan;
    }

    public List<SubjectItem> getPublicStage() {
        return publicStage;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setScan(List<SubjectItem> scan) {
        this.scan = scan;
    }

    public void setPublicStage(List<SubjectItem> publicStage) {
        this.publicStage = publicStage;
    }

    public List<SubjectItem> getMark() {
        return mark;
    }

    public List<SubjectItem> getCreate() {
        return create;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setMark(List<SubjectItem> mark) {
        this.mark = mark;
    }

    public void setCreate(List<SubjectItem> create) {
        this.create = create;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<SubjectItem> getTopublish() {
        return topublish;
    }

    public void setTopublish(List<SubjectItem> topublish) {
        this.topublish = topublish;
    }

    public String getTitleTime() {
        return titleTime;
    }

    public ExamCreator getCreator() {
        return creator;
    }

    public String getSubBeginTime() {
        return subBeginTime;
    }

    public String getSubEndTime() {
        return subEndTime;
    }

    public void setTitleTime(String titleTime) {
        this.titleTime = titleTime;
    }

    public void setCreator(ExamCreator creator) {
        this.creator = creator;
    }

    public void setSubBeginTime(String subBeginTime) {
        this.subBeginTime = subBeginTime;
    }

    public void setSubEndTime(String subEndTime) {
        this.subEndTime = subEndTime;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    /**
     * Adds examName's hash to examId, taking 0 for a null or empty name, so examId 7 with an empty
     * name hashes to 7; the int sum wraps on overflow. Changing either field after the item
     * becomes a HashSet element or HashMap key changes its hash, and the item may then not be
     * found there.
     */
    @Override
    public int hashCode() {
        return examId + (TextUtils.isEmpty(examName) ? 0 : examName.hashCode());
    }

    public String getExamStage() {
        return examStage;
    }

    public void setExamStage(String examStage) {
        this.examStage = examStage;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsFirst(boolean first) {
        isFirst = first;
    }

    public void setIsLast(boolean last) {
        isLast = last;
    }

    /**
     * Returns 0 when no start time was set, as the field starts at 0.
     */
    public long getStartTime() {
        return startTime;
    }

    public long getOverTime() {
        return overTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public String getExamScope() {
        return examScope;
    }

    public void setExamScope(String examScope) {
        this.examScope = examScope;
    }
}
