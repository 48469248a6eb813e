package com.allalix.teacher.learnanalysis

import android.view.View
import com.allalix.hfs.repositories.teacher.entities.Exam

/**
 * 选择考试（学情分析、成绩单、试卷讲评共用）：窗口只建一次（记住所选的考试），显示在 anchor 下，返回给调用者保存
 */
fun showExamChoice(window: ChoiceExamPopUpWindow?, exams: List<Exam>?, anchor: View, onSelected: (Exam) -> Unit): ChoiceExamPopUpWindow? {
    val list = exams ?: return window
    val popUpWindow = window ?: ChoiceExamPopUpWindow(anchor.context).apply {
        setItemClickListener(object : ChoiceExamPopUpWindow.ChoickItemClick {
            override fun onExamSelected(exam: Exam) {
                onSelected(exam)
            }

            override fun onPopupDismiss() {
            }
        })
    }
    popUpWindow.setExams(list)
    popUpWindow.show(anchor)
    return popUpWindow
}
