/*
 * Draws a line chart of beat rate across exams, one point per ScoreTrend, and lets the user page
 * through it five exams at a time with two arrow buttons. The list arrives through setScoreTrends,
 * possibly before the view exists. It is kept in a field and drawn by refreshTrends once
 * onCreateView has bound the views and run initChart. showChart builds the data set, installs the
 * date and grade formatters, and scrolls to the newest window. updateArrowState turns the arrows
 * on or off from the window's left index. Touch is disabled, so the arrows are the only way to
 * scroll.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ScoreTrend;
import com.allalix.teacher.AxisValueFormatter.PercentValueFormatter;
import com.allalix.teacher.R;
import com.allalix.utils.DateUtils;
import com.allalix.utils.ListUtils;
import com.allalix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩趋势
 */

public class ScoreTrendsFragment extends BaseFragment {
    public static final String TAG = "ScoreTrendsFragment";

    private View rootView;
    Unbinder unbinder;
    /**
     * Width of the visible window in x units, the step the left arrow uses, and the x axis label
     * count.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Latest list passed to setScoreTrends, kept so a recreated view can redraw it; the arrow
     * listeners and axis formatter read this field at click or draw time.
     */
    private List<ScoreTrend> scoreTrends;
    @BindView(R.id.trendChart) LineChart mTrendChart;
    @BindView(R.id.trendLeftIv) ImageView mTrendLeftIv;
    @BindView(R.id.trendRightTv) ImageView mTrendRightTv;
    private String examId;
    private boolean isSample;
    /**
     * Set by initChart so showChart configures the chart itself if it runs first; once true it
     * stays true for the fragment's life.
     */
    private boolean chartInitialized = false;

    /**
     * The exam id and sample flag travel in the arguments bundle so onCreate can read them back
     * when the system recreates the fragment.
     */
    public static ScoreTrendsFragment newInstance(String examId, boolean isSample) {
        ScoreTrendsFragment fragment = new ScoreTrendsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("examId", examId);
        bundle.putBoolean("isSample", isSample);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            examId = getArguments().getString("examId");
            isSample = getArguments().getBoolean("isSample");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated, but binding, chart
        // setup and the redraw run on every call, so a list set earlier is shown again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_score_trends, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initChart();
        refreshTrends();
        return rootView;
    }

    /**
     * Redraws only when a non-empty list was stored earlier; a null or empty list leaves the chart
     * showing its no-data text.
     */
    void refreshTrends() {
        if (!ListUtils.isEmpty(scoreTrends)) {
            setScoreTrends(scoreTrends);
        }
    }


    public void setScoreTrends(List<ScoreTrend> scoreTrends) {
        this.scoreTrends = scoreTrends;
        // The list is stored before this check, so a call made while the parent is not added or
        // before binding is not lost and refreshTrends can draw it later.
        if (!getParentFragment().isAdded() || mTrendChart == null) {
            return;
        }

        if (!ListUtils.isEmpty(this.scoreTrends)) {
            showChart();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views back to null, which makes the mTrendChart check in setScoreTrends
        // skip drawing while no view exists.
        unbinder.unbind();
    }

    private void initChart() {
        LineChart chart = mTrendChart;
        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(Color.TRANSPARENT);
        //禁止显示描述信息
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setNoDataText("暂无数据");
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        //设置Y轴
        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setAxisMaximum(110f);
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setTextSize(9f);
        leftYAxis.setTextColor(getResources().getColor(R.color.b27));
        leftYAxis.setGridColor(getResources().getColor(R.color.c18));
        leftYAxis.setAxisLineColor(getResources().getColor(R.color.c18));
        leftYAxis.setLabelCount(6, false);
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setAxisLineWidth(1f);
        leftYAxis.setGridLineWidth(0.5f);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.setValueFormatter(new PercentValueFormatter());

        YAxis rightYAxis = chart.getAxisRight();
        rightYAxis.setEnabled(false);

        //设置X轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(9f);
        xAxis.setTextColor(getResources().getColor(R.color.b27));
        xAxis.setGridColor(getResources().getColor(R.color.c18));
        xAxis.setAxisLineColor(getResources().getColor(R.color.c18));
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setDrawAxisLine(true);
        // Granularity 1 keeps x labels on whole entry indexes, which the date formatter relies on
        // because it casts the value to a list index.
        xAxis.setGranularity(1);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelCount(PAGE_SIZE);

        Legend l = chart.getLegend();
        l.setEnabled(false);
        chartInitialized = true;
    }

    private void showChart() {
        if (!chartInitialized) {
            initChart();
        }
        final LineChart chart = mTrendChart;
        // The lowest visible x is truncated to an int index. With 12 trends the chart opens at 6;
        // one click moves to 1, the next to 0, and at 0 nothing happens.
        mTrendLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int lowestIndex = (int) chart.getLowestVisibleX();
                LogUtils.debug("--lowestIndex--" + lowestIndex);
                if (lowestIndex > PAGE_SIZE) {
                    int nextIndex = lowestIndex - PAGE_SIZE;
                    chart.moveViewToX(nextIndex);
                    updateArrowState(nextIndex);
                } else if (lowestIndex > 0 && lowestIndex <= PAGE_SIZE) {
                    chart.moveViewToX(0);
                    updateArrowState(0);
                }
            }
        });
        mTrendRightTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                int lowestIndex = (int) chart.getLowestVisibleX();
                LogUtils.debug("--lowestIndex--" + lowestIndex);
                // Moves forward by PAGE_SIZE - 1, not PAGE_SIZE. From 0 with 12 trends the window
                // goes to 4, then 8, and the move is refused once the target would reach the last
                // index 11.
                int nextIndex = lowestIndex + PAGE_SIZE - 1;
                if (nextIndex < scoreTrends.size() - 1) {
                    chart.moveViewToX(nextIndex);
                    updateArrowState(nextIndex);
                }
            }
        });
        List<Entry> entries = new ArrayList<>();

        // Each point's x is its position in the list and its y is the beat rate, so the axis
        // formatter and both arrows treat x as a list index.
        for (int i = 0; i < scoreTrends.size(); i++) {
            float beatRate = scoreTrends.get(i).getBeatRate();
            entries.add(new Entry(i, beatRate));
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an axis index back to that trend's time as a date; values outside the list,
                // or a null list, get an empty label.
                if (scoreTrends != null && scoreTrends.size() > value && value >= 0) {
                    return DateUtils.format(scoreTrends.get((int) value).getTime(),"yyyy-MM-dd");
                }
                return "";
            }
        });

        LineDataSet dataSet = new LineDataSet(entries, "DataSet 1");
        dataSet.setColor(getResources().getColor(R.color.b24));
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point labels show ExamUtils.gradeOf of the beat rate instead of the raw number.
                return ExamUtils.gradeOf(value);
            }
        });
        dataSet.setCircleColor(getResources().getColor(R.color.b24));
        dataSet.setCircleColorHole(Color.WHITE);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setLineWidth(1f);
        dataSet.setDrawCircleHole(true);
        dataSet.setDrawValues(true);
        dataSet.setDrawFilled(true);
        // Fill alpha is on a 0 to 255 scale, so 51 is about 20 percent opacity.
        dataSet.setFillAlpha(51);
        dataSet.setCircleRadius(3f);
        dataSet.setCircleHoleRadius(2f);
        dataSet.setFillColor(getResources().getColor(R.color.b24));
        dataSet.setValueTextColor(getResources().getColor(R.color.b26));
        dataSet.setValueTextSize(9f);
        dataSet.setDrawHighlightIndicators(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        LineData data = new LineData(dataSets);

        chart.setData(data);
        // Limits the window to PAGE_SIZE x units, then opens at size - 1 - PAGE_SIZE. With 12
        // trends that is 6, showing indexes 6 to 11. With 6 or fewer trends the start is 0 or
        // below, and updateArrowState turns both arrows off.
        chart.setVisibleXRangeMaximum(PAGE_SIZE);
        chart.moveViewToX(scoreTrends.size() - 1 - PAGE_SIZE);
        updateArrowState(scoreTrends.size() - 1 - PAGE_SIZE);
    }

    /**
     * Enables both arrows, then disables left when the window starts at index 0 or below, and
     * right when nextIndex + PAGE_SIZE reaches the last index. With 12 trends, 6 gives 11 ≥ 11 so
     * right is off, while 1 gives 6 so both stay on.
     */
    private void updateArrowState(int nextIndex) {
        mTrendRightTv.setEnabled(true);
        mTrendLeftIv.setEnabled(true);
        if (nextIndex <= 0) {
            mTrendLeftIv.setEnabled(false);
        }
        if (nextIndex + PAGE_SIZE >= scoreTrends.size() - 1) {
            mTrendRightTv.setEnabled(false);
        }
    }

    /**
     * Bound to trendsTipIv by the generated binding; shows a dialog explaining the trend chart.
     */
    @OnClick(R.id.trendsTipIv) void showTip() {
        DialogUtil.buildTipDialog(getBaseActivity(), R.string.rank_analysis_score_trends_tip, "成绩趋势图").setPositiveButton(R.string.i_know, null).create().show();
    }
}
