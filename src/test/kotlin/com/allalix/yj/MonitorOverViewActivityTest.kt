package com.allalix.yj

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.logIn
import com.allalix.TestSession.waitFor
import com.allalix.yj.activity.MonitorDetailActivity
import com.allalix.yj.activity.MonitorOverViewActivity
import com.allalix.yj.activity.ProgressByBlock4AdminActivity
import com.allalix.yj.activity.ProgressBySchool4AdminActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Marking monitoring of a subject, as the exam list's quality button opens it for the exam's creator. */
@RunWith(RobolectricTestRunner::class)
class MonitorOverViewActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    @Before
    fun logInAsGradeLeader() {
        logIn(server, "zhangqiang", "Zq!2024pwd")
    }

    private fun open(subjectId: Long): MonitorOverViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MonitorOverViewActivity::class.java)
                .putExtra(MonitorOverViewActivity.EXTRA_EXAM_ID, 3003)
                .putExtra(MonitorOverViewActivity.EXTRA_SUBJECT_ID, subjectId)
                .putExtra(MonitorOverViewActivity.EXTRA_SUBJECT_NAME, "数学")
                .putExtra(MonitorOverViewActivity.EXTRA_IS_ADMIN, true)
        return Robolectric.buildActivity(MonitorOverViewActivity::class.java, intent).setup().get()
    }

    private fun Activity.status() = findViewById<TextView>(R.id.monitor_status_tv)!!.text.toString()

    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun theOverviewShowsTheBlocksAndMarkingIsPausedAndResumed() {
        val activity = open(30032)
        waitFor { activity.status().contains("阅卷中") }
        val blocks = activity.findViewById<RecyclerView>(R.id.subjective_rv)!!
        waitFor { blocks.adapter!!.itemCount > 1 }
        activity.findViewById<View>(R.id.monitor_pause_tv)!!.performClick()
        waitFor { activity.status().contains("暂停") }
        assertTrue(activity.status().contains("暂停"))
        activity.findViewById<View>(R.id.monitor_resume_tv)!!.performClick()
        waitFor { activity.status().contains("阅卷中") }
        assertTrue(activity.status().contains("阅卷中"))
    }

    @Test
    fun aBlocksQualityAndProgressBySchoolOpenFromItsRow() {
        val activity = open(30032)
        val blocks = activity.findViewById<RecyclerView>(R.id.subjective_rv)!!
        waitFor { blocks.adapter!!.itemCount > 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val row = blocks.getChildAt(2)
        row.findViewById<View>(R.id.quality_go_tv).performClick()
        started(activity, MonitorDetailActivity::class.java)
        waitFor { server.requests().any { it.contains("/block/school/overview") } }
        row.findViewById<View>(R.id.progress_go_tv).performClick()
        val byBlock = started(activity, ProgressByBlock4AdminActivity::class.java)
        waitFor { server.requests().any { it.contains("/progress/block?") } }
        byBlock.findViewById<View>(R.id.jump_block_rl)!!.performClick()
        started(byBlock, ProgressBySchool4AdminActivity::class.java)
        waitFor { server.requests().any { it.contains("/progress/schools") } }
        assertTrue(server.requests().any { it.contains("/progress/schools") })
    }

    @Test
    fun smsReceiversAreSavedAndTheClassesListed() {
        val activity = open(30032)
        waitFor { activity.status().contains("阅卷中") }
        activity.findViewById<View>(R.id.monitor_class_info_tv)!!.performClick()
        val info = ShadowDialog.getLatestDialog()!!
        val classes = info.findViewById<RecyclerView>(R.id.class_info_rv)!!
        waitFor { classes.adapter!!.itemCount > 0 }
        info.dismiss()
        activity.findViewById<View>(R.id.monitor_sms_tv)!!.performClick()
        val sms = ShadowDialog.getLatestDialog()!!
        sms.findViewById<EditText>(R.id.receiver_name_et)!!.setText("赵老师")
        sms.findViewById<EditText>(R.id.receiver_phone_et)!!.setText("13700000000")
        sms.findViewById<View>(R.id.add_receiver_tv)!!.performClick()
        sms.findViewById<View>(R.id.save_receivers_tv)!!.performClick()
        waitFor { !sms.isShowing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }

    private fun rows(box: ViewGroup) = (0 until box.childCount).map { box.getChildAt(it) as TextView }

    @Test
    fun scoresArePublishedOnlyBehindTheSecurityCheck() {
        val activity = open(30022)
        waitFor { activity.status().contains("结束") }
        activity.findViewById<View>(R.id.monitor_score_tv)!!.performClick()
        val divide = ShadowDialog.getLatestDialog()!!
        val box = divide.findViewById<ViewGroup>(R.id.class_container_ll)!!
        waitFor { box.childCount > 0 }
        rows(box).filterIsInstance<CheckBox>().forEach { it.isChecked = it.text.startsWith("1班") }
        divide.findViewById<View>(R.id.tongfen_tv)!!.performClick()
        waitFor { !divide.isShowing }

        activity.findViewById<View>(R.id.monitor_score_tv)!!.performClick()
        val publish = ShadowDialog.getLatestDialog()!!
        val classes = publish.findViewById<ViewGroup>(R.id.class_container_ll)!!
        waitFor { classes.childCount > 0 }
        rows(classes).filterIsInstance<CheckBox>().forEach { it.isChecked = it.text.startsWith("1班") }
        publish.findViewById<View>(R.id.publish_tv)!!.performClick()
        waitFor { ShadowDialog.getLatestDialog() != publish }
        val check = ShadowDialog.getLatestDialog()!!
        check.findViewById<View>(R.id.send_code_tv)!!.performClick()
        waitFor { check.findViewById<View>(R.id.captcha_ll)!!.visibility == View.VISIBLE }
        val key = server.requests().last { it.contains("/security/captcha/") }.substringAfterLast('/')
        check.findViewById<EditText>(R.id.captcha_et)!!.setText(server.captchaAnswer(key))
        check.findViewById<View>(R.id.send_code_tv)!!.performClick()
        waitFor { server.lastSmsCode("13800000003") != null }
        check.findViewById<EditText>(R.id.code_et)!!.setText("000000x")
        check.findViewById<View>(R.id.confirm_tv)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "手机验证码错误" }
        assertTrue(rows(classes).none { it.text == "已发布" })

        publish.findViewById<View>(R.id.publish_tv)!!.performClick()
        waitFor { ShadowDialog.getLatestDialog() != check }
        val again = ShadowDialog.getLatestDialog()!!
        again.findViewById<EditText>(R.id.code_et)!!.setText(server.lastSmsCode("13800000003"))
        again.findViewById<View>(R.id.confirm_tv)!!.performClick()
        waitFor { rows(classes).any { it.text == "已发布" } }
        assertTrue(rows(classes).any { it.text == "已发布" })
    }
}
