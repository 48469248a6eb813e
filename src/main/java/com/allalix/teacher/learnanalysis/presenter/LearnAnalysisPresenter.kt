/*
 * Loads a class's exam list and works out whether an invite prompt should be shown for a
 * comparison. Exam loading uses the injected task and toggles the loading indicator. Comparison
 * loading uses a separate HomeTask built inside the presenter and shows no indicator. Both
 * comparison branches apply the same rule to the returned list: any entry with isShowInvite 0
 * turns the prompt off; otherwise the prompt is on with the count of entries whose isShowInvite is
 * 1.
 */
package com.allalix.teacher.learnanalysis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.AllComparison
import com.allalix.hfs.repositories.teacher.entities.Comparison
import com.allalix.hfs.repositories.teacher.entities.ExamList
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisContract

class LearnAnalysisPresenter(val task: HomeTask, val view: LearnAnalysisContract.View) : LearnAnalysisContract.Presenter {

    /**
     * Comparison requests go through this presenter-owned instance, not through the injected task.
     */
    private val ownTask=HomeTask()

    /**
     * A code-0 result goes to showExamList and anything else, including null, goes to
     * showExamError. doFinally hides the indicator either way.
     */
    override fun loadExamList(classId: String) {
        view.showLoading()
        view.addSubscription(
                task.getExamList(classId)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .doFinally {
                            view.hideLoading()
                        }
                        .subscribeWith(object : YxSubscriber<YxHttpResult<ExamList>>() {
                            override fun handleNext(t: YxHttpResult<ExamList>?) {
                                if (t?.code == 0) {
                                    view.showExamList(t.data)
                                } else {
                                    view.showExamError()
                                }
                            }
                        })
        )
    }

    override fun loadComparison(isAll: Boolean, examId: String?, classId: String?, subjectId: String?, scoreType: Int?) {
        // The all branch takes its score type from CommonSp.getCurrentScoreType() rather than from
        // the scoreType argument.
        if (isAll){
            view.addSubscription(
                    ownTask.getAllComparisons(examId, classId,  CommonSp.getCurrentScoreType())
                            .compose(YxSchedulers.applyIoAndroidSchedulers())
                            .subscribeWith(object :YxSubscriber<YxHttpResult<List<AllComparison>>>(){
                                override fun handleNext(data: YxHttpResult<List<AllComparison>>?) {
                                    // A non-zero code, a null result or a null list leaves the
                                    // view unchanged. Example: isShowInvite values [1, 1, 2] give
                                    // showInviteState(true, 2); [1, 0] gives (false, null); [2, 2]
                                    // gives (false, 0).
                                    if (data?.code==0&& data.data!=null){
                                        data.data?.let {
                                            if (it.any { comparison-> comparison.isShowInvite==0 }){
                                                view.showInviteState(false,null)
                                            }else{
                                                val count=it.filter { comparison -> comparison.isShowInvite==1 }.size
                                                view.showInviteState(count!=0,count)
                                            }
                                        }

                                    }
                                }
                            })
            )
        }else{
            view.addSubscription(
                    ownTask.getComparisons(examId, classId, subjectId, scoreType ?: 0)
                            .compose(YxSchedulers.applyIoAndroidSchedulers())
                            .subscribeWith(object :YxSubscriber<YxHttpResult<List<Comparison>>>(){
                                override fun handleNext(data: YxHttpResult<List<Comparison>>?) {
                                    if (data?.code==0&& data.data!=null){
                                        data.data?.let {
                                            // Same rule as the all branch; an empty list has no 0
                                            // entry and gives showInviteState(false, 0).
                                            if (it.any { comparison-> comparison.isShowInvite==0 }){
                                                view.showInviteState(false,null)
                                            }else{
                                                val count=it.filter { comparison -> comparison.isShowInvite==1 }.size
                                                view.showInviteState(count!=0,count)
                                            }
                                        }

                                    }
                                }
                            })
            )
        }
    }
}
