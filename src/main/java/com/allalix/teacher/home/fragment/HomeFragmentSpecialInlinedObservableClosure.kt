/*
 * Observable String property that reconfigures the home fragment after every change of the role
 * text. A role containing the teacher or class-header value shows the class view and loads class
 * data. Any other role hides that view, greets the teacher by name and loads exams and exam
 * config.
 */
package com.allalix.teacher.home.fragment

import android.view.View
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class HomeFragmentSpecialInlinedObservableClosure(private val initialValue: String, initValue: String,
                                                  private val homeFragment: HomeFragment): ObservableProperty<String>(initValue) {

    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        // 班主任 老师 共用页面
        val isTeacher = newValue.contains(HomeFragment.ROLES.ROLE_TEACHER.value) || newValue.contains(HomeFragment.ROLES.ROLE_CLASS_HEADER.value)
        homeFragment.classTv.visibility = if (isTeacher) {
            View.VISIBLE
        } else {
            homeFragment.teacherDesTv.text = "${homeFragment.teacherInfo?.name ?: ""}老师好，$newValue"
            View.GONE
        }

        homeFragment.updateRoleViews()

        if (isTeacher) {
            // On the first load only exam infos are requested, and loadClassData is skipped.
            if (homeFragment.isFirstLoad()) {
                homeFragment.presenter?.loadExamInfos()
                return
            }
            homeFragment.loadClassData()
        } else {
            homeFragment.presenter?.loadFxExams()
            homeFragment.loadExamConfig()
        }
    }

}
