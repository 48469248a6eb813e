/*
 * A property delegate that, after each assignment, maps the new value through the fragment's
 * resetClassName function and writes the result to both header labels.
 */
package com.allalix.teacher.classdiagnosis.fragment

import android.widget.TextView
import com.allalix.teacher.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Shows the display name of each newly set value on both header labels.
class BaseClassDiagnosisFragmentSpecialInlinedObservableClosure(val defaultValue: String, initialValue: String,private val fragment: BaseClassDiagnosisFragment) :
    ObservableProperty<String>(initialValue) {
    /**
     * This runs after every assignment, even when the new value equals the old one, but not for
     * the initial value.
     */
    override fun afterChange(property: KProperty<*>, oldValue: String, newValue: String) {

        val handler = fragment.resetClassName
        val realName = handler(newValue)

        // requireView throws when the fragment has no view, so the property may only be assigned
        // while the view exists.
        fragment.requireView().findViewById<TextView>(R.id.choiceGradeBtn).text = realName
        fragment.requireView().findViewById<TextView>(R.id.choiceTv).text = realName
    }

}
