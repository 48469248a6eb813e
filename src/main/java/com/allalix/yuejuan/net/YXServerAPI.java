/*
 * Holds the relative API paths that callers pass to RequestBuilder.setUrl, plus the URLTYPE enum
 * that picks which host getBaseUrl puts in front of the path.
 */
package com.allalix.yuejuan.net;

/**
 * The paths are public static but not final, so any code can reassign them at runtime. Some
 * entries share one path string, for example the profile read and save paths, or the two task
 * history paths. Requests to such entries differ only by the RestType the caller sets.
 */
public class YXServerAPI {
    public static String loginV2Path = "/v2/login";

    public static String captchaRefreshPath = "/passport/captcha/refresh";

    /**
     * 用户
     */
    // 登陆
    public static String userLoginPath = "/api/m/user/login";
    // 退出
    public static String userLogoutPath = "/api/m/user/logout";
    // 修改密码
    public static String userRepwdPath = "/api/m/user/repwd";
    // 获取用户信息
    public static String userProfilePath = "/api/m/user/profile";
    // 更改用户信息
    public static String userProfileSavePath = "/api/m/user/profile";
    // 上传头像
    public static String userPhotoPath = "/api/m/user/photo";
    // 刷新用户ticket和token
    public static String userRetokenPath = "/api/m/user/retoken";

    /**
     *  阅卷
     */
    // 获取阅卷任务
    public static String blockTaskPath = "/api/m/block/task";
    // 结束阅卷任务
    public static String blockTaskMarkPath = "/api/m/block/task/mark";
    // 获取阅卷任务历史评分
    public static String blockTaskHistoryPath = "/api/m/block/task/history";

    // 获取阅卷任务的历史评分
    public static String blockTaskHistoriesPath = "/api/m/block/task/histories";
    // 回收阅卷历史
    public static String blockTaskHistoryAltPath = "/api/m/block/task/history";
    // 获取拼图数据
    public static String blockTaskPuzzlePath = "/api/m/block/task/puzzle";
    // 获取阅卷进度
    public static String blockInfoPath = "/api/m/block/info";
    // 放弃阅卷任务
    public static String blockTaskSkipPath = "/api/m/block/task/skip";
    // 获取某阅卷老师在某考试中的某题目的阅卷任务情况
    public static String examsPath = "/api/m/exams";
    // 获取教师的某考试或被组长打回某考试的科目
    public static String subjectBlocksPath = "/api/m/subject/blocks";
    // 获取考试中的各分组的阅卷进度
    public static String subjectBlockProgressPath = "/api/m/subject/block/progress";
    // 获取老师阅卷详情
    public static String subjectBlockProgressDetailPath = "/api/m/subject/block/progress/detail";
    // 查询用户的已阅考试列表
    public static String subjectsPath = "/api/m/subjects";

    //缩放旋转
    public static String imgScalePath = "/api/m/imgScale";

    /**
     * Selects the host prefix in RequestBuilder.getBaseUrl. A builder uses YUEJUAN unless
     * setUrlType is called.
     */
    public enum URLTYPE {
        // 阅卷
        YUEJUAN,
        // im
        IM,
        // 通行证
        PASSPORT,
        // 版本更新
        CHECKVERSION
    }
}
