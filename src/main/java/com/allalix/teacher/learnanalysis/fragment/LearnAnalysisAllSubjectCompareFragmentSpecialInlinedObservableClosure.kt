/*
 * An observable String property that updates the fragment's grade labels after each assignment. It
 * passes the new value through resetClassName and writes the result to two text views.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.widget.TextView
import com.allalix.teacher.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class LearnAnalysisAllSubjectCompareFragmentSpecialInlinedObservableClosure(val obj: Any?, initialValue: String,val fragment: LearnAnalysisAllSubjectCompareFragment) : ObservableProperty<String>(initialValue) {

    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {

        fragment.run {
            val choiceGradeName = resetClassName(newValue)
            this.requireView().findViewById<TextView>(R.id.choiceGradeTv).text = choiceGradeName
            this.requireView().findViewById<TextView>(R.id.portaitChoiceGradeTv).text = choiceGradeName
            // When the resolved name is "本年级", the third label shows the fixed text "对比年级". Any
            // other name is copied to it as is.
            if("本年级"==choiceGradeName){
                this.requireView().findViewById<TextView>(R.id.portaitChoiceTv).text = "对比年级"
            }else{
                this.requireView().findViewById<TextView>(R.id.portaitChoiceTv).text = choiceGradeName
            }
        }
    }
}
