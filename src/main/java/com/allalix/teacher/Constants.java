/*
 * Collects shared string keys, two float values and a share URL prefix as static constants, so
 * other classes use one definition instead of repeating literals. The class holds no state or
 * logic.
 */
package com.allalix.teacher;

public class Constants {
    public static final String EXAM_ID = "examId";
    public static final String PAPER_ID = "paperId";
    public static final String LONG_PAPER_ID = "long_paperId";
    public static final String SUBJECT = "subject";
    public static final String PAGE = "page";
    public static final String SINGLE_SUBJECT = "single_subject";
    public static final String EXAM = "exam";
    public static final String KEY_STUDENT_ID = "key_student_id";
    public static final String STUDENT_NAME = "student_name";
    public static final String PAGER_ANSWER = "pager_answer";
    public static final String KEY_CLASS_ID = "key_class_id";
    public static final String KEY_EXAM_CONFIG = "key_exam_config";
    public static final String KEY_PAPER = "key_paper";
    public static final String KEY_IS_SHIELD = "key_is_shield";
    public static final String KEY_ROLE = "key_role";
    public static final String KEY_CLASS_NAME = "key_class_name";
    public static final float VALUE_ONE = 1.0f;
    public static final float VALUE_NEG_TWO = -2.0f;
    /**
     * The value ends with an open query parameter, so a request only becomes complete once the
     * caller appends a value after it.
     */
    public static final String SHARE_REGISTER_URL = "https://report-share.example/official/reportapp/share/register?secret=";
}
