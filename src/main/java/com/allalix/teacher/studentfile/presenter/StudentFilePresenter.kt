/*
 * Turns each load call into a StudentFileTask request, composes it with
 * YxSchedulers.applyIoAndroidSchedulers and subscribes with a YxSubscriber whose handleNext
 * forwards the result to one view. Each instance serves a single view chosen by constructor
 * overload, so only the load methods aimed at that view may be called on it. Every subscription is
 * handed back to that same view through addDisposable, leaving the view to hold and release it.
 */
package com.allalix.teacher.studentfile.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Concerned
import com.allalix.hfs.repositories.teacher.entities.ConcernedStudent
import com.allalix.hfs.repositories.teacher.entities.DefeatRate
import com.allalix.hfs.repositories.teacher.entities.StudentExamSiteDetail
import com.allalix.hfs.repositories.teacher.entities.StudentExamSiteList
import com.allalix.hfs.repositories.teacher.entities.StudentExamTrend
import com.allalix.hfs.repositories.teacher.entities.StudentSubjectExamTrend
import com.allalix.hfs.repositories.teacher.impl.StudentFileTask

class StudentFilePresenter : StudentFileContract.Presenter {

    /**
     * One task instance is shared by all requests this presenter issues.
     */
    private val fileTask = StudentFileTask()

    // Only the view passed to the chosen constructor is initialized
    private lateinit var mStudentFileView: StudentFileContract.StudentFileView
    private lateinit var mStudentFileFraView: StudentFileContract.StudentFileFraView
    private lateinit var mSituationSubejctView: StudentFileContract.SituationSubjectView
    private lateinit var mStudentExamSiteFraView: StudentFileContract.StudentExamSiteFraView
    private lateinit var mStudentExamSiteMasterView: StudentFileContract.StudentExamSiteMasterView

    /**
     * Built this way, only loadStudentFiles and loadConcernedStudent can run; calling another load
     * method reads an unset lateinit field and throws UninitializedPropertyAccessException.
     */
    constructor(studentFileView: StudentFileContract.StudentFileView){
        this.mStudentFileView = studentFileView
    }

    /**
     * Serves loadExamTrend and loadSubjectExamTrend, which both report to this view.
     */
    constructor(studentFileFraView: StudentFileContract.StudentFileFraView){
        this.mStudentFileFraView = studentFileFraView
    }

    /**
     * Serves loadDefeatRates only.
     */
    constructor(situationSubejctView: StudentFileContract.SituationSubjectView){
        this.mSituationSubejctView = situationSubejctView
    }

    /**
     * Serves loadExamSites only.
     */
    constructor(mExamSiteFraView: StudentFileContract.StudentExamSiteFraView){
        this.mStudentExamSiteFraView= mExamSiteFraView
    }

    /**
     * Serves loadExamSiteDetails only.
     */
    constructor(mStudentExamSiteMasterView: StudentFileContract.StudentExamSiteMasterView){
        this.mStudentExamSiteMasterView= mStudentExamSiteMasterView
    }

    override  fun loadStudentFiles(studentId: String?){
        mStudentFileView.addDisposable(fileTask.getClassSubjects(studentId)
            .compose(YxSchedulers.applyIoAndroidSchedulers())
            .subscribeWith(object : YxSubscriber<Any?>() {
                override fun handleNext(result: Any?) {
                    // The cast to YxHttpResult<List<String>> is unchecked because of type erasure:
                    // only the outer class is verified at runtime, so a value of another class
                    // throws ClassCastException here, while wrong element types surface later in
                    // the view.
                    handleResult(result as YxHttpResult<List<String>>)
                }

                private fun handleResult(listYxHttpResult: YxHttpResult<List<String>>) {
                    mStudentFileView.showStudentNames(listYxHttpResult.data)
                }
            }))
    }

    override fun loadExamTrend(
        studentId: String?,
        from: String?,
        to: String?
    ) {
        mStudentFileFraView.addDisposable(fileTask.getExamTrends(studentId, from, to)
            .compose(YxSchedulers.applyIoAndroidSchedulers())
            .subscribeWith(object : YxSubscriber<YxHttpResult<StudentExamTrend>>() {

                override fun handleNext(studentExamTrendYxHttpResult: YxHttpResult<StudentExamTrend>) {
                    // Exam trend and subject trend results share this view but arrive at separate
                    // callbacks, so both requests can run at once without mixing results.
                    mStudentFileFraView.showExamTrend(studentExamTrendYxHttpResult.data)
                }
            })
        )
    }

    override fun loadExamSites(
        studentId: String?,
        from: String?,
        to: String?
    ) {
        mStudentExamSiteFraView.addDisposable(fileTask.getExamSiteList(studentId, from, to)
            .compose(YxSchedulers.applyIoAndroidSchedulers())
            .subscribeWith(object : YxSubscriber<YxHttpResult<StudentExamSiteList>>() {

                // A null result is dropped without calling the view, so the view keeps whatever
                // list it last showed.
                override fun handleNext(result: YxHttpResult<StudentExamSiteList>?) {
                    if (result != null) {
                        mStudentExamSiteFraView.showExamSiteList(result.data)
                    }
                }
            })
        )
    }

    override fun loadSubjectExamTrend(
        studentId: String?,
        from: String?,
        to: String?,
        subjectId: String?
    ) {
        mStudentFileFraView.addDisposable(fileTask.getSubjectExamTrends(studentId, from, to, subjectId)
            .compose(YxSchedulers.applyIoAndroidSchedulers())
            .subscribeWith(object : YxSubscriber<YxHttpResult<StudentSubjectExamTrend>>() {

                override fun handleNext(studentSubjectExamTrendYxHttpResult: YxHttpResult<StudentSubjectExamTrend>) {
                    mStudentFileFraView.showSubjectExamTrend(studentSubjectExamTrendYxHttpResult.data)
                }
            })
        )
    }

    override fun loadExamSiteDetails(
        studentId: String?,
        from: String?,
        to: String?,
        examId: String?
    ) {
        // Progress is shown before subscribing so it stays visible for the whole request.
        mStudentExamSiteMasterView.showProgress()
        mStudentExamSiteMasterView.addDisposable(fileTask.getStudentExamSiteDetails(studentId, from, to, examId)
            .compose(YxSchedulers.applyIoAndroidSchedulers())
            .subscribeWith(object : YxSubscriber<Any?>() {
                fun handleResult(result: YxHttpResult<List<StudentExamSiteDetail>>?) {
                    // Loading is hidden before the null check, so it goes away even when a null
                    // result arrives.
                    mStudentExamSiteMasterView.hideLoading()
                    if (result != null) {
                        mStudentExamSiteMasterView.showExamSiteDetails(result.data)
                    }
                }

                override fun handleNext(result: Any?) {
                    // Same unchecked cast as in loadStudentFiles; a null value passes through to
                    // handleResult.
                    handleResult(result as YxHttpResult<List<StudentExamSiteDetail>>?)
                }
            })
        )
    }

    override fun loadDefeatRates(examId: String?, subjectId: String?) {
        // The score type from CommonSp is read at call time and sent as a string, so a change to
        // the stored type takes effect on the next load.
        mSituationSubejctView.addDisposable(fileTask.getDefeatRates(examId, subjectId, CommonSp.getScoreType().toString())
            .compose(YxSchedulers.applyIoAndroidSchedulers())
            .subscribeWith(object : YxSubscriber<Any?>() {

                fun handleResult(listYxHttpResult: YxHttpResult<List<DefeatRate>>) {
                    mSituationSubejctView.showDefeatRateList(listYxHttpResult.data)
                }

                override fun handleNext(result: Any?) {
                    handleResult(result as YxHttpResult<List<DefeatRate>>)
                }
            })
        )
    }

    override fun loadConcernedStudent(studentId: String?, concerned: Concerned) {
        // Sends the new concerned state for studentId and reports the full server response back to
        // the student file view.
        mStudentFileView.addDisposable(fileTask.updateConcernedStatus(studentId, concerned)
            .compose(YxSchedulers.applyIoAndroidSchedulers())
            .subscribeWith(object : YxSubscriber<YxHttpResult<ConcernedStudent>>() {
                override fun handleNext(concernedStudentYxHttpResult: YxHttpResult<ConcernedStudent>) {
                    mStudentFileView.showConcernedStudent(concernedStudentYxHttpResult)
                }
            })
        )
    }

}
