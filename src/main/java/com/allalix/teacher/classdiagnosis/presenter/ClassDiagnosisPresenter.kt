/*
 * Fetches class diagnosis data through ClassDiagnosisTask and hands each result to a view
 * callback, with threading set by YxSchedulers.applyIoAndroidSchedulers(). Each constructor sets
 * one of the five lateinit view fields, so an instance can only run the loads that use that view.
 * Calling any other load throws UninitializedPropertyAccessException. Every subscription is
 * registered with its view through addDisposable. loadKnowledgePoints is the only load that
 * reshapes its data: it regroups per-point scores by knowledge name and turns them into class and
 * grade scoring percentages with one decimal.
 */
package com.allalix.teacher.classdiagnosis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.hfs.repositories.teacher.entities.KnowledgeOverview
import com.allalix.hfs.repositories.teacher.entities.KnowledgePoint
import com.allalix.hfs.repositories.teacher.entities.QuestionOverview
import com.allalix.hfs.repositories.teacher.entities.Subject
import com.allalix.hfs.repositories.teacher.entities.exam.KnowledgeContent
import com.allalix.hfs.repositories.teacher.entities.exam.KnowledgeScore
import com.allalix.hfs.repositories.teacher.impl.ClassDiagnosisTask
import io.reactivex.functions.Action
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class ClassDiagnosisPresenter : ClassDiagnosisContract.Presenter {


    /**
     * Exactly one of these five fields is assigned, by whichever constructor built the presenter;
     * reading any of the others throws UninitializedPropertyAccessException.
     */
    private lateinit var view: ClassDiagnosisContract.View
    private lateinit var classDiagnosisSubjectView: ClassDiagnosisContract.ClassDiagnosisSubjectView
    private lateinit var classDiagnosisView: ClassDiagnosisContract.ClassDiagnosisView
    private lateinit var knowledgePointView: ClassDiagnosisContract.KnowledgePointView
    private lateinit var knowledgeContentView: ClassDiagnosisContract.KnowledgeContentView

    /**
     * Each presenter makes its own ClassDiagnosisTask instead of receiving one.
     */
    private val classDiagnosisTask: ClassDiagnosisTask = ClassDiagnosisTask()

    /**
     * The constructors are overloads chosen by the static type of the argument, so an object
     * implementing more than one of these view interfaces makes the call ambiguous until it is
     * cast to one of them.
     */
    constructor(view: ClassDiagnosisContract.View) {
        this.view = view
    }

    constructor(classRankSubjectView: ClassDiagnosisContract.ClassDiagnosisSubjectView) {
        this.classDiagnosisSubjectView = classRankSubjectView
    }

    constructor(classRankView: ClassDiagnosisContract.ClassDiagnosisView) {
        this.classDiagnosisView = classRankView
    }

    constructor(knowledgePointView: ClassDiagnosisContract.KnowledgePointView) {
        this.knowledgePointView = knowledgePointView
    }

    constructor(knowledgeContentView: ClassDiagnosisContract.KnowledgeContentView) {
        this.knowledgeContentView = knowledgeContentView
    }

    /**
     * Needs the View constructor. It is the only load here that looks at the result code before
     * showing data.
     */
    override fun loadSubjects(classId: String) {
        view.addDisposable(
                classDiagnosisTask.getClassSubject(classId)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<List<Subject>>>() {
                            override fun handleNext(result: YxHttpResult<List<Subject>>?) {
                                // A code of 0 counts as success, even when the data is null, and
                                // showSubjects then receives that null. A null result or any other
                                // code calls showLoadError instead.
                                if (result != null && result.code == 0) {
                                    view.showSubjects(result.getData())
                                } else {
                                    view.showLoadError()
                                }
                            }
                        })
        )
    }

    /**
     * Needs the ClassDiagnosisSubjectView constructor. The result code is not checked, and the
     * data, which may be null, is forwarded as is.
     */
    override fun loadQuestionOverview(classId: String, subject: String) {
        classDiagnosisSubjectView.addDisposable(
                classDiagnosisTask.getQuestionOverview(classId, subject)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<QuestionOverview>>() {
                            override fun handleNext(subjectQuestionStatYxHttpResult: YxHttpResult<QuestionOverview>) {
                                classDiagnosisSubjectView.showQuestionOverview(subjectQuestionStatYxHttpResult.getData())
                            }

                        })
        )
    }

    /**
     * Needs the ClassDiagnosisView constructor. When the data is null no callback runs at all, so
     * the view must not wait for showExamTrend to leave a loading state.
     */
    override fun loadExamTrend(classId: String) {
        classDiagnosisView.addDisposable(
                classDiagnosisTask.getExamTrend(classId)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<ExamTrend>>() {

                            override fun handleNext(examTrendYxHttpResult: YxHttpResult<ExamTrend>) {
                                if (examTrendYxHttpResult.data != null) {
                                    classDiagnosisView.showExamTrend(examTrendYxHttpResult.data!!)
                                }
                            }
                        })
        )
    }


    /**
     * Needs the ClassDiagnosisSubjectView constructor. The same view also receives the question
     * and knowledge overviews, and here the list is forwarded unchecked, null included.
     */
    override fun loadSubjectExamTrend(classId: String, examId: String, paperId: String, year: Int) {
        classDiagnosisSubjectView.addDisposable(
                classDiagnosisTask.getSubjectExamTrend(classId, examId, paperId, year)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<List<ExamTrend.ExamsBean>>>() {
                            override fun handleNext(subjectExamTrendYxHttpResult: YxHttpResult<List<ExamTrend.ExamsBean>>) {
                                classDiagnosisSubjectView.showExamsBeans(subjectExamTrendYxHttpResult.data)
                            }

                        })
        )
    }

    /**
     * Shares classDiagnosisSubjectView with the two loads above; the overview is passed on without
     * a code or null check.
     */
    override fun loadKnowledgeOverview(classId: String, subject: String) {
        classDiagnosisSubjectView.addDisposable(
                classDiagnosisTask.getKnowledgeOverview(classId, subject)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<KnowledgeOverview>>() {
                            override fun handleNext(result: YxHttpResult<KnowledgeOverview>) {
                                classDiagnosisSubjectView.showKnowledgeOverview(result.getData())
                            }
                        })
        )
    }

    /**
     * Needs the KnowledgeContentView constructor, and forwards possibly null content unchanged.
     */
    override fun loadKnowledgeContent(knowledgeId: String) {
        knowledgeContentView.addDisposable(
                classDiagnosisTask.getKnowledgeContent(knowledgeId)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<KnowledgeContent>>() {
                            override fun handleNext(mKnowledgeContentYxHttpResult: YxHttpResult<KnowledgeContent>) {
                                knowledgeContentView.showKnowledgeContent(mKnowledgeContentYxHttpResult.data)
                            }
                        })
        )
    }

    /**
     * Needs the KnowledgePointView constructor. showProgress runs before the request starts.
     * doFinally then calls dismissProgress after completion, error or disposal, so the indicator
     * is closed on every path.
     */
    override fun loadKnowledgePoints(classId: String, examId: String, paperId: String) {
        knowledgePointView.showProgress()
        knowledgePointView.addDisposable(
                classDiagnosisTask.getKnowledgePoints(classId, examId, paperId)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .doFinally(Action {
                            knowledgePointView.dismissProgress()
                        })
                        .subscribeWith(object : YxSubscriber<YxHttpResult<List<KnowledgePoint>>>() {

                            // Calls showKnowledgeScore once for each result. For null or empty
                            // data it sends a fresh KnowledgeScore whose knowledges field was
                            // never assigned.
                            override fun handleNext(result: YxHttpResult<List<KnowledgePoint>>) {
                                val data = result.data
                                val knowledgeScore = KnowledgeScore()
                                if (null != data && data.isNotEmpty()) {
                                    // Group the points by knowledge name, then sum scores per knowledge
                                    val pointNames = HashMap<String, ArrayList<KnowledgePoint>>()
                                    // A point tagged with several knowledges is added to each of
                                    // their groups, so its scores count toward every one of them.
                                    // A point that lists the same name twice is added to that
                                    // group twice.
                                    data.forEach { point ->
                                        point.knowledges.forEach {
                                            val name = it.name
                                            if (pointNames[name] == null) {
                                                pointNames[name] = arrayListOf(point)
                                            } else {
                                                pointNames[name]?.add(point)
                                            }
                                        }
                                    }
                                    // These keys come from a HashMap, so the knowledges list does
                                    // not follow the order of the input points.
                                    val knowledgeNames = pointNames.keys
                                    val knowledges = ArrayList<KnowledgeScore.KnowledgesBean>()
                                    knowledgeNames.forEach { knowledgeName ->
                                        val knowledgesBean = KnowledgeScore.KnowledgesBean().apply {
                                            name = knowledgeName
                                        }
                                        var classTotalStudent = 0.0
                                        var classTotalScore = 0.0
                                        var gradeTotalStudent = 0.0
                                        var gradeTotalScore = 0.0
                                        pointNames[knowledgeName]!!.forEach {
                                            // An id of 0L means not yet set. The id comes from the
                                            // first point in the group whose knowledge list holds
                                            // this name with a non-zero id. When several entries
                                            // share the name, the first match in each point's list
                                            // is the one used.
                                            if (knowledgesBean.id == 0L) {
                                                it.knowledges.firstOrNull { item ->
                                                    item.name == knowledgeName
                                                }?.let {
                                                    knowledgesBean.id = it.id
                                                }
                                            }
                                            // The denominator is student count times full marks
                                            // (manfen), so it is the highest total the class could
                                            // score. For example, with points of manfen 5 and 10,
                                            // 40 students each and class scores 150 and 300, the
                                            // rate is 450 / (200 + 400) * 100 = 75.0. The grade
                                            // figures follow the same rule.
                                            classTotalScore += it.classTotalScore
                                            classTotalStudent += it.classTotalStudent * it.manfen
                                            gradeTotalScore += it.gradeTotalScore
                                            gradeTotalStudent += it.gradeTotalStudent * it.manfen
                                        }
                                        knowledgesBean.classScoringRate = DecimalFormat("0.0", DecimalFormatSymbols(Locale.ROOT)).format(classTotalScore / classTotalStudent * 100).toDouble()
                                        knowledgesBean.gradeScoringRate = DecimalFormat("0.0", DecimalFormatSymbols(Locale.ROOT)).format(gradeTotalScore / gradeTotalStudent * 100).toDouble()
                                        knowledges.add(knowledgesBean)
                                    }
                                    // knowledges is assigned only on this non-empty path.
                                    knowledgeScore.knowledges = knowledges
                                }
                                knowledgePointView.showKnowledgeScore(knowledgeScore)
                            }
                        })
        )
    }
}
