/*
 * Shows how a student's per-subject results compare with three groups: students in the same score
 * band, the class, and the grade. showAnalysis turns one ExamPaperAnalysis into three
 * ExamSubjectAnalysisItemData objects and first draws the same-score group. The CheckItemView
 * left, middle and right callbacks set selectedType and redraw both charts from the matching
 * object. selectedType is shared state: it decides the labels, the marker text and whether beat
 * rates appear as percentages or as levels. The chart setup methods must run before drawing, so
 * the draw methods check the initialized flags and call setup when needed.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis.fragment;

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
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis.ExamUtils;
import com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis.CheckItemView;
import com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis.bean.ExamSubjectAnalysisItemData;
import com.allalix.teacher.view.AnalysisMarkerView;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExamAdvDisadvAnalysisFragment extends BaseFragment implements View.OnClickListener, CheckItemView.OnItemClickListener{
    public static final String TAG = "ExamAdvDisadvAnalysisFragment";
    private View rootView;

    private ImageView tipImageView;

    private CheckItemView checkItemView;
    private TextView totalBeatRateText;

    private RadarChart beatAnalysisRadar;
    private boolean radarInitialized;

    private TextView scoreText;
    private BarChart scoreChart;
    private boolean barInitialized;

    /**
     * The group selector values. selectedType holds one of them, and getTypeLabel and
     * getGroupLabel map each one to a label.
     */
    private final static int TYPE_SAME_SCORE = 1001;
    private final static int TYPE_CLASS = 1002;
    private final static int TYPE_GRADE = 1003;

    /**
     * Rebuilt together on every showAnalysis call. Each one stays null until the first call, so
     * the draw methods return early if a tab is clicked before data arrives.
     */
    private ExamSubjectAnalysisItemData sameGroupData;
    private ExamSubjectAnalysisItemData classData;
    private ExamSubjectAnalysisItemData gradeData;

    /**
     * Starts as TYPE_SAME_SCORE (1001), matching refreshSameGroupViews, which showAnalysis draws
     * first.
     */
    private int selectedType = 1001;
    private boolean isSample;
    private String examId;

    /**
     * Arguments go into the Bundle so they survive re-creation of the fragment; onCreate reads
     * them back by the same keys.
     */
    public static ExamAdvDisadvAnalysisFragment newInstance(String examId, boolean isSample) {
        ExamAdvDisadvAnalysisFragment fragment = new ExamAdvDisadvAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSample", isSample);
        bundle.putString("examId", examId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null unless the fragment was built through newInstance or given
        // arguments some other way, and the next line would then throw.
        Bundle bundle = getArguments();
        isSample = bundle.getBoolean("isSample");
        examId = bundle.getString("examId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is re-created, so initViews
        // and the chart setup run only once per fragment instance.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam_adv_disadv_analysis, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        tipImageView = (ImageView) rootView.findViewById(R.id.tip_iv);
        tipImageView.setOnClickListener(this);

        checkItemView = (CheckItemView) rootView.findViewById(R.id.check_item);
        checkItemView.setOnItemClickListener(this);

        totalBeatRateText = (TextView) rootView.findViewById(R.id.total_beat_rate_tv);

        beatAnalysisRadar = (RadarChart) rootView.findViewById(R.id.beat_analysis_radar);
        setupRadarChart();

        scoreText = (TextView) rootView.findViewById(R.id.score_tv);
        scoreChart = (BarChart) rootView.findViewById(R.id.score_chart);
        setupScoreChart();

        if (isSample) {
            rootView.findViewById(R.id.sample_tab_iv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the grouped bar chart once. Zoom, drag and scale are off, but tapping still
     * highlights a bar so the marker can show its value. barInitialized is set last so
     * drawScoreChart knows setup has happened.
     */
    private void setupScoreChart() {
        BarChart chart = scoreChart;
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setNoDataText("暂无数据");

        // This first marker has a fixed group label; drawScoreChart replaces it on every draw so
        // that the label follows selectedType.
        AnalysisMarkerView mv = new AnalysisMarkerView(getContext(), chart){

            @Override
            public String getMarkerText(Entry e) {
                int g = (int) e.getData();
                return (g == 0 ? "同组：" : "我的：")+ CommonUtils.formatNumber(e.getY());
            }
        };
        chart.setMarker(mv);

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
        xAxis.setGridLineWidth(0.5f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        // The axis starts at 0 because drawScoreChart groups bars from x = 0, one unit per
        // subject. Centered labels then fall under the middle of each pair.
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
        leftAxis.setGridLineWidth(0.5f);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);
        // With no top padding and a floor of 0, the left axis runs from zero to the data maximum.
        leftAxis.setSpaceTop(0);
        leftAxis.setAxisMinimum(0);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        barInitialized = true;

    }

    /**
     * Configures the radar chart once: no touch, no legend, hidden value axis fixed at 0 to 100 so
     * beat rates read as percentages. The XY animation is set up here, at setup time, and not in
     * drawRadarChart.
     */
    private void setupRadarChart() {
        ////////////////////雷达图//////////////////////////
        RadarChart chart = beatAnalysisRadar;
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setNoDataText("暂无数据");
        chart.setTouchEnabled(false);

        chart.setWebLineWidth(1f);
        chart.setWebLineWidthInner(0.5f);
        chart.setWebAlpha(33);
        chart.animateXY(1400, 1400, Easing.EasingOption.EaseInOutQuad,
                Easing.EasingOption.EaseInOutQuad);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setTextColor(getResources().getColor(R.color.b27));
        xAxis.setGridColor(getResources().getColor(R.color.c18));
        xAxis.setAxisLineColor(getResources().getColor(R.color.c19));
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridLineWidth(0.5f);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(true);
        xAxis.setGranularity(1);

        YAxis yAxis = chart.getYAxis();
        yAxis.setLabelCount(6, false);
        yAxis.setAxisMaximum(100);
        yAxis.setAxisMinimum(0);
        yAxis.setGridColor(getResources().getColor(R.color.c18));
        yAxis.setGridLineWidth(0.5f);
        yAxis.setDrawAxisLine(false);
        yAxis.setDrawGridLines(true);
        yAxis.setSpaceTop(0);
        yAxis.setEnabled(false);
        Legend l = chart.getLegend();
        l.setEnabled(false);
        radarInitialized = true;
    }

    public void showAnalysis(ExamPaperAnalysis analysis) {
        if(analysis == null)
            return;

        // A radar chart with two or fewer axes shows no useful shape, so its section is hidden
        // when papers is null or has at most two subjects. It is never shown again by a later
        // call.
        if (analysis.getPapers() == null || analysis.getPapers().size() <= 2) {
            //只有一个或者两个科目的时候不展示雷达图
            rootView.findViewById(R.id.beat_analysis_in_rl).setVisibility(View.GONE);
            beatAnalysisRadar.setVisibility(View.GONE);
        }
        // All three groups are built from the same paper list, so the charts for each tab always
        // have the same subjects.
        buildSameGroupData(analysis);
        buildGradeData(analysis);
        buildClassData(analysis);
        // This always draws the same-score data, whatever selectedType currently is.
        refreshSameGroupViews();
    }

    /**
     * Copies each paper's score, manfen and subject into a new entry, along with the
     * class-specific beat rate and average. A null or empty paper list leaves an empty subject
     * list, and the draw methods then skip the charts. buildGradeData and buildSameGroupData
     * follow the same pattern with their own getters.
     */
    private void buildClassData(ExamPaperAnalysis analysis) {
        classData = new ExamSubjectAnalysisItemData();
        classData.setBeatRate(analysis.getExamClassBeat());
        classData.setSubject(analysis.getClassWeakAdvantage());
        List<ExamPaperAnalysis.ExamPaperSubjectInfo> infoList = analysis.getPapers();
        List<ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData> dataList= new ArrayList<>();
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                ExamPaperAnalysis.ExamPaperSubjectInfo info = infoList.get(i);
                ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData data = new ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData();
                data.setBeatRate(info.getClassBeat());
                data.setScore(info.getScore());
                data.setAdv(info.getClassAvg());
                data.setManfen(info.getManfen());
                data.setSubject(info.getSubject());
                dataList.add(data);
            }
        }
        classData.setSubjectList(dataList);
    }

    private void buildGradeData(ExamPaperAnalysis analysis) {
        gradeData = new ExamSubjectAnalysisItemData();
        gradeData.setBeatRate(analysis.getExamGradeBeat());
        gradeData.setSubject(analysis.getGradeWeakAdvantage());

        List<ExamPaperAnalysis.ExamPaperSubjectInfo> infoList = analysis.getPapers();
        List<ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData> dataList= new ArrayList<>();
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                ExamPaperAnalysis.ExamPaperSubjectInfo info = infoList.get(i);
                ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData data = new ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData();
                data.setBeatRate(info.getGradeBeat());
                data.setScore(info.getScore());
                data.setAdv(info.getGradeAvg());
                data.setManfen(info.getManfen());
                data.setSubject(info.getSubject());
                dataList.add(data);
            }
        }
        gradeData.setSubjectList(dataList);
    }

    private void buildSameGroupData(ExamPaperAnalysis analysis) {
        sameGroupData = new ExamSubjectAnalysisItemData();
        sameGroupData.setBeatRate(analysis.getExamSameGroupBeat());
        sameGroupData.setSubject(analysis.getSameGroupWeakAdvantage());

        List<ExamPaperAnalysis.ExamPaperSubjectInfo> infoList = analysis.getPapers();
        List<ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData> dataList= new ArrayList<>();
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                ExamPaperAnalysis.ExamPaperSubjectInfo info = infoList.get(i);
                ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData data = new ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData();
                data.setBeatRate(info.getSameGroupBeat());
                data.setScore(info.getScore());
                data.setAdv(info.getSameGroupAvg());
                data.setManfen(info.getManfen());
                data.setSubject(info.getSubject());
                dataList.add(data);
            }
        }
        sameGroupData.setSubjectList(dataList);
    }
    
    /**
     * Each refresh method draws the radar first, because drawRadarChart also sets the overall
     * beat-rate text even when there are no subjects.
     */
    private void refreshSameGroupViews() {
        drawRadarChart(sameGroupData);
        drawScoreChart(sameGroupData);
    }

    private void refreshClassViews() {
        drawRadarChart(classData);
        drawScoreChart(classData);
    }

    private void refreshGradeViews() {
        drawRadarChart(gradeData);
        drawScoreChart(gradeData);
    }

    /**
     * Builds two radar rings over the subjects: a constant ring at the overall beat rate, and one
     * ring of per-subject beat rates. Both use the same axis order, so each spoke lines up with
     * its subject name.
     */
    private void drawRadarChart(ExamSubjectAnalysisItemData data){
        if (data == null) {
            return;
        }

        if (!radarInitialized) {
            setupRadarChart();
        }

        ArrayList<RadarEntry> entryA = new ArrayList<>();
        ArrayList<RadarEntry> entryB = new ArrayList<>();
        // The overall beat rate. It is used both for the header text and as the value of every
        // point on the inner ring.
        float grade = data.getBeatRate();
        // class and grade beat rates are shown as a level unless this is a sample
        final boolean useRatio = selectedType != TYPE_CLASS && selectedType != TYPE_GRADE;
        if (useRatio || isSample) {
            totalBeatRateText.setText(getTypeLabel() + ":" + CommonUtils.formatDecimal(grade, 1) + "%");
        } else {
            totalBeatRateText.setText(getTypeLabel() + ":" + ExamUtils.gradeOf(grade));
        }
        List<ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData> scoreList = data.getSubjectList();

        // The beat-rate text has already been updated by this point, so an empty subject list
        // changes the header but leaves the radar with its previous data.
        if(scoreList == null || scoreList.size() == 0){
            return;
        }

        // Keyed by subject name, so duplicate names keep only the last beat rate. Spokes then
        // follow HashMap iteration order rather than the order of the paper list.
        Map<String, Float> beats = new HashMap<>();
        for (int i = 0; i < scoreList.size(); i++) {
            ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData scoreData = scoreList.get(i);
            beats.put(scoreData.getSubject(), scoreData.getBeatRate());
        }
        Iterator<Map.Entry<String, Float>> iterator = beats.entrySet().iterator();
        final List<String> names = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, Float> next = iterator.next();
            // Every entry in entryA has the same value. For example, an overall rate of 62.5 with
            // five subjects draws a regular pentagon at 62.5.
            RadarEntry entry = new RadarEntry(grade);
            entryA.add(entry);
            RadarEntry radarEntry = new RadarEntry(next.getValue());
            entryB.add(radarEntry);
            names.add(next.getKey());
        }
        // The radar x values are spoke indices 0..n-1. The formatter maps each index to names from
        // the same loop and returns an empty string for out-of-range values.
        beatAnalysisRadar.getXAxis().setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (names.size() > value && value >= 0 )
                    return names.get((int)value);
                return "";
            }
        });
        beatAnalysisRadar.getYAxis().setAxisMaximum(100);

        RadarDataSet set1 = new RadarDataSet(entryA, "同分数段击败率");
        set1.setColor(getResources().getColor(R.color.b27_33));
        set1.setFillAlpha(175);
        set1.setFillColor(getResources().getColor(R.color.c19));
        set1.setDrawFilled(true);
        set1.setLineWidth(1.5f);
        set1.setDrawHighlightIndicators(false);
        set1.setDrawValues(false);

        RadarDataSet set2 = new RadarDataSet(entryB, "单科击败率");
        set2.setValueTextColor(getResources().getColor(R.color.b24));
        set2.setColor(getResources().getColor(R.color.b24));
        set2.setFillColor(getResources().getColor(R.color.b24));
        set2.setDrawFilled(true);
        set2.setDrawHighlightIndicators(false);
        set2.setLineWidth(1.5f);
        set2.setDrawValues(true);
        // Captures useRatio as it was for this draw. Per-subject values follow the same
        // percentage-or-level rule as the header text, for example 47.25 becomes "47.3%"
        // (formatDecimal with 1 decimal) for the same-score group.
        set2.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                if (useRatio || isSample) {
                    return CommonUtils.formatDecimal(value, 1) + "%";
                } else {
                    return ExamUtils.gradeOf(value);
                }
            }
        });

        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);
        sets.add(set2);

        RadarData radarData = new RadarData(sets);
        radarData.setValueTextSize(9f);
        beatAnalysisRadar.setData(radarData);
        beatAnalysisRadar.invalidate();
    }

    /**
     * Draws one pair of bars per subject: the group average (adv) next to the student's score. The
     * marker uses each entry's data tag, 0 or 1, to say which bar was tapped.
     */
    private void drawScoreChart(ExamSubjectAnalysisItemData data){
        if (data == null) {
            return;
        }

        if (ListUtils.isEmpty(data.getSubjectList())) {
            return;
        }

        if (!barInitialized) {
            setupScoreChart();
        }

        // The heading is set only when there are subjects, unlike the radar text, which is set
        // before its empty check.
        scoreText.setText(getTypeLabel() + "平均分");

        BarChart chart = scoreChart;
        final List<ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData> subjects = data.getSubjectList();
        ArrayList<BarEntry> entriesA = new ArrayList<>();
        ArrayList<BarEntry> entriesB = new ArrayList<>();

        if(subjects == null || subjects.size() == 0){
            return;
        }

        // A new marker is created on each draw so that getGroupLabel reads the current
        // selectedType; the anonymous class calls it each time it formats text.
        AnalysisMarkerView markerView = new AnalysisMarkerView(getContext(), chart){
            @Override
            public String getMarkerText(Entry e) {
                int g = (int) e.getData();
                return (g == 0 ? getGroupLabel() + "：" : "我的：")+ CommonUtils.formatNumber(e.getY());
            }
        };
        chart.setMarker(null);
        chart.setMarker(markerView);

        // Each subject takes one x unit, so n subjects run from 0 to n. For example, 4 subjects
        // give an axis of 0..4 with one label per group.
        chart.getXAxis().setAxisMaximum(subjects.size());
        chart.getXAxis().setLabelCount(subjects.size());
        for (int i = 0; i < subjects.size(); i++) {
            ExamSubjectAnalysisItemData.ExamSubjectAnalysisItemScoreData scoreData = subjects.get(i);
            // The third argument is stored as entry data: 0 marks the group-average bar and 1 the
            // student's bar, as the marker expects.
            BarEntry entry = new BarEntry(i, scoreData.getAdv(),0);
            entriesA.add(entry);
            entry = new BarEntry(i, scoreData.getScore(),1);
            entriesB.add(entry);
        }

        // Label lookup casts the centered x value down to an index and ignores values outside
        // 0..n-1.
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (value >= 0 && subjects.size() > value )
                    return subjects.get((int) value).getSubject();
                return "";
            }
        });

        BarDataSet set1 = new BarDataSet(entriesA, getTypeLabel() + "平均分");
        set1.setColor(getResources().getColor(R.color.b32));
        set1.setHighLightAlpha(0);
        set1.setHighlightEnabled(true);
        BarDataSet set2 = new BarDataSet(entriesB, "我的分数");
        set2.setColor(getResources().getColor(R.color.y13));
        set2.setHighLightAlpha(0);
        set2.setHighlightEnabled(true);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        dataSets.add(set2);
        BarData barData = new BarData(dataSets);
        // With two sets, the group width is (0.125 + 0.25) * 2 + 0.25 = 1.0. This matches the one
        // unit per subject set on the x axis, so groups neither overlap nor leave gaps.
        float groupSpace = 0.50f / 2f;
        float barSpace = 0.25f / 2f;
        float barWidth = 0.25f;
        //(barSpace + barWidth) * 2 + groupSpace = 1;
        barData.setBarWidth(barWidth);

        barData.setDrawValues(false);

        // Grouping starts at x = 0, so group i spans [i, i + 1], and its centered label maps back
        // to subject i.
        barData.groupBars(0, groupSpace, barSpace);
        chart.setData(barData);
        chart.invalidate();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tip_iv) {
            // Shows a fixed explanatory dialog for the analysis; the positive button has no
            // listener and only closes it.
            showTipDialog(R.string.subject_analysis_tip_01, getResources().getString(R.string.subject_analysis_title_01));
        }
    }

    private void showTipDialog(@StringRes int message, String title) {
        DialogUtil.createDialogBuilder(getContext(), message, title)
                .setPositiveButton(R.string.i_know, null)
                .create()
                .show();
    }

    /**
     * Each tab callback sets selectedType before redrawing, because the labels and value
     * formatting read it during the draw.
     */
    @Override
    public void onLeftClick() {
        selectedType = TYPE_SAME_SCORE;
        refreshSameGroupViews();
    }

    @Override
    public void onMiddleClick() {
        selectedType = TYPE_CLASS;
        refreshClassViews();
    }

    @Override
    public void onRightClick() {
        selectedType = TYPE_GRADE;
        refreshGradeViews();
    }

    /**
     * An unknown selectedType falls back to the same-score label, just as getGroupLabel falls back
     * to its same-group label.
     */
    private String getTypeLabel() {
        if (selectedType == TYPE_SAME_SCORE) {
            return "同分数段";
        } else if (selectedType == TYPE_CLASS) {
            return "班级";
        } else if (selectedType == TYPE_GRADE) {
            return "年级";
        }
        return "同分数段";
    }

    /**
     * Used only in the bar marker text for the average bar. It differs from getTypeLabel only for
     * the same-score type.
     */
    private String getGroupLabel() {
        if (selectedType == TYPE_SAME_SCORE) {
            return "同组";
        } else if (selectedType == TYPE_CLASS) {
            return "班级";
        } else if (selectedType == TYPE_GRADE) {
            return "年级";
        }
        return "同组";
    }
}
