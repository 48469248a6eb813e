/*
 * Declares both sides of the class list screen: the presenter loads or modifies classes, and the
 * view receives the resulting lists, with modified lists delivered through their own callback.
 */
package com.allalix.teacher.classmanager.presenter

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.request.ModifyTeacherClassesReq

interface ClassContract {
    interface View: BaseView {
        fun showClasses(list: List<Classes>?)
        fun showModifiedClasses(list: List<Classes>?)
    }

    interface Presenter {
        fun loadClasses()

        /**
         * 修改班级
         */
        fun modifyClasses(list: ModifyTeacherClassesReq)
    }
}
