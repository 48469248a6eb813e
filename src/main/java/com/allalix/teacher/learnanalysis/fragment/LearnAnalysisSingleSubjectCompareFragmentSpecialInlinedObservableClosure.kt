/*
 * Acts as an observable String property. After each assignment it maps the new value through the
 * fragment's resetClassName and shows the result in choiceGradeTv. When the result is 本年级,
 * choiceTv shows 对比年级, otherwise it shows the same class name.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.widget.TextView
import com.allalix.teacher.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LearnAnalysisSingleSubjectCompareFragmentSpecialInlinedObservableClosure(private val initialValue: String,
                                                                               defaultValue: String,
                                                                               private val fragment: LearnAnalysisSingleSubjectCompareFragment) : ObservableProperty<String>(defaultValue) {

    /**
     * Runs after every assignment, even when the new value equals the old one.
     */
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {
        val clsName = fragment.resetClassName(newValue)
        // fragment.view is force-unwrapped, so assigning while the fragment has no view throws.
        fragment.view!!.findViewById<TextView>(R.id.choiceGradeTv).text = clsName
        if ("本年级" == clsName) {
            fragment.view!!.findViewById<TextView>(R.id.choiceTv).text = "对比年级"
        } else {
            fragment.view!!.findViewById<TextView>(R.id.choiceTv).text = clsName
        }
    }
}
