package com.allalix.teacher

import android.app.Activity
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.home
import com.allalix.TestSession.logIn
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.common.web.WebViewActivity
import com.allalix.teacher.mystudent.activity.MyStudentActivity
import com.allalix.teacher.studentfile.activity.StudentExamSiteMasterActivity
import com.allalix.teacher.studentfile.activity.StudentFileActivity
import com.allalix.teacher.studentfile.fragment.StudentExamSiteFragment
import com.allalix.teacher.studentfile.fragment.StudentFileFragment
import com.allalix.yuejuan.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A student's file (赵磊 of class 1), opened from my students: a paid feature, closed to a trial school. */
@RunWith(RobolectricTestRunner::class)
class StudentFileActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    /** My students of the head teacher, opened from the home's myStudentTv, with the list shown. */
    private fun myStudents(): MyStudentActivity {
        val main = home(server, "wangfang", "Wf@2024abc")
        main.findViewById<View>(R.id.myStudentTv)!!.performClick()
        val students = Robolectric.buildActivity(MyStudentActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        waitFor { students.findViewById<LinearLayout>(R.id.normalStudentLl)?.childCount ?: 0 == 5 }
        shadowOf(students).clearNextStartedActivities()
        return students
    }

    private fun nameOf(students: MyStudentActivity, name: String): View {
        val list = students.findViewById<LinearLayout>(R.id.normalStudentLl)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.studentNameTv) }
                .first { it.text.toString() == name }
    }

    private fun <T : Activity> open(from: Activity, view: View, type: Class<T>, byTouch: Boolean = false): T {
        if (byTouch) tapShown(view) else view.performClick()
        val intent: Intent = shadowOf(from).nextStartedActivity ?: shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun paidSchoolsStudents(): MyStudentActivity {
        server.setSchoolVipType(1)
        return myStudents()
    }

    /** The file of 赵磊, in a school with the paid level. */
    private fun studentFile(students: MyStudentActivity = paidSchoolsStudents()): StudentFileActivity {
        tapShown(nameOf(students, "赵磊"))
        val intent = shadowOf(students).nextStartedActivityForResult.intent
        assertEquals(StudentFileActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(StudentFileActivity::class.java, intent).setup().get()
    }

    private fun tab(file: StudentFileActivity, subject: String): StudentFileFragment {
        val tabs = file.findViewById<TabLayout>(R.id.tabLayout)
        waitFor { tabs.tabCount > 1 }
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == subject }.select()
        var fragment: StudentFileFragment? = null
        waitFor {
            fragment = file.supportFragmentManager.findFragmentById(R.id.container) as? StudentFileFragment
            fragment?.arguments?.getString("key_subject") == subject
                    && fragment?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.childCount ?: 0 > 0
        }
        return fragment!!
    }

    @Test
    fun aTrialSchoolDoesNotOpenTheStudentFile() {
        val students = myStudents()
        tapShown(nameOf(students, "赵磊"))
        assertNull(shadowOf(students).nextStartedActivityForResult)
        assertNull(shadowOf(students).nextStartedActivity)
    }

    @Test
    fun theFileShowsTheStudentsExamsAndHowManyHeDefeated() {
        val file = studentFile()
        assertEquals("赵磊", file.findViewById<TextView>(R.id.titleTv).text.toString())
        val all = tab(file, "全科").requireView()
        assertTrue(standIn.requested("/teacher-v2/students/s03/exams/trends"))
        val exams = all.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, exams.adapter!!.itemCount)
        // the newest exam, 高一第二次月考, by its date and type
        assertEquals("2024-12-10月考", exams.getChildAt(0).findViewById<TextView>(R.id.examNameTv).text.toString())
        val situation = all.findViewById<LinearLayout>(R.id.contentLl)
        waitFor { situation.childCount == 3 }
        assertTrue(standIn.requested("/teacher-v2/students/s03/latest-significant-exams/defeat-rate"))
        assertTrue((situation.getChildAt(0) as TextView).text.contains("击败了"))
    }

    @Test
    fun aSubjectsExamOpensTheStudentsAnswers() {
        val file = studentFile()
        val exams = tab(file, "数学").requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(standIn.requested("/teacher-v2/students/s03/subjects/"))
        assertEquals(3, exams.adapter!!.itemCount)
        val answers = open(file, exams.getChildAt(0).findViewById(R.id.lookAnswerTv), WebViewActivity::class.java, byTouch = true)
        assertTrue(answers.intent.getStringExtra("url")!!.contains("stuid=s03&eid=3003&pid=3003-sx"))
    }

    @Test
    fun aShieldedClassRankSaysWhyWhenTapped() {
        server.shieldExamItem(3003, "classRank")
        val exams = tab(studentFile(), "全科").requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val shielded = exams.getChildAt(0).findViewById<TextView>(R.id.shieldRankTv)
        assertEquals(View.VISIBLE, shielded.visibility)
        tapShown(shielded)
        assertEquals("根据相关部门/学校要求，该数据不予展示", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theFilesFollowButtonFollowsTheStudentAndMyStudentsShowIt() {
        val students = paidSchoolsStudents()
        val file = studentFile(students)
        val attention = file.findViewById<TextView>(R.id.attentionTv)
        assertEquals("关注", attention.text.toString())
        attention.performClick()
        waitFor { attention.text.toString() == "已关注" }
        assertTrue(standIn.requested("POST /teacher-v2/students/s03/concerned-status"))
        assertEquals("已关注", attention.text.toString())
        shadowOf(students).receiveResult(file.intent, shadowOf(file).resultCode, null)
        val followed = students.findViewById<LinearLayout>(R.id.myAttentionStudentLl)
        waitFor { followed.childCount == 1 && followed.getChildAt(0).findViewById<TextView>(R.id.studentNameTv) != null }
        assertEquals("赵磊", followed.getChildAt(0).findViewById<TextView>(R.id.studentNameTv).text.toString())
    }

    @Test
    fun aSubjectsExamSiteOpensItsKnowledgePoints() {
        val file = studentFile()
        val subject = tab(file, "数学")
        var sites: RecyclerView? = null
        waitFor {
            sites = subject.childFragmentManager.fragments.filterIsInstance<StudentExamSiteFragment>().firstOrNull()
                    ?.view?.findViewById(R.id.examSiteRv)
            sites?.childCount ?: 0 > 0
        }
        assertTrue(standIn.requested("/teacher-v2/students/s03/subjects/"))
        val detail = open(file, sites!!.getChildAt(0), StudentExamSiteMasterActivity::class.java)
        val content = detail.findViewById<LinearLayout>(R.id.contentLl)
        waitFor { content.childCount > 0 }
        assertTrue(standIn.requested("/knowledge-detail"))
        assertTrue((content.getChildAt(0) as TextView).text.contains("得分率"))
    }
}
