/*
 * Class-picker contract: the presenter loads all classes or those of one exam and paper, and the
 * view shows them or an error.
 */
package com.allalix.teacher.classSelect

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.ExamClassData

interface ClassSelectContract{

    interface View:BaseView{
        fun showExamClassData(examClassData: ExamClassData)
        fun showError()
    }

    interface Presenter{
        fun loadClasses()
        fun loadClassesForExam(examId:String,paperId:String)
    }
}
