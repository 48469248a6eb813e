/*
 * Click handler that opens the range-setting popup centred over the activity window. It passes the
 * full score as text ("0" when absent) and the question's interval, falling back to the fragment's
 * scoreStep, and confirming runs RangeSettingSureAction.
 */
package com.allalix.teacher.paperanalysis.fragment

import android.view.Gravity
import android.view.View
import com.allalix.teacher.paperanalysis.SubjectQuestionRangeSettingPop
import com.allalix.utils.extensions.formatHalfUp

internal class SubjectiveFragmentSetRangeSettingDialogClosure(private val fragment: SubjectiveFragment)
    : (View) -> Unit {

    override fun invoke(it: View) {

        fragment.run {
            val pop = SubjectQuestionRangeSettingPop(context2,
                    paperDetail?.manfen?.formatHalfUp() ?: "0",
                    paperDetail?.intervalRange ?: scoreStep, RangeSettingSureAction(fragment))
            pop.showAtLocation(requireActivity().window.decorView, Gravity.CENTER, 0, 0)
            // The shown popup is stored on the fragment so the fragment keeps a reference to it.
            popupWindow = pop
        }
    }
}
