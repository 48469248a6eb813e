/*
 * Handles a tap to stop following a student in the all-subject view. It logs an analytics event,
 * then shows a confirm dialog with restyled buttons. The dialog's OK action passes this row's
 * comparison back to the fragment's sendConcernedUpdate.
 */
package com.allalix.teacher.mystudent.fragment

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.repositories.teacher.entities.AllComparison
import com.allalix.teacher.R
import com.allalix.ui2.createDialogB01

internal class MyStudentAllSubjectFragmentCancelAttentionClick(private val fragment: MyStudentAllSubjectFragment,
                                       private val comparison: AllComparison
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The event is logged on every tap, before the dialog opens, whether or not the user later
        // confirms.
        EventUtils.reportEvent(fragment.context2, "exam_wdxs_Bygz")
        fragment.createDialogB01 {
            // The OK and cancel buttons get their backgrounds and text colour from the fragment's
            // context before the dialog is shown.
            findViewById<TextView>(R.id.okBtn).background = ContextCompat.getDrawable(fragment.context2, R.drawable.selector_yx_btn_d06)
            findViewById<TextView>(R.id.cancelBtn).run {
                background = ContextCompat.getDrawable(fragment.context2, R.drawable.selector_yx_btn_d05)
                setTextColor(ContextCompat.getColor(fragment.context2, R.color.b29))
            }
            setContent("确认不再关注该学生？")
            // Nothing is sent unless OK is pressed; the dialog asks whether to stop following this
            // student.
            showOkButton {
                fragment.sendConcernedUpdate(comparison)
            }
        }.show()
    }
}
