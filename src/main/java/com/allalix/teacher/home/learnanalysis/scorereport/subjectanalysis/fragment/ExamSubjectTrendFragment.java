/*
 * Draws each subject's contribution value for an exam as a bar chart, one bar per subject in list
 * order. onCreateView inflates the layout once and configures the chart through initViews and
 * initChart. showAnalysis then passes the analysis's paper list to updateChartData, which turns it
 * into bar entries. It must be called after the view exists, since it uses barChart. On the first
 * build bars are colored by sign, the label over each bar is the subject name looked up in the
 * stored list, and a highlighted bar shows its value in a marker.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis.fragment;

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
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.view.AnalysisMarkerView;
import com.allalix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamSubjectTrendFragment extends BaseFragment {
    public static final String TAG = "ExamSubjectTrendFragment";
    private View rootView;
    private ImageView tipImage;
    private BarChart barChart;
    /**
     * Holds the list last passed to updateChartData, so the bar value formatter can map an entry's
     * x index back to its subject name.
     */
    private List<ExamPaperAnalysis.ExamPaperSubjectInfo> chartSubjects;

    public static ExamSubjectTrendFragment newInstance() {
        ExamSubjectTrendFragment fragment = new ExamSubjectTrendFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView and returned on later calls, so initViews and the
        // chart setup run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam_subject_trend, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        tipImage = (ImageView) rootView.findViewById(R.id.tip_iv);
        tipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog(R.string.subject_analysis_tip_02, getResources().getString(R.string.subject_analysis_title_02));
            }
        });
        barChart = (BarChart) rootView.findViewById(R.id.bar_chart);
        initChart();
    }

    private void initChart() {
        barChart.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.c01, null));
        barChart.setExtraTopOffset(-20);
        barChart.setExtraBottomOffset(10);
        barChart.setExtraLeftOffset(10);
        barChart.setExtraRightOffset(10);
        barChart.setNoDataText("暂无数据");

        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawGridBackground(false);

        // Marker text is the entry's y value passed to CommonUtils.formatDecimal with 2 as the
        // digit argument.
        AnalysisMarkerView mv = new AnalysisMarkerView(getHostActivity(), barChart) {
            @Override
            public String getMarkerText(Entry e) {
                return CommonUtils.formatDecimal(e.getY(), 2);
            }
        };
        barChart.setMarker(mv);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setLabelCount(6);
        xAxis.setGridColor(getResources().getColor(R.color.c18));
        xAxis.setAxisLineColor(getResources().getColor(R.color.c19));
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridLineWidth(.5f);
        xAxis.setCenterAxisLabels(false);
        xAxis.setGranularity(1f);
        // X labels are blank because subject names are drawn at the bars by the value formatter
        // instead.
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return "";
            }
        });

        YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawAxisLine(true);
        axisLeft.setDrawGridLines(true);
        axisLeft.setDrawLabels(true);
        axisLeft.setLabelCount(9);
        // Adds 25 percent of the axis range above and below the data, leaving room for the name
        // labels drawn outside the bars.
        axisLeft.setSpaceTop(25);
        axisLeft.setSpaceBottom(25);
        axisLeft.setAxisLineColor(getResources().getColor(R.color.c19));
        axisLeft.setAxisLineWidth(1);
        axisLeft.setGridColor(getResources().getColor(R.color.c18));
        axisLeft.setGridLineWidth(.5f);
        axisLeft.setDrawZeroLine(true);
        axisLeft.setZeroLineColor(getResources().getColor(R.color.c19));
        axisLeft.setZeroLineWidth(1f);
        // Only the zero value gets a label; every other y value returns an empty string. Text size
        // and color are set on the axis each time a label is formatted.
        axisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                axis.setTextSize(14f);
                axis.setTextColor(getResources().getColor(R.color.c19));
                if (value == 0f) {
                    return "0";
                } else {
                    return "";
                }
            }
        });

        YAxis axisRight = barChart.getAxisRight();
        axisRight.setEnabled(false);

        Legend legend = barChart.getLegend();
        legend.setEnabled(false);
    }

    public void showAnalysis(ExamPaperAnalysis analysis) {
        // A null analysis or an empty paper list returns without touching the chart, so it keeps
        // its previous bars or the no-data text.
        if (analysis == null) {
            return;
        }

        List<ExamPaperAnalysis.ExamPaperSubjectInfo> subjectInfoList = analysis.getPapers();
        if (subjectInfoList == null || subjectInfoList.size() == 0) {
            return;
        }

        updateChartData(subjectInfoList);
    }

    private void updateChartData(final List<ExamPaperAnalysis.ExamPaperSubjectInfo> subjects) {
        chartSubjects = subjects;
        ArrayList<BarEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < subjects.size(); i++) {
            ExamPaperAnalysis.ExamPaperSubjectInfo info = subjects.get(i);
            // Entry x is the list index, which the value formatter later uses to index
            // chartSubjects.
            BarEntry barEntry = new BarEntry(i, info.getSubjectContribution());
            entries.add(barEntry);
            if (info.getSubjectContribution() >= 0) {
                colors.add(getResources().getColor(R.color.y13));
            } else {
                colors.add(getResources().getColor(R.color.b32));
            }
        }

        // If the chart already has a data set, only its entries are replaced and the data and
        // chart are notified. The colors, formatter and text settings from the first build stay as
        // they were.
        if (barChart.getData() != null &&
                ((BarData) barChart.getData()).getDataSetCount() > 0) {

            BarDataSet barDataSet = (BarDataSet) ((BarData) barChart.getData()).getDataSetByIndex(0);
            barDataSet.setValues(entries);
            ((BarData) barChart.getData()).notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // First build: colors are applied per bar in the same order as the entries. A
            // highlight alpha of 0 leaves a highlighted bar unshaded while the marker still
            // appears.
            BarDataSet barDataSet = new BarDataSet(entries, "Values");
            barDataSet.setColors(colors);
            barDataSet.setHighLightAlpha(0);
            barDataSet.setHighlightEnabled(true);
            barDataSet.setValueTextColor(getResources().getColor(R.color.b27));

            BarData barData = new BarData(barDataSet);
            barData.setValueTextSize(13f);
            barData.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry,
                                                int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Each bar's label is the subject name at its x index instead of the numeric
                    // value.
                    return chartSubjects.get((int) entry.getX()).getSubject();
                }
            });
            barData.setBarWidth(0.8f);

            barChart.setData(barData);

            barChart.invalidate();
        }
    }


    private void showTipDialog(@StringRes int res, String title) {
        // Builds the tip dialog from the given text resource and title, with a single
        // acknowledgement button whose listener is null.
        DialogUtil.buildTipDialog(getHostActivity(), res, title)
                .setPositiveButton(R.string.i_know, null)
                .create()
                .show();
    }
}
