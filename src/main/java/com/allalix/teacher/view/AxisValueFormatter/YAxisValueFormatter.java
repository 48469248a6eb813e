/*
 * Formats chart values and axis labels identically, with at most one decimal place and a unit
 * supplied by the caller.
 */
package com.allalix.teacher.view.AxisValueFormatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class YAxisValueFormatter implements IAxisValueFormatter, IValueFormatter {
    private DecimalFormat decimalFormat;

    public YAxisValueFormatter(String unit) {
        // The unit becomes part of the pattern, not literal text. With "分", 85.0 gives "85分" and
        // 85.34 gives "85.3分". A "%" unit would instead scale the value by 100, and characters
        // like '#' or '0' would be read as pattern symbols unless quoted.
        decimalFormat = new DecimalFormat("###.#" + unit);

    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return decimalFormat.format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return decimalFormat.format(value);
    }
}
