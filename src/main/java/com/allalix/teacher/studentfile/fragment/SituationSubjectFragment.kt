package com.allalix.teacher.studentfile.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.common.base.BaseFragment
import com.allalix.hfs.repositories.teacher.entities.DefeatRate
import com.allalix.teacher.R
import com.allalix.teacher.studentfile.presenter.StudentFileContract
import com.allalix.teacher.studentfile.presenter.StudentFilePresenter
import com.allalix.utils.DateUtils
import com.allalix.utils.extensions.formatHalfUp

/**
 * 学生档案（全科）：最近重要考试中击败了多少同学
 */
class SituationSubjectFragment : BaseFragment(), StudentFileContract.SituationSubjectView {

    companion object {
        fun newInstance(studentId: String?, classId: String?) = SituationSubjectFragment().apply {
            arguments = Bundle().apply {
                putString("key_student_id", studentId)
                putString("key_class_id", classId)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_situation_subject, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StudentFilePresenter(this).loadDefeatRates(arguments?.getString("key_student_id"), arguments?.getString("key_class_id"))
    }

    override fun showDefeatRateList(list: List<DefeatRate>?) {
        val contentLl = view?.findViewById<LinearLayout>(R.id.contentLl) ?: return
        contentLl.removeAllViews()
        list?.forEach {
            contentLl.addView(TextView(context2).apply {
                text = "${DateUtils.format(it.eventTime, "yyyy-MM-dd")} ${it.examName}：击败了${it.defeatRate.formatHalfUp()}%的同学"
            })
        }
    }
}
