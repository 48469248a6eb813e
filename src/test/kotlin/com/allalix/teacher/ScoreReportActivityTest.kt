package com.allalix.teacher

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.allalix.StandIn
import com.allalix.TestSession.tap
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.common.web.WebViewActivity
import com.allalix.teacher.LearnAnalysisSteps.find
import com.allalix.teacher.LearnAnalysisSteps.next
import com.allalix.teacher.LearnAnalysisSteps.openLearnAnalysis
import com.allalix.teacher.LearnAnalysisSteps.shown
import com.allalix.teacher.LearnAnalysisSteps.subjectTab
import com.allalix.teacher.LearnAnalysisSteps.text
import com.allalix.teacher.learnanalysis.activity.ScoreListActivity
import com.allalix.teacher.learnanalysis.activity.ShowCommentActivity
import com.allalix.teacher.learnanalysis.activity.SubmitCommentActivity
import com.allalix.teacher.learnanalysis.adapter.ScoreListBaseAdapter
import com.allalix.teacher.learnanalysis.fragment.LearnAnalysisAllRankDistributionFragment
import com.allalix.teacher.lostanalysis.activity.ExamLostAnalysisActivity
import com.allalix.teacher.lostanalysis.activity.ExamQuestionLostScoreActivity
import com.allalix.teacher.rankanalysis.RankAnalysisActivity
import com.allalix.teacher.scorereport.activity.ExamEvaluationActivity
import com.allalix.teacher.scorereport.activity.ScoreReportActivity
import com.allalix.teacher.subjectanalysis.ExamSubjectAnalysisActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A subject's score list from the learn analysis, a student's score report and its drill-downs, and comments. */
@RunWith(RobolectricTestRunner::class)
class ScoreReportActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    /** The maths score list of the class, from the maths tab of the learn analysis. */
    private fun mathsScoreList(): ScoreListActivity {
        val analysis = openLearnAnalysis(server)
        subjectTab(analysis, "数学").find<View>(R.id.scoreReportBtn).performClick()
        val list = next(analysis, ScoreListActivity::class.java)
        waitFor { row(list) != null }
        return list
    }

    private fun row(list: ScoreListActivity, position: Int = 0): View? {
        val rv = list.findViewById<RecyclerView>(R.id.studentListRv)
        return if (rv.hasPendingAdapterUpdates() || rv.isLayoutRequested) null
        else rv.findViewHolderForAdapterPosition(position)?.itemView
    }

    /** The first student's maths report, from the score list. */
    private fun mathsReport(): ScoreReportActivity {
        val list = mathsScoreList()
        tap(row(list)!!.findViewById(R.id.scoreReportLl))
        return next(list, ScoreReportActivity::class.java)
    }

    @Test
    fun theScoreListIsSortedByProgress() {
        val list = mathsScoreList()
        tapShown(list.findViewById(R.id.rankTypeChoiceTv))
        tapShown(list.findViewById(R.id.progressPopTv))
        val items = (list.findViewById<RecyclerView>(R.id.studentListRv).adapter as ScoreListBaseAdapter).getItems()
        assertEquals("进步", text(list.findViewById(R.id.rankTypeChoiceTv)))
        assertEquals(items.map { it.jinBuClass }.sortedDescending(), items.map { it.jinBuClass })
        assertTrue(items.map { it.paiXuRank } != items.map { it.paiXuRank }.sorted())
    }

    @Test
    fun aStudentsReportOpensFromTheScoreList() {
        val report = mathsReport()
        assertEquals("陈晨", text(report.findViewById(R.id.examNameTv)))
        assertEquals("133.5/150.0", text(report.findViewById(R.id.reportScoreTv)))
        assertEquals("班级排名：1", text(report.findViewById(R.id.reportClassRankTv)))
    }

    @Test
    fun theReportsRankAnalysisShowsTheStudentsScore() {
        val report = mathsReport()
        report.findViewById<View>(R.id.rankAnalysisTv).performClick()
        val rank = next(report, RankAnalysisActivity::class.java)
        waitFor { text(rank.findViewById(R.id.mine_score_tv)).isNotEmpty() }
        assertTrue(text(rank.findViewById(R.id.mine_score_tv)).startsWith("我的成绩：133.5"))
        assertTrue(standIn.awaitRequest("/students/s01/analysis/exam/3003/papers/3003-sx/same-group-analysis"))
    }

    @Test
    fun aStudentsAnswerCardOpensFromTheScoreList() {
        val list = mathsScoreList()
        tap(row(list)!!.findViewById(R.id.lookAnswerLl))
        val card = next(list, WebViewActivity::class.java)
        assertTrue(card.intent.getStringExtra("url")!!.contains("&eid=3003&pid=3003-sx"))
    }

    @Test
    fun aStudentIsFoundBySearchAndTheSearchIsCancelled() {
        val list = mathsScoreList()
        val adapter = list.findViewById<RecyclerView>(R.id.studentListRv).adapter as ScoreListBaseAdapter
        tap(list.findViewById(R.id.searchEt))
        list.findViewById<EditText>(R.id.searchEt).setText("陈晨")
        assertEquals(listOf("陈晨"), adapter.getItems().map { it.studentName })
        tapShown(list.findViewById(R.id.cancelTv))
        assertEquals(5, adapter.itemCount)
    }

    @Test
    fun theReportsMedalLegendListsEveryMedal() {
        val report = mathsReport()
        report.findViewById<View>(R.id.examEvaluationTv).performClick()
        val legend = next(report, ExamEvaluationActivity::class.java)
        assertEquals(6, legend.findViewById<ViewGroup>(R.id.ll_score_medal).childCount)
        assertEquals(5, legend.findViewById<ViewGroup>(R.id.ll_progress_medal).childCount)
    }

    @Test
    fun theReportsLostScoreAnalysisShowsWhatCanBeRaisedAndEachQuestionsScore() {
        val report = mathsReport()
        report.findViewById<View>(R.id.lostAnalysisTv).performClick()
        val lost = next(report, ExamLostAnalysisActivity::class.java)
        waitFor { text(lost.findViewById(R.id.subject_raise_tv)).isNotEmpty() }
        // what 提分题 (第3题, 第4题) lost: 2 + 14.5
        assertEquals("数学学科可提升:16.5分", text(lost.findViewById(R.id.subject_raise_tv)))
        assertTrue(standIn.awaitRequest("/students/s01/analysis/exam/3003/papers/3003-sx/questions-lost"))
        // each knowledge point: its score rate in the exam, and the student's own beside it
        val points = lost.findViewById<View>(R.id.exam_question_knowledge_stat_fragment_container_ll).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { points.findViewHolderForAdapterPosition(0) != null }
        val point = points.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("集合", text(point.findViewById(R.id.title_tv)))
        assertEquals("66.67%", text(point.findViewById(R.id.exam_rate_tv)))
        assertEquals("100%", text(point.findViewById(R.id.my_rate_tv)))
        // each question's score, below the difficulty analysis: scrolled into view and tapped as a finger does
        tapShown(lost.findViewById(R.id.question_lost_score_entrance_rl))
        val scores = next(lost, ExamQuestionLostScoreActivity::class.java)
        val rv = scores.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor { rv.findViewHolderForAdapterPosition(0) != null }
        assertTrue(standIn.awaitRequest("/students/s01/analysis/exam/3003/papers/3003-sx/questions-score"))
        val first = rv.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("选择题1", text(first.findViewById(R.id.title_tv)))
        assertTrue(text(first.findViewById(R.id.my_rate_tv)).endsWith("%"))
    }

    @Test
    fun theWholeExamsReportShowsTheSubjectStrengths() {
        val analysis = openLearnAnalysis(server)
        val excellent = analysis.shown(LearnAnalysisAllRankDistributionFragment::class.java).find<ViewGroup>(R.id.excellentPeopleFl)
        waitFor { excellent.childCount > 0 && excellent.getChildAt(0).hasOnClickListeners() }
        excellent.getChildAt(0).performClick()
        val report = next(analysis, ScoreReportActivity::class.java)
        report.findViewById<View>(R.id.subjectAnalysisTv).performClick()
        val subjects = next(report, ExamSubjectAnalysisActivity::class.java)
        waitFor { text(subjects.findViewById(R.id.total_beat_rate_tv)).contains("%") }
        // first of the grade's ten: beat rates are percentages (the radar runs to 100)
        assertEquals("同分数段:100%", text(subjects.findViewById(R.id.total_beat_rate_tv)))
        assertTrue(standIn.awaitRequest("/analysis/exam/3003/papers-analysis"))
    }

    @Test
    fun aCommentIsWrittenViewedEditedAndDeleted() {
        val list = mathsScoreList()
        tap(row(list)!!.findViewById(R.id.commentStudentLl))
        val write = next(list, SubmitCommentActivity::class.java)
        write.findViewById<EditText>(R.id.commentEt).setText("基础扎实")
        write.findViewById<View>(R.id.submitTv).performClick()
        waitFor { write.isFinishing }
        shadowOf(list).receiveResult(write.intent, Activity.RESULT_OK, null)
        waitFor { row(list) != null }
        tap(row(list)!!.findViewById(R.id.commentStudentLl))
        val show = next(list, ShowCommentActivity::class.java)
        waitFor { text(show.findViewById(R.id.commentContentTv)) == "基础扎实" }
        assertEquals("王芳", text(show.findViewById(R.id.commentTeacherTv)))

        show.findViewById<View>(R.id.editCommentTv).performClick()
        val edit = next(show, SubmitCommentActivity::class.java)
        val et = edit.findViewById<EditText>(R.id.commentEt)
        waitFor { et.text.toString() == "基础扎实" }
        et.setText("计算仍需细心")
        edit.findViewById<View>(R.id.submitTv).performClick()
        waitFor { edit.isFinishing }
        shadowOf(show).receiveResult(edit.intent, Activity.RESULT_OK, null)
        waitFor { text(show.findViewById(R.id.commentContentTv)) == "计算仍需细心" }
        assertEquals("计算仍需细心", text(show.findViewById(R.id.commentContentTv)))

        show.findViewById<View>(R.id.deleteCommentTv).performClick()
        waitFor { show.isFinishing }
        assertTrue(standIn.awaitRequest("DELETE /teacher-v2/exams/3003/papers/3003-sx/comment"))
    }

    @Test
    fun anEmptyCommentIsRefused() {
        val list = mathsScoreList()
        tap(row(list)!!.findViewById(R.id.commentStudentLl))
        val write = next(list, SubmitCommentActivity::class.java)
        write.findViewById<View>(R.id.submitTv).performClick()
        assertEquals(write.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast())
        assertFalse(write.isFinishing)
        assertFalse(server.requests().any { it.startsWith("POST") && it.contains("/comment") })
    }
}
