/*
 * Numeric operation codes, held as companion constants, that identify user actions; the class
 * itself has no instance state.
 */
package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

class OperateId: Serializable {
    companion object{
        /**
         * The codes are grouped by blank lines and are all distinct, but within a group they are
         * not in ascending order, so refer to them by name rather than by value.
         */
        const val ID_SWITCH_EXAM = 5001             //切换考试 进入主页
        const val ID_SWITCH_CLASS = 5002            //切换班级 进入主页

        const val ID_PARAMETER_ADJUSTMENT = 5004    //参数调整
        const val ID_VIEW_DETAILS = 5005            //查看
        const val ID_ATTENTION = 5012               //关注

        const val ID_SITE_REINFORCEMENT = 5011      //机位加固
        const val ID_SCORE_RATE_EDITING = 5010      //得分率编辑
        const val ID_DOWNLOAD_COURSEWARE = 5009     //下载课件

        /**
         * The 51xx codes cover transcript and score-report actions, while the 53xx codes cover
         * learning-trend, exam-point and exam-report views.
         */
        const val ID_CHART_SWITCHING = 5103         //图表切换
        const val ID_DIRECTION_SWITCHING = 5102     //横竖切换
        const val ID_VIEW_TRANSCRIPT = 5101         //查看成绩单

        const val ID_ANSWER_CARD = 5107             //答题卡切换
        const val ID_SCORE_REPORT = 5106            //成绩单单科科目切换
        const val ID_SCORE_SWITCH = 5104            //成绩单切换

        const val ID_SUBMIT_COMMENT = 5108          //提交评语

        const val ID_LEARNING_CONDITION = 5301      //学习状况走势
        const val ID_EXAM_POINTS = 5302             //考点整体情况
        const val ID_EXAM_RECORDER = 5303           //考试号收录
        const val ID_STUDENT_EXAM_CARD = 5306      //学生答题卡
        const val ID_EXAM_POINTS_DETAIL = 5305     //考点学生详情
        const val ID_EXAM_REPORT = 5308             //考试报告


    }

}
