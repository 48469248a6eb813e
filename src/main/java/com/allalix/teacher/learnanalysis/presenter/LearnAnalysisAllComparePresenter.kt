/*
 * Fetches a paper list for one exam, class, subject and type and hands it to the comparison view.
 * The call shows the loading indicator first and runs the request through the io-to-Android
 * scheduler transform. It hides the indicator when the stream ends. A code-0 result goes to
 * showAvgCompare and anything else goes to onNoData.
 */
package com.allalix.teacher.learnanalysis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.PaperList
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisAllCompareContract

class LearnAnalysisAllComparePresenter(private val task: HomeTask, private val view: LearnAnalysisAllCompareContract.View) : LearnAnalysisAllCompareContract.Presenter {

    override fun loadPaperList(examId: String?, classId: String?, subjectId:String?,type: Int) {
        view.showLoading()
        view.addSubscription(
                task.getPaperList(examId,classId,subjectId,type)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .doFinally {
                    // doFinally hides the indicator on success, error or disposal alike, so it
                    // never stays shown after the request ends.
                    view.hideLoading()
                }
                .subscribeWith(object :YxSubscriber<YxHttpResult<PaperList>>(){
                    override fun handleNext(data: YxHttpResult<PaperList>?) {
                        // A null result also falls to onNoData, since null?.code is null and not
                        // 0. On code 0, data.data is passed on even if it is null.
                        if (data?.code==0){
                            view.showAvgCompare(data.data)
                        }else{
                            view.onNoData()
                        }
                    }
                })
        )

    }
    
}
