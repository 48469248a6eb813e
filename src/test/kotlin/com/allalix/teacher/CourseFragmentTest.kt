package com.allalix.teacher

import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.allalix.StandIn
import com.allalix.TestSession.logIn
import com.allalix.TestSession.waitFor
import com.allalix.teacher.course.recording.activity.RecordingDetailActivity
import com.allalix.yuejuan.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The course tab of MainActivity: the recorded courses and a course's detail. */
@RunWith(RobolectricTestRunner::class)
class CourseFragmentTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    @Test
    fun aRecordedCourseOpensWithItsDetail() {
        logIn(server, "wangfang", "Wf@2024abc")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        val courses = main.findViewById<RecyclerView>(R.id.recyclerView)!!
        waitFor { courses.childCount > 0 }
        courses.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(RecordingDetailActivity::class.java.name, intent.component!!.className)
        Robolectric.buildActivity(RecordingDetailActivity::class.java, intent).setup()
        waitFor { server.requests().any { it.contains("/v3/app/course/teacher/rc") } }
        assertTrue(server.requests().any { it.contains("/v3/app/course/teacher/rc") })
    }
}
