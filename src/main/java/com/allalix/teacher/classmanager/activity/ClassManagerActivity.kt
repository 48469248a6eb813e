package com.allalix.teacher.classmanager.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.repositories.teacher.request.ModifyTeacherClassReq
import com.allalix.hfs.repositories.teacher.request.ModifyTeacherClassesReq
import com.allalix.hfs.utils.JsonUtils
import com.allalix.teacher.R
import com.allalix.teacher.classmanager.adapter.ClassListAdapter
import com.allalix.teacher.classmanager.presenter.ClassContract
import com.allalix.teacher.classmanager.presenter.ClassPresenter
import com.allalix.teacher.home.fragment.HomeFragment
import kotlinx.android.synthetic.main.activity_class_manager.*

/**
 * 切换班级：点选显示中的班级回到首页；编辑时可隐藏或恢复班级，完成后提交可见班级
 */
class ClassManagerActivity : BaseActivity(), ClassContract.View {

    private lateinit var presenter: ClassPresenter
    private lateinit var visibleAdapter: ClassListAdapter
    private lateinit var hiddenAdapter: ClassListAdapter
    private var editing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_manager)
        presenter = ClassPresenter(HomeTask(), this)
        visibleAdapter = ClassListAdapter(this, true)
        hiddenAdapter = ClassListAdapter(this, false)
        visibleClassesRv.layoutManager = LinearLayoutManager(this)
        visibleClassesRv.adapter = visibleAdapter
        hiddenClassesRv.layoutManager = LinearLayoutManager(this)
        hiddenClassesRv.adapter = hiddenAdapter
        visibleAdapter.setItemClickListener(object : ClassListAdapter.ItemClick {
            override fun onItemClick(position: Int, classes: Classes?, selectable: Boolean) {
                classes ?: return
                TeacherSp.setClassInfo(classes)
                val data = Intent()
                data.putExtra(HomeFragment.CLASS_CHOICED_KEY, classes)
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            override fun onItemClick(position: Int, classes: Classes?) {
                classes ?: return
                classes.isIsVisible = false
                moveClass(classes, visibleAdapter, hiddenAdapter)
            }
        })
        hiddenAdapter.setItemClickListener(object : ClassListAdapter.ItemClick {
            override fun onItemClick(position: Int, classes: Classes?, selectable: Boolean) {
            }

            override fun onItemClick(position: Int, classes: Classes?) {
                classes ?: return
                classes.isIsVisible = true
                moveClass(classes, hiddenAdapter, visibleAdapter)
            }
        })
        classManagerBackIv.setOnClickListener { finish() }
        classManagerEditTv.setOnClickListener {
            if (editing) {
                val all = visibleAdapter.items + hiddenAdapter.items
                presenter.modifyClasses(ModifyTeacherClassesReq(all.map {
                    ModifyTeacherClassReq().apply {
                        id = it.id
                        isVisible = it.isIsVisible
                    }
                }))
            }
            setEditing(!editing)
        }
        @Suppress("UNCHECKED_CAST")
        showClasses(intent.getSerializableExtra("classes_key") as List<Classes>?)
        presenter.loadClasses()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.home2class, R.anim.class2home)
    }

    private fun setEditing(editing: Boolean) {
        this.editing = editing
        classManagerEditTv.setText(if (editing) R.string.class_manager_done else R.string.class_manager_edit)
        visibleAdapter.setIconVisible(editing)
        hiddenAdapter.setIconVisible(editing)
        val hiddenVisibility = if (editing || hiddenAdapter.itemCount > 0) View.VISIBLE else View.GONE
        hiddenClassesTv.visibility = hiddenVisibility
        hiddenClassesRv.visibility = hiddenVisibility
        visibleAdapter.notifyDataSetChanged()
        hiddenAdapter.notifyDataSetChanged()
    }

    private fun moveClass(classes: Classes, from: ClassListAdapter, to: ClassListAdapter) {
        from.setItems(from.items.filter { it !== classes })
        to.setItems(to.items + classes)
    }

    override fun showClasses(list: List<Classes>?) {
        list ?: return
        val current = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
        val visible = list.filter { it.isIsVisible }
        visibleAdapter.setItems(visible)
        visibleAdapter.setSelectedPosition(visible.indexOfFirst { it.id == current?.id })
        hiddenAdapter.setItems(list.filter { !it.isIsVisible })
        setEditing(editing)
    }

    override fun showModifiedClasses(list: List<Classes>?) {
        showClasses(list)
    }
}
