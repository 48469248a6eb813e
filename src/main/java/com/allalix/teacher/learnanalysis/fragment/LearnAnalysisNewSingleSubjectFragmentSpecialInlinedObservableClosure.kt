/*
 * Observable String property that, after each change, formats the new value with the fragment's
 * classNameFormatter and shows the result in the grade views.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.widget.TextView
import com.allalix.teacher.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LearnAnalysisNewSingleSubjectFragmentSpecialInlinedObservableClosure(val capturedInitialValue: Any?, initialValue: String, val fragment: LearnAnalysisNewSingleSubjectFragment) : ObservableProperty<String>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        val gradeText = fragment.classNameFormatter.invoke(newValue)
        // requireView throws when the fragment has no view, so the value must change only while
        // that view exists.
        fragment.requireView().findViewById<TextView>(R.id.choiceGradeTv).setText(gradeText)
        // Only when the formatted text equals this fixed label does choiceTv get a separate fixed
        // label; otherwise choiceTv repeats the grade text.
        if ("本年级" == gradeText) {
            fragment.requireView().findViewById<TextView>(R.id.choiceTv).setText("对比年级")
        } else {
            fragment.requireView().findViewById<TextView>(R.id.choiceTv).setText(gradeText)
        }
    }

}
