package com.allalix.yuejuan

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.common.base.BaseActivity
import com.allalix.common.service.IHomeFragmentService
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.PrivacyAgree
import com.allalix.yuejuan.login.activity.LoginActivity
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 主页：底部标签切换首页、阅卷、课程与我的；未登录时先去登录
 */
@Route(path = "/app/MainActivity")
class MainActivity : BaseActivity(), MainActivityView {

    private val tabs = listOf(
            R.string.main_tab_home to "/teacher/fragment/HomeFragment",
            R.string.main_tab_yuejuan to "/yuejuan/fragment/YjTabMainFragment",
            R.string.main_tab_course to "/teacher/fragment/CourseFragment",
            R.string.main_tab_mine to "/teacher/fragment/MineFragment")

    private val fragments = arrayOfNulls<Fragment>(tabs.size)

    private var current = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!CommonSp.isLogined()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        val restore = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { index, tab ->
            fragments[index] = supportFragmentManager.findFragmentByTag(tab.second)?.also { restore.hide(it) }
            val tabView = layoutInflater.inflate(R.layout.item_main_tab, llMainTabs, false) as TextView
            tabView.setText(tab.first)
            tabView.setOnClickListener { selectTab(index) }
            llMainTabs.addView(tabView)
        }
        restore.commitAllowingStateLoss()
        if (fragments[0] != null) {
            llMainTabs.post { bindHomeFragment() }
        }
        selectTab(intent.getIntExtra("index", 0))
        MainActivityPresenter(this).loadPrivacyAgree()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra("index")) {
            selectTab(intent.getIntExtra("index", 0))
        }
    }

    /**
     * 隐私政策更新后，在其生效期内请用户重新确认
     */
    override fun showPrivacyAgree(result: YxHttpResult<PrivacyAgree>) {
        val agree = result.data ?: return
        if (result.code != 0 || CommonSp.isPrivacyAgreementAgree() || agree.serverTime !in agree.publishTime..agree.endTime) {
            return
        }
        AlertDialog.Builder(this)
                .setTitle(R.string.main_privacy_title)
                .setMessage(R.string.main_privacy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.main_privacy_agree) { _, _ ->
                    CommonSp.setPrivacyAgreementAgree(true)
                    CommonSp.markPrivacyAgreementShown()
                }
                .setNegativeButton(R.string.main_privacy_disagree) { _, _ -> finish() }
                .show()
    }

    /**
     * 已登录：交给首页去拉取教师信息与最近考试
     */
    private fun bindHomeFragment() {
        val service = ARouter.getInstance().build("/teacher/service/HomeFragmentService").navigation() as IHomeFragmentService?
        service?.bindHomeFragment(fragments[0])
    }

    private fun selectTab(index: Int) {
        if (index == current || index !in tabs.indices) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        fragments.getOrNull(current)?.let { transaction.hide(it) }
        var fragment = fragments[index]
        if (fragment == null) {
            fragment = ARouter.getInstance().build(tabs[index].second).navigation() as Fragment?
            fragments[index] = fragment
            fragment?.let { transaction.add(R.id.flMainContent, it, tabs[index].second) }
            if (index == 0) {
                llMainTabs.post { bindHomeFragment() }
            }
        } else {
            transaction.show(fragment)
        }
        transaction.commitAllowingStateLoss()
        for (i in 0 until llMainTabs.childCount) {
            llMainTabs.getChildAt(i).isSelected = i == index
        }
        current = index
    }
}
