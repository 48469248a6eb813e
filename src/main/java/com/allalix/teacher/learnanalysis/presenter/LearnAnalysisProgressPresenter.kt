/*
 * Turns rank comparisons between a previous and a current exam into two lists of students: those
 * who rose in class rank and those who fell, for one subject or for all subjects. Each method
 * fetches its comparisons through the injected task and skips students without a usable previous
 * or current rank. It then computes previous rank minus current rank. A positive difference means
 * the rank number fell, so the student improved. A negative one is stored as its absolute value in
 * the decline list. Both lists are sorted before being handed to showComparisionData.
 */
package com.allalix.teacher.learnanalysis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.AllComparison
import com.allalix.hfs.repositories.teacher.entities.ComparisionItem
import com.allalix.hfs.repositories.teacher.entities.Comparison
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisProgressContract
import kotlin.math.abs

class LearnAnalysisProgressPresenter(private val task: HomeTask, private val view: LearnAnalysisProgressContract.View) : LearnAnalysisProgressContract.Presenter {

    override fun loadComparisonProgress(examId: String?, classId: String?, subjectId: String?, type: Int) {
        view.addSubscription(
                task.getComparisons(examId, classId, subjectId, type)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<List<Comparison>>>() {
                            override fun handleNext(data: YxHttpResult<List<Comparison>>?) {
                                if (data?.code == 0) {
                                    val progressComparisons = mutableListOf<ComparisionItem>()

                                    val downComparisons = mutableListOf<ComparisionItem>()
                                    // A null list still reaches showComparisionData here, with two
                                    // empty lists. loadAllComparisonProgress calls showNoRankData
                                    // in that case instead.
                                    data.data?.forEach { comparison ->
                                        comparison.previous?.let {
                                            // A previous rank of 0 or -1 excludes the student.
                                            // return@forEach moves on to the next student rather
                                            // than leaving handleNext.
                                            if (comparison.previous?.classRank == 0 || comparison.previous?.classRank == -1) {
                                                return@forEach
                                            }
                                            // A null or -1 current rank likewise excludes the
                                            // student, which also keeps the !! below from meeting
                                            // a null current rank.
                                            if (comparison.current?.classRank == null || comparison.current?.classRank == -1) {
                                                return@forEach
                                            }
                                            // Example: previous rank 12 and current rank 5 give
                                            // diff 7, an improvement; previous 3 and current 8
                                            // give -5.
                                            val diff = comparison.previous?.classRank!! - comparison.current?.classRank!!

                                            val comparisionItem =ComparisionItem(comparison.studentName,comparison.current?.classRank!!,diff)
                                            // A rise in rank puts the item in the progress list
                                            // with its positive diff.
                                            if (diff > 0) {//进步
                                                progressComparisons.add(comparisionItem)
                                            } else if (diff < 0) {//退步
                                                 comparisionItem.diff= abs(diff)
                                                downComparisons.add(comparisionItem)
                                            }
                                        }

                                    }
                                    // sort() uses ComparisionItem's own Comparable ordering, so
                                    // the order of both lists is defined there.
                                    progressComparisons.sort()
                                    downComparisons.sort()
                                    view.showComparisionData(progressComparisons, downComparisons)
                                } else {
                                    view.showNoRankData()
                                }
                            }
                        })
        )
    }

    /**
     * Same classification as loadComparisonProgress, applied to the comparisons for all subjects.
     */
    override fun loadAllComparisonProgress(examId: String?, classId: String?, type: Int) {
        view.addSubscription(
                task.getAllComparisons(examId, classId, type)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribeWith(object : YxSubscriber<YxHttpResult<List<AllComparison>>>() {
                            override fun handleNext(data: YxHttpResult<List<AllComparison>>?) {
                                if (data?.code == 0) {
                                    val progressComparisons = mutableListOf<ComparisionItem>()
                                    val downComparisons = mutableListOf<ComparisionItem>()
                                    // When the list is null, the elvis at the end of this block
                                    // runs showNoRankData instead of showing empty lists.
                                    data.data?.let {
                                        it.forEach { comparison ->
                                            comparison.previous?.let {
                                                // Same exclusions as the single-subject method:
                                                // previous rank 0 or -1, or current rank null or -1,
                                                // skips the student.
                                                if (comparison.previous?.classRank == 0 || comparison.previous?.classRank == -1) {
                                                    return@forEach
                                                }
                                                if (comparison.current?.classRank == null || comparison.current?.classRank == -1) {
                                                    return@forEach
                                                }
                                                val diff = comparison.previous?.classRank!! - comparison.current?.classRank!!
                                                val comparisionItem = ComparisionItem(comparison.studentName, comparison.current?.classRank!!, diff)

                                                if (diff > 0) {//进步
                                                    progressComparisons.add(comparisionItem)
                                                } else if (diff < 0) {//退步
                                                    // The negative diff is stored as its absolute value,
                                                    // so the decline list holds positive drops.
                                                    comparisionItem.diff = abs(diff)
                                                    downComparisons.add(comparisionItem)
                                                }
                                            }

                                        }
                                        progressComparisons.sort()
                                        downComparisons.sort()
                                        view.showComparisionData(progressComparisons, downComparisons)
                                    }?: view.showNoRankData()


                                } else {
                                    // A non-zero code or a null result reports no rank data.
                                    view.showNoRankData()
                                }
                            }
                        })
        )
    }
}
