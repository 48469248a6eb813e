package com.allalix.teacher

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.logIn
import com.allalix.TestSession.tap
import com.allalix.TestSession.slidIn
import com.allalix.TestSession.waitFor
import com.allalix.common.video.SimpleControlVideo
import com.allalix.common.video.VideoPlayActivity
import com.allalix.teacher.course.recording.activity.RecordingDetailActivity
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The course tab of MainActivity: the recorded courses, a course's detail and its videos. */
@RunWith(RobolectricTestRunner::class)
class CourseFragmentTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun courseTab(): MainActivity {
        logIn(server, "wangfang", "Wf@2024abc")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("index", 2)).setup().get()
        waitFor { main.findViewById<RecyclerView>(R.id.recyclerView)!!.childCount > 0 }
        return main
    }

    private fun courseDetail(): RecordingDetailActivity {
        val main = courseTab()
        tap(main.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0))
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(RecordingDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(RecordingDetailActivity::class.java, intent).setup().get()
        waitFor { detail.findViewById<TextView>(R.id.titleTv).text.isNotEmpty() }
        return detail
    }

    /** A finger drawn down (dy > 0) or up (dy < 0) over the list. */
    private fun pull(view: View, dy: Float) {
        val t = SystemClock.uptimeMillis()
        val y = view.height / 2f
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10f, y + dy / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10f, y + dy, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10f, y + dy, 0))
    }

    private fun count(path: String) = server.requests().count { it.contains(path) }

    @Test
    fun theCoursesArePagedInOnPullUpAndReloadedOnPullDown() {
        val main = courseTab()
        val refresh = main.findViewById<View>(R.id.smartRefreshLy)!!
        val list = main.findViewById<RecyclerView>(R.id.recyclerView)!!
        list.scrollBy(0, 10_000)
        waitFor { !list.canScrollVertically(1) }
        pull(refresh, -400f)
        waitFor { count("/v3/app/course/teacher/list?page=2") == 1 }
        assertEquals(1, count("/v3/app/course/teacher/list?page=2"))
        list.scrollBy(0, -10_000)
        waitFor { !list.canScrollVertically(-1) }
        // pulled again until the list takes it: a pull is ignored while the page-2 load is still running
        waitFor { if (count("/v3/app/course/teacher/list?page=1") < 2) pull(refresh, 400f); count("/v3/app/course/teacher/list?page=1") == 2 }
        assertEquals(2, count("/v3/app/course/teacher/list?page=1"))
        assertEquals(2, main.findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount)
    }

    @Test
    fun aRecordedCourseOpensWithItsIntroductionAndDirectory() {
        val detail = courseDetail()
        assertTrue(server.requests().any { it.contains("/v3/app/course/teacher/rc1") })
        assertTrue(detail.findViewById<TextView>(R.id.teacherNameTv).text.isNotEmpty())
        detail.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor { detail.findViewById<RecyclerView>(R.id.recyclerView).childCount > 0 }
        assertEquals(3, detail.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }

    @Test
    fun aSessionOfTheDirectoryPlaysItsVideo() {
        val detail = courseDetail()
        detail.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val sessions = detail.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { sessions.childCount > 0 }
        // the pager slides to the directory as frames are drawn (Robolectric draws none)
        val pages = detail.findViewById<ViewPager>(R.id.viewPager)
        val session = sessions.getChildAt(0)
        slidIn(pages, session)
        tap(session)
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, intent.component!!.className)
        val url = intent.getStringExtra(VideoPlayActivity.KEY_URL)!!
        assertTrue(url.startsWith(server.url()) && url.endsWith("/course-video/rc1-s1.mp4"))
        // the device's decoder: the video lasts 90 s
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                ShadowMediaPlayer.MediaInfo(90_000, 0))
        val player = Robolectric.buildActivity(VideoPlayActivity::class.java, intent).setup().get()
                .findViewById<SimpleControlVideo>(R.id.videoPlayer)
        waitFor { player.duration > 0 }
        assertEquals(90_000, player.duration)
    }
}
