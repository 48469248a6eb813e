// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, v3.x API), which is not served: the legend of a
// chart (the labels of its data sets beside their colours).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
