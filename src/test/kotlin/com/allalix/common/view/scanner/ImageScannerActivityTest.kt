package com.allalix.common.view.scanner

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.home
import com.allalix.TestSession.logIn
import com.allalix.TestSession.tapShown
import com.allalix.TestSession.waitFor
import com.allalix.common.view.scanner.activity.ImageScannerActivity
import com.allalix.teacher.R
import com.allalix.teacher.paperanalysis.activity.AnswerDetailActivity
import com.allalix.teacher.paperanalysis.activity.PaperAnalysisActivity
import com.allalix.teacher.paperanalysis.adapter.PaperAnalysisItemAdapter
import com.allalix.teacher.paperanalysis.fragment.SubjectiveFragment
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** The full-screen image viewer, as the paper analysis opens a question's best answer, and saving the image. */
@RunWith(RobolectricTestRunner::class)
class ImageScannerActivityTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var intent: Intent? = null
        waitFor { intent = shadowOf(from).nextStartedActivity; intent != null }
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun questionList(view: View): RecyclerView? {
        if (view is RecyclerView && view.adapter is PaperAnalysisItemAdapter) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) questionList(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun subjectiveOf(answer: AnswerDetailActivity): SubjectiveFragment? =
            answer.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                    .filterIsInstance<SubjectiveFragment>().firstOrNull { it.view != null }

    /** The head teacher's paper analysis, its first written question, and the question's best answer full screen. */
    private fun bestAnswer(): ImageScannerActivity {
        val main = home(server, "wangfang", "Wf@2024abc")
        main.findViewById<View>(R.id.paperReviewLl)!!.performClick()
        val analysis = next(main, PaperAnalysisActivity::class.java)
        var questions: RecyclerView? = null
        waitFor { questions = questionList(analysis.window.decorView); (questions?.adapter?.itemCount ?: 0) > 2 }
        questions!!.scrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idle()
        val row = questions!!.findViewHolderForAdapterPosition(2)!!.itemView
        tapShown(row)
        val answer = next(analysis, AnswerDetailActivity::class.java)
        waitFor { subjectiveOf(answer) != null }
        tapShown(subjectiveOf(answer)!!.view!!.findViewById(R.id.answerIv))
        return next(answer, ImageScannerActivity::class.java)
    }

    @Test
    fun theBestAnswerIsShownFullScreenAndSavedToTheAlbum() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val album = java.io.ByteArrayOutputStream()
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString() + "/1"), album)
        val viewer = bestAnswer()
        val image = viewer.findViewById<View>(R.id.iv)!!
        waitFor { server.requests().any { it.contains("/paper-answer/answer/") } && image.isLongClickable }
        image.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "保存成功" }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertTrue(album.size() > 0)
    }
}
