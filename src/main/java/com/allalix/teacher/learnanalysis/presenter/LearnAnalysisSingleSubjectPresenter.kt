/*
 * Runs the single-subject analysis screen: each public method starts a request through the
 * injected HomeTask, checks the result code on the Android main thread, and passes data or an
 * empty/error state to the view. Each subscription is registered with view.addDisposable, so the
 * view owns its lifetime. The write calls (score rate, rank level) and the paper and rank requests
 * wrap their stream in showLoading and hideLoading. requestRankData joins four requests into one
 * SingleRankDistribution: it sorts students by score, splits them into pass bands and
 * rank-percentage levels, and builds improve and fall lists of class-rank changes. loadComparison
 * builds the same improve and fall lists on its own.
 */
package com.allalix.teacher.learnanalysis.presenter

import android.text.TextUtils
import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.di.kodein
import com.github.salomonbrys.kodein.instance
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.ComparisionItem
import com.allalix.hfs.repositories.teacher.entities.Comparison
import com.allalix.hfs.repositories.teacher.entities.GradeNumRate
import com.allalix.hfs.repositories.teacher.entities.Level
import com.allalix.hfs.repositories.teacher.entities.Paper
import com.allalix.hfs.repositories.teacher.entities.RankLevel
import com.allalix.hfs.repositories.teacher.entities.ScoreRate
import com.allalix.hfs.repositories.teacher.entities.SingleRankDistribution
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisSingleSubjectPresent
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisSingleSubjectView
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Function4
import java.util.Collections

/**
 * <p>Description:单科分析模块</p>
 */

class LearnAnalysisSingleSubjectPresenter(private val view: LearnAnalysisSingleSubjectView) : LearnAnalysisSingleSubjectPresent {
    /**
     * Resolved from the Kodein container when the presenter is built. Every request in this class
     * goes through it.
     */
    private var homeTask: HomeTask = kodein.instance()

    /**
     * Used by the anonymous subscribers below to reach the view that was passed to the
     * constructor.
     */
    fun getView(): LearnAnalysisSingleSubjectView {
        return view
    }

    /**
     * Fetches only the comparison data and shows who moved up or down in class rank. Unlike
     * requestRankData, this path shows no loading indicator.
     */
    fun loadComparison(subjectCode: String?, examId: String?, paperId: String?, mode: Int) {
        view.addDisposable(homeTask.getComparisons(examId, subjectCode, paperId, mode)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<List<Comparison>>>() {
                    override fun handleNext(o: YxHttpResult<List<Comparison>>?) {
                        handleComparisons(o)
                    }

                    /**
                     * 处理对比数据,进步和退步
                     *
                     * @param o
                     */
                    private fun handleComparisons(o: YxHttpResult<List<Comparison>>?) {
                        // A null result or any code other than 0 leads to the no-rank state. A
                        // success with null data goes on as an empty list, so the view gets two
                        // empty lists.
                        if (o != null && o.code == 0) {
                            val improveList = ArrayList<ComparisionItem>()//进步
                            val fallList = ArrayList<ComparisionItem>()//退步
                            val list = o.data ?: ArrayList<Comparison>()

                            for (position in list.indices) {
                                val comparison = list[position]
                                // Students are dropped when there is no previous record, when the
                                // previous class rank is 0 or -1, or when there is no current
                                // record or its class rank is -1. Only the remaining students are
                                // compared.
                                if (comparison.previous == null) {
                                    continue
                                } else if (comparison.previous.classRank == 0) {
                                    continue
                                } else if (comparison.previous.classRank == -1) {
                                    continue
                                } else if (comparison.current == null || comparison.current.classRank == -1) {
                                    continue
                                }

                                // A positive value means the rank number got smaller. For example,
                                // previous 5 and current 3 give diff 2, which goes to the improve
                                // list. Previous 3 and current 7 give -4, which goes to the fall
                                // list stored as 4. Equal ranks join neither list.
                                val diff = comparison.previous.classRank - comparison.current.classRank
                                val studentName = comparison.studentName
                                val comparisionItem = ComparisionItem(studentName, comparison.current.classRank, diff)
                                if (diff > 0) {
                                    improveList.add(comparisionItem)
                                } else if (diff < 0) {
                                    // The fall list keeps the size of the drop as a positive
                                    // number, so the view can show both lists the same way.
                                    comparisionItem.diff = Math.abs(diff)
                                    fallList.add(comparisionItem)
                                }
                            }

                            // Both lists end up in the reverse of the order the server returned,
                            // because no sort is applied first.
                            improveList.reverse()
                            fallList.reverse()

                            getView().showImproveAndFallLists(improveList, fallList)
                        } else {
                            // Covers both a null result and a non-zero code.
                            getView().showNoRankState()
                        }
                    }
                }))
    }

    /**
     * Loads the paper detail and shows it as an average comparison. The loading indicator is
     * hidden in doFinally, which runs on completion, error or disposal.
     */
    override fun requestPaperData(subjectCode: String?, examId: String?, paperId: String?, mode: Int) {
        view.showLoading()
        view.addDisposable(homeTask.getPaperDetail(examId, paperId, subjectCode, mode)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .doFinally(Action { view.hideLoading() })
                .subscribeWith(object : YxSubscriber<YxHttpResult<Paper>>() {

                    override fun handleNext(paperYxHttpResult: YxHttpResult<Paper>?) {
                        // Hides the indicator as soon as the result arrives, before doFinally runs
                        // at the end of the stream.
                        getView().hideLoading()
                        // Only code 0 reaches the view. Any other result leaves the screen
                        // unchanged.
                        if (paperYxHttpResult != null && paperYxHttpResult.code == 0) {
                            getView().showAvgCompare(paperYxHttpResult.data)
                        }
                    }

                }))
    }

    /**
     * Reads the saved score-rate settings for the subject and exam. A failure code is ignored, and
     * no loading indicator is shown.
     */
    override fun requestScoreRate(subjectCode: String?, examId: String?) {
        view.addDisposable(homeTask.getScoreRate(subjectCode, examId)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(object : YxSubscriber<YxHttpResult<ScoreRate>>() {
                    override fun handleNext(rate: YxHttpResult<ScoreRate>?) {
                        if (rate != null && rate.code == 0) {
                            getView().showScoreRate(rate.data)
                        }
                    }
                })
        )
    }

    /**
     * Saves score-rate settings. On success the view is told to reload, so the screen gets fresh
     * data from the server instead of updating itself locally.
     */
    override fun saveScoreRate(subjectCode: String?, examId: String?, scoreRate: ScoreRate) {
        view.showLoading()
        view.addDisposable(homeTask.saveScoreRate(subjectCode, examId, scoreRate)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .doFinally(Action { view.hideLoading() })
                .subscribeWith(object : YxSubscriber<YxHttpResult<Any>>() {
                    override fun handleNext(simpleHomeWorkItemYxHttpResult: YxHttpResult<Any>?) {
                        // The safe call turns a null result into null, and null is not equal to 0,
                        // so a missing result also takes the error branch and passes null to
                        // onRequestError.
                        if (simpleHomeWorkItemYxHttpResult?.code != 0) {
                            getView().onRequestError(simpleHomeWorkItemYxHttpResult)
                        } else {
                            getView().reloadAfterUpdate()
                        }
                    }
                }))
    }

    /**
     * Sends the edited level ranges with saveRangeRate. The view gets back the RankLevel from the
     * server, or a failure notice if the response has no data.
     */
    override fun updateRankLevel(subjectCode: String?, paperId: String, level: List<Level>) {
        view.showLoading()
        view.addDisposable(homeTask.saveRangeRate(subjectCode, paperId, level)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .doFinally(Action { view.hideLoading() })
                .subscribeWith(object : YxSubscriber<YxHttpResult<RankLevel>>() {
                    override fun handleNext(yxHttpResult: YxHttpResult<RankLevel>?) {
                        // Success is judged by haveData() here, not by checking code == 0.
                        if (yxHttpResult != null && yxHttpResult.haveData()) {
                            getView().showRankLevel(yxHttpResult.data)
                        } else {
                            getView().showSetFailed()
                        }
                    }
                }))
    }

    /**
     * Loads subject statistics, comparisons, grade counts per rank level and the rank-level
     * settings together, and builds one SingleRankDistribution from them. One result then drives
     * three parts of the view.
     */
    override fun requestRankData(examId: String?, paperId: String?, subjectCode: String?, mode: Int) {
        view.showLoading()
        // The rank-level request gets only the non-empty ids. subjectCode is never added, so an
        // empty examId or paperId is left out of the map instead of being sent as a blank value.
        val map = HashMap<String, String>()
        if (!TextUtils.isEmpty(examId)) {
            map["examId"] = examId!!
        }
        if (!TextUtils.isEmpty(paperId)) {
            map["paperId"] = paperId!!
        }
        // zip waits until each of the four requests has emitted, then combines their first items
        // with the Function4 below. The combining runs before the schedulers are applied.
        view.addDisposable(
                Flowable.zip(
                        homeTask.getSubjectStatisticsForGroup(examId, paperId, subjectCode, mode),
                        homeTask.getComparisons(examId, subjectCode, paperId, mode),
                        homeTask.getGradeNumRate(subjectCode, examId, paperId, mode),
                        homeTask.getRankLevel(map),
                        object : Function4<YxHttpResult<SubjectStatistics>, YxHttpResult<List<Comparison>>, YxHttpResult<GradeNumRate>, YxHttpResult<RankLevel>, YxHttpResult<SingleRankDistribution>> {

                            // Always returns a result object. It sets code -1 and a retry message
                            // when a required part is missing, and sets data only when every check
                            // passes.
                            override fun apply(subjectStatisticsResult: YxHttpResult<SubjectStatistics>,
                                               comparisonResult: YxHttpResult<List<Comparison>>,
                                               numRateResult: YxHttpResult<GradeNumRate>,
                                               rankLevelResult: YxHttpResult<RankLevel>): YxHttpResult<SingleRankDistribution> {
                                val single = SingleRankDistribution()

                                val result = YxHttpResult<SingleRankDistribution>()

                                // This is stored before any check, so the subscriber can still
                                // show the statistics when the distribution itself fails with code
                                // -1.
                                single.subjectStatisticsResult = subjectStatisticsResult

                                // Runs before the sort below, so the improve and fall lists follow
                                // the server order and not the score order.
                                buildComparison(comparisonResult, single)
                                val list = comparisonResult.data
                                // Collections.sort reorders this list in place. A student without
                                // a current record sorts as score 0f. The position loop below
                                // depends on this high-to-low order.
                                if (list != null) {
                                    //按本次分数从高到低排序
                                    Collections.sort(list) { o1, o2 ->
                                        val score1 = o1.current?.score ?: 0f
                                        val score2 = o2.current?.score ?: 0f
                                        score2.compareTo(score1)
                                    }
                                }

                                // Every part must be present: statistics, comparison and
                                // rank-level data need haveData(), the comparison call needs
                                // isSuccess, and the list must not be null. Otherwise the whole
                                // distribution fails.
                                if (subjectStatisticsResult.haveData()
                                        && comparisonResult.isSuccess
                                        && list != null
                                        && numRateResult.haveData()
                                        && rankLevelResult.haveData()) {

                                    val subjectStatistics = subjectStatisticsResult.data
                                    val classStatistics = subjectStatistics!!.myClass
                                    val gradeStatistics = subjectStatistics.grade
                                    // Both class and grade statistics are needed for the band
                                    // counts. Without either one, the result gets the same error
                                    // code and message as the outer failure.
                                    if (classStatistics == null || gradeStatistics == null) {
                                        result.code = -1
                                        result.message = "获取数据错误，请稍后重试~"
                                    } else {
                                        var levelA: List<Int> = ArrayList()
                                        var levelB: List<Int> = ArrayList()
                                        var levelC: List<Int> = ArrayList()
                                        var levelD: List<Int> = ArrayList()
                                        // A rank-level response with no data gives an empty list,
                                        // so all four ranges stay empty.
                                        val levels = rankLevelResult.data?.level ?: ArrayList()

                                        // Types "1" to "4" fill levels A to D. If a type appears
                                        // twice, the later range replaces the earlier one. Other
                                        // types are ignored.
                                        for (level in levels) {
                                            if ("1" == level.type) {
                                                levelA = level.range
                                            }
                                            if ("2" == level.type) {
                                                levelB = level.range
                                            }
                                            if ("3" == level.type) {
                                                levelC = level.range
                                            }
                                            if ("4" == level.type) {
                                                levelD = level.range
                                            }
                                        }

                                        val excellentClassStudentNum = classStatistics.excellentNum
                                        val excellentGradeStudentNum = gradeStatistics.excellentNum
                                        // This is the class count as a fraction of the grade
                                        // count, not multiplied by 100. For example, 3 of 30 gives
                                        // 0.1. A grade count of 0 gives 0f so there is no division
                                        // by zero.
                                        val excellentPercent = if (excellentGradeStudentNum == 0) 0f else excellentClassStudentNum.toFloat() / excellentGradeStudentNum
                                        val excellentList = ArrayList<Comparison>()

                                        // The server counts are cumulative, so each band is found
                                        // by subtraction. For example, excellent 3, good 8, pass
                                        // 15 and total 20 give bands of 3, 5, 7 and 5.
                                        val goodClassStudentNum = classStatistics.goodNum - classStatistics.excellentNum
                                        val goodGradeStudentNum = gradeStatistics.goodNum - gradeStatistics.excellentNum
                                        val goodPercent = if (goodGradeStudentNum == 0) 0f else goodClassStudentNum.toFloat() / goodGradeStudentNum
                                        val goodList = ArrayList<Comparison>()


                                        val passClassStudentNum = classStatistics.passNum - classStatistics.goodNum
                                        val passGradeStudentNum = gradeStatistics.passNum - gradeStatistics.goodNum
                                        val passPercent = if (passGradeStudentNum == 0) 0f else passClassStudentNum.toFloat() / passGradeStudentNum
                                        val passList = ArrayList<Comparison>()

                                        val failClassStudentNum = classStatistics.totalNum - classStatistics.passNum
                                        val failGradeStudentNum = gradeStatistics.totalNum - gradeStatistics.passNum
                                        val failPercent = if (failGradeStudentNum == 0) 0f else failClassStudentNum.toFloat() / failGradeStudentNum
                                        val failList = ArrayList<Comparison>()


                                        //获取rankLevel对应的名次范围
                                        var levelAGradeNum = 0
                                        var aMinRank = 0
                                        var aMaxRank = 0
                                        // The range is a percentage pair over the grade total, and
                                        // the values use integer division. For example, total 200
                                        // with [0,20] gives ranks 0 to 40, and [20,50] gives 40 to
                                        // 100. When the range does not have exactly two values,
                                        // the bounds stay 0 and the grade count stays 0.
                                        if (levelA.size == 2) {
                                            aMinRank = gradeStatistics.totalNum * levelA[0] / 100
                                            aMaxRank = gradeStatistics.totalNum * levelA[1] / 100
                                            levelAGradeNum = aMaxRank - aMinRank
                                        }
                                        val levelAList = ArrayList<Comparison>()

                                        var levelBGradeNum = 0
                                        var bMinRank = 0
                                        var bMaxRank = 0
                                        if (levelB.size == 2) {
                                            bMinRank = gradeStatistics.totalNum * levelB[0] / 100
                                            bMaxRank = gradeStatistics.totalNum * levelB[1] / 100
                                            levelBGradeNum = bMaxRank - bMinRank
                                        }
                                        val levelBList = ArrayList<Comparison>()

                                        var levelCGradeNum = 0
                                        var cMinRank = 0
                                        var cMaxRank = 0
                                        if (levelC.size == 2) {
                                            cMinRank = gradeStatistics.totalNum * levelC[0] / 100
                                            cMaxRank = gradeStatistics.totalNum * levelC[1] / 100
                                            levelCGradeNum = cMaxRank - cMinRank
                                        }
                                        val levelCList = ArrayList<Comparison>()

                                        var levelDGradeNum = 0
                                        var dMinRank = 0
                                        var dMaxRank = 0
                                        if (levelD.size == 2) {
                                            dMinRank = gradeStatistics.totalNum * levelD[0] / 100
                                            dMaxRank = gradeStatistics.totalNum * levelD[1] / 100
                                            levelDGradeNum = dMaxRank - dMinRank
                                        }
                                        val levelDList = ArrayList<Comparison>()

                                        //年级排，学生分数
                                        val curCData = if (list.isNotEmpty()) list[0].current else null
                                        var studentScoreValueShield = false
                                        var gradeRankValueShield = false
                                        // The checks use the first entry after sorting, which is
                                        // the highest score. Any value of -2 in that score or in
                                        // the listed grade and class counts sets the score flag. A
                                        // grade rank of -2 sets the rank flag. If the list is
                                        // empty or its first entry has no current record, both
                                        // flags stay false.
                                        if (curCData != null) {
                                            if (curCData.score == -2f
                                                    || gradeStatistics.excellentRate == -2f
                                                    || gradeStatistics.excellentNum == -2
                                                    || gradeStatistics.goodRate == -2f
                                                    || gradeStatistics.goodNum == -2
                                                    || gradeStatistics.passRate == -2f
                                                    || gradeStatistics.passNum == -2
                                                    || classStatistics.excellentNum == -2
                                                    || classStatistics.goodNum == -2
                                                    || classStatistics.passNum == -2) {
                                                studentScoreValueShield = true
                                            }
                                            if (curCData.gradeRank == -2) {
                                                gradeRankValueShield = true
                                            }
                                        }

                                        //分组
                                        for (position in list.indices) {
                                            val comparison = list[position]
                                            // A student without a current record joins no group,
                                            // but still takes up a position, so the bands below
                                            // count such entries too.
                                            if (comparison.current != null) {
                                                // Bands are chosen by place in the sorted list, not
                                                // by comparing scores. With bands 3, 5, 7 and 5,
                                                // positions 0–2 are excellent, 3–7 good, 8–14 pass
                                                // and 15–19 fail.
                                                if (position < excellentClassStudentNum) {
                                                    excellentList.add(comparison)
                                                }

                                                if (position >= excellentClassStudentNum
                                                        && position < excellentClassStudentNum + goodClassStudentNum) {
                                                    goodList.add(comparison)
                                                }

                                                if (position >= excellentClassStudentNum + goodClassStudentNum
                                                        && position < excellentClassStudentNum + goodClassStudentNum + passClassStudentNum) {
                                                    passList.add(comparison)
                                                }

                                                // Positions at or beyond the class total join no
                                                // band, even when they have a current record.
                                                if (position >= excellentClassStudentNum + goodClassStudentNum + passClassStudentNum
                                                        && position < classStatistics.totalNum) {
                                                    failList.add(comparison)
                                                }

                                                // Level A includes its lower bound, so with bounds 0
                                                // to 40 grade ranks 0 through 40 match. When its
                                                // range was unusable, it matches only a grade rank
                                                // of 0.
                                                if (aMinRank <= comparison.current.gradeRank && aMaxRank >= comparison.current.gradeRank) {
                                                    levelAList.add(comparison)
                                                }

                                                // Levels B to D start one above their lower bound,
                                                // so a rank on a shared edge goes only to the lower
                                                // level. With B at 40 to 100, rank 40 stays in A and
                                                // ranks 41 to 100 join B. An unusable range matches
                                                // nobody.
                                                if (bMinRank + 1 <= comparison.current.gradeRank && bMaxRank >= comparison.current.gradeRank) {
                                                    levelBList.add(comparison)
                                                }
                                                if (cMinRank + 1 <= comparison.current.gradeRank && cMaxRank >= comparison.current.gradeRank) {
                                                    levelCList.add(comparison)
                                                }
                                                if (dMinRank + 1 <= comparison.current.gradeRank && dMaxRank >= comparison.current.gradeRank) {
                                                    levelDList.add(comparison)
                                                }
                                            }
                                        }


                                        // The haveData() check above makes the non-null assertion
                                        // hold here.
                                        val numRate = numRateResult.data
                                        val gradeRankANumber = numRate!!.gradeRankANumber
                                        val gradeRankBNumber = numRate.gradeRankBNumber
                                        val gradeRankCNumber = numRate.gradeRankCNumber
                                        val gradeRankDNumber = numRate.gradeRankDNumber

                                        val levelANum = levelAList.size
                                        // This is the class count in a level divided by the grade
                                        // count from the server for that level. For example, 4 of
                                        // 40 gives 0.1. A count of 0 gives 0f.
                                        val levelAPercent = if (gradeRankANumber == 0) 0f else levelANum.toFloat() / gradeRankANumber
                                        val levelBNum = levelBList.size
                                        val levelBPercent = if (gradeRankBNumber == 0) 0f else levelBNum.toFloat() / gradeRankBNumber
                                        val levelCNum = levelCList.size
                                        val levelCPercent = if (gradeRankCNumber == 0) 0f else levelCNum.toFloat() / gradeRankCNumber
                                        val levelDNum = levelDList.size
                                        val levelDPercent = if (gradeRankDNumber == 0) 0f else levelDNum.toFloat() / gradeRankDNumber


                                        //班级优班人数
                                        single.excellentNum = excellentClassStudentNum
                                        // Each band stores its class count, grade count, ratio and
                                        // member list next to each other, so the view can show
                                        // them together. The level fields below follow the same
                                        // pattern.
                                        single.excellentGradeNum = excellentGradeStudentNum
                                        single.excellentPercent = excellentPercent
                                        single.excellentList = excellentList

                                        single.goodNum = goodClassStudentNum
                                        single.goodGradeNum = goodGradeStudentNum
                                        single.goodPercent = goodPercent
                                        single.goodList = goodList

                                        single.passNum = passClassStudentNum
                                        single.passGradeNum = passGradeStudentNum
                                        single.passPercent = passPercent
                                        single.passList = passList

                                        single.failNum = failClassStudentNum
                                        single.failGradeNum = failGradeStudentNum
                                        single.failPercent = failPercent
                                        single.failList = failList

                                        single.levelANum = levelANum
                                        single.levelAGradeNum = levelAGradeNum
                                        single.levelAPercent = levelAPercent
                                        single.levelAList = levelAList

                                        single.levelBNum = levelBNum
                                        single.levelBGradeNum = levelBGradeNum
                                        single.levelBPercent = levelBPercent
                                        single.levelBList = levelBList

                                        single.levelCNum = levelCNum
                                        single.levelCGradeNum = levelCGradeNum
                                        single.levelCPercent = levelCPercent
                                        single.levelCList = levelCList

                                        single.levelDNum = levelDNum
                                        single.levelDGradeNum = levelDGradeNum
                                        single.levelDPercent = levelDPercent
                                        single.levelDList = levelDList
                                        // Keeps the raw ranges the server returned, so the view
                                        // can show the current settings when they are edited.
                                        single.level = rankLevelResult.data!!.level


                                        // Both flags travel with the result, so the view can
                                        // decide whether to hide scores or grade ranks.
                                        single.isStudentScoreValueShield = studentScoreValueShield
                                        single.isGradeRankValueShield = gradeRankValueShield

                                        result.data = single
                                    }
                                } else {
                                    // This is reached when any of the four parts is missing or
                                    // failed. The subject statistics attached earlier stay
                                    // available to the subscriber.
                                    result.code = -1
                                    result.message = "获取数据错误，请稍后重试~"
                                }
                                return result
                            }
                        }
                ).compose(YxSchedulers.applyIoAndroidSchedulers())
                        .doFinally(Action { view.hideLoading() })
                        .subscribeWith(object : YxSubscriber<YxHttpResult<SingleRankDistribution>>() {
                            // Handles the three parts on their own, so a failure in one part does
                            // not block the others.
                            override fun handleNext(yxHttpResult: YxHttpResult<SingleRankDistribution>?) {
                                getView().hideLoading()
                                // Read through the wrapped result, so it is shown even when the
                                // combined result carries code -1.
                                val statisticsYxHttpResult = yxHttpResult?.data?.subjectStatisticsResult
                                if (statisticsYxHttpResult != null && statisticsYxHttpResult.haveData()) {
                                    getView().showSubjectStatistics(statisticsYxHttpResult.data)
                                }
                                // haveComparison is set by buildComparison whatever happens to the
                                // distribution checks. Null lists are replaced with empty ones
                                // before they reach the view.
                                if (yxHttpResult != null && yxHttpResult.data != null && yxHttpResult.data.haveComparison) {
                                    getView().showImproveAndFallLists(yxHttpResult.data.improveList
                                            ?: ArrayList(), yxHttpResult.data.fallList
                                            ?: ArrayList())
                                } else {
                                    getView().showNoRankState()
                                }
                                // The distribution is shown only when the combined result has
                                // data, which means every check in the zip function passed.
                                if (yxHttpResult != null && yxHttpResult.haveData()) {
                                    getView().showRankDistribution(yxHttpResult.data)
                                }
                            }
                        })
        )
    }

    /**
     * 处理对比数据,进步和退步
     *
     * @param yxHttpResult
     */
    private fun buildComparison(yxHttpResult: YxHttpResult<List<Comparison>>, single: SingleRankDistribution) {
        // Applies the same skip rules, differences and reversal as loadComparison. The outcome is
        // written into the distribution, and haveComparison records whether the response had data
        // at all.
        if (yxHttpResult.haveData()) {
            single.haveComparison = true
            val improveList = ArrayList<ComparisionItem>()//进步
            val fallList = ArrayList<ComparisionItem>()//退步
            val list = yxHttpResult.data ?: ArrayList<Comparison>()

            for (position in list.indices) {
                val comparison = list[position]
                if (comparison.previous == null) {
                    continue
                } else if (comparison.previous.classRank == 0) {
                    continue
                } else if (comparison.previous.classRank == -1) {
                    continue
                } else if (comparison.current == null || comparison.current.classRank == -1) {
                    continue
                }

                val diff = comparison.previous.classRank - comparison.current.classRank
                val studentName = comparison.studentName
                val comparisionItem = ComparisionItem(studentName, comparison.current.classRank, diff)
                if (diff > 0) {
                    improveList.add(comparisionItem)
                } else if (diff < 0) {
                    comparisionItem.diff = Math.abs(diff)
                    fallList.add(comparisionItem)
                }
            }

            // Reversing keeps this order the same as the one loadComparison produces for the same
            // response.
            improveList.reverse()
            fallList.reverse()
            single.improveList = improveList
            single.fallList = fallList
        } else {
            single.haveComparison = false
        }
    }

}
