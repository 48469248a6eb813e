/*
 * Loads class score comparisons for one subject or for all subjects, and forwards concern-status
 * updates to whichever view the presenter was built with. Each load shows progress, runs on the IO
 * scheduler and delivers on the Android main thread, hides loading when the stream ends, and
 * registers the subscription with the view. A failed result is classified by checking connectivity
 * through the view's Context. Each constructor sets just one view field, so an instance serves
 * only the methods tied to that view.
 */
package com.allalix.teacher.mystudent.presenter

import com.github.salomonbrys.kodein.instance
import com.allalix.base.uiSubscribeBy
import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.di.kodein
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.AllComparison
import com.allalix.hfs.repositories.teacher.entities.Comparison
import com.allalix.hfs.repositories.teacher.entities.Concerned
import com.allalix.hfs.repositories.teacher.impl.MyStudentTask
import com.allalix.hfs.repositories.teacher.impl.StudentFileTask
import com.allalix.utils.NetWorkStateUtils
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class MyStudentPresenter : MyStudentContract.Presenter {

    private val myStudentTask: MyStudentTask = kodein.instance()

    private val mStudentFileTask: StudentFileTask = kodein.instance()//关注

    constructor(studentView: MyStudentContract.MyStudentSingleView) {
        this.mMyStudentSingleView = studentView
    }

    constructor(studentAllSbjView: MyStudentContract.MyStudentAllSbjView) {
        this.mMyStudentAllSbjView = studentAllSbjView
    }

    /**
     * Set only by the matching constructor. On a presenter built with the all-subject view, any
     * method touching this field throws UninitializedPropertyAccessException, and the same holds
     * for the other field the other way round.
     */
    lateinit var mMyStudentSingleView: MyStudentContract.MyStudentSingleView

    lateinit var mMyStudentAllSbjView: MyStudentContract.MyStudentAllSbjView

    override fun loadSingleSubjectComparisons(examId: String?, classId: String?, subjectCode: String?, type: Int) {
        mMyStudentSingleView.showProgress()

        // Adding the subscription to the view lets the view dispose it. The doFinally step still
        // hides loading, because it runs after completion, error or disposal.
        mMyStudentSingleView.addDisposable(
                myStudentTask.getSingleComparison(examId, classId, subjectCode, type)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .doFinally(Action { mMyStudentSingleView.hideLoading() })
                        .subscribeWith(object : YxSubscriber<YxHttpResult<List<Comparison>>?>() {

                            override fun handleNext(result: YxHttpResult<List<Comparison>>?) {
                                // Success needs a non-null result, code 0 and non-null data; for
                                // example, code 0 with null data takes the failure branch.
                                if (result != null && result.code == 0 && result.data != null) {
                                    mMyStudentSingleView.showComparisons(result.data)
                                } else {
                                    // On failure, connectivity decides what is shown. With a
                                    // network, the raw result (possibly null) goes to the view;
                                    // without one, only the generic network error is shown.
                                    if (NetWorkStateUtils.isNetworkAvailable(mMyStudentSingleView.getContext())){
                                        mMyStudentSingleView.showComparisonFailure(result)
                                    }else{
                                        mMyStudentSingleView.showNetworkError()
                                    }
                                }
                            }
                        })
        )
    }

    /**
     * Same flow as the single-subject load, minus the subject code, reporting to the all-subject
     * view.
     */
    override fun loadAllSubjectComparisons(examId: String?, classId: String?, type: Int) {
        mMyStudentAllSbjView.showProgress()

        mMyStudentAllSbjView.addDisposable(
                myStudentTask.getAllComparison(examId, classId, type)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .doFinally(Action { mMyStudentAllSbjView.hideLoading() })
                        .subscribeWith(object : YxSubscriber<YxHttpResult<List<AllComparison>>?>() {

                            override fun handleNext(result: YxHttpResult<List<AllComparison>>?) {
                                if (result != null && result.code == 0 && result.data != null) {
                                    mMyStudentAllSbjView.showAllComparisons(result.data)
                                } else {
                                    if (NetWorkStateUtils.isNetworkAvailable(mMyStudentAllSbjView.getContext())){
                                        mMyStudentAllSbjView.showAllComparisonFailure(result)
                                    }else{
                                        mMyStudentAllSbjView.showNetworkError()
                                    }
                                }
                            }
                        })
        )
    }

    override fun allConcernedStatus(examId: String?, concerned: Concerned){
        // Subscribed on the IO scheduler, with the result handed to the all-subject view through
        // uiSubscribeBy; no progress indicator is shown for this call.
        mStudentFileTask.updateConcernedStatus(examId, concerned)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy {
                    mMyStudentAllSbjView.showConcernedStatus(it)
                }
    }

    override fun singleSubjectConcernedStatus(examId: String?, concerned: Concerned){
        // Sends the same request as allConcernedStatus; only the receiving view differs, so this
        // needs a presenter built with the single-subject view.
        mStudentFileTask.updateConcernedStatus(examId, concerned)
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy {
                    mMyStudentSingleView.showConcernedStatus(it)
                }
    }
}
