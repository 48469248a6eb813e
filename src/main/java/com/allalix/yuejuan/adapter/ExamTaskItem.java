/*
 * Describes one exam for display and serialization. It holds the exam's id, name, begin and end
 * times as strings, its type, stage and scope codes, its creator, and four lists of subjects under
 * mark, create, scan and publish. Further fields hold display text (titleTime, subBeginTime,
 * subEndTime), two long times, startTime and overTime, which default to 0, and the first and last
 * flags. The nested ExamCreator and SubjectItem are Serializable too, so the whole graph can be
 * serialized. Identity goes by examId: equals compares only the id, and hashCode adds the id to
 * the hash of the name.
 */
package com.allalix.yuejuan.adapter;

import java.io.Serializable;
import java.util.List;

public class ExamTaskItem implements Serializable {

    private int examId;
    private String examName;
    private String beginTime;
    private String endTime;
    private String examType;
    private String examStage;
    private String examScope;
    private ExamCreator creator;
    /**
     * Null until setMark is called; the setter and getter pass the same list object through, so
     * changes made through either alter this item.
     */
    private List<SubjectItem> mark;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isFirst = false;
    private boolean isLast = false;

    /**
     * Set separately from beginTime and endTime; nothing here derives one from the other.
     */
    private String titleTime;
    private String subBeginTime;
    private String subEndTime;
    /**
     * Both start at 0 and keep that value until their setters run.
     */
    private long startTime = 0;
    private long overTime = 0;

    /**
     * Like mark, these lists stay null until set and are shared with the caller, not copied.
     */
    private List<SubjectItem> create;
    private List<SubjectItem> scan;
    private List<SubjectItem> publish;

    public void setCreate(List<SubjectItem> create) {
        this.create = create;
    }

    public void setScan(List<SubjectItem> scan) {
        this.scan = scan;
    }

    public void setPublish(List<SubjectItem> publish) {
        this.publish = publish;
    }

    public List<SubjectItem> getCreate() {
        return create;
    }

    public List<SubjectItem> getScan() {
        return scan;
    }

    public List<SubjectItem> getPublish() {
        return publish;
    }

    public void setTitleTime(String titleTime) {
        this.titleTime = titleTime;
    }

    public String getTitleTime() {
        return titleTime;
    }

    public void setSubBeginTime(String subBeginTime) {
        this.subBeginTime = subBeginTime;
    }

    public void setSubEndTime(String subEndTime) {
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
     * Serializable because it is a field of ExamTaskItem; a non-serializable field would make
     * serializing the outer item throw NotSerializableException.
     */
    public static class ExamCreator implements Serializable {
        private long userId;
        private String name;
        private long phone;
        private int schoolId;
        private String schoolName;
        private String avatar;

        public long getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public long getPhone() {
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

        public void setPhone(long phone) {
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
     * Serializable for the same reason, as elements of the four subject lists; being static, it
     * holds no reference to an outer ExamTaskItem.
     */
    public static class SubjectItem implements Serializable {
        private int subjectId;
        private String subjectName;
        private String grade;
        private String subject;
        private boolean task;//是否是任务

        public int getSubjectId() {
            return subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public boolean isTask() {
            return task;
        }

        public String getGrade() {
            return grade;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubjectId(int subjectId) {
            this.subjectId = subjectId;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public void setTask(boolean task) {
            this.task = task;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    @Override
    public int hashCode() {
        // examName must be set, because a null name makes this throw NullPointerException. For
        // example, examId 5 with a name whose hash is 100 gives 105; the int sum wraps on overflow
        // instead of failing.
        return examId + examName.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // Rejects null before the instanceof test and the cast.
        if (o == null)
            return false;

        if (this == o) {
            return true;
        }
        // && binds tighter than ||, so this reads as (same type and same examId) ||
        // super.equals(o), and super.equals is Object's identity test already covered above. Two
        // items with examId 5 and different names therefore compare equal.
        return o instanceof ExamTaskItem && (((ExamTaskItem) o).getExamId() == examId) || super.equals(o);
    }
}
