/*
 * Fetches one answer sheet through HomeTask and sends the result to the view. The subscription is
 * registered with the view through addDisposable so the view can dispose it. Only handleNext is
 * overridden here, so stream errors never reach showLoadFailed from this class.
 */
package com.allalix.teacher.answercard.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.AnswerSheet
import com.allalix.hfs.repositories.teacher.impl.HomeTask

class AnswerCardPresenter(
        private val homeTask: HomeTask,
        private val view: AnswerCardContract.View
):AnswerCardContract.Presenter{
    override fun loadAnswerSheet(examId: String?, paperId: String?, studentId: String?, subjectId: String?) {
        view.addDisposable(homeTask.getAnswerSheet(examId, paperId, studentId, subjectId).compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object :YxSubscriber<YxHttpResult<AnswerSheet>>(){
                    override fun handleNext(t: YxHttpResult<AnswerSheet>) {

                        // A successful response with null data is treated as a failure.
                        if (t.isSuccess&&t.data!=null){
                            view.showAnswerSheet(t.data)
                        }else{
                            view.showLoadFailed()
                        }
                    }
                }))
    }
}
