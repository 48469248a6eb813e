/*
 * Pairs a view that shows a nullable, mutable ClassInfo list with a presenter whose single request
 * takes a question id.
 */
package com.allalix.yj.mvp.contract

import com.allalix.base.BasePresenter
import com.allalix.base.BaseView
import com.allalix.hfs.repositories.yuejuan.entities.ClassInfo

interface ClassInfoContract {

    interface ClassInfoView : BaseView<Presenter> {
        fun showClassInfoList(classInfos: MutableList<ClassInfo>?)
    }

    interface Presenter : BasePresenter<ClassInfoView> {
        fun getClassInfo(questionId: Long)
    }
}
