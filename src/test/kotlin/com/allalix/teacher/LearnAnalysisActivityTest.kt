package com.allalix.teacher

import android.app.Activity
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession
import com.allalix.TestSession.home
import com.allalix.TestSession.logIn
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.teacher.LearnAnalysisSteps.find
import com.allalix.teacher.LearnAnalysisSteps.next
import com.allalix.teacher.LearnAnalysisSteps.openLearnAnalysis
import com.allalix.teacher.LearnAnalysisSteps.shown
import com.allalix.teacher.LearnAnalysisSteps.subjectTab
import com.allalix.teacher.LearnAnalysisSteps.text
import com.allalix.teacher.learnanalysis.activity.LearnAnalysisActivity
import com.allalix.teacher.learnanalysis.activity.ScoreListActivity
import com.allalix.teacher.learnanalysis.fragment.LearnAnalysisAllProgressFragment
import com.allalix.teacher.learnanalysis.fragment.LearnAnalysisAllRankDistributionFragment
import com.allalix.teacher.learnanalysis.fragment.LearnAnalysisAllSubjectCompareFragment
import com.allalix.teacher.learnanalysis.fragment.LearnAnalysisAllSubjectOverViewFragment
import com.allalix.teacher.learnanalysis.fragment.LearnAnalysisNewSingleSubjectFragment
import com.allalix.yuejuan.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stubserver.StandInServer

/** Learn analysis of the class's latest exam, opened from the home tab of the head teacher (or from an H5 page), and what it shows. */
@RunWith(RobolectricTestRunner::class)
class LearnAnalysisActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    /** The score-rate window of a subject's page, filled and confirmed. */
    private fun setScoreRates(page: LearnAnalysisNewSingleSubjectFragment, vararg rates: Int) {
        waitFor { text(page.find(R.id.scoreRateTv)).contains("%") }
        tapShown(page.find(R.id.parameterSettingTv))
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView as ViewGroup
        val fields = mutableListOf<EditText>()
        var sure: Button? = null
        fun walk(v: View) {
            if (v is EditText) fields.add(v)
            if (v is Button && v.text == "确定") sure = v
            if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(window)
        rates.forEachIndexed { i, r -> fields[i].setText(r.toString()) }
        sure!!.performClick()
    }

    @Test
    fun theAnalysisOpensOnTheLatestExamWithATabPerSubject() {
        val analysis = openLearnAnalysis(server)
        val pager = analysis.findViewById<ViewPager>(R.id.subjectViewPager)
        waitFor { (pager.adapter?.count ?: 0) > 0 }
        assertEquals("高一第二次月考", text(analysis.findViewById(R.id.examNameTv)))
        assertEquals(listOf("全科", "语文", "数学", "英语"), (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        assertTrue(standIn.awaitRequest("/v3/classes/c1/exams"))
    }

    @Test
    fun theAnalysisClosesByItsBackButton() {
        val analysis = openLearnAnalysis(server)
        tapShown(analysis.findViewById(R.id.backIv))
        assertTrue(analysis.isFinishing)
    }

    @Test
    fun anH5PageOpensTheAnalysisOfTheClassItNames() {
        logIn(server, "zhangqiang", "Zq!2024pwd")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { TeacherSp.getTeacherSession()?.contains("张强") == true }
        main.findViewById<View>(R.id.myCollect)!!.performClick()
        val collection = next(main, WebViewActivity::class.java)
        (shadowOf(collection.mWebView).getJavascriptInterface(WebViewActivity.JS_BRIDGE_NAME) as WebViewActivity.WebOpenJsInterface)
                .jumpExamAnalysis("""{"examId":"3002","classIds":"c2,c1"}""")
        val analysis = next(collection, LearnAnalysisActivity::class.java)
        assertTrue(standIn.awaitRequest("/classes/c2/exams/3002/papers/3002-yy/avg-info"))
        assertEquals("高一期中考试", text(analysis.findViewById(R.id.examNameTv)))
    }

    @Test
    fun anotherExamIsChosen() {
        val analysis = openLearnAnalysis(server)
        waitFor { text(analysis.findViewById(R.id.examNameTv)).isNotEmpty() }
        analysis.findViewById<View>(R.id.examNameTv).performClick()
        val exams = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView.findViewById<RecyclerView>(R.id.examListRv)
        waitFor { exams.findViewHolderForAdapterPosition(1) != null }
        TestSession.tap(exams.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals("高一期中考试", text(analysis.findViewById(R.id.examNameTv)))
        analysis.shown(LearnAnalysisAllSubjectOverViewFragment::class.java) { it.arguments?.getString("key_exam_id") == "3002" }
        assertTrue(standIn.awaitRequest("/exams/3002/"))
    }

    @Test
    fun theOverviewShowsTheClassesRates() {
        val overview = openLearnAnalysis(server).shown(LearnAnalysisAllSubjectOverViewFragment::class.java)
        waitFor { text(overview.find(R.id.excellentRateTv)).contains("%") }
        assertTrue(text(overview.find(R.id.excellentRateTv)).contains("%"))
        assertTrue(text(overview.find(R.id.passRateTv)).contains("%"))
    }

    @Test
    fun customRankBandsRegroupTheStudents() {
        val ranks = openLearnAnalysis(server).shown(LearnAnalysisAllRankDistributionFragment::class.java)
        waitFor { text(ranks.find(R.id.levelAGradeNumTv)).isNotEmpty() }
        assertEquals("2", text(ranks.find(R.id.levelAGradeNumTv)))
        tapShown(ranks.find(R.id.rankBtn))
        tapShown(ranks.find(R.id.rangeSettingTv))
        val window = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
        listOf(R.id.levelAUpperRateEt to 0, R.id.levelALowerRateEt to 40, R.id.levelBUpperRateEt to 40,
                R.id.levelBLowerRateEt to 60, R.id.levelCUpperRateEt to 60, R.id.levelCLowerRateEt to 80,
                R.id.levelDUpperRateEt to 80, R.id.levelDLowerRateEt to 100)
                .forEach { (id, v) -> window.findViewById<EditText>(id).setText(v.toString()) }
        window.findViewById<View>(R.id.sureBtn).performClick()
        waitFor { text(ranks.find(R.id.levelAGradeNumTv)) == "4" }
        assertEquals("4", text(ranks.find(R.id.levelAGradeNumTv)))
        assertTrue(standIn.awaitRequest("PUT /v3/teachers/rank-rate"))
    }

    @Test
    fun aBandsNamesFoldAwayWhenItsRowIsTapped() {
        val ranks = openLearnAnalysis(server).shown(LearnAnalysisAllRankDistributionFragment::class.java)
        val names = ranks.find<ViewGroup>(R.id.excellentPeopleFl)
        waitFor { names.childCount > 0 }
        tapShown(ranks.find(R.id.excellentLl))
        assertEquals(View.GONE, names.visibility)
        tapShown(ranks.find(R.id.excellentLl))
        assertEquals(View.VISIBLE, names.visibility)
    }

    @Test
    fun theProgressListShowsTheClassesMovers() {
        val progress = openLearnAnalysis(server).shown(LearnAnalysisAllProgressFragment::class.java)
        val list = progress.find<RecyclerView>(R.id.rankContentRv)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, progress.find<View>(R.id.rankProgressLl).visibility)
    }

    @Test
    fun theSubjectsAreComparedInATable() {
        val compare = openLearnAnalysis(server).shown(LearnAnalysisAllSubjectCompareFragment::class.java)
        val heads = compare.find<LinearLayout>(R.id.columnChildHeadLl)
        waitFor { heads.childCount > 0 }
        assertEquals(listOf("语文", "数学", "英语"), (0 until heads.childCount).map { text(heads.getChildAt(it).findViewById(R.id.headContentTv)) })
        assertTrue(standIn.awaitRequest("/papers/avg-info"))
    }

    @Test
    fun aSubjectsTableTurnsToTheClasssPastExams() {
        val page = subjectTab(openLearnAnalysis(server), "数学")
        waitFor { page.find<ViewGroup>(R.id.columnChildHeadLl).childCount > 0 }
        tapShown(page.find(R.id.directionSelectTv))
        assertEquals("纵向", text(page.find(R.id.directionSelectTv)))
        assertEquals(View.GONE, page.find<View>(R.id.formLL).visibility)
        assertEquals(View.VISIBLE, page.find<View>(R.id.formPortaitLL).visibility)
        assertTrue(page.find<ViewGroup>(R.id.columnChildHeadPortaitLl).childCount > 0)
    }

    @Test
    fun aSubjectsScoreRatesAreSet() {
        val page = subjectTab(openLearnAnalysis(server), "数学")
        setScoreRates(page, 90, 75, 60)
        waitFor { text(page.find(R.id.scoreRateTv)) == "优秀≥90% 良好≥75% 及格≥60%" }
        assertEquals("优秀≥90% 良好≥75% 及格≥60%", text(page.find(R.id.scoreRateTv)))
    }

    @Test
    fun scoreRatesOutOfOrderAreRefused() {
        val page = subjectTab(openLearnAnalysis(server), "数学")
        waitFor { text(page.find(R.id.scoreRateTv)).contains("%") }
        val before = text(page.find(R.id.scoreRateTv))
        setScoreRates(page, 60, 75, 90)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("比例设置不合法", ShadowToast.getTextOfLatestToast())
        assertEquals(before, text(page.find(R.id.scoreRateTv)))
    }

    @Test
    fun aStudentsReportOpensFromTheSubjectsRankDistribution() {
        val analysis = openLearnAnalysis(server)
        val page = subjectTab(analysis, "数学")
        val excellent = page.find<ViewGroup>(R.id.excellentPeopleFl)
        waitFor { excellent.childCount > 0 && excellent.getChildAt(0).hasOnClickListeners() }
        tapShown(excellent.getChildAt(0))
        val intent = shadowOf(analysis).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getStringExtra("url")!!.contains("&stuid=s0"))
    }

    @Test
    fun theScoreListOpensFromTheAnalysis() {
        val analysis = openLearnAnalysis(server)
        tapShown(analysis.shown(LearnAnalysisAllSubjectOverViewFragment::class.java).find(R.id.scoreReportBtn))
        val list = next(analysis, ScoreListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.studentListRv)
        waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        assertEquals(5, rv.adapter!!.itemCount)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun parentsAreInvitedFromTheScoreListOnWeChat() {
        val analysis = openLearnAnalysis(server)
        tapShown(analysis.shown(LearnAnalysisAllSubjectOverViewFragment::class.java).find(R.id.scoreReportBtn))
        val list = next(analysis, ScoreListActivity::class.java)
        val rv = list.findViewById<RecyclerView>(R.id.studentListRv)
        waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        var invite: View? = null
        for (position in 0 until rv.adapter!!.itemCount) {
            rv.scrollToPosition(position)
            waitFor { rv.findViewHolderForAdapterPosition(position) != null }
            invite = rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.inviteTextOrReportTextTv)
                    ?.takeIf { it.isShown && text(it) == "邀请查成绩" } ?: continue
            break
        }
        tapShown(invite!!)
        var wechat: android.content.Intent? = null
        waitFor { wechat = shadowOf(list).nextStartedActivity; wechat?.component?.packageName == "com.tencent.mm" }
        assertTrue(standIn.awaitRequest("/v3/operations/invitation/classes/c1/secret"))
        assertTrue(wechat!!.getStringExtra("_wxwebpageobject_webpageUrl")!!.contains("secret="))
    }
}

/** Steps shared by the learn-analysis tests: the screens as the app reaches them. */
internal object LearnAnalysisSteps {

    /** Opens the learn analysis of the head teacher's latest exam from the home tab, as the app does. */
    fun openLearnAnalysis(server: StandInServer): LearnAnalysisActivity {
        server.setSchoolVipType(1) // a paying school: a trial school's teachers open no student reports
        val main = home(server, "wangfang", "Wf@2024abc")
        main.findViewById<View>(R.id.learnAnalysisLl)!!.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LearnAnalysisActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(LearnAnalysisActivity::class.java, intent).setup().get()
    }

    /** The shown fragment of the type (searched through the child fragments) once it has its view. */
    fun <T : Fragment> FragmentActivity.shown(type: Class<T>, where: (T) -> Boolean = { true }): T {
        fun search(fm: FragmentManager): T? {
            for (f in fm.fragments) {
                if (type.isInstance(f) && f.view != null && where(type.cast(f))) return type.cast(f)
                if (f.isAdded) search(f.childFragmentManager)?.let { return it }
            }
            return null
        }
        waitFor { search(supportFragmentManager) != null }
        return search(supportFragmentManager)!!
    }

    /** Turns to a subject's tab at once (the pager's smooth scroll does not run here) and returns its page. */
    fun subjectTab(analysis: LearnAnalysisActivity, subject: String): LearnAnalysisNewSingleSubjectFragment {
        val pager = analysis.findViewById<ViewPager>(R.id.subjectViewPager)
        waitFor { (pager.adapter?.count ?: 0) > 0 }
        pager.setCurrentItem((0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it) == subject }, false)
        return analysis.shown(LearnAnalysisNewSingleSubjectFragment::class.java) { it.arguments?.getString("key_subject") == subject }
    }

    fun <T : View> Fragment.find(id: Int): T = view!!.findViewById(id)

    /** The text a view shows (a text view's, or its children's, e.g. of a ShieldTextView). */
    fun text(v: View?): String = when (v) {
        is TextView -> v.text.toString()
        is ViewGroup -> (0 until v.childCount).joinToString("") { text(v.getChildAt(it)) }
        else -> ""
    }

    /** Starts the activity the last click asked for, checking its class. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
