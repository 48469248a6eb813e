// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, v3.x API), which is not served: the polygons of a radar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData extends ChartData<IRadarDataSet> {

    public RadarData() {
        super();
    }

    public RadarData(IRadarDataSet... dataSets) {
        super(dataSets);
    }

    public RadarData(List<IRadarDataSet> dataSets) {
        super(dataSets);
    }
}
