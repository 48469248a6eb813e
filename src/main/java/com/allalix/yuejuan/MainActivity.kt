package com.allalix.yuejuan

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.yuejuan.login.activity.LoginActivity
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 主页：底部标签切换首页、阅卷、课程与我的；未登录时先去登录
 */
@Route(path = "/app/MainActivity")
class MainActivity : BaseActivity() {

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
        tabs.forEachIndexed { index, tab ->
            val tabView = layoutInflater.inflate(R.layout.item_main_tab, llMainTabs, false) as TextView
            tabView.setText(tab.first)
            tabView.setOnClickListener { selectTab(index) }
            llMainTabs.addView(tabView)
        }
        selectTab(intent.getIntExtra("index", 0))
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra("index")) {
            selectTab(intent.getIntExtra("index", 0))
        }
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
            fragment?.let { transaction.add(R.id.flMainContent, it) }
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
