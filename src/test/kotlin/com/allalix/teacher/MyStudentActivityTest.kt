package com.allalix.teacher

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.home
import com.allalix.TestSession.logIn
import com.allalix.TestSession.tap
import com.allalix.TestSession.waitFor
import com.allalix.teacher.mystudent.activity.MyStudentActivity
import com.allalix.teacher.mystudent.activity.MyStudentForH5Activity
import com.allalix.yuejuan.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** My students of the head teacher's class 1 in the latest exam (3003): results, rank changes, following. */
@RunWith(RobolectricTestRunner::class)
class MyStudentActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun headTeachersHome(): MainActivity = home(server, "wangfang", "Wf@2024abc")

    /** Opens my students from the home's myStudentTv, as the app does. */
    private fun myStudents(): MyStudentActivity {
        val main = headTeachersHome()
        main.findViewById<View>(R.id.myStudentTv)!!.performClick()
        val intent: Intent = shadowOf(main).nextStartedActivity
        assertEquals(MyStudentActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MyStudentActivity::class.java, intent).setup().get()
    }

    private fun names(students: MyStudentActivity, listId: Int): List<String> {
        val list = students.findViewById<LinearLayout>(listId) ?: return emptyList()
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.studentNameTv)?.text?.toString() }
    }

    private fun normal(students: MyStudentActivity) = names(students, R.id.normalStudentLl)

    private fun followed(students: MyStudentActivity) = names(students, R.id.myAttentionStudentLl)

    private fun row(students: MyStudentActivity, listId: Int, name: String): View {
        val list = students.findViewById<LinearLayout>(listId)
        return (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.studentNameTv)?.text?.toString() == name }
    }

    private fun sortByRankChange(students: MyStudentActivity) {
        tap(students.findViewById(R.id.rankLabelTv))
        val improve = students.findViewById<View>(R.id.sortByImprovePopLabelTv)
        waitFor { improve.isShown && improve.height > 0 }
        tap(improve)
    }

    @Test
    fun theClassesResultsAreListedByRankAndByRankChange() {
        val students = myStudents()
        waitFor { normal(students).size == 5 }
        assertTrue(standIn.requested("/v3/classes/c1/exams/3003/comparison"))
        assertEquals(listOf("陈晨", "刘洋", "赵磊", "孙悦", "周婷"), normal(students))
        assertEquals("408.5分", row(students, R.id.normalStudentLl, "陈晨").findViewById<TextView>(R.id.scoreTv).text.toString())
        sortByRankChange(students)
        // 赵磊 rose from 4th to 3rd, 孙悦 fell from 3rd to 4th
        assertEquals(listOf("赵磊", "陈晨", "刘洋", "周婷", "孙悦"), normal(students))
    }

    @Test
    fun aReloadUnderTheRankChangeSortKeepsTheList() {
        val students = myStudents()
        waitFor { normal(students).size == 5 }
        sortByRankChange(students)
        tap(row(students, R.id.normalStudentLl, "刘洋").findViewById(R.id.attentionTv))
        waitFor { followed(students) == listOf("刘洋") }
        assertEquals(listOf("赵磊", "陈晨", "刘洋", "周婷", "孙悦"), normal(students))
    }

    @Test
    fun aStudentIsSearchedByNameAndTheSearchCancelled() {
        val students = myStudents()
        waitFor { normal(students).size == 5 }
        val search = students.findViewById<android.widget.EditText>(R.id.searchEt)
        tap(search)
        search.setText("赵")
        assertEquals(listOf("赵磊"), normal(students))
        tap(students.findViewById(R.id.cancelTv))
        assertEquals("", search.text.toString())
        assertEquals(listOf("陈晨", "刘洋", "赵磊", "孙悦", "周婷"), normal(students))
    }

    @Test
    fun whereTheExamShieldsClassRanksTheStudentsAreListedByName() {
        server.shieldExamItem(3003, "classRank")
        val students = myStudents()
        waitFor { normal(students).size == 5 }
        assertEquals(listOf("刘洋", "周婷", "孙悦", "赵磊", "陈晨"), normal(students))
        assertEquals(View.INVISIBLE, students.findViewById<View>(R.id.rankLabelTv).visibility)
    }

    @Test
    fun oneSubjectsResultsAreListedByRankChange() {
        val students = myStudents()
        waitFor { normal(students).size == 5 }
        val tabs = students.findViewById<android.support.design.widget.TabLayout>(R.id.tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "数学" }.select()
        waitFor { standIn.requested("/papers/3003-sx/comparison") && normal(students).size == 5 && normal(students)[2] == "孙悦" }
        assertEquals(listOf("陈晨", "刘洋", "孙悦", "赵磊", "周婷"), normal(students))
        sortByRankChange(students)
        assertEquals(listOf("刘洋", "陈晨", "赵磊", "周婷", "孙悦"), normal(students))
    }

    @Test
    fun theWebHomesBridgeOpensTheStudentsOfTheCurrentClass() {
        headTeachersHome()
        // jumpMyStudents of the home page's JS bridge starts it without extras
        val students = Robolectric.buildActivity(MyStudentForH5Activity::class.java,
                Intent(org.robolectric.RuntimeEnvironment.getApplication(), MyStudentForH5Activity::class.java)).setup().get()
        waitFor { normal(students).size == 5 }
        assertTrue(standIn.requested("/v3/teachers/exam/classes"))
        assertEquals(listOf("陈晨", "刘洋", "赵磊", "孙悦", "周婷"), normal(students))
    }

    @Test
    fun aStudentIsFollowedAndAfterTheConfirmDialogUnfollowed() {
        val students = myStudents()
        waitFor { normal(students).size == 5 }
        tap(row(students, R.id.normalStudentLl, "赵磊").findViewById(R.id.attentionTv))
        waitFor { followed(students) == listOf("赵磊") }
        assertTrue(standIn.requested("POST /teacher-v2/students/s03/concerned-status"))
        assertEquals(listOf("赵磊"), followed(students))
        val followedRow = row(students, R.id.myAttentionStudentLl, "赵磊")
        assertEquals("已关注", followedRow.findViewById<TextView>(R.id.attentionTv).text.toString())

        waitFor { followedRow.height > 0 }
        tap(followedRow.findViewById(R.id.attentionTv))
        val dialog = ShadowDialog.getLatestDialog()!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(com.allalix.yxdnaui.R.id.okBtn)!!.performClick()
        waitFor { followed(students).isEmpty() }
        assertEquals(emptyList<String>(), followed(students))
        assertEquals(2, server.requests().count { it.startsWith("POST /teacher-v2/students/s03/concerned-status") })
    }
}
