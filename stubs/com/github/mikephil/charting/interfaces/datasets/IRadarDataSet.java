// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, v3.x API), which is not served: a data set of a radar chart.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

public interface IRadarDataSet extends IDataSet<RadarEntry> {
    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();
}
