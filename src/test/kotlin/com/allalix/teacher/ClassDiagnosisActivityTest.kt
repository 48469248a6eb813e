package com.allalix.teacher

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.home
import com.allalix.TestSession.logIn
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.hfs.repositories.teacher.entities.Subject
import com.allalix.teacher.classdiagnosis.activity.ClassDiagnosisActivity
import com.allalix.teacher.classdiagnosis.activity.ExamPointActivity
import com.allalix.teacher.classdiagnosis.activity.ExamQuestionActivity
import com.allalix.teacher.classdiagnosis.activity.KnowledgePointDetailActivity
import com.allalix.teacher.classdiagnosis.fragment.ClassDiagnosisAllSubjectFragment
import com.allalix.teacher.classdiagnosis.fragment.ClassDiagnosisSingleSubjectFragment
import com.allalix.teacher.paperanalysis.activity.AnswerDetailActivity
import com.allalix.yuejuan.MainActivity
import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Class diagnosis of the head teacher's class 1: the exam trend, a subject's overviews, its questions and knowledge points. */
@RunWith(RobolectricTestRunner::class)
class ClassDiagnosisActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    /** Opens the class diagnosis from the head teacher's home, as the classRankTv button does. */
    private fun diagnosis(): ClassDiagnosisActivity {
        val main = home(server, "wangfang", "Wf@2024abc")
        return open(main, R.id.classRankTv, ClassDiagnosisActivity::class.java)
    }

    private fun <T : Activity> open(from: Activity, view: View?, type: Class<T>): T {
        view?.performClick()
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun <T : Activity> open(from: Activity, viewId: Int, type: Class<T>) = open(from, from.findViewById(viewId), type)

    private fun <T : Activity> tapOpen(from: Activity, view: View, type: Class<T>): T {
        tapShown(view)
        return open(from, null, type)
    }

    /** The tab of a subject, shown, with its trend, question overview and knowledge overview loaded. */
    private fun mathematics(diagnosis: ClassDiagnosisActivity): View {
        var fragment: ClassDiagnosisSingleSubjectFragment? = null
        waitFor {
            fragment = diagnosis.supportFragmentManager.fragments.filterIsInstance<ClassDiagnosisSingleSubjectFragment>()
                    .firstOrNull { (it.arguments?.getSerializable("single_subject") as Subject).subjectName == "数学" }
            fragment?.view?.findViewById<RecyclerView>(R.id.examOverviewRv)?.childCount ?: 0 > 0
                    && standIn.requested("/question-stat") && standIn.requested("/knowledge-stat")
        }
        val pager = diagnosis.findViewById<ViewPager>(R.id.viewPager)
        pager.setCurrentItem((0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it) == "数学" }, false)
        return fragment!!.requireView()
    }

    /** The first paper of the subject's overview, once it shows the question (小题) or knowledge point (考点) overview. */
    private fun firstPaper(subject: View, title: String): View {
        val overview = subject.findViewById<RecyclerView>(R.id.examOverviewRv)
        waitFor { overview.getChildAt(0)?.findViewById<TextView>(R.id.titlePaperTv)?.text?.toString() == title }
        assertEquals(title, overview.getChildAt(0).findViewById<TextView>(R.id.titlePaperTv).text.toString())
        return overview.getChildAt(0)
    }

    private fun entries(chart: LineChart) = chart.data?.dataSets?.map { it.entryCount } ?: emptyList()

    private fun rows(activity: Activity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount > 0 }
        return list
    }

    /** The all-subject tab's exam trend, once drawn. */
    private fun examTrend(diagnosis: ClassDiagnosisActivity): LineChart {
        var chart: LineChart? = null
        waitFor {
            chart = diagnosis.supportFragmentManager.fragments.filterIsInstance<ClassDiagnosisAllSubjectFragment>()
                    .firstOrNull()?.view?.findViewById(R.id.trendChart)
            chart?.data != null
        }
        return chart!!
    }

    @Test
    fun theClassExamTrendIsDrawnAcrossTheExams() {
        val chart = examTrend(diagnosis())
        assertTrue(standIn.requested("/v3/classes/c1/exam-trends"))
        // the class's average and the grade's, in each of the three exams
        assertEquals(listOf(3, 3), entries(chart))
    }

    /** The compare button (年级 at first) opens the class choices; the class chosen is drawn beside the class's own line. */
    @Test
    fun anotherClassIsChosenToCompareTheTrendWith() {
        val diagnosis = diagnosis()
        val chart = examTrend(diagnosis)
        val all = diagnosis.supportFragmentManager.fragments.filterIsInstance<ClassDiagnosisAllSubjectFragment>().first().requireView()
        val grade = chart.data.dataSets[1].let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
        tapShown(all.findViewById(R.id.choiceGradeBtn))
        val dialog = ShadowDialog.getLatestDialog()!!
        val classes = dialog.findViewById<RecyclerView>(R.id.listRv)
        waitFor { classes.childCount > 1 }
        val other = classes.getChildAt(classes.childCount - 1)
        val name = other.findViewById<TextView>(R.id.classInfo).text.toString()
        tapShown(other)
        tapShown(dialog.findViewById(R.id.confirmBtn))
        assertEquals(name, all.findViewById<TextView>(R.id.choiceGradeBtn).text.toString())
        assertEquals(name, all.findViewById<TextView>(R.id.choiceTv).text.toString())
        val compared = chart.data.dataSets[1].let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
        // the second line now follows that class, in each of the three exams, instead of the grade
        assertEquals(3, compared.size)
        assertNotEquals(grade, compared)
    }

    @Test
    fun aNewGaokaoClassTrendShowsTheAverageOfTheHomeCardsScores() {
        val main = home(server, "zhaomin", "Zm#2024gk")
        val avg = main.findViewById<View>(R.id.avgScoreTv)!!.findViewById<TextView>(R.id.left_tv)
        waitFor { avg.text.isNotEmpty() }
        val chart = examTrend(open(main, R.id.classRankTv, ClassDiagnosisActivity::class.java))
        // assigned scores in both, as scoreType=0 asks
        assertTrue(standIn.requested("/v3/classes/c3/exam-trends?scoreType=0"))
        assertEquals(avg.text.toString().toDouble(), chart.data.dataSets[0].getEntryForIndex(0).y.toDouble(), 0.05)
    }

    @Test
    fun aSubjectsDiagnosisShowsItsTrendAndItsQuestionAndKnowledgeOverviews() {
        val subject = mathematics(diagnosis())
        assertTrue(standIn.requested("/papers/3003-sx/trends"))
        assertEquals(listOf(3, 3), entries(subject.findViewById(R.id.trendChart)))
        firstPaper(subject, "试卷小题情况")
        assertEquals(3, subject.findViewById<RecyclerView>(R.id.examOverviewRv).adapter!!.itemCount)
        tapShown(subject.findViewById(R.id.examPointTv))
        firstPaper(subject, "试卷考点情况")
        assertEquals(3, subject.findViewById<RecyclerView>(R.id.examOverviewRv).adapter!!.itemCount)
        assertTrue(standIn.requested("/subjects/数学/knowledge-stat") || standIn.requested("/subjects/%E6%95%B0%E5%AD%A6/knowledge-stat"))
    }

    @Test
    fun aPapersQuestionsOpenAndAQuestionsAnswerDetail() {
        val diagnosis = diagnosis()
        val paper = firstPaper(mathematics(diagnosis), "试卷小题情况")
        val questions = tapOpen(diagnosis, paper.findViewById(R.id.examDetailTv), ExamQuestionActivity::class.java)
        val list = rows(questions)
        assertTrue(standIn.requested("/question-detail"))
        // the paper's four written questions and two choice questions
        assertEquals(6, list.adapter!!.itemCount)
        tapOpen(questions, list.getChildAt(0).findViewById(R.id.detailLl), AnswerDetailActivity::class.java)
    }

    @Test
    fun aPapersKnowledgePointsOpenAndAPointsDetail() {
        val diagnosis = diagnosis()
        val subject = mathematics(diagnosis)
        tapShown(subject.findViewById(R.id.examPointTv))
        val points = tapOpen(diagnosis, firstPaper(subject, "试卷考点情况").findViewById(R.id.examDetailTv), ExamPointActivity::class.java)
        val list = rows(points)
        assertTrue(standIn.requested("/question-scores"))
        val name = list.getChildAt(0).findViewById<TextView>(R.id.questionNumTv)
        val detail = tapOpen(points, name, KnowledgePointDetailActivity::class.java)
        assertEquals(name.text.toString(), detail.findViewById<TextView>(R.id.titleTv).text.toString())
        // the chart shows zeros until the knowledge base's five years arrive
        val chart = find(detail.findViewById(R.id.examFrequencyView))!!
        waitFor { chart.data?.yMax ?: 0f > 0f }
        assertTrue(standIn.requested("/v3/knowledge-base/knowledges/"))
        assertEquals(listOf(5), entries(chart))
        assertTrue(chart.data.yMax > 0f)
    }

    private fun find(view: View): LineChart? {
        if (view is LineChart) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }
}
