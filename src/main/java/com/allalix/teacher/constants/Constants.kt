/*
 * Holds shared constants for the teacher module. These are the share and registration URL
 * prefixes, a recorded-lesson share URL template, and the string keys named for exam, paper,
 * class, student and other values.
 */
package com.allalix.teacher.constants

object Constants {

    // String常量，和工具常量
    const val unitValue = 1
    const val invalidIdValue = -2

    //分享注册url
    const val testShareRegisterUrl = "https://wechat.example/test/reportapp/share/register?secret="
    /**
     * The share register prefixes end with secret=, so the secret value is appended directly to
     * them. A test form and an official form are kept side by side.
     */
    const val officialShareRegisterUrl = "https://wechat.example/official/reportapp/share/register?secret="

    //注册url
    const val officialRegisterUrl = "https://wechat.example/official/reportapp/register?"

    //分享录播课url
    const val testRecordedLessonShareUrl =  "https://testm2.example/v2/recordedLessonShare.html?courseId=%1\$s&cookies=%2\$s"
    /**
     * Format templates with two positional arguments: %1$s takes the course id and %2$s the
     * cookies, for example String.format(recordedLessonShareUrl, id, cookies). The \$ escapes stop
     * Kotlin from reading $s as a string template.
     */
    const val recordedLessonShareUrl =  "https://m2.example/v2/recordedLessonShare.html?courseId=%1\$s&cookies=%2\$s"

    const val examIdKey = "key_exam_id"

    const val paperIdKey = "key_paper_id"
    const val longPaperIdKey = "key_long_paper_id"

    const val subjectKey = "key_subject"

    const val pageKey = "page"

    const val singleSubjectKey = "single_subject"//单科

    const val examType = "exam"

    const val examNameKey = "key_exam_name"

    const val studentIdKey = "key_student_id"
    const val studentNameKey = "student_name"

    const val pagerAnswerKey = "pager_answer"
    const val classIdKey = "key_class_id"
    const val webJsExamIdKey = "key_web_js_exam_id"
    const val webJsClassIdsKey = "key_web_js_class_ids"
    const val examConfigKey = "key_exam_config"
    const val paperKey = "key_paper"
    const val isShieldKey = "key_is_shield"     // 是否联系人已屏蔽
    const val roleKey = "key_role"     // 角色
    const val classNameKey = "key_class_name"     // 班级名称
    const val positionKey = "key_position"     // 位置
    const val selectTypeKey = "key_select_type"     // 选择类型
    const val examModeKey = "key_exam_mode"     // 考试类型
    const val gradingTypeKey = "key_grading_type"
    const val scoreTypeKey = "key_score_type"
    const val paperNameKey = "key_paper_name"     // 试卷名称
    const val comeKey = "key_come"     // 从哪儿过来

}
