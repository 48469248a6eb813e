package com.allalix.yj

import android.app.Activity
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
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
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.yj.activity.MonitorDetailActivity
import com.allalix.yj.activity.MonitorOverViewActivity
import com.allalix.yj.activity.ProgressByBlock4AdminActivity
import com.allalix.yj.activity.ProgressBySchool4AdminActivity
import com.allalix.yj.fragment.ProgressByBlockFragment
import com.allalix.yuejuan.MainActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.umeng.analytics.MobclickAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    private companion object {
        const val MONTHLY = "高一第二次月考"
        const val MIDTERM = "高一期中考试"
    }

    @Before
    fun logInAsGradeLeader() {
        logIn(server, "zhangqiang", "Zq!2024pwd")
    }

    /** Opens a subject's monitoring as the app does: the quality button of its row in the marking tab's list of all exams. */
    private fun open(exam: String, subject: String): MonitorOverViewActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 1)).setup().get()
        waitFor { server.requests().any { it.contains("/v353/exams") } && ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog()?.dismiss()
        main.findViewById<View>(R.id.yj_all_fl)!!.performClick()
        val exams = main.findViewById<RecyclerView>(R.id.exam_list_rv)!!
        var quality: View? = null
        waitFor {
            quality = qualityButton(exams, exam, subject)
            if (quality == null) exams.scrollBy(0, 100)
            quality != null
        }
        tapShown(quality!!)
        var intent: Intent? = null
        waitFor { intent = shadowOf(main).nextStartedActivity; intent?.component?.className == MonitorOverViewActivity::class.java.name }
        assertEquals(MonitorOverViewActivity::class.java.name, intent!!.component!!.className)
        return Robolectric.buildActivity(MonitorOverViewActivity::class.java, intent).setup().get()
    }

    private fun qualityButton(exams: RecyclerView, exam: String, subject: String): View? {
        for (i in 0 until exams.childCount) {
            val item = exams.getChildAt(i)
            if (item.findViewById<TextView>(R.id.exam_name_tv)?.text?.contains(exam) != true) continue
            val rows = item.findViewById<ViewGroup>(R.id.subject_container_ll)
            for (j in 0 until rows.childCount) {
                val row = rows.getChildAt(j)
                if (row.findViewById<TextView>(R.id.subject_tv).text == subject) {
                    return row.findViewById<View>(R.id.quality_btn).takeIf { it.visibility == View.VISIBLE }
                }
            }
        }
        return null
    }

    private fun Activity.status() = findViewById<TextView>(R.id.monitor_status_tv)!!.text.toString()

    private fun <T : Activity> started(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun theExamListsQualityButtonOpensTheOverviewAndMarkingIsPausedAndResumed() {
        val reported = MobclickAgent.getRecordedEvents().count { it == "yj_kslb_Byjjk" }
        val activity = open(MONTHLY, "数学")
        assertEquals(reported + 1, MobclickAgent.getRecordedEvents().count { it == "yj_kslb_Byjjk" })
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

    /** The monthly exam's maths overview and the row of a subjective block, once the block list is laid out. */
    private fun blockRow(): Pair<MonitorOverViewActivity, View> {
        val activity = open(MONTHLY, "数学")
        val blocks = activity.findViewById<RecyclerView>(R.id.subjective_rv)!!
        waitFor { blocks.adapter!!.itemCount > 1 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity to blocks.getChildAt(2)
    }

    @Test
    fun aBlocksQualityAndProgressBySchoolOpenFromItsRow() {
        val (activity, row) = blockRow()
        tapShown(row.findViewById<View>(R.id.quality_go_tv))
        started(activity, MonitorDetailActivity::class.java)
        waitFor { server.requests().any { it.contains("/block/school/overview") } }
        tapShown(row.findViewById<View>(R.id.progress_go_tv))
        val byBlock = started(activity, ProgressByBlock4AdminActivity::class.java)
        waitFor { server.requests().any { it.contains("/progress/block?") } }
        byBlock.findViewById<View>(R.id.jump_block_rl)!!.performClick()
        val bySchool = started(byBlock, ProgressBySchool4AdminActivity::class.java)
        waitFor { server.requests().any { it.contains("/progress/schools") } }
        assertTrue(server.requests().any { it.contains("/progress/schools") })
        // the block's row by school: its first marking's title opens the markers' list
        var block: View? = null
        waitFor {
            block = bySchool.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<ViewGroup>(R.id.content_ll) }
                    .flatMap { rows -> (0 until rows.childCount).map { rows.getChildAt(it) } }
                    .firstOrNull { it.findViewById<TextView>(R.id.block_name_tv).text == "第17题" && it.isShown }
            block != null
        }
        val head = block!!.findViewById<View>(R.id.primary_head_rl)
        assertEquals("初评进度", block!!.findViewById<TextView>(R.id.primary_tv).text.toString())
        tapShown(head)
        assertEquals(View.VISIBLE, block!!.findViewById<View>(R.id.primary_teacher_list_ll).visibility)
    }

    @Test
    fun aBlocksQualityTableIsSortedByTheColumnNamedAndTapped() {
        val (activity, row) = blockRow()
        tapShown(row.findViewById<View>(R.id.quality_go_tv))
        val quality = started(activity, MonitorDetailActivity::class.java)
        val rows = { quality.findViewById<ViewGroup>(R.id.item_container_ll) }
        waitFor { (rows()?.childCount ?: 0) > 0 }
        val done = { (0 until rows().childCount).map { rows().getChildAt(it).findViewById<TextView>(R.id.done_tv).text.toString().toInt() } }
        val header = ArrayList<View>().also { quality.window.decorView.findViewsWithText(it, "已阅", View.FIND_VIEWS_WITH_TEXT) }
                .first { it.isShown && it.height > 0 }.parent as View
        header.performClick()
        assertEquals(done().sorted(), done())
        header.performClick()
        assertEquals(done().sortedDescending(), done())
    }

    @Test
    fun aDoubleMarkedBlocksProgressShowsItsFirstAndFinalMarkingAndATeachersDetails() {
        CommonSp.markJumpSchoolProgressGuideShown()
        val (activity, row) = blockRow()
        tapShown(row.findViewById<View>(R.id.progress_go_tv))
        val byBlock = started(activity, ProgressByBlock4AdminActivity::class.java)
        var page: View? = null
        waitFor {
            page = byBlock.supportFragmentManager.fragments.filterIsInstance<ProgressByBlockFragment>().filter { it.userVisibleHint }.mapNotNull { it.view }
                    .firstOrNull { it.findViewById<ViewGroup>(R.id.primary_content_ll).childCount > 0 }
            page != null
        }
        val shown = { id: Int -> page!!.findViewById<View>(id).isShown }
        assertTrue(shown(R.id.primary_rl) && shown(R.id.final_rl))
        assertTrue(!shown(R.id.no_final_rl) && !shown(R.id.review_rl))
        assertEquals("初评进度", page!!.findViewById<TextView>(R.id.primary_tv).text.toString())
        assertTrue(page!!.findViewById<TextView>(R.id.final_left_tv).text.matches(Regex("待阅\\d+")))
        // a school's row opens its markers; a marker's name, his details
        val schools = page!!.findViewById<ViewGroup>(R.id.primary_content_ll)
        tapShown(schools.getChildAt(0))
        val name = schools.getChildAt(1).findViewById<TextView>(R.id.reviewer_name_tv)
        waitFor { name.isShown && name.height > 0 }
        tapShown(name)
        val details = ShadowDialog.getLatestDialog()!!
        assertEquals("姓名：" + name.text, details.findViewById<TextView>(R.id.teacher_name_tv)!!.text.toString())
    }

    /** The app's settings outlive a test (CommonSp holds them statically): the guide is made new again, as on a first use. */
    private fun forgetTheProgressGuide() {
        val prefs = CommonSp::class.java.getDeclaredField("prefs").apply { isAccessible = true }.get(null)
        prefs.javaClass.getMethod("putBoolean", String::class.java, Boolean::class.javaPrimitiveType)
                .invoke(prefs, "key_jump_school_progress_guide", false)
    }

    @Test
    fun theAdminProgressShowsItsGuideOnFirstUseUntilTapped() {
        forgetTheProgressGuide()
        val (activity, row) = blockRow()
        val progress = row.findViewById<View>(R.id.progress_go_tv)
        tapShown(progress)
        val first = started(activity, ProgressByBlock4AdminActivity::class.java)
        val guide = first.findViewById<ViewGroup>(R.id.guide_view_pager)!!
        waitFor { guide.visibility == View.VISIBLE && guide.childCount > 0 }
        guide.getChildAt(0).performClick()
        assertEquals(View.GONE, guide.visibility)
        tapShown(progress)
        val second = started(activity, ProgressByBlock4AdminActivity::class.java)
        assertEquals(View.GONE, second.findViewById<View>(R.id.guide_view_pager)!!.visibility)
    }

    @Test
    fun smsReceiversAreSavedAndTheClassesListed() {
        val activity = open(MONTHLY, "数学")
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
        val activity = open(MIDTERM, "数学")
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

    private fun confirm() = ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.confirmBtn)!!.performClick()

    @Test
    fun markingOfANotStartedSubjectIsStarted() {
        val activity = open(MIDTERM, "英语")
        waitFor { activity.status().contains("未开始") }
        activity.findViewById<View>(R.id.monitor_start_tv)!!.performClick()
        confirm()
        waitFor { activity.status().contains("阅卷中") }
        assertTrue(activity.status().contains("阅卷中"))
    }

    @Test
    fun aTrialIsStartedPausedAndResumed() {
        val activity = open(MIDTERM, "英语")
        waitFor { activity.status().contains("未开始") }
        activity.findViewById<View>(R.id.monitor_trial_start_tv)!!.performClick()
        confirm()
        waitFor { activity.status().contains("试评中") }
        activity.findViewById<View>(R.id.monitor_trial_pause_tv)!!.performClick()
        waitFor { activity.status().contains("试评暂停") }
        assertTrue(activity.status().contains("试评暂停"))
        activity.findViewById<View>(R.id.monitor_trial_resume_tv)!!.performClick()
        waitFor { activity.status().contains("试评中") }
        assertTrue(activity.status().contains("试评中"))
    }

    @Test
    fun markingIsScheduledToStartLater() {
        val activity = open(MIDTERM, "英语")
        waitFor { activity.status().contains("未开始") }
        activity.findViewById<View>(R.id.monitor_schedule_tv)!!.performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        val now = java.util.Calendar.getInstance()
        picker.updateTime((now.get(java.util.Calendar.HOUR_OF_DAY) + 23) % 24, now.get(java.util.Calendar.MINUTE))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        confirm()
        waitFor { activity.status().contains("定时开始") }
        assertTrue(activity.status().contains("定时开始"))
    }

    private fun groupOf(box: ViewGroup, name: String): String? {
        var group: String? = null
        for (row in rows(box)) {
            if (row !is CheckBox) group = row.text.toString() else if (row.text.startsWith(name)) return group
        }
        return null
    }

    @Test
    fun aClassIsFinishedAndTheFinishingCancelled() {
        val activity = open(MIDTERM, "数学")
        waitFor { activity.status().contains("结束") }
        activity.findViewById<View>(R.id.monitor_score_tv)!!.performClick()
        val divide = ShadowDialog.getLatestDialog()!!
        val box = divide.findViewById<ViewGroup>(R.id.class_container_ll)!!
        waitFor { groupOf(box, "1班") == "待统分" }
        rows(box).filterIsInstance<CheckBox>().forEach { it.isChecked = it.text.startsWith("1班") }
        divide.findViewById<View>(R.id.tongfen_tv)!!.performClick()
        waitFor { !divide.isShowing }

        activity.findViewById<View>(R.id.monitor_score_tv)!!.performClick()
        val again = ShadowDialog.getLatestDialog()!!
        val classes = again.findViewById<ViewGroup>(R.id.class_container_ll)!!
        waitFor { groupOf(classes, "1班") != null }
        assertEquals("已统分，未发布", groupOf(classes, "1班"))
        rows(classes).filterIsInstance<CheckBox>().forEach { it.isChecked = it.text.startsWith("1班") }
        again.findViewById<View>(R.id.cancel_tongfen_tv)!!.performClick()
        waitFor { groupOf(classes, "1班") == "待统分" }
        assertEquals("待统分", groupOf(classes, "1班"))
    }
}
