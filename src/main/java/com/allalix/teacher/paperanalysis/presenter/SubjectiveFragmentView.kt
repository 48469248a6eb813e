/*
 * Extends BaseView with one callback that receives the full response for a subjective question,
 * code included.
 */
package com.allalix.teacher.paperanalysis.presenter

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.PaperDetail

interface SubjectiveFragmentView : BaseView{
    fun showSubjectiveDetail(paperDetail: YxHttpResult<PaperDetail>)
}
