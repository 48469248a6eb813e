/*
 * Shows a student's exam results against one of three comparison groups (same group, class or
 * grade). It draws a radar chart of beat rates and a grouped bar chart of the group average
 * against the student's own score. setAnalysis turns one ExamPaperAnalysis into three
 * ExamSubjectAnalysisItemData snapshots and draws the same-group one. The CheckItemView's left,
 * middle and right clicks set compareMode and redraw from the stored snapshot without fetching
 * again. compareMode is shared state that the label helpers and the bar marker read at display
 * time, and setAnalysis needs the views, so onCreateView must run before it.
 */
package com.allalix.teacher.subjectanalysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.subjectanalysis.CheckItemView;
import com.allalix.teacher.subjectanalysis.bean.ExamSubjectAnalysisItemData;
import com.allalix.teacher.view.AnalysisMarkerView;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamAdvDisadvAnalysisFragment extends BaseFragment implements View.OnClickListener, CheckItemView.OnItemClickListener {
    public static final String TAG = "ExamAdvDisadvAnalysisFragment";

    private TextView totalBeatRateText;
    private RadarChart beatAnalysisRadar;
    private TextView scoreText;
    private ImageView tipIv;

    private BarChart scoreChart;

    /**
     * Snapshots built by setAnalysis; they stay null until then, and both render methods return
     * early on null.
     */
    private ExamSubjectAnalysisItemData sameGroupData;
    private ExamSubjectAnalysisItemData classData;
    private ExamSubjectAnalysisItemData gradeData;
    /**
     * Holds one of the three MODE_ constants and starts as same group. Only the three click
     * callbacks change it; the label helpers fall back to same-group text for any other value.
     */
    private int compareMode = 1001;
    private static final int MODE_SAME_GROUP = 1001;
    private static final int MODE_CLASS = 1002;
    private static final int MODE_GRADE = 1003;

    private boolean isSample;

    private CheckItemView checkItemView;
    private String examId;

    private View rootView;
    /**
     * Set at the end of each init method, so a render method runs chart setup only if it has not
     * run yet.
     */
    private boolean radarInitialized, barInitialized;

    /**
     * Returns the group name used by the bar marker for an average bar. For example, MODE_CLASS
     * gives the class label, and an unknown mode gives the same-group text.
     */
    private String resetVisibilityFlags() {
        if (compareMode == MODE_SAME_GROUP) {
            return "同组";
        } else if (compareMode == MODE_CLASS) {
            return "班级";
        } else if (compareMode == MODE_GRADE) {
            return "年级";
        }
        return "同组";
    }

    /**
     * Works like resetVisibilityFlags, but the same-group case has its own wording. The result
     * prefixes the bar chart title, the average bar set's label and the overall beat-rate text.
     */
    private String getScoreGroupLabel() {
        if (compareMode == MODE_SAME_GROUP) {
            return "同分数段";
        } else if (compareMode == MODE_CLASS) {
            return "班级";
        } else if (compareMode == MODE_GRADE) {
            return "年级";
        }
        return "同分数段";
    }

    /**
     * onCreate reads these two keys back, so the fragment must be created here to have an
     * arguments bundle.
     */
    public static ExamAdvDisadvAnalysisFragment newInstance(String examId, boolean isSample) {
        ExamAdvDisadvAnalysisFragment fragment = new ExamAdvDisadvAnalysisFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isSample", isSample);
        bundle.putString("examId", examId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Copies the class-level overall beat rate and weak/advantage list, then adds one record per
     * paper with the class beat rate and class average. Null or empty papers leave an empty list,
     * which both charts skip.
     */
    private void buildClassData(ExamPaperAnalysis analysis) {
        classData = new ExamSubjectAnalysisItemData();
        classData.setBeatRate(analysis.getExamClassBeat());
        classData.setSubject(analysis.getClassWeakAdvantage());
        List<ExamPaperAnalysis.ExamPaperSubjectInfo> papers = analysis.getPapers();
        List<ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData> list = new ArrayList<>();
        if (papers != null && papers.size() > 0) {
            for (int i = 0; i < papers.size(); i++) {
                ExamPaperAnalysis.ExamPaperSubjectInfo paper = papers.get(i);
                ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData papersBean = new ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData();
                papersBean.setBeatRate(paper.getClassBeat());
                papersBean.setScore(paper.getScore());
                papersBean.setAdv(paper.getClassAvg());
                papersBean.setManfen(paper.getManfen());
                papersBean.setSubject(paper.getSubject());
                list.add(papersBean);
            }
        }
        classData.setSubjectList(list);
    }

    /**
     * Same shape as buildClassData, but it uses the grade beat rate and grade average.
     */
    private void buildGradeData(ExamPaperAnalysis analysis) {

        gradeData = new ExamSubjectAnalysisItemData();

        gradeData.setBeatRate(analysis.getExamGradeBeat());

        gradeData.setSubject(analysis.getGradeWeakAdvantage());

        List<ExamPaperAnalysis.ExamPaperSubjectInfo> papers = analysis.getPapers();
        List<ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData> list = new ArrayList<>();
        if (papers != null && papers.size() > 0) {
            for (int i = 0; i < papers.size(); i++) {
                ExamPaperAnalysis.ExamPaperSubjectInfo paper = papers.get(i);
                ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData papersBean = new ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData();
                papersBean.setBeatRate(paper.getGradeBeat());
                papersBean.setScore(paper.getScore());
                papersBean.setAdv(paper.getGradeAvg());
                papersBean.setManfen(paper.getManfen());
                papersBean.setSubject(paper.getSubject());
                list.add(papersBean);
            }
        }
        gradeData.setSubjectList(list);
    }

    /**
     * Same shape as buildClassData, but it uses the same-group beat rate and average.
     */
    private void buildSameGroupData(ExamPaperAnalysis analysis) {
        sameGroupData = new ExamSubjectAnalysisItemData();
        sameGroupData.setBeatRate(analysis.getExamSameGroupBeat());

        sameGroupData.setSubject(analysis.getSameGroupWeakAdvantage());

        List<ExamPaperAnalysis.ExamPaperSubjectInfo> papers = analysis.getPapers();
        List<ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData> list = new ArrayList<>();
        if (papers != null && papers.size() > 0) {
            for (int i = 0; i < papers.size(); i++) {
                ExamPaperAnalysis.ExamPaperSubjectInfo paper = papers.get(i);
                ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData papersBean = new ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData();
                papersBean.setBeatRate(paper.getSameGroupBeat());
                papersBean.setScore(paper.getScore());
                papersBean.setAdv(paper.getSameGroupAvg());
                papersBean.setManfen(paper.getManfen());
                papersBean.setSubject(paper.getSubject());
                list.add(papersBean);
            }
        }
        sameGroupData.setSubjectList(list);
    }


    /**
     * One-time radar setup. Touch is off, so nothing can be highlighted. The Y axis is fixed to
     * 0–100 and hidden, so the spoke length reads as a percentage. The animation starts here
     * during setup, not on each render.
     */
    private void initRadarChart() {
        RadarChart chart = beatAnalysisRadar;
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setNoDataText("暂无数据");

        chart.setTouchEnabled(false);

        chart.setWebLineWidth(1f);
        chart.setWebLineWidthInner(.5f);
        chart.setWebAlpha(0x21);

        chart.animateXY(
                1400, 1400,
                Easing.EaseInOutQuad, Easing.EaseInOutQuad);

        XAxis xAxis = beatAnalysisRadar.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setTextColor(getResources().getColor(R.color.b27));
        xAxis.setGridColor(getResources().getColor(R.color.c18));
        xAxis.setAxisLineColor(getResources().getColor(R.color.c19));
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridLineWidth(.5f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1f);

        YAxis yAxis = beatAnalysisRadar.getYAxis();
        yAxis.setLabelCount(6, false);
        yAxis.setAxisMaximum(100);
        yAxis.setAxisMinimum(0f);
        yAxis.setGridColor(getResources().getColor(R.color.c18));
        yAxis.setGridLineWidth(.5f);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(true);
        yAxis.setSpaceTop(0f);
        yAxis.setEnabled(false);

        Legend legend = beatAnalysisRadar.getLegend();
        legend.setEnabled(false);

        radarInitialized = true;
    }

    /**
     * One-time bar setup. The X axis starts at 0 with a granularity of 1 and centred labels, so
     * each subject's bar pair fills one unit. The marker set here is replaced on every
     * renderBarChart call.
     */
    private void initBarChart() {
        BarChart chart = scoreChart;
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setNoDataText("暂无数据");

        chart.setMarker(new AnalysisMarkerView(getContext2(), chart) {
            @Override
            public String formatEntry(Entry e) {
                // The entry's data tag tells the bars apart: 0 marks an average bar, and any other
                // value marks the student's own score.
                int data = (int) e.getData();
                String ret = null;
                if (data == 0) {
                    ret = "同组：" + CommonUtils.formatFloat(e.getY());
                } else {
                    ret = "我的：" + CommonUtils.formatFloat(e.getY());
                }
                return ret;
            }
        });
        chart.setPinchZoom(false);

        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);

        chart.setDragEnabled(false);
        chart.setTouchEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        chart.setScaleEnabled(false);

        XAxis xAxis = chart.getXAxis();

        xAxis.setTextSize(9f);
        xAxis.setTextColor(getResources().getColor(R.color.b27));
        xAxis.setGridColor(getResources().getColor(R.color.c18));
        xAxis.setAxisLineColor(getResources().getColor(R.color.c19));
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridLineWidth(.5f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setAxisMinimum(0);
        xAxis.setGranularity(1f);
        xAxis.setCenterAxisLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(6, false);
        leftAxis.setTextSize(9f);
        leftAxis.setTextColor(getResources().getColor(R.color.r08));
        leftAxis.setGridColor(getResources().getColor(R.color.c18));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.c19));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setGridLineWidth(.5f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        leftAxis.setSpaceTop(0f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);


        Legend legend = chart.getLegend();

        legend.setEnabled(false);
        barInitialized = true;
    }

    /**
     * Binds the views and sets up both charts; onCreateView calls this only once per inflated
     * rootView. The sample badge is only ever made visible, never hidden again.
     */
    private void initViews() {
        tipIv = rootView.findViewById(R.id.tip_iv);
        tipIv.setOnClickListener(this);

        checkItemView = rootView.findViewById(R.id.check_item);
        checkItemView.setOnItemClickListener(this);

        totalBeatRateText = rootView.findViewById(R.id.total_beat_rate_tv);
        beatAnalysisRadar = rootView.findViewById(R.id.beat_analysis_radar);
        initRadarChart();

        scoreText = rootView.findViewById(R.id.score_tv);
        scoreChart = rootView.findViewById(R.id.score_chart);
        initBarChart();
        if (isSample) {
            rootView.findViewById(R.id.sample_tab_iv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each show method redraws both charts from one snapshot, so compareMode must already hold the
     * matching mode for the labels to fit.
     */
    private void showClassData() {
        renderRadarChart(classData);
        renderBarChart(classData);
    }

    private void showGradeData() {
        renderRadarChart(gradeData);
        renderBarChart(gradeData);
    }

    private void showSameGroupData() {
        renderRadarChart(sameGroupData);
        renderBarChart(sameGroupData);
    }

    /**
     * Draws two bars per subject. On null data or an empty subject list it returns before changing
     * anything, so the previous chart and title stay on screen.
     */
    private void renderBarChart(ExamSubjectAnalysisItemData data) {

        if (data == null) {
            return;
        }

        if (ListUtils.isEmpty(data.getSubjectList())) {
            return;
        }

        if (!barInitialized) {
            initBarChart();
        }

        scoreText.setText(getScoreGroupLabel() + "平均分");
        BarChart chart = scoreChart;

        final List<ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData> subjects = data.getSubjectList();
        ArrayList<BarEntry> yVals2 = new ArrayList<>();

        ArrayList<BarEntry> yVals3 = new ArrayList<>();

        if (subjects == null || subjects.size() == 0) {
            return;
        }
        // The marker is rebuilt on each render. Its formatter calls resetVisibilityFlags when a
        // bar is tapped, so the label follows compareMode at tap time.
        chart.setMarker(null);
        chart.setMarker(new AnalysisMarkerView(getContext2(), chart) {
            @Override
            public String formatEntry(Entry e) {
                int data = (int) e.getData();
                String ret = null;
                if (data == 0) {
                    ret = resetVisibilityFlags() + "：" + CommonUtils.formatFloat(e.getY());
                } else {
                    ret = "我的：" + CommonUtils.formatFloat(e.getY());
                }
                return ret;
            }
        });
        // Together with groupBars below, n subjects fill x from 0 to n; for example, 4 subjects
        // give an axis maximum of 4 and 4 labels.
        chart.getXAxis().setAxisMaximum(subjects.size());
        chart.getXAxis().setLabelCount(subjects.size());

        for (int i = 0; i < subjects.size(); i++) {
            ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData scoreData = subjects.get(i);

            // x is the subject index until groupBars moves it. The third argument is the data tag
            // read by the marker: 0 for the average and 1 for the student's own score.
            yVals2.add(new BarEntry(i, scoreData.getAdv(), 0));
            yVals3.add(new BarEntry(i, scoreData.getScore(), 1));
        }
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {

                // Casting the axis value to int means any value in [i, i+1) labels subject i;
                // values outside the list give an empty label.
                if (value >= 0 && subjects.size() > value) {
                    return subjects.get((int) value).getSubject();
                } else {
                    return "";
                }
            }
        });
        BarDataSet set2 = new BarDataSet(yVals2, getScoreGroupLabel() + "平均分");
        set2.setColor(getResources().getColor(R.color.b32));
        set2.setHighLightAlpha(0);
        set2.setHighlightEnabled(true);
        BarDataSet set3 = new BarDataSet(yVals3, "我的分数");
        set3.setColor(getResources().getColor(R.color.y13));
        set3.setHighLightAlpha(0);
        set3.setHighlightEnabled(true);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set2);
        dataSets.add(set3);

        BarData mData = new BarData(dataSets);

        // The group width is 2 × (0.25 + 0.125) + 0.25 = 1.0. Starting from 0, group i therefore
        // spans exactly [i, i+1), which matches the axis range set above.
        float barWidth = 0.25f;
        float groupSpace = 0.25f;
        float barSpace = 0.125f;
        mData.setBarWidth(barWidth);
        mData.setDrawValues(false);

        mData.groupBars(0, groupSpace, barSpace);

        chart.setData(mData);
        chart.invalidate();
    }

    /**
     * Null is ignored. rootView and beatAnalysisRadar must already exist, so this can only be
     * called after onCreateView.
     */
    public void setAnalysis(ExamPaperAnalysis analysisV2) {

        if (analysisV2 == null) {
            return;
        }

        // With null papers or at most two papers, the radar block is hidden; for example, 2 papers
        // hide it and 3 leave it alone. Nothing here makes it visible again for a later analysis.
        if (analysisV2.getPapers() == null || analysisV2.getPapers().size() <= 2) {
            rootView.findViewById(R.id.beat_analysis_in_rl).setVisibility(View.GONE);
            beatAnalysisRadar.setVisibility(View.GONE);
        }

        analysisV2.getMode();
        // All three snapshots are built up front so that switching modes needs no new data, and
        // then the same-group snapshot is drawn.
        buildSameGroupData(analysisV2);
        buildGradeData(analysisV2);
        buildClassData(analysisV2);
        showSameGroupData();
    }

    /**
     * Updates the overall beat-rate text first. If the subject list is empty, it returns after
     * that text changes and leaves the chart as it was.
     */
    private void renderRadarChart(ExamSubjectAnalysisItemData data) {
        if (data == null) {
            return;
        }

        if (!radarInitialized) {
            initRadarChart();
        }

        ArrayList<RadarEntry> entries1 = new ArrayList<>();
        ArrayList<RadarEntry> entries2 = new ArrayList<>();
        float max = (float) 100;


        // NOTE: The order of the entries when being added to the entries array determines their position around the center of
        // the chart.
        final float totalBeatRate = data.getBeatRate();

        totalBeatRateText.setText(getScoreGroupLabel() + ":" + CommonUtils.formatDecimal(totalBeatRate, 1) + "%");

        final List<ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData> beatRateSubjectItem = data.getSubjectList();

        if (beatRateSubjectItem == null || beatRateSubjectItem.size() == 0) {
            return;
        }


        // Keyed by subject name, so a repeated name keeps the last paper's rate. The spokes follow
        // the map's iteration order, not the order of the papers.
        HashMap<String, Float> map = new HashMap<>();
        for (int i = 0; i < beatRateSubjectItem.size(); i++) {
            ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData scoreData = beatRateSubjectItem.get(i);
            map.put(scoreData.getSubject(), scoreData.getBeatRate());
        }

        Iterator<Map.Entry<String, Float>> iterator = map.entrySet().iterator();
        List<String> subjectNames = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, Float> next = iterator.next();

            // set1 puts the overall rate on every spoke, making a regular ring to compare against.
            // For example, an overall rate of 60 with subjects at 40, 75 and 80 draws an inner
            // ring at 60 on all three spokes.
            entries1.add(new RadarEntry(totalBeatRate));
            entries2.add(new RadarEntry(next.getValue()));
            subjectNames.add(next.getKey());

        }
        // Uses the same int truncation as the bar labels, but indexes subjectNames, which was
        // filled in spoke order.
        beatAnalysisRadar.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {

                if (subjectNames.size() > value && value >= 0) {
                    return subjectNames.get((int) value);
                } else {
                    return "";
                }
            }
        });
        beatAnalysisRadar.getYAxis().setAxisMaximum(max);

        RadarDataSet set1 = new RadarDataSet(entries1, "同分数段击败率");
        set1.setColor(getResources().getColor(R.color.b27_33));
        set1.setFillAlpha(0xaf);
        set1.setFillColor(getResources().getColor(R.color.c19));
        set1.setDrawFilled(true);
        set1.setLineWidth(1.5f);
        set1.setDrawHighlightIndicators(false);
        set1.setDrawValues(false);

        RadarDataSet set2 = new RadarDataSet(entries2, "单科击败率");
        set2.setValueTextColor(getResources().getColor(R.color.b24));
        set2.setColor(getResources().getColor(R.color.b24));
        set2.setFillColor(getResources().getColor(R.color.b24));
        set2.setDrawFilled(true);
        set2.setDrawHighlightIndicators(false);
        set2.setLineWidth(1.5f);

        set2.setDrawValues(true);
        // Each subject's value is printed with one decimal and a percent sign; the overall ring's
        // values stay hidden because of set1.setDrawValues(false).
        set2.setValueFormatter(new ValueFormatter() {
            @Override
            public String getRadarLabel(RadarEntry radarEntry) {
                float value = radarEntry.getValue();
                return CommonUtils.formatDecimal(value, 1) + "%";
            }
        });


        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);
        sets.add(set2);

        RadarData data1 = new RadarData(sets);
        data1.setValueTextSize(9);

        beatAnalysisRadar.setData(data1);
        beatAnalysisRadar.invalidate();
    }

    /**
     * Each click callback sets compareMode before drawing, because the label helpers read it
     * during the render.
     */
    @Override
    public void onLeftClick() {
        compareMode = MODE_SAME_GROUP;
        showSameGroupData();
    }

    @Override
    public void onMiddleClick() {
        compareMode = MODE_CLASS;
        showClassData();
    }

    @Override
    public void onRightClick() {
        compareMode = MODE_GRADE;
        showGradeData();
    }

    /**
     * Only the tip icon is handled; other views registered with this listener do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tip_iv) {
            showTipDialog(R.string.subject_analysis_tip_01, getResources().getString(R.string.subject_analysis_title_01));
        }
    }

    /**
     * Needs the bundle set by newInstance; without it getArguments() is null and the next line
     * throws.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        isSample = bundle.getBoolean("isSample");
        examId = bundle.getString("examId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView is kept across view recreation, so inflation and chart setup happen only once.
        // Later calls return the same view with whatever data it last drew.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam_adv_disadv_analysis, container, false);
            initViews();
        }
        return rootView;
    }

    /**
     * Builds the dialog from a message resource and a title, with a positive button that has no
     * listener.
     */
    private void showTipDialog(@StringRes int res, String title) {
        DialogUtil.createDialogWithMessageRes(getContext2(), res, title)
                .setPositiveButtonRes(R.string.i_know, null)
                .create().show();
    }
}
