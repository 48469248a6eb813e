/*
 * Turns per-student score comparisons fetched through HomeTask into ScoreListItem rows for the
 * view. Each load method subscribes to a task request and hands the disposable to the view. A
 * usable result is mapped and passed to view.showItems; anything else asks the view for its empty
 * or network state. buildAllItems maps all-subject AllComparison data and buildItems maps
 * per-subject Comparison data. Both convert current and previous beans into ScoreListExam and
 * compute the same rank fields, using -1000000 and 1000000 as markers where no real value exists.
 */
package com.allalix.teacher.learnanalysis.presenter

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.enums.PublishStatus
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.AllComparison
import com.allalix.hfs.repositories.teacher.entities.Comparison
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.learnanalysis.contract.ScoreListContract
import com.allalix.teacher.learnanalysis.contract.ScoreListExam
import com.allalix.teacher.learnanalysis.contract.ScoreListItem
import com.allalix.teacher.learnanalysis.contract.ScoreListPaper

class ScoreListPresenter(private val task: HomeTask,
                         private val view: ScoreListContract.View)
    : ScoreListContract.Presenter {

    /**
     * Loads all-subject comparisons for the given exam, class and type, and registers the
     * subscription through view.addDisposable.
     */
    override fun loadScoreList(examId: String?, classId: String?, type: Int) {
        view.addDisposable(task.getAllComparisons(examId, classId, type)
                .compose(YxSchedulers.applyIoAndroidSchedulers<YxHttpResult<List<AllComparison>>>())
                .subscribeWith(object : YxSubscriber<YxHttpResult<List<AllComparison>>>() {
                    override fun handleNext(o: YxHttpResult<List<AllComparison>>?) {
                        handleAllComparisonResult(o)
                    }

                    private fun handleAllComparisonResult(result: YxHttpResult<List<AllComparison>>?) {
                        // A null result, a nonzero code or null data all fall back to the empty or
                        // network state, so showItems only receives a list built from non-null
                        // data.
                        if (result == null || result.code != 0 || result.data == null) {
                            view.showEmptyOrNetworkState()
                        } else view.showItems(buildAllItems(result.data))
                    }

                }))
    }

    /**
     * Maps each AllComparison to one ScoreListItem, keeping the order; a null list yields null,
     * and the paper-comment flag is always false here, unlike in buildItems.
     */
    private fun buildAllItems(list: List<AllComparison>?): ArrayList<ScoreListItem>? {
        return list?.map {
            val current = it.current
            val previous = it.previous
            val currentExam = current?.toExamFromAllCurrent()
            val previousExam = previous?.toExamFromAllPrevious()
            // examScoreDiff is the current class rank when it is positive; rank 0 and ranks below
            // -1 give -1000000, rank -1 gives 1000000, and a missing current bean gives 1000000.
            // For example, classRank 5 gives 5.
            val examScoreDiff = if (current != null) {
                when {
                    current.classRank > 0 -> current.classRank
                    current.classRank == 0 -> -1000000
                    current.classRank == -1 -> 1000000
                    else -> -1000000
                }
            } else {
                1000000
            }
            // Rank differences need both beans; if either is missing, the -1000000 marker is used,
            // which is the same value rankDifference returns for unranked entries.
            val classRankDiff = if (current != null && previous != null) {
                rankDifference(current.classRank, previous.classRank)
            } else {
                -1000000
            }
            val gradeRankDiff = if (current != null && previous != null) {
                rankDifference(current.gradeRank, previous.gradeRank)
            } else {
                -1000000
            }
            ScoreListItem(it.studentId, it.studentName, it.isMember, it.isConcerned,
                    it.concernedTime, false, currentExam, previousExam, examScoreDiff, classRankDiff,
                    gradeRankDiff, ArrayList(), it.isShowInvite)
        }?.toCollection(ArrayList())
    }

    /**
     * Returns null for a missing bean or a null or empty examId, so such a student gets no
     * previous ScoreListExam. Papers are copied with a blank second argument, and a null scoreS is
     * replaced.
     */
    private fun AllComparison.PreviousBean?.toExamFromAllPrevious(): ScoreListExam? {
        if (this == null) {
            return null
        } else if (examId.isNullOrEmpty()) {
            return null
        }
        val papers = papers?.map {
            ScoreListPaper(it.paperId, "", it.manfen, it.score, it.subject, it.publishStatus,
                    it.scoreS ?: "")
        }?.toCollection(ArrayList())
        return ScoreListExam(examId.toString(), examName, manfen, score, groupName, gradeRank, classRank,
                papers, classGroupRank, gradeGroupRank, allPublished, classRankS = classRankS, gradeRankS = gradeRankS,
                classGroupRankS = classGroupRankS, gradeGroupRankS = gradeGroupRankS, scoreS = scoreS)
    }

    /**
     * Loads comparisons for one subject; the flow is the same as in loadScoreList, but the data
     * goes through buildItems.
     */
    override fun loadComparisonList(examId: String?, classId: String?, subject: String?, type: Int) {
        view.addDisposable(task.getComparisons(examId, classId, subject, type)
                .compose(YxSchedulers.applyIoAndroidSchedulers<YxHttpResult<List<Comparison>>>())
                .subscribeWith(object : YxSubscriber<YxHttpResult<List<Comparison>>>() {
                    override fun handleNext(o: YxHttpResult<List<Comparison>>?) {
                        handleComparisonResult(o)
                    }

                    private fun handleComparisonResult(result: YxHttpResult<List<Comparison>>?) {
                        if (result == null || result.code != 0 || result.data == null) {
                            view.showEmptyOrNetworkState()
                        } else {
                            view.showItems(buildItems(result.data))
                        }
                    }

                }))
    }

    /**
     *  排名差计算方法
     */
    private fun rankDifference(currentRank: Int, previousRank: Int): Int {
        // A positive result means the rank number dropped, so the student moved up: previous 10
        // and current 7 give 3, while previous 4 and current 9 give -5. Any rank of zero or below
        // gives the -1000000 marker.
        return when {
            currentRank <= 0 || previousRank <= 0 -> -1000000
            else -> previousRank - currentRank
        }
    }

    /**
     * Does the same per-student mapping as buildAllItems for Comparison data, but the item carries
     * isHasPaperComment and each exam is built from the bean's own single paper.
     */
    private fun buildItems(list: List<Comparison>?): ArrayList<ScoreListItem>? {
        return list?.map {
            val current = it.current
            val previous = it.previous
            val currentExam = current.toExamFromCurrent()
            val previousExam = previous.toExamFromPrevious()
            val examScoreDiff = if (current != null) {
                when {
                    current.classRank > 0 -> current.classRank
                    current.classRank == 0 -> -1000000
                    current.classRank == -1 -> 1000000
                    else -> -1000000
                }
            } else {
                1000000
            }
            val classRankDiff = if (current != null && previous != null) {
                rankDifference(current.classRank, previous.classRank)
            } else {
                -1000000
            }
            val gradeRankDiff = if (current != null && previous != null) {
                rankDifference(current.gradeRank, previous.gradeRank)
            } else {
                -1000000
            }
            ScoreListItem(it.studentId, it.studentName, it.isMember, it.isConcerned,
                    it.concernedTime, it.isHasPaperComment, currentExam, previousExam, examScoreDiff,
                    classRankDiff, gradeRankDiff, ArrayList(), it.isShowInvite)
        }?.toCollection(ArrayList())
    }

    /**
     * Unlike toExamFromAllPrevious, this does not check examId, so any non-null current bean
     * produces an exam; allPublished is passed through from the bean.
     */
    private fun AllComparison.CurrentBean?.toExamFromAllCurrent(): ScoreListExam? {
        if (this == null) {
            return null
        }
        val papers = papers?.map {
            ScoreListPaper(it.paperId, "", it.manfen, it.score, it.subject, it.publishStatus,
                    it.scoreS ?: "")
        }?.toCollection(ArrayList())
        return ScoreListExam(examId.toString(), examName, manfen, score, groupName, gradeRank, classRank,
                papers, classGroupRank, gradeGroupRank, allPublished, classRankS = classRankS, gradeRankS = gradeRankS,
                classGroupRankS = classGroupRankS, gradeGroupRankS = gradeGroupRankS, scoreS = scoreS)
    }


    private fun Comparison.CurrentBean?.toExamFromCurrent(): ScoreListExam? {
        if (this == null) {
            return null
        }
        // Each Comparison bean describes one subject, so the exam's paper list holds exactly one
        // paper built from the bean's own fields, with paperid as the second argument.
        val papers = ArrayList<ScoreListPaper>()
        papers.add(ScoreListPaper(paperId, paperid, manfen, score, subject, publishStatus,
                scoreS ?: ""))

        // The exam's all-published status is derived from that one paper: a publishStatus equal to
        // PublishStatus.ALL_PUBLISHED.value yields AllPublishedStatus.ALL_PUBLISHED.value, and any
        // other value yields NOT_ALL_PUBLISHED.value.
        val status = if (publishStatus == PublishStatus.ALL_PUBLISHED.value) {
            AllPublishedStatus.ALL_PUBLISHED.value
        } else {
            AllPublishedStatus.NOT_ALL_PUBLISHED.value
        }
        return ScoreListExam(examId.toString(), examName, manfen, score, groupName, gradeRank, classRank,
                papers, classGroupRank, gradeGroupRank, status, classRankS = classRankS, gradeRankS = gradeRankS,
                classGroupRankS = classGroupRankS, gradeGroupRankS = gradeGroupRankS, scoreS = scoreS)
    }

    /**
     * Builds the previous exam in the same single-paper way and converts score to Float for both
     * the paper and the exam; no published status is passed, so ScoreListExam's default applies.
     */
    private fun Comparison.PreviousBean?.toExamFromPrevious(): ScoreListExam? {
        if (this == null) {
            return null
        }
        val papers = ArrayList<ScoreListPaper>()
        papers.add(ScoreListPaper(paperId, paperid, manfen, score.toFloat(), subject,
                publishStatus, scoreS))
        return ScoreListExam(examId.toString(), examName, manfen, score.toFloat(), groupName, gradeRank,
                classRank, papers, classGroupRank, gradeGroupRank,
                classRankS = classRankS, gradeRankS = gradeRankS,
                classGroupRankS = classGroupRankS, gradeGroupRankS = gradeGroupRankS, scoreS = scoreS)
    }

}
