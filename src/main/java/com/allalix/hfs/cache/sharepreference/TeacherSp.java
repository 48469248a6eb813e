/*
 * Stores teacher-scoped data in a YxSP file named "teacher_pref_v3_" plus an id. The file is first
 * chosen from CommonSp.getYjUd when the class loads and is replaced by switchTeacherScope, after
 * which every getter and setter reads and writes the new file. Simple values are stored directly,
 * while classes, exams, statistics, exam configs and subject lists go through JsonUtils as JSON
 * strings. clearTeacherData resets the session, login flag, class, grade, exam config, sort types
 * and draft paper of the current scope only.
 */
package com.allalix.hfs.cache.sharepreference;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.allalix.hfs.DataApp;
import com.allalix.hfs.repositories.teacher.entities.Classes;
import com.allalix.hfs.repositories.teacher.entities.Exam;
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics;
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo;
import com.allalix.hfs.repositories.teacher.entities.config.ExamConfigList;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.yxsp.YxSP;
import com.allalix.yxsp.YxSPManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class TeacherSp {

    /**
     * The store name is this prefix plus "_" and an id, so each id gets its own file.
     */
    private static final String TEACHER_PREF_NAME = "teacher_pref_v3";
    private static String teacherAppVersionKey = "key_teacher_app_version_data";
    private static String zuoyePermissionKey = "key_zuoye_permission_data";

    private static final String classInfoKey = "classInfo";
    private static final String taskKey = "key_task";
    private static final String resourceDirsKey = "resource_dirs";
    private static final String classIdKey = "classid";
    private static final String teacherSessionKey = "key_teacher_session";
    private static final String currentRoleKey = "KEY_CURRENT_ROLE";
    private static final String classPositionKey = "key_class_position";
    private static final String reportNeedStudentIdKey = "key_report_need_student_id";

    private static final String lastExamIdKey = "lastExamId";
    private static final String lastExamKey = "lastExam";
    private static final String lastExamClassKey = "lastExamClass";
    private static final String lastExamSubjectStatisticsKey = "lastExamSubjectStatistics";
    private static final String lastExamRankRangeKey = "lastExamRankRange";
    private static final String lastPaperIdKey = "lastPaperId";

    private static final String teacherLoggedKey = "key_teacher_logined";

    private static final String hasShowChangeModeNoticeKey = "KEY_HAS_SHOW_CHANGE_MODE_NOTICE";

    private static final String examSortTypeKey = "key_exam_sort_type";//考试的排序类型
    private static final String examPointSortTypeKey = "key_exam_point_sort_type";//卷面的排序类型
    private static final String choiceGradeModeKey = "key_choice_grade_mode";//班级诊断对比班级的切换模式
    private static final String examConfigKey = "key_exam_config";//当前考试配置信息
    private static final String teachSubjectKey = "key_teach_subject";//老师在某年级所教的学科，实际使用的key为该key加上"_"+年级

    /**
     * 老师当前正在切换使用的年级
     */
    private static final String currentExamGradeKey = "key_current_exam_grade";
    /**
     * 老师当前的教学年级
     */
    private static final String teacherCurrentTeachGradeKey = "key_teacher_current_teach_grade";

    private static final String teacherStatusKey = "key_teacher_status";

    /**
     * 暂存的试卷数据
     */
    private static final String temporaryPaperDetailKey = "key_temporary_paper_detail";
    private static final String isShieldFirstKey = "KEY_IS_SHIELD_FIRST";

    /**
     * Evaluated at first class use: if yjUd was never set, the default 0 yields
     * "teacher_pref_v3_0". The field is reassigned by switchTeacherScope, so it cannot be final.
     */
    private static YxSP prefs = YxSPManager.getSharedPreferences(DataApp.getInstance().getContext(),
            TEACHER_PREF_NAME + "_" + CommonSp.getYjUd(),
            Context.MODE_PRIVATE);


    /**
     * Accepts any id with no check; CommonSp.switchUserSpace is the path that filters out empty
     * ids. The new file's values are read from the next call onward.
     */
    public static void switchTeacherScope(String userId) {
        prefs = YxSPManager.getSharedPreferences(DataApp.getInstance().getContext(), TEACHER_PREF_NAME + "_" + userId,
                Context.MODE_PRIVATE);
    }

    /**
     * Also updates the current teach grade, to the class's grade or to "" for null. A null class
     * stores null under the class key, which getClassInfo reports as null because that is its
     * default.
     */
    public static void setClassInfo(Classes classInfo) {
        if (classInfo != null) {
            setTeacherCurrentTeachGrade(classInfo.getGrade());
            String classInfoJson = JsonUtils.toJson(classInfo);
            prefs.putString(classInfoKey, classInfoJson);
        } else {
            setTeacherCurrentTeachGrade("");
            prefs.putString(classInfoKey, null);
        }
    }

    public static boolean isTeacherLogined() {
        return prefs.getBoolean(teacherLoggedKey, false);
    }

    public static void setTeacherLogined(boolean logged) {
        prefs.putBoolean(teacherLoggedKey, logged);
    }

    public static void setTask(String taskJson) {
        prefs.putString(taskKey, taskJson);
    }

    public static String getTask() {
        return prefs.getString(taskKey, "");
    }

    /**
     * Each grade gets its own key, e.g. grade "7" uses "key_teach_subject_7".
     */
    public static void setTeachSubjects(List<String> subject,String grade) {
        prefs.putString(teachSubjectKey+"_"+grade, JsonUtils.toJson(subject));
    }

    /**
     * A missing or empty entry yields a new empty ArrayList; otherwise the list comes from parsing
     * the stored JSON array.
     */
    public static List<String> getTeachSubjects(String grade) {
        String subjects = prefs.getString(teachSubjectKey+"_"+grade, "");
        if (TextUtils.isEmpty(subjects)){
            return new ArrayList<>();
        }
        return JsonUtils.fromJson(subjects,new TypeToken<List<String>>(){}.getType());
    }


    /**
     * Parses the stored session JSON on every call; a missing TeacherInfo or school version yields
     * 0.
     */
    public static int getSchoolVipType() {
        TeacherInfo infor = JsonUtils.fromJson(getTeacherSession(), TeacherInfo.class);
        if (infor == null || infor.getSchoolVersion() == null) {
            return 0;
        }
        return infor.getSchoolVersion().getVipType();
    }

    /**
     * Defaults to -1, unlike most int values here, which default to 0.
     */
    public static int getTeacherAppVersion() {
        return prefs.getInt(teacherAppVersionKey, -1);
    }

    public static void setTeacherAppVersion(int version) {
        prefs.putInt(teacherAppVersionKey, version);
    }

    public static int getTeacherStatus() {
        // Defaults to 1 while no status is stored.
        return prefs.getInt(teacherStatusKey, 1);
    }

    public static void setTeacherStatus(int status) {
        prefs.putInt(teacherStatusKey, status);
    }

    public static String getCurrentExamGrade() {
        return prefs.getString(currentExamGradeKey, "");
    }

    public static void setCurrentExamGrade(String grade) {
        prefs.putString(currentExamGradeKey, grade);
    }

    public static String getTeacherCurrentTeachGrade() {
        return prefs.getString(teacherCurrentTeachGradeKey, "");
    }

    public static void setTeacherCurrentTeachGrade(String grade) {
        prefs.putString(teacherCurrentTeachGradeKey, grade);
    }

    /**
     * Defaults to the text "[]" rather than "", so callers can parse it as an empty JSON array.
     */
    public static String getResourceDirs() {
        return prefs.getString(resourceDirsKey, "[]");
    }

    public static void setResourceDirs(String resourceDirs) {
        prefs.putString(resourceDirsKey, resourceDirs);
    }

    public static void setTeacherSession(String teacherSession) {
        prefs.putString(teacherSessionKey, teacherSession);
    }

    /**
     * Defaults to null, not "", and getSchoolVipType relies on that, returning 0 when no session
     * is stored.
     */
    public static String getTeacherSession() {
        return prefs.getString(teacherSessionKey, null);
    }

    public static boolean isShieldFirst() {
        return prefs.getBoolean(isShieldFirstKey, false);
    }

    public static void setShieldFirst(boolean isShieldFirst) {
        prefs.putBoolean(isShieldFirstKey, isShieldFirst);
    }

    public static boolean isZuoyePermission() {
        return prefs.getBoolean(zuoyePermissionKey, false);
    }

    public static void setZuoyePermission(boolean zuoyePermission) {
        prefs.putBoolean(zuoyePermissionKey, zuoyePermission);
    }

    public static String getCurrentRole() {
        return prefs.getString(currentRoleKey, "");
    }

    public static void setCurrentRole(String roleJson) {
        prefs.putString(currentRoleKey, roleJson);
    }

    public static String getClassInfo() {
        return prefs.getString(classInfoKey, null);
    }

    /**
     * Defaults to 0, so the first class is selected when nothing is stored.
     */
    public static int getClassPosition() {
        return prefs.getInt(classPositionKey, 0);
    }

    public static void setClassPosition(int position) {
        prefs.putInt(classPositionKey, position);
    }

    public static String getReportNeedStudentId() {
        return prefs.getString(reportNeedStudentIdKey, "");
    }

    public static void setReportNeedStudentId(String studentId) {
        prefs.putString(reportNeedStudentIdKey, studentId);
    }

    public static int getExamSortType() {
        return prefs.getInt(examSortTypeKey, 0);
    }

    public static void setExamSortType(int sortType) {
        prefs.putInt(examSortTypeKey, sortType);
    }

    public static int getExamPointSortType() {
        return prefs.getInt(examPointSortTypeKey, 0);
    }

    public static void setExamPointSortType(int sortType) {
        prefs.putInt(examPointSortTypeKey, sortType);
    }

    /**
     * 班级诊断是否可以切换对比班级（0 不可切换）
     */
    public static int getChoiceGradeMode() {
        // Defaults to 1; there is no setter for this key here, so the default stands unless the
        // key is written elsewhere.
        return prefs.getInt(choiceGradeModeKey, 1);
    }

    /**
     * 清除老师的一些信息
     */
    public static void clearTeacherData() {
        // Runs only against the current scope's file. setClassInfo(null) already clears the grade,
        // so the next line writes "" again. Last exam ids, task, role, resource dirs and
        // permissions stay stored.
        setTeacherSession(null);
        setTeacherLogined(false);
        setClassInfo(null);
        setTeacherCurrentTeachGrade("");
        setExamConfig(null);
        setExamPointSortType(0);
        setExamSortType(0);
        setTemporaryPaperDetail("");
    }

    public static void setLastExamId(String examId) {
        prefs.putString(lastExamIdKey, examId);
    }

    public static void setLastPaperId(String paperId) {
        prefs.putString(lastPaperIdKey, paperId);
    }

    public static Exam getLastExam() {
        return JsonUtils.fromJson(prefs.getString(lastExamKey, ""), Exam.class);
    }

    public static Classes getLastExamClass() {
        return JsonUtils.fromJson(prefs.getString(lastExamClassKey, ""), Classes.class);
    }

    public static String getLastExamId() {
        return prefs.getString(lastExamIdKey, "");
    }

    public static String getLastPaperId() {
        return prefs.getString(lastPaperIdKey, "");
    }

    public static int getLastExamRankRange() {
        // Defaults to 50 when no range was saved.
        return prefs.getInt(lastExamRankRangeKey, 50);
    }

    public static void setLastExamRankRange(int rankRange) {
        prefs.putInt(lastExamRankRangeKey, rankRange);
    }

    public static SubjectStatistics getLastExamSubjectStatistics() {
        return JsonUtils
                .fromJson(prefs.getString(lastExamSubjectStatisticsKey, ""),
                        SubjectStatistics.class);
    }

    /**
     * A null argument is ignored and the earlier stored exam stays, so these last-exam setters
     * cannot clear their entries.
     */
    public static void setLastExam(@Nullable Exam exam) {
        if (exam != null) {
            String jsons = JsonUtils.toJson(exam);
            prefs.putString(lastExamKey, jsons);
        }
    }

    public static void setLastExamClass(@Nullable Classes classes) {
        if (classes != null) {
            String jsons = JsonUtils.toJson(classes);
            prefs.putString(lastExamClassKey, jsons);
        }
    }

    public static void setLastExamSubjectStatistics(@Nullable SubjectStatistics statistics) {
        if (statistics != null) {
            String jsons = JsonUtils.toJson(statistics);
            prefs.putString(lastExamSubjectStatisticsKey, jsons);
        }
    }

    /**
     * 设置当前考试配置
     */
    public static void setExamConfig(ExamConfigList config) {
        // Null is stored as "", and getExamConfig maps "" back to null, so the value round-trips.
        if (config == null) {
            prefs.putString(examConfigKey, "");
        } else {
            prefs.putString(examConfigKey, JsonUtils.toJson(config));
        }
    }

    public static ExamConfigList getExamConfig() {
        String json = prefs.getString(examConfigKey, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, ExamConfigList.class);
    }

    public static void setHasShowChangeModeNotice(boolean isShown) {
        prefs.putBoolean(hasShowChangeModeNoticeKey, isShown);
    }

    public static boolean hasShowChangeModeNotice() {
        return prefs.getBoolean(hasShowChangeModeNoticeKey, false);
    }

    /**
     * clearTeacherData resets this draft to "", which is also the getter's default.
     */
    public static void setTemporaryPaperDetail(String paperDetailJson) {
        prefs.putString(temporaryPaperDetailKey, paperDetailJson);
    }

    public static String getTemporaryPaperDetail() {
        return prefs.getString(temporaryPaperDetailKey, "");
    }

}
