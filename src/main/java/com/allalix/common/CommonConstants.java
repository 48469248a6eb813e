package com.allalix.common;

import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.net.core.URLTYPE;

/**
 * H5 页面地址。页面都在 H5 前端（URLTYPE.WEB_URL，跨端页在 URLTYPE.CROSS_MOBILE），
 * 域名随 URLTYPE 一起切换；各页用 hash 路由 #/pages/{页面}/index，参数放在查询串里。
 */
public class CommonConstants {

    private static String webHost() {
        return trimSlash(URLTYPE.WEB_URL.getUrl());
    }

    private static String crossHost() {
        return trimSlash(URLTYPE.CROSS_MOBILE.getUrl());
    }

    private static String trimSlash(String host) {
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * 老师端 H5 页面，query 为不带 ? 的查询串
     */
    private static String teacherPage(String page, String query) {
        return webHost() + "/official/reportapp/#/pages/" + page + "/index?" + query;
    }

    /**
     * 阅卷端 H5 页面
     */
    private static String yueJuanPage(String page, String query) {
        return webHost() + "/official/yuejuan/#/pages/" + page + "/index?" + query;
    }

    /* ---------------- 首页 / 底部 tab ---------------- */

    public static String getHomeUrl(String token) {
        return teacherPage("home", "token=" + token);
    }

    public static String getHomeInvisibleUrl(String token) {
        return teacherPage("homeInvisible", "token=" + token);
    }

    public static String getHomeworkUrl(String token) {
        return teacherPage("homework", "token=" + token);
    }

    public static String getJyUrl(String token) {
        return teacherPage("jiaoyan", "token=" + token);
    }

    public static String getMineUrl() {
        return teacherPage("mine", "token=" + CommonSp.getUnifyToken());
    }

    public static String getResourceUrl() {
        return teacherPage("resource", "");
    }

    public static String getCollectUrl() {
        return teacherPage("collect", "");
    }

    public static String getYlUrl() {
        return teacherPage("yl", "");
    }

    public static String getCustomerServiceUrl() {
        return teacherPage("customerService", "");
    }

    public static String getAiUrl(String token) {
        return teacherPage("ai", "token=" + token);
    }

    public static String getQualityCourseUrl(String token) {
        return teacherPage("qualityCourse", "token=" + token);
    }

    /* ---------------- 最新考试卡片（分析后台页，sid 为统一登录会话） ---------------- */

    public static String EXAM_DASHBOARD(String examId, int org, long schoolId, String unifySid) {
        return webHost() + "/fx/#/exam/dashboard?examId=" + examId + "&org=" + org
                + "&schoolId=" + schoolId + "&sid=" + unifySid;
    }

    public static String PAPER_TREND(String examId, int org, long schoolId, String unifySid) {
        return webHost() + "/fx/#/paper/trend?examId=" + examId + "&org=" + org
                + "&schoolId=" + schoolId + "&sid=" + unifySid;
    }

    public static String EXAM_LIST(String unifySid) {
        return webHost() + "/fx/#/exam/list?sid=" + unifySid;
    }

    public static String SCHOOL_SUPERVISION(String unifySid) {
        return webHost() + "/fx/#/school/supervision?sid=" + unifySid;
    }

    public static String EXAM_CLASS_ANALYSIS(String unifySid) {
        return webHost() + "/fx/#/exam/classAnalysis?sid=" + unifySid;
    }

    /* ---------------- 学生报告、答题卡（调用方再拼 &stuid=&eid=&pid=） ---------------- */

    public static String getStudentReportUrl(String token) {
        return teacherPage("studentReport", "token=" + token);
    }

    public static String getAnswerCardUrl(String token) {
        return teacherPage("answerCard", "token=" + token);
    }

    public static String getAnswerUrl(String token) {
        return teacherPage("answer", "token=" + token);
    }

    /**
     * 学生个人页：classId 班级，from 来源，studentId 学生，type 页面类型
     */
    public static String buildUrl(String classId, int from, String studentId, int type) {
        return teacherPage("student", "classId=" + classId + "&from=" + from
                + "&studentId=" + studentId + "&type=" + type);
    }

    /* ---------------- 邀请家长 ---------------- */

    public static String getInviteUrl(String classId, int stuNum, String studentId, int from) {
        return teacherPage("invite", "classId=" + classId + "&stuNum=" + stuNum
                + "&studentId=" + studentId + "&from=" + from);
    }

    public static String buildInviteUrl(String classId, int stuNum, String studentId, int from) {
        return getInviteUrl(classId, stuNum, studentId, from);
    }

    public static String inviteParentUrl(String classId, int stuNum, String studentId, int from) {
        return getInviteUrl(classId, stuNum, studentId, from);
    }

    /* ---------------- 考试 / 试卷 ---------------- */

    public static String getReportUrl(String examId, String classId, String paperId) {
        return teacherPage("report", "examId=" + examId + "&classId=" + classId + "&paperId=" + paperId);
    }

    public static String getScoreReportUrl(String examId, String classId, String paperId) {
        return teacherPage("scoreReport", "examId=" + examId + "&classId=" + classId + "&paperId=" + paperId);
    }

    public static String getCourseWareUrl(String examId, String classId, String paperId) {
        return teacherPage("courseware", "examId=" + examId + "&classId=" + classId + "&paperId=" + paperId);
    }

    /**
     * 原卷（试卷前缀即阅卷 id）
     */
    public static String getOriginPaperUrl(String paperPrefix) {
        return crossHost() + "/v2/originPaper.html?yjid=" + paperPrefix;
    }

    /**
     * 上传原卷（扫码后调用方再拼 &qrcodeId=&from=qrcode）
     */
    public static String getOriginUploadUrl(String yjid) {
        return crossHost() + "/v2/originUpload.html?yjid=" + yjid;
    }

    public static String uploadTodoUrl(String subject) {
        return crossHost() + "/v2/originUpload.html?subject=" + subject;
    }

    /* ---------------- 阅卷悬浮入口 ---------------- */

    public static String getFloatingUrl() {
        return yueJuanPage("floating", "");
    }

    public static String getFloatingViewUrl() {
        return getFloatingUrl();
    }
}
