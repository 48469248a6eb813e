/*
 * Shows one student's score against the grade: a score line, an auto-scrolling pager of rank and
 * average cards, the student's score band with grade and class head counts, and a bar chart of
 * grade head counts per band. The parent passes data in through showAnalysis, which stores it and
 * draws only while the views are bound. onCreateView binds the views, sets up the chart and
 * replays any stored data through renderAnalysis. The chart's axis labels and tap markers read
 * band bounds from the stored analysis by bar index.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.common.view.actuoscrollviewpager.AutoScrollViewPager;
import com.allalix.common.view.scanner.CirclePageIndicator;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.SameGroupAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.view.AnalysisMarkerView;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 成绩区间
 */
public class SameGroupFragment extends BaseFragment {

    /**
     * The parent uses this value both to find and to place this child, so it must stay distinct
     * from sibling tags.
     */
    public static final String TAG = "SameGroupFragment";

    private boolean isSample;

    public static SameGroupFragment newInstance(boolean isSample) {
        SameGroupFragment frag = new SameGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSample", isSample);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Latest data from the parent, kept even while the views are unbound so that it can be drawn
     * once they are bound.
     */
    private SameGroupAnalysis analysis;
    private View rootView;
    Unbinder unbinder;
    @BindView(R.id.mineScoreTv)
    TextView mMineScoreTv;
    @BindView(R.id.subViewPager)
    AutoScrollViewPager mSubViewPager;
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;
    @BindView(R.id.scorePagerFl)
    FrameLayout mScorePagerFl;
    @BindView(R.id.groupTipIv)
    ImageView mGroupTipIv;
    @BindView(R.id.gradeGroupChart)
    BarChart mGradeGroupChart;
    @BindView(R.id.mineScoreSectionTv)
    TextView mMineScoreSectionTv;
    @BindView(R.id.gradeStudentTv)
    TextView mGradeStudentTv;
    @BindView(R.id.classStudentTv)
    TextView mClassStudentTv;
    @BindView(R.id.sample_tab_iv)
    ImageView mSampleTabIv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSample = getArguments().getBoolean("isSample");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused when the view is rebuilt; binding still runs each time so
        // the fields point at it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_score_group, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // The sample marker is only switched on here; when isSample is false, its visibility is
        // left as the layout sets it.
        if (isSample) {
            mSampleTabIv.setVisibility(View.VISIBLE);
        }
        initChart();
        // Replays data that arrived before the view existed or that outlived an earlier view.
        renderAnalysis();
        return rootView;
    }

    void renderAnalysis() {
        if (analysis != null) {
            showAnalysis(analysis);
        }
    }

    public void showAnalysis(SameGroupAnalysis analysis) {
        this.analysis = analysis;
        // After storing the data, the method returns early while the parent is not added or the
        // views are unbound. mMineScoreTv is null both before binding and after unbind, so drawing
        // is left to renderAnalysis.
        if (!getParentFragment().isAdded() || mMineScoreTv == null) {
            return;
        }
        mMineScoreTv.setText("我的成绩：" + CommonUtils.formatNumber(this.analysis.getScore()));
        // The rank and average cards come from the class and grade figures; an empty card list
        // makes showScorePager hide the pager.
        List<MineScoreBean> scoreList = ExamUtils
                .buildScoreBeans(this.analysis.getClassRank(), this.analysis.getClassAvg(), this
                        .analysis.getGradeRank(), this.analysis.getGradeAvg());
        showScorePager(scoreList);
        int gradeIndex = this.analysis.getMyGradeIndex();
        List<SameGroupAnalysis.Group> groups = this.analysis.getGroups();
        // The band texts and the chart are drawn only when the list has an entry at myGradeIndex.
        // For example, with 5 groups and index 2, group 2's min-max (such as 60-70) is shown with
        // its grade and class counts; with index 5 the texts and chart are left unchanged.
        if (!ListUtils.isEmpty(groups) && groups.size() > gradeIndex) {
            SameGroupAnalysis.Group bean = groups.get(gradeIndex);
            String gradeCount = "" + bean.getGradeStuNum();
            String classCount = "" + bean.getClassStuNum();
            String scoreSection = bean.getMin() + "-" + bean.getMax();
            mMineScoreSectionTv.setText(scoreSection);
            mGradeStudentTv.setText(gradeCount);
            mClassStudentTv.setText(classCount);
            updateBarData(groups);
        }
    }

    @OnClick(R.id.groupTipIv)
    void showTip() {
        // Opens a dialog titled with the chart name that shows the score-group tip text and a
        // single button.
        DialogUtil.buildDialog(getHostActivity(), R.string.rank_analysis_score_group_tip, "成绩分布图")
                .a(R.string.i_know, null).a().show();
    }

    /**
     * Auto-scroll runs only while the fragment is resumed and is stopped again in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSubViewPager.startAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSubViewPager.stopAutoScroll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, which makes later showAnalysis calls only store data
        // until the next onCreateView.
        unbinder.unbind();
    }

    /**
     * Set at the end of initChart; updateBarData checks it and runs the setup first if it has not
     * happened.
     */
    private boolean chartInitialized = false;

    private void initChart() {
        BarChart chart = mGradeGroupChart;
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        Description d = new Description();
        d.setText("");
        chart.setDescription(d);
        chart.setNoDataText("暂无数据");
        // Bar x values are band indices (see updateBarData), so the marker maps a tapped bar back
        // to its band. For example, x 3.0 with y 12 gives the range of groups[3] and a count of
        // 12, while an index outside the list gives no text.
        chart.setMarker(new AnalysisMarkerView(getHostActivity(), chart) {
            @Override
            public String getMarkerText(Entry value) {
                int position = (int) value.getX();
                List<SameGroupAnalysis.Group> groups = analysis.getGroups();
                if (groups.size() > position && position >= 0) {
                    SameGroupAnalysis.Group bean = groups.get(position);
                    return "分数段：" + bean.getMin() + "-" + bean.getMax() + "\n学生数：" +
                            CommonUtils.formatNumber(value.getY());
                }
                return "";
            }
        });
        chart.setMaxVisibleValueCount(60);
        chart.setHighlightPerTapEnabled(true);
        chart.setTouchEnabled(true);
        // Scaling and pinch zoom are off, but taps still highlight a bar so that its marker
        // appears.
        chart.setScaleEnabled(false);
        chart.setDrawMarkers(true);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(9f);
        xAxis.setTextColor(getResources().getColor(R.color.b27));
        xAxis.setGridColor(getResources().getColor(R.color.c18));
        xAxis.setAxisLineColor(getResources().getColor(R.color.c19));
        xAxis.setAxisLineWidth(1);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setDrawAxisLine(true);
        // A granularity of 1 keeps the x labels on whole bar indices.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels left of the first bar or past the last one stay blank. For example, with
                // 4 groups the value 4.0 is blank, and 2.0 gives the minimum of groups[2] followed
                // by 分.
                if (value < 0) {
                    return "";
                }
                List<SameGroupAnalysis.Group> groups = analysis.getGroups();
                if (groups.size() <= value) {
                    return "";
                }
                return groups.get((int) value).getMin() + "分";
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextSize(9f);
        leftAxis.setTextColor(getResources().getColor(R.color.b27));
        leftAxis.setGridColor(getResources().getColor(R.color.c18));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.c19));
        leftAxis.setLabelCount(6, false);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineWidth(1);
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setDrawGridLines(true);
        // The axis starts at zero with no extra headroom above the tallest bar; six labels are
        // asked for without forcing exact spacing.
        leftAxis.setSpaceTop(0f);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return CommonUtils.formatNumber(value) + "人";
            }
        });

        YAxis rightAxis = chart.getAxisRight();
        //设置图表右边的y轴禁用
        rightAxis.setEnabled(false);
        chart.getLegend().setEnabled(false);
        chartInitialized = true;
    }

    /**
     * Rebuilds the whole data set on each call: one bar per band, with x as the band index and y
     * as the grade head count.
     */
    private void updateBarData(List<SameGroupAnalysis.Group> groups) {
        if (!chartInitialized) {
            initChart();
        }
        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < groups.size(); i++) {
            // The student's own band gets color b32 and every other band gets y13; colors stays
            // index-aligned with entries.
            if (i == analysis.getMyGradeIndex()) {
                colors.add(getResources().getColor(R.color.b32));
            } else {
                colors.add(getResources().getColor(R.color.y13));
            }
            entries.add(new BarEntry(i, groups.get(i).getGradeStuNum()));
        }
        BarDataSet set;

        // Highlighting stays enabled but fully transparent, so a tap selects a bar for the marker
        // without visible shading.
        set = new BarDataSet(entries, "DataSet");
        //设置不绘制条形图的值
        set.setDrawValues(false);
        //设置高亮用到的阴影区域是否可用
        set.setHighlightEnabled(true);
        //设置高亮的透明度
        set.setHighLightAlpha(0);
        set.setColors(colors);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        // Each bar takes 0.78 of its unit, which leaves a gap between neighbouring bands.
        data.setBarWidth(0.78f);
        mGradeGroupChart.setData(data);
        // Redraws the chart so the new data shows at once.
        mGradeGroupChart.invalidate();
    }

    public void showScorePager(List<MineScoreBean> beans) {
        // An empty or missing card list hides the whole pager frame.
        if (ListUtils.isEmpty(beans)) {
            mScorePagerFl.setVisibility(View.GONE);
        } else {
            mScorePagerFl.setVisibility(View.VISIBLE);
            SubPagerAdapter adapter = new SubPagerAdapter(beans);
            // Cards advance every 3000 ms, and each scroll animation is slowed by a factor of 4.
            mSubViewPager.setInterval(3000L);
            mSubViewPager.setAutoScrollDurationFactor(4.0D);
            mSubViewPager.setAdapter(adapter);
            // With a single card the dot indicator is hidden because there is nothing to page to.
            int visibility = beans.size() == 1 ? View.GONE : View.VISIBLE;
            mIndicator.setVisibility(visibility);
            mIndicator.setViewPager(mSubViewPager);
        }
    }
}
