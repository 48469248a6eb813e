/*
 * Shows a line chart of one beat-rate value per ScoreTrend, with the x value being the list index
 * and the label the trend's date, plus left and right arrows that scroll a five-point window.
 * setScoreTrends caches the list and, once the parent fragment is added, builds the chart through
 * setupTrendChart. onCreateView inflates the layout only once, rebinds the views and redraws from
 * the cached list, so data delivered before or across view recreation still appears.
 * updateArrowStates enables or disables each arrow from the window's first index and the list
 * size.
 */
package com.allalix.teacher.rankanalysis;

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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.hfs.repositories.teacher.entities.exam.ScoreTrend;
import com.allalix.teacher.R;
import com.allalix.teacher.view.AxisValueFormatter.PercentValueFormatter;
import com.allalix.utils.DateUtils;
import com.allalix.utils.ListUtils;
import com.allalix.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ScoreTrendsFragment extends BaseFragment {
    public static final String TAG = "ScoreTrendsFragment";

    // number of points the arrows scroll the trend chart by
    private static final int PAGE_SIZE = 5;
    @BindView(R.id.trendChart)
    LineChart mTrendChart;
    @BindView(R.id.trendLeftIv)
    ImageView mTrendLeftIv;
    @BindView(R.id.trendRightTv)
    ImageView mTrendRightTv;

    private boolean isSample;
    /**
     * Set by initTrendChart so setupTrendChart applies the axis styling only if no setup has run
     * yet.
     */
    private boolean chartInitialized = false;
    private String examId;
    private View rootView;
    private List<ScoreTrend> scoreTrends;
    Unbinder unbinder;

    /**
     * Applies fixed styling only; data, x labels and the visible window are set later in
     * setupTrendChart.
     */
    private void initTrendChart() {
        final LineChart chart = mTrendChart;

        chart.setDrawGridBackground(false);
        chart.setBackgroundColor(0);

        // no description text
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setNoDataText("暂无数据");

        // disable touch gestures
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);

        YAxis leftAxis = chart.getAxisLeft();
        // The y range is fixed at 0 to 110 regardless of the data, leaving headroom above 100 for
        // the point labels.
        leftAxis.setAxisMaximum(110f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(9f);
        leftAxis.setTextColor(getResources().getColor(R.color.b27));
        leftAxis.setGridColor(getResources().getColor(R.color.c18));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.c18));
        leftAxis.setLabelCount(6, false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setValueFormatter(new PercentValueFormatter());

        chart.getAxisRight().setEnabled(false);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(9f);
        xAxis.setTextColor(getResources().getColor(R.color.b27));
        xAxis.setGridColor(getResources().getColor(R.color.c18));
        xAxis.setAxisLineColor(getResources().getColor(R.color.c18));
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setDrawAxisLine(true);
        // Granularity 1 keeps x labels on whole indices, which the label formatter maps to list
        // positions.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelCount(5);
        chart.getLegend().setEnabled(false);

        chartInitialized = true;
    }

    /**
     * Requires a non-empty scoreTrends and bound views; it rebuilds the entries, formatters and
     * data set on every call and then jumps to the newest points.
     */
    private void setupTrendChart() {
        if (!chartInitialized) {
            initTrendChart();
        }

        final LineChart chart = mTrendChart;

        mTrendLeftIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The window's left edge is truncated to an index; at index 0 neither branch runs,
                // so the click does nothing.
                int lastI = (int) chart.getLowestVisibleX();
                LogUtils.verbose("--lowestIndex--" + lastI);
                // Steps back a full page, or clamps to 0; e.g. a left edge of 7 moves to 2, and a
                // left edge of 3 moves to 0.
                if (lastI > PAGE_SIZE) {
                    chart.moveViewToX(lastI - PAGE_SIZE);
                    updateArrowStates(lastI - PAGE_SIZE);
                } else if (lastI > 0 && lastI <= PAGE_SIZE) {
                    chart.moveViewToX(0);
                    updateArrowStates(0);
                }
            }
        });
        mTrendRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int lastI = (int) chart.getLowestVisibleX();
                LogUtils.verbose("--lowestIndex--" + lastI);
                // Advances by PAGE_SIZE - 1 only while the target stays below the last index; with
                // 12 trends, edge 2 moves to 6 but edge 7 does not move, since 11 is not below 11.
                if (lastI + PAGE_SIZE - 1 < scoreTrends.size() - 1) {
                    chart.moveViewToX(lastI + PAGE_SIZE - 1);
                    updateArrowStates(lastI + PAGE_SIZE - 1);
                }
            }
        });

        ArrayList<Entry> values = new ArrayList<Entry>();

        for (int i = 0; i < scoreTrends.size(); i++) {
            float val = (float) scoreTrends.get(i).getBeatRate();

            // The x value is the list position, not a time, so points are evenly spaced however
            // far apart the dates are.
            values.add(new Entry(i, val));
        }

        chart.getXAxis().setValueFormatter(new ValueFormatter() {

            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Any x outside 0 to size - 1 gets an empty label; an in-range value like 2.0 is
                // truncated to index 2 and shown as that trend's date.
                if (scoreTrends != null && scoreTrends.size() > value && value >= 0) {
                    return DateUtils.format(scoreTrends.get((int) value).getTime(), "yyyy-MM-dd");
                } else {
                    return "";
                }
            }
        });

        LineDataSet set1;

        set1 = new LineDataSet(values, "DataSet 1");
        set1.setColor(getResources().getColor(R.color.b24));
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getPointLabel(Entry entry) {
                // Point labels are the raw beat rate with a percent sign, e.g. 63.5 becomes
                // "63.5%".
                return entry.getY() + "%";
            }
        });
        set1.setCircleColor(getResources().getColor(R.color.b24));
        set1.setCircleHoleColor(Color.WHITE);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setLineWidth(1f);
        set1.setDrawCircleHole(true);
        set1.setDrawValues(true);
        set1.setDrawFilled(true);
        // Alpha is on a 0 to 255 scale, so 51 gives a fill of about 20 percent opacity.
        set1.setFillAlpha(51);
        set1.setCircleRadius(3f);
        set1.setCircleHoleRadius(2f);
        set1.setFillColor(getResources().getColor(R.color.b24));
        set1.setValueTextColor(getResources().getColor(R.color.b26));
        set1.setValueTextSize(9f);
        set1.setDrawHighlightIndicators(false);

        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(set1);

        LineData data = new LineData(dataSets);
        chart.setData(data);

        // At most five x units are visible at once, which gives the window the arrows page
        // through.
        chart.setVisibleXRangeMaximum(5);
        // Starts at size - 1 - PAGE_SIZE, e.g. 6 for 12 trends, which places the last index 11 at
        // the right edge; with 4 trends the start is -2 and both arrows end up disabled.
        chart.moveViewToX(scoreTrends.size() - 1 - PAGE_SIZE);
        updateArrowStates(scoreTrends.size() - 1 - PAGE_SIZE);
    }

    public static ScoreTrendsFragment newInstance(String examId, boolean isSample) {
        Bundle bundle = new Bundle();
        bundle.putString("examId", examId);
        bundle.putBoolean("isSample", isSample);
        ScoreTrendsFragment scoreTrendsFragment = new ScoreTrendsFragment();
        scoreTrendsFragment.setArguments(bundle);
        return scoreTrendsFragment;
    }

    /**
     * Both arrows are enabled first and then turned off at the edges, so a previous disabled state
     * never lingers; scoreTrends must be non-null here.
     */
    private void updateArrowStates(int startIndex) {
        mTrendRightTv.setEnabled(true);
        mTrendLeftIv.setEnabled(true);

        if (startIndex <= 0) {
            mTrendLeftIv.setEnabled(false);
        }

        // Right is disabled once the window reaches the last index, e.g. start 6 with 12 trends
        // gives 11 >= 11.
        if (startIndex + PAGE_SIZE >= scoreTrends.size() - 1) {
            mTrendRightTv.setEnabled(false);
        }
    }

    // redraws the chart from the cached trends, if any
    void resetVisibilityFlags() {
        if(!ListUtils.isEmpty(scoreTrends)){
            setScoreTrends(scoreTrends);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, examId stays null and isSample stays false.
        if (getArguments() != null) {
            examId = getArguments().getString("examId");
            isSample = getArguments().getBoolean("isSample");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is created once and reused, but binding runs every time because
        // onDestroyView's unbind clears the fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_score_trends, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);

        // Called unconditionally, so the chart is restyled on every view creation whatever
        // chartInitialized says.
        initTrendChart();
        resetVisibilityFlags();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; setScoreTrends must not reach setupTrendChart until onCreateView
        // binds them again.
        unbinder.unbind();
    }

    @OnClick(R.id.trendsTipIv)
    void showTip() {
        // Opens an explanatory message dialog whose single positive button has no click handler.
        DialogUtil.createDialogWithMessageRes(getHostActivity(), R.string.rank_analysis_score_trends_tip, "成绩趋势图")
                .setPositiveButtonRes(R.string.i_know, null)
                .create().show();
    }

    public void setScoreTrends(List<ScoreTrend> scoreTrends) {
        // The list is stored before the guard, so it is kept even when drawing is skipped and
        // resetVisibilityFlags can redraw it later.
        this.scoreTrends = scoreTrends;

        if (!getParentFragment().isAdded()) {
            return;
        }

        // A null or empty list leaves the chart as it was.
        if (!ListUtils.isEmpty(this.scoreTrends)) {
            setupTrendChart();
        }
    }
}
