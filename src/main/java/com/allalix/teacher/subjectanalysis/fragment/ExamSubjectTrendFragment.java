/*
 * Draws a bar chart of each subject's contribution value taken from an exam paper analysis.
 * onCreateView inflates the layout once and keeps it in rootView, then initViews wires the tip
 * icon and initChart sets the chart's look and behaviour. Callers later pass an analysis to
 * showAnalysis, which hands its subject list to setChartData. Each subject becomes one bar at x
 * equal to its list index, coloured by the sign of its value and captioned with the subject name
 * instead of the number. onCreateView must run before showAnalysis, because setChartData uses
 * barChart, which is only assigned there.
 */
package com.allalix.teacher.subjectanalysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperAnalysis;
import com.allalix.teacher.view.AnalysisMarkerView;
import com.allalix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamSubjectTrendFragment extends BaseFragment {
    public static final String TAG = "ExamSubjectTrendFragment";
    private BarChart barChart;
    private ImageView tipImage;
    private View rootView;

    /**
     * Returns a new instance with no arguments set; its chart stays empty until showAnalysis is
     * given data.
     */
    public static ExamSubjectTrendFragment resetVisibilityFlags() {
        return new ExamSubjectTrendFragment();
    }

    /**
     * Runs once from initViews, after barChart has been found. Zooming and scaling are turned off,
     * so the chart always shows every bar at a fixed scale.
     */
    private void initChart() {
        barChart.setBackgroundColor(ResourcesCompat.getColor(getResources(), com.allalix.teacher.R.color.c01, null));
        // The negative top offset takes space away from the top padding, pulling the plot area up.
        barChart.setExtraTopOffset(-20f);
        barChart.setExtraBottomOffset(10f);
        barChart.setExtraLeftOffset(10f);
        barChart.setExtraRightOffset(10f);
        barChart.setNoDataText("暂无数据");
        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);
        //是否显示柱形阴影
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(false);
        // Tapping a bar shows this marker, which prints the bar's Y value rounded to two decimal
        // places by CommonUtils.formatDecimal.
        AnalysisMarkerView markerView = new AnalysisMarkerView(getHostContext(), barChart) {
            @Override
            public String formatEntry(Entry entry) {
                return CommonUtils.formatDecimal(entry.getY(), 2);
            }
        };
        barChart.setMarker(markerView);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        // With granularity 1, the vertical grid lines fall on whole x positions, which are the bar
        // indices.
        xAxis.setLabelCount(6);
        xAxis.setGridColor(getResources().getColor(com.allalix.teacher.R.color.c18));
        xAxis.setAxisLineColor(getResources().getColor(com.allalix.teacher.R.color.c19));
        xAxis.setAxisLineWidth(1.0F);
        xAxis.setGridLineWidth(0.5F);
        xAxis.setCenterAxisLabels(false);
        xAxis.setGranularity(1.0f);
        // X axis labels are always blank; bars are named by the subject captions that setChartData
        // draws above them.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return "";
            }
        });

        YAxis leftYAxis = barChart.getAxisLeft();
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setDrawLabels(true);
        leftYAxis.setLabelCount(9);
        // Adds 25 percent headroom above and below the data range, so captions above positive bars
        // and the bottoms of negative bars stay inside the plot.
        leftYAxis.setSpaceTop(25f);
        leftYAxis.setSpaceBottom(25f);
        leftYAxis.setAxisLineColor(getResources().getColor(com.allalix.teacher.R.color.c19));
        leftYAxis.setAxisLineWidth(1.0F);
        leftYAxis.setGridColor(getResources().getColor(com.allalix.teacher.R.color.c18));
        leftYAxis.setGridLineWidth(0.5F);
        leftYAxis.setDrawZeroLine(true);
        leftYAxis.setZeroLineColor(getResources().getColor(com.allalix.teacher.R.color.c19));
        leftYAxis.setZeroLineWidth(1.0f);
        // Only the zero tick gets a label, "0"; every other one of the nine ticks is blank, so the
        // axis marks just the baseline. Text size and colour are reapplied on each label call.
        leftYAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                axis.setTextSize(14f);
                axis.setTextColor(getResources().getColor(com.allalix.teacher.R.color.c19));
                if (value == 0f) {
                    return "0";
                } else {
                    return "";
                }
            }
        });

        YAxis rightYAxis = barChart.getAxisRight();
        // The right axis and the legend are hidden because the chart holds a single data set.
        rightYAxis.setEnabled(false);

        Legend legend = barChart.getLegend();
        legend.setEnabled(false);

    }

    /**
     * Needs rootView to be inflated already; it runs only from onCreateView.
     */
    private void initViews() {
        tipImage = (ImageView) rootView.findViewById(com.allalix.teacher.R.id.tip_iv);
        tipImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shows the subject-analysis tip text, titled with the matching title string.
                showTipDialog(com.allalix.teacher.R.string.subject_analysis_tip_02, getResources()
                        .getString(com.allalix.teacher.R.string.subject_analysis_title_02));
            }
        });
        barChart = (BarChart) rootView.findViewById(com.allalix.teacher.R.id.bar_chart);
        initChart();
    }

    /**
     * Builds the dialog from a message resource and a title, with a single positive "i know"
     * button that has no listener.
     */
    private void showTipDialog(@StringRes int msgRes, String title) {
        DialogUtil.createDialogWithMessageRes(getHostContext(), msgRes, title).setPositiveButtonRes(com.allalix.teacher
                .R.string.i_know, null)
                .create()
                .show();
    }

    /**
     * Builds one entry per subject at x = index; for three subjects the bars sit at x 0, 1 and 2.
     * The value is the subject's contribution.
     */
    private void setChartData(List<ExamPaperAnalysis.ExamPaperSubjectInfo> subjectInfos) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < subjectInfos.size(); i++) {
            ExamPaperAnalysis.ExamPaperSubjectInfo subjectInfo = subjectInfos.get(i);
            entries.add(new BarEntry(i, subjectInfo.getSubjectContribution()));
            // Zero counts as non-negative and gets the y13 colour; only values below zero get b32.
            if (subjectInfo.getSubjectContribution() >= 0) {
                colors.add(getResources().getColor(com.allalix.teacher.R.color.y13));
            } else {
                colors.add(getResources().getColor(com.allalix.teacher.R.color.b32));
            }
        }
        // When the chart already holds a data set, it is reused: its values and caption formatter
        // are replaced, then both the data and the chart are notified so ranges and layout are
        // recomputed.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(entries);
            // The formatter captures this call's list and turns the entry's X back into an index,
            // so each entry's X must stay equal to its position in subjectInfos.
            barChart.getData().setValueFormatter(new ValueFormatter() {

                @Override
                public String getBarLabel(BarEntry barEntry) {
                    return subjectInfos.get((int) barEntry.getX()).getSubject();
                }
            });
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // First load: builds a new data set. Its "Values" label is never shown, because the
            // legend is disabled.
            BarDataSet dataSet = new BarDataSet(entries, "Values");
            dataSet.setColors(colors);
            // Highlighting stays on so a tap still opens the marker, but alpha 0 keeps the tapped
            // bar from being tinted.
            dataSet.setHighLightAlpha(0);
            dataSet.setHighlightEnabled(true);
            dataSet.setValueTextColor(getResources().getColor(com.allalix.teacher.R.color.b27));
            // create a data object with the data sets
            BarData data = new BarData(dataSet);
            data.setValueTextSize(13f);
            data.setValueFormatter(new ValueFormatter() {

                @Override
                public String getBarLabel(BarEntry barEntry) {
                    return subjectInfos.get((int) barEntry.getX()).getSubject();
                }
            });
            // Each bar is 0.8 of one x unit wide, leaving a 0.2 gap between neighbouring bars.
            data.setBarWidth(0.8f);
            // set data
            barChart.setData(data);
            // do not forget to refresh the chart
            barChart.invalidate();
        }
    }

    /**
     * A null analysis, or a null or empty paper list, returns without touching the chart, so any
     * earlier bars stay on screen.
     */
    public void showAnalysis(ExamPaperAnalysis paperAnalysis) {
        if (paperAnalysis == null) {
            return;
        }

        List<ExamPaperAnalysis.ExamPaperSubjectInfo> subjectInfos = paperAnalysis.getPapers();
        if (subjectInfos == null || subjectInfos.size() == 0) {
            return;
        }
        setChartData(subjectInfos);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so on later calls the same view is returned and initViews
        // runs only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(com.allalix.teacher.R.layout.fragment_exam_subject_trend, container, false);
            initViews();
        }
        return rootView;
    }


}
