package com.allalix.yuejuan

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Environment
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.CookieManager
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.StandIn
import com.allalix.TestSession.logIn
import com.allalix.TestSession.storageAsOnADevice
import com.allalix.TestSession.waitFor
import com.allalix.common.CommonConstants
import com.allalix.common.web.WebJs
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.teacher.mine.fragment.MineFragment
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
import java.io.File

/** The account as the main screen reaches it: the H5 "me" tab and its avatar change, and the home tab's role switch. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @get:Rule
    val standIn = StandIn()
    private val server get() = standIn.server

    private fun gradeLeadersMain(): MainActivity {
        logIn(server, "zhangqiang", "Zq!2024pwd")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Clicks the main screen's "我的" tab and returns the fragment it shows. */
    private fun meTab(main: MainActivity): MineFragment {
        main.findViewById<LinearLayout>(R.id.llMainTabs)!!.getChildAt(3).performClick()
        waitFor { main.supportFragmentManager.fragments.any { it is MineFragment && it.getMWebView() != null } }
        return main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    /** The activity the page started for a result, checked by its action. */
    private fun startedForResult(main: Activity, action: String): Intent {
        val started = shadowOf(main).nextStartedActivityForResult!!
        assertEquals(action, started.intent.action)
        return started.intent
    }

    @Test
    fun theMeTabOpensTheMePageWithTheSession() {
        val mine = meTab(gradeLeadersMain())
        val loaded = shadowOf(mine.getMWebView()).lastLoadedUrl
        assertEquals(CommonConstants.getMineUrl(), loaded)
        assertTrue(loaded, loaded.contains("/pages/mine/index?token=${CommonSp.getUnifyToken()}"))
        assertTrue(CommonSp.getUnifyToken().isNotEmpty())
        // the domain syncCookies gives them (Robolectric's cookie manager matches no subdomain of it)
        val cookies = CookieManager.getInstance().getCookie(".app.example")
        assertTrue(cookies, cookies.contains("unify_sid=${CommonSp.getUnifyToken()}"))
    }

    @Test
    fun aRecreatedMainScreenHoldsOnePageATab() {
        logIn(server, "zhangqiang", "Zq!2024pwd")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        meTab(controller.get())
        val again = controller.recreate().get()
        again.findViewById<LinearLayout>(R.id.llMainTabs)!!.getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pages = again.supportFragmentManager.fragments
        assertEquals(listOf("HomeFragment", "MineFragment"), pages.map { it.javaClass.simpleName }.sorted())
        assertEquals(listOf("MineFragment"), pages.filter { it.isVisible }.map { it.javaClass.simpleName })
    }

    @Test
    fun theAvatarSheetOffersTheCameraAndTheAlbum() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        storageAsOnADevice()
        val main = gradeLeadersMain()
        val mine = meTab(main)
        (shadowOf(mine.getMWebView()).getJavascriptInterface("HFS") as WebJs).changeAvatar("")
        waitFor { (ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.btn_pop_1)?.height ?: 0) > 0 }
        val sheet = ShadowDialog.getLatestDialog()!!
        val choices = listOf(R.id.btn_pop_1, R.id.btn_pop_2).map { sheet.findViewById<TextView>(it)!! }
        assertEquals(listOf("拍照", "从相册选择"), choices.map { it.text.toString() })
        assertTrue(choices.all { it.height > 0 && it.isShown })
        choices[0].performClick()
        startedForResult(main, MediaStore.ACTION_IMAGE_CAPTURE)
    }

    @Test
    fun anAvatarPickedFromTheAlbumIsCroppedUploadedAndKept() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val main = gradeLeadersMain()
        val mine = meTab(main)
        val js = shadowOf(mine.getMWebView()).getJavascriptInterface("HFS") as WebJs
        js.changeAvatar("")
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btn_pop_2)!!.performClick()

        val pick = startedForResult(main, Intent.ACTION_PICK)
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        val crop = startedForResult(main, "com.android.camera.action.CROP")
        val output = File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        output.writeBytes(ByteArray(64) { it.toByte() })
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null)

        waitFor { CommonSp.getAvatar()?.isNotEmpty() == true }
        assertEquals("/hfs-image/teacher/t3/avatar/${output.name}", CommonSp.getAvatar())
        assertTrue(server.requests().contains("POST /"))
        assertTrue(server.requests().any { it.startsWith("POST /v3/teachers/profile/avatar") })
    }

    private fun rolesIn(dialog: android.app.Dialog) = dialog.findViewById<RecyclerView>(R.id.tvRolesList)!!

    @Test
    fun theGradeLeaderSwitchesToTheTeacherRole() {
        val main = gradeLeadersMain()
        val teacherDes = main.findViewById<TextView>(R.id.teacherDesTv)!!
        waitFor { teacherDes.text.contains("年级主任") }
        assertTrue(teacherDes.isEnabled)
        teacherDes.performClick()
        val dialog = ShadowDialog.getLatestDialog()!!
        waitFor { rolesIn(dialog).childCount == 2 }
        val roles = (0 until rolesIn(dialog).childCount).map { rolesIn(dialog).getChildAt(it).findViewById<TextView>(R.id.tvRole).text.toString() }
        assertEquals(listOf("年级主任", "班主任 / 任课老师"), roles)

        val before = server.requests().size
        rolesIn(dialog).getChildAt(1).performClick()
        assertEquals("班主任 / 任课老师", TeacherSp.getCurrentRole())
        assertTrue(!dialog.isShowing)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.classTv)!!.visibility)
        waitFor { server.requests().drop(before).any { it.contains("/exams") } }
        assertTrue(server.requests().drop(before).any { it.contains("/exams") })
    }

    @Test
    fun aHeadTeachersClassRolesAreOneRoleWithNoSwitch() {
        logIn(server, "wangfang", "Wf@2024abc")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val teacherDes = main.findViewById<TextView>(R.id.teacherDesTv)!!
        waitFor { teacherDes.text.contains("老师好") }
        assertTrue(!teacherDes.isEnabled)
    }
}
