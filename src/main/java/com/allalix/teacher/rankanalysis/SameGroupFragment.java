/*
 * Shows where one student stands among score groups. It shows a score line that may include the
 * original score, an auto-scrolling pager of rank and average pages, the counts for the student's
 * own group, and a bar chart of how many students fall in each group, with the student's group in
 * another color. The parent passes data through bindAnalysis, which keeps it in analysis;
 * resetVisibilityFlags replays it when the view is rebuilt. The chart's marker and x-axis
 * formatters read groups from that same field. The pager auto-scrolls only between onResume and
 * onPause.
 */
package com.allalix.teacher.rankanalysis;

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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.common.view.actuoscrollviewpager.AutoScrollViewPager;
import com.allalix.common.view.scanner.CirclePageIndicator;
import com.allalix.hfs.enums.ExamMode;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamBrief;
import com.allalix.hfs.repositories.teacher.entities.exam.SameGroupAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.view.AnalysisMarkerView;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SameGroupFragment extends BaseFragment {
  public static final String   FRAGMENT_TAG = "SameGroupFragment";

  @BindView(R.id.score_pager_fl) FrameLayout      mScorePagerFl;
  @BindView(R.id.grade_student_tv) TextView       mGradeStudentTv;
  @BindView(R.id.grade_group_chart) BarChart      mGradeGroupChart;
  @BindView(R.id.class_student_tv) TextView       mClassStudentTv;
  @BindView(R.id.score_sub_viewpager) AutoScrollViewPager
                                                  mSubViewPager;
  @BindView(R.id.indicator)        CirclePageIndicator
                                                  mIndicator;
  @BindView(R.id.original_score_tv) TextView      mOriginalScoreTv;
  @BindView(R.id.mine_score_tv)    TextView       mMineScoreTv;
  @BindView(R.id.mine_score_section_tv) TextView  mMineScoreSectionTv;
  @BindView(R.id.sample_tab_iv)    ImageView      mSampleTabIv;
  @BindView(R.id.group_tip_iv)     ImageView      mGroupTipIv;
  Unbinder unbinder;

  private View rootView;
  private SameGroupAnalysis analysis;
  private boolean isSample;
  /**
   * Set by initChart. It lets renderGroupBars set up the chart itself when data arrives before
   * initChart has run.
   */
  private boolean chartInitialized = false;

  //是否由考试分析界面跳转
  private boolean isFromAll;
  /**
   * Used only when isFromAll is false, to decide whether the original score is shown; the value 1
   * shows it.
   */
  private int gradingType;
  private ExamBrief examBrief;

  private void initChart() {
    BarChart mChart = mGradeGroupChart;

    mChart.setDrawBarShadow(false);
    mChart.setDrawValueAboveBar(true);
    Description description = new Description();
    description.setText("");
    mChart.setDescription(description);
    mChart.setNoDataText("暂无数据");
    // The marker uses the bar's x value as an index into analysis.getGroups(). Tapping bar 2 shows
    // group 2's min-max range and the bar height as the student count. An index outside the list
    // gives an empty string.
    mChart.setMarker(new AnalysisMarkerView(getContext2(), mChart) {
      @Override
      public String formatEntry(Entry e) {
        int key = (int) e.getX();
        List<SameGroupAnalysis.Group> groups = analysis.getGroups();
        if (groups.size() <= key || key < 0) {
          return "";
        }
        SameGroupAnalysis.Group group = groups.get(key);
        return "分数段：" + group.getMin() + "-"
            + group.getMax() + "\n"
            + "学生数：" + CommonUtils.formatNumber(e.getY());
      }
    });
    mChart.setMaxVisibleValueCount(60);
    mChart.setHighlightPerTapEnabled(true);
    mChart.setTouchEnabled(true);
    // Scaling and pinch zoom are off, so the chart stays fixed and taps only highlight bars to
    // show the marker.
    mChart.setScaleEnabled(false);
    mChart.setDrawMarkers(true);
    mChart.setPinchZoom(false);
    mChart.setDrawGridBackground(false);

    XAxis xAxis = mChart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setTextSize(9f);
    xAxis.setTextColor(getResources().getColor(R.color.b27));
    xAxis.setGridColor(getResources().getColor(R.color.c18));
    xAxis.setAxisLineColor(getResources().getColor(R.color.c19));
    xAxis.setAxisLineWidth(1);
    xAxis.setGridLineWidth(0.5f);
    xAxis.setDrawAxisLine(true);

    // Granularity 1 keeps labels on whole x values, one per bar, because each bar sits at its
    // group index.
    xAxis.setGranularity(1f);
    xAxis.setDrawGridLines(true);
    // Labels each bar with its group's minimum score, so a group with min 60 reads "60分". Negative
    // positions and positions past the last group get no label.
    xAxis.setValueFormatter(new ValueFormatter() {
      @Override
      public String getAxisLabel(float value, AxisBase axis) {
        if (value < 0) {
          return "";
        }
        List<SameGroupAnalysis.Group> groups = analysis.getGroups();
        int key = (int) value;
        if (groups.size() <= value) {
          return "";
        }
        return groups.get(key).getMin() + "分";
      }
    });

    YAxis leftAxis = mChart.getAxisLeft();
    leftAxis.setTextSize(9f);
    leftAxis.setTextColor(getResources().getColor(R.color.b27));
    leftAxis.setGridColor(getResources().getColor(R.color.c18));
    leftAxis.setAxisLineColor(getResources().getColor(R.color.c19));
    leftAxis.setLabelCount(6, false);
    leftAxis.setDrawAxisLine(true);
    leftAxis.setAxisLineWidth(1);
    leftAxis.setGridLineWidth(0.5f);
    leftAxis.setDrawGridLines(true);
    leftAxis.setSpaceTop(0f); // 占用比例
    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART); //数据显示在外测
    //  设置Y坐标最小值，单位应与setValueFormatter中Entry的y相同
    leftAxis.setAxisMinimum(0f);
    leftAxis.setValueFormatter(new ValueFormatter() {
      @Override
      public String getAxisLabel(float value, AxisBase axis) {
        return CommonUtils.formatNumber(value) + "人";
      }
    });

    // Only the left axis is shown, and the data set is bound to it in renderGroupBars.
    YAxis rightAxis = mChart.getAxisRight();
    rightAxis.setEnabled(false);

    Legend l = mChart.getLegend();
    l.setEnabled(false);

    chartInitialized = true;

  }

  private void renderGroupBars(List<SameGroupAnalysis.Group> groupList) {
    if (!chartInitialized) {
      initChart();
    }

    // colors is filled in step with the entries, so setColors gives bar i the color at index i.
    ArrayList<Integer> colors = new ArrayList<>();
    ArrayList<BarEntry> yVals1 = new ArrayList<>();

    for (int i = 0; i < groupList.size(); i++) {
      // The bar whose index equals getMyGradeIndex gets color b32 and every other bar gets y13.
      // With index 3 and five groups, only the fourth bar differs.
      if (i == analysis.getMyGradeIndex()) {
        colors.add(getResources().getColor(R.color.b32));
      } else {
        colors.add(getResources().getColor(R.color.y13));
      }
      // x is the group index, which the marker and x-axis formatters use to look the group up; y
      // is the grade student count.
      yVals1.add(new BarEntry(i, groupList.get(i).getGradeStuNum()));
    }

    BarDataSet set1;
    set1 = new BarDataSet(yVals1, "DataSet");
    // 点击柱子显示详情
    set1.setDrawValues(false);
    set1.setHighlightEnabled(true);
    // With alpha 0 the highlight overlay is invisible, so a tap shows only the marker.
    set1.setHighLightAlpha(0);
    set1.setColors(colors);
    set1.setAxisDependency(YAxis.AxisDependency.LEFT);

    ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    dataSets.add(set1);

    BarData data = new BarData(dataSets);
    data.setValueTextSize(10f);
    // A width of 0.78 of the unit spacing between x values leaves a gap between neighbouring bars.
    data.setBarWidth(0.78f);
    mGradeGroupChart.setData(data);
    mGradeGroupChart.invalidate();
  }

  /**
   * 视图重建后用已有数据重新绑定
   */
  void resetVisibilityFlags() {
    // Does nothing until bindAnalysis has stored data at least once.
    if (analysis != null) {
      bindAnalysis(analysis);
    }
  }

  public void bindAnalysis(SameGroupAnalysis analysis) {
    // Stored before the parent check, so the data is kept even when the views cannot be updated
    // yet; resetVisibilityFlags uses it on the next onCreateView.
    this.analysis = analysis;
    if (!getParentFragment().isAdded()) {
      return;
    }
    // 设置有赋分字段的地方显示原始分
    if (this.analysis.getOriginalScore() > 0) {//有原始分
      // The original-score label starts hidden and is shown only by one of the two cases below.
      mOriginalScoreTv.setVisibility(View.GONE);
      mMineScoreTv.setText("我的成绩：" + CommonUtils.formatNumber(analysis.getScore()) + "分");

      //如果是新高考或312模式则显示原始分
      if (isFromAll && examBrief != null && (examBrief.getMode() == ExamMode.THREE_THREE || examBrief.getMode() == ExamMode.THREE_ONE_TWO)) {
        mOriginalScoreTv.setVisibility(View.VISIBLE);
        mOriginalScoreTv.setText("(原始成绩:" + CommonUtils.formatNumber(analysis.getOriginalScore()) + "分)");
      }
      // Covers fragments not opened from the exam view, where gradingType from the arguments
      // decides. RankAnalysisPaperFragment passes false for isFromAll, so its papers with grading
      // type 1 show the original score.
      if (!isFromAll && gradingType == 1) {
        mOriginalScoreTv.setVisibility(View.VISIBLE);
        mOriginalScoreTv.setText("(原始成绩:" + CommonUtils.formatNumber(analysis.getOriginalScore()) + "分)");
      }
    } else {//没有原始分
      mOriginalScoreTv.setVisibility(View.GONE);
      mMineScoreTv.setText("我的成绩：" + CommonUtils.formatNumber(analysis.getScore()) + "分");
    }

    List<MineScoreBean> scores;
    // From the exam view in WEN_LI or THREE_ONE_TWO mode, the pages also use all-rank values and
    // the brief. Every other case uses only class and grade rank and average.
    if (isFromAll && examBrief != null && (examBrief.getMode() == ExamMode.WEN_LI || examBrief.getMode() == ExamMode.THREE_ONE_TWO)) {
      scores = ExamUtils.buildGroupScores(analysis.getClassRank(), analysis.getClassAvg(), analysis.getGradeRank(), analysis.getGradeAvg(), analysis.getAllRank(), analysis.getAllAvg(), examBrief);
    } else {
      scores = ExamUtils.buildRankScores(analysis.getClassRank(), analysis.getClassAvg(), analysis.getGradeRank(), analysis
          .getGradeAvg());
    }
    showScorePages(scores);
    int myIndex = analysis.getMyGradeIndex();
    List<SameGroupAnalysis.Group> groups = analysis.getGroups();
    // With no groups, or an index past the end, the group counts and chart keep their earlier
    // content.
    if (ListUtils.isEmpty(groups) || groups.size() <= myIndex) {
      return;
    }
    SameGroupAnalysis.Group myGroup = groups.get(myIndex);
    // Joining with "" turns the counts into strings for setText.
    String gradeStu = myGroup.getGradeStuNum() + "";
    String classStu = myGroup.getClassStuNum() + "";
    String section = myGroup.getMin() + "-" + myGroup.getMax();
    mMineScoreSectionTv.setText(section);
    mGradeStudentTv.setText(gradeStu);
    mClassStudentTv.setText(classStu);
    renderGroupBars(groups);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    isSample = bundle.getBoolean("isSample");
    isFromAll = bundle.getBoolean("isFromAll");
    examBrief = (ExamBrief) bundle.getSerializable("examBrief");
    gradingType = bundle.getInt("gradingType");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.layout_score_group, container, false);
    }
    // Binding runs on each onCreateView because onDestroyView unbinds, while rootView itself is
    // reused.
    unbinder = ButterKnife.bind(this, rootView);
    if (isSample) {
      mSampleTabIv.setVisibility(View.VISIBLE);
    }
    // Runs on each view creation, so the chart settings are applied again to the reused chart
    // before resetVisibilityFlags redraws any stored data.
    initChart();
    resetVisibilityFlags();
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the bind in onCreateView and clears the bound views while rootView stays cached.
    unbinder.unbind();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stops the pager while the fragment is not in the foreground; onResume starts it again.
    mSubViewPager.stopAutoScroll();
  }

  @Override
  public void onResume() {
    super.onResume();
    mSubViewPager.startAutoScroll();
  }

  @OnClick(R.id.group_tip_iv)
  void showTip() {
    // Opens a dialog titled "成绩分布图" with the score-group tip text and a single confirm button that
    // only closes it.
    DialogUtil.createDialogWithMessageRes(getContext2(),
        R.string.rank_analysis_score_group_tip,
        "成绩分布图")
        .setPositiveButtonRes(R.string.i_know, null)
        .create().show();
  }

  public void showScorePages(List<MineScoreBean> scores) {
    // An empty score list hides the whole pager frame.
    if (ListUtils.isEmpty(scores)) {
      mScorePagerFl.setVisibility(View.GONE);
    } else {
      mScorePagerFl.setVisibility(View.VISIBLE);
      // A new adapter is made on each call and replaces any pages from an earlier bind.
      SubPagerAdapter adapter = new SubPagerAdapter(scores);
      mSubViewPager.setInterval(3 * 1000);
      mSubViewPager.setAutoScrollDurationFactor(4);
      mSubViewPager.setAdapter(adapter);
      // A single page needs no indicator, so the indicator is hidden when the list has exactly one
      // entry.
      mIndicator.setVisibility(scores.size() == 1 ? View.GONE : View.VISIBLE);
      mIndicator.setViewPager(mSubViewPager);
    }
  }

  /**
   * These bundle keys must match the ones read in onCreate; gradingType only matters when
   * isFromAll is false.
   */
  public static SameGroupFragment newInstance(boolean isSample, boolean isFromAll, ExamBrief examBrief, int gradingType) {
    SameGroupFragment fragment = new SameGroupFragment();
    Bundle bundle = new Bundle();
    bundle.putBoolean("isSample", isSample);
    bundle.putBoolean("isFromAll", isFromAll);
    bundle.putSerializable("examBrief", examBrief);
    bundle.putInt("gradingType", gradingType);
    fragment.setArguments(bundle);
    return fragment;
  }
}
