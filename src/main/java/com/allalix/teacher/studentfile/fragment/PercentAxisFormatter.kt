/*
 * Turns each chart axis value into a label by passing it through formatHalfUp with argument 1 and
 * appending a percent sign.
 */
package com.allalix.teacher.studentfile.fragment

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.allalix.utils.extensions.formatHalfUp

class PercentAxisFormatter internal constructor() : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return "${value.formatHalfUp(1)}%"
    }
}
