/*
 * Declares a homework view that receives a count, handling and finished lists, and raw
 * YxHttpResult callbacks. The presenter has one paged load. Unlike the generic contracts above,
 * neither interface here is typed over the other.
 */
package com.allalix.yj.mvp.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.HomeworkItem

interface HomeworkContract {
    interface HomeworkView: BaseView {
        fun showHomeworkCount(countInfo: Int)
        fun showHomeworkList(handlingData: List<HomeworkItem>?)
        fun showFinishedHomework(finishedData: List<HomeworkItem>?)
        fun onHomeworkResult(data: YxHttpResult<*>)
        fun onHomeworkSubmitResult(data: YxHttpResult<*>)
    }

    interface HomeworkBasePresenter {

        fun loadHomeworkPage(pageIndex: Int, pageSize: Int)

    }
}
