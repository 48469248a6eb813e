/*
 * Shows the all-subjects class diagnosis. onCreate reads the class name and id from the arguments
 * and asks ClassDiagnosisPresenter for the exam trend. showExamTrend then either reveals the
 * no-data view or orders the exams, derives the class choices and draws the trend chart. The
 * shared state, such as allExamsBeans, classNames and compareClassName, is declared in
 * BaseClassDiagnosisFragment.
 */
package com.allalix.teacher.classdiagnosis.fragment

import android.os.Bundle
import android.view.View
import com.allalix.common.view.DefaultView
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.teacher.R
import com.allalix.teacher.classdiagnosis.DiagnosisClassChoiceScopeHelper
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisContract
import com.allalix.teacher.classdiagnosis.presenter.ClassDiagnosisPresenter

class ClassDiagnosisAllSubjectFragment : BaseClassDiagnosisFragment(), ClassDiagnosisContract.ClassDiagnosisView {
    /**
     * A null trend and an empty exam list both show the no-data view and skip every other step.
     */
    override fun showExamTrend(trend: ExamTrend?) {
        val exams = trend?.exams
        if (exams.isNullOrEmpty()) {
            requireView().findViewById<DefaultView>(R.id.noDataView).visibility = View.VISIBLE
        } else {
            allExamsBeans = exams
            allExamsBeans.apply {
                // sortBy orders the list in place by ascending eventTime, so the class names,
                // choices and chart below follow time order. A single exam needs no sort.
                if(this.size>1) {
                    sortBy { it.eventTime }
                }
            }

            // classNames must be set before updateClassChoices runs. The compare class is reset to
            // its default on every load.
            classNames = DiagnosisClassChoiceScopeHelper.classNamesOf(allExamsBeans)
            compareClassName = DiagnosisClassChoiceScopeHelper.defaultCompareClassName()
            requireView().findViewById<DefaultView>(R.id.noDataView).visibility = View.INVISIBLE
            loadExamsBeans(exams)
            updateClassChoices()
            refreshTrendChart(getFilteredExams())
        }
    }

    override fun loadData() {
        ClassDiagnosisPresenter(this).loadExamTrend(gradeName)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_class_rank_all
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so that the flag is already in place while the base
        // class's onCreate runs.
        allSubjects = true
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Missing arguments leave ownClassName and gradeName unchanged. The key_class_id value
            // becomes gradeName, which loadData passes to the presenter.
            getString("key_class_name")?.apply {
                ownClassName = this
            }
            getString("key_class_id")?.apply {
                gradeName = this
            }
        }

        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores classId and className under the keys that onCreate reads back.
         */
        fun newInstance(classId: String, className: String): ClassDiagnosisAllSubjectFragment {
            return ClassDiagnosisAllSubjectFragment().apply {
                arguments = Bundle().apply {
                    putString("key_class_id", classId)
                    putString("key_class_name", className)
                }
            }
        }
    }


}
