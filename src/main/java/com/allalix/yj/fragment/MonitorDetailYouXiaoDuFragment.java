/*
 * Shows per-item marking quality statistics as a table, with one inflated row for each
 * QualityDetail under a header row whose column headers sort the list when clicked. newInstance
 * packs the list and four flags into the arguments bundle. onCreate reads them back, and
 * onCreateView inflates once and calls initViews, which wires the headers, builds the sort
 * helpers, renders the rows and sizes the left divider. A header click passes the shared
 * qualityDetails list to that column's helper, rebuilds every row from the list, then resets the
 * sort state of every other helper. showDetails swaps in a new list and repeats the reset, render
 * and divider steps. The isSample flag shows or hides the three review columns, and isQuality the
 * sample, pass and pass-rate columns, in the header and in each row.
 */
package com.allalix.yj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockQuality;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ScreenUtils;
import com.allalix.yj.R;

import java.io.Serializable;
import java.util.List;

/**
 * All eleven clickable header layouts register this fragment as their listener, so onClick tells
 * them apart only by view id.
 */
public class MonitorDetailYouXiaoDuFragment extends MonitorDetailBaseFragment implements View.OnClickListener {
    private TextView     youXiaoText;
    private View         rootView;
    /**
     * One sort helper per sortable column, all created in initViews, so they are null until
     * onCreateView has run; onClick and showDetails rely on them existing.
     */
    private DoneSortSortHelper   doneSortHelper;
    private AvgScoreSortHelper avgScoreSortHelper;
    private AvgTimeSortHelper  avgTimeSortHelper;
    private YouXiaoDuSortHelper      youXiaoSortHelper;
    private BiaoZhunChaSortHelper biaoZhunChaSortHelper;

    private ReviewCountSortHelper        reviewCountSortHelper;
    private ReviewOverScoreGapSortHelper reviewOverScoreGapSortHelper;
    private ReviewAbnormalSortHelper     reviewAbnormalSortHelper;

    private SampleSizeSortHelper sampleSizeSortHelper;
    private PassSortHelper       passSortHelper;
    private PassRateSortHelper   passRateSortHelper;

    /**
     * Comes from the "list" argument or from showDetails, and is the single list that sorting
     * reads and renderItems draws; it may be null or empty, which renderItems and the divider
     * sizing both handle.
     */
    private List<MonitorBlockQuality.QualityDetail> qualityDetails;
    private LinearLayout                            itemContainer;
    /**
     * Read from partTwiceMarkKey in onCreate; when true the header label gains a qualifier and
     * every row's you_xiao column is forced to the header's measured width.
     */
    private boolean                                 isPartTwiceMark;
    /**
     * Stays 0 until the runnable posted in initViews runs after layout; the row runnables copy
     * whatever value it holds when they run.
     */
    private int                                     measuredWidth;
    /**
     * isSample gates the review count, over-gap and abnormal columns; isQuality gates the sample
     * size, pass and pass rate columns, in the header and in every row.
     */
    private boolean                                 isSample        = false;
    private boolean                                 isQuality        = false;

    /**
     * These keys must match between newInstance, which writes them, and onCreate, which reads
     * them; a mismatch silently yields false from getBoolean.
     */
    private static final String partTwiceMarkKey = "key_is_part_twice_mark";

    private LinearLayout sampleSizeLayout;
    private LinearLayout passRateLayout;
    private LinearLayout passLayout;
    private boolean      isMutilNoFinal;
    private static final String mutilNoFinalKey = "key_is_mutil_no_final";

    private static final String sampleKey = "key_is_sample";
    private static final String qualityKey = "key_is_quality";

    // Sizes the left divider to span the header row plus one row per item.
    private void resetVisibilityFlags() {
        View divider = rootView.findViewById(R.id.left_divider);
        // A null list and an empty list are treated alike: the divider covers only the header row.
        if (qualityDetails == null || qualityDetails.size() == 0) {
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            layoutParams.height = ScreenUtils.dpToPx(getContext2(), 35.5f);
            divider.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            // Each row counts 35.5 dp, plus one for the header: with 3 items the height is 35.5 ×
            // 4 = 142 dp, converted to pixels.
            layoutParams.height = ScreenUtils.dpToPx(getContext2(), 35.5f*(qualityDetails.size()+1));
            divider.setLayoutParams(layoutParams);
        }
    }

    /**
     * Requires rootView to be inflated and the argument fields set by onCreate; it runs once,
     * because onCreateView reuses rootView afterwards.
     */
    private void initViews() {
        boolean isPartMode = isPartTwiceMark;
        rootView.findViewById(R.id.done_ll)
                .setOnClickListener(this);
        rootView.findViewById(R.id.avg_score_ll)
                .setOnClickListener(this);
        rootView.findViewById(R.id.avg_time_ll)
                .setOnClickListener(this);
        rootView.findViewById(R.id.biao_zhun_cha_ll)
                .setOnClickListener(this);
        LinearLayout youXiaoLL = (LinearLayout) rootView.findViewById(R.id.you_xiao_ll);
        youXiaoLL.setOnClickListener(this);
        if (isPartMode) {
            // Posting defers the read until after layout, when getMeasuredWidth returns the real
            // width instead of 0.
            youXiaoLL.post(() -> measuredWidth = youXiaoLL.getMeasuredWidth());
        }
        LinearLayout reviewCountLayout = (LinearLayout) rootView.findViewById(R.id.reviewCountLl);
        LinearLayout reviewOverScoreGapLayout = (LinearLayout) rootView.findViewById(R.id.reviewOverScoreGapLl);
        LinearLayout reviewAbnormalLayout = (LinearLayout) rootView.findViewById(R.id.reviewAbnormalLl);

        sampleSizeLayout = (LinearLayout) rootView.findViewById(R.id.samepleSizeLl);
        passLayout = (LinearLayout) rootView.findViewById(R.id.passLl);
        passRateLayout = (LinearLayout) rootView.findViewById(R.id.passRateLl);

        sampleSizeLayout.setOnClickListener(this);
        passLayout.setOnClickListener(this);
        passRateLayout.setOnClickListener(this);
        reviewCountLayout.setOnClickListener(this);
        reviewOverScoreGapLayout.setOnClickListener(this);
        reviewAbnormalLayout.setOnClickListener(this);

        // Header columns take the same flag-based visibility that renderItems gives each row, so
        // header and rows keep the same set of columns.
        reviewCountLayout.setVisibility(isSample?View.VISIBLE:View.GONE);
        reviewOverScoreGapLayout.setVisibility(isSample?View.VISIBLE:View.GONE);
        reviewAbnormalLayout.setVisibility(isSample?View.VISIBLE:View.GONE);

        sampleSizeLayout.setVisibility(isQuality?View.VISIBLE:View.GONE);
        passLayout.setVisibility(isQuality?View.VISIBLE:View.GONE);
        passRateLayout.setVisibility(isQuality?View.VISIBLE:View.GONE);


        doneSortIcon = (ImageView) rootView.findViewById(R.id.done_indicator_iv);
        avgScoreIcon = (ImageView) rootView.findViewById(R.id.avg_score_indicator_iv);
        avgTimeIcon = (ImageView) rootView.findViewById(R.id.avg_time_indicator_iv);
        youXiaoDuIcon = (ImageView) rootView.findViewById(R.id.you_xiao_indicator_iv);
        biaoZhunChaIcon = (ImageView) rootView.findViewById(R.id.biao_zhun_cha_indicator_iv);

        reviewCountIcon = rootView.findViewById(R.id.reviewCountIndicatorIv);
        reviewOverScoreGapIcon = rootView.findViewById(R.id.reviewOverScoreGapIndicatorIv);
        reviewAbnormalIcon = rootView.findViewById(R.id.reviewAbnormalIndicatorIv);

        sampleSizeIcon = rootView.findViewById(R.id.samepleSizeIndicatorIv);
        passIcon = rootView.findViewById(R.id.passIndicatorIv);
        passRateIcon = rootView.findViewById(R.id.passRateIndicatorIv);

        youXiaoText = (TextView) rootView.findViewById(R.id.you_xiao_tv);
        // In part-twice-mark mode the header label carries an extra qualifier; otherwise it is the
        // plain column title.
        youXiaoText.setText(isPartMode ? "有效度（仅双评）" : "有效度");


        // The helpers are built before renderItems and before any click can arrive, since every
        // onClick branch calls into them.
        doneSortHelper = new DoneSortSortHelper();
        avgScoreSortHelper = new AvgScoreSortHelper();
        avgTimeSortHelper = new AvgTimeSortHelper();
        youXiaoSortHelper = new YouXiaoDuSortHelper();
        biaoZhunChaSortHelper = new BiaoZhunChaSortHelper();

        reviewCountSortHelper = new ReviewCountSortHelper();
        reviewOverScoreGapSortHelper = new ReviewOverScoreGapSortHelper();
        reviewAbnormalSortHelper = new ReviewAbnormalSortHelper();

    sampleSizeSortHelper = new SampleSizeSortHelper();
    passRateSortHelper = new PassRateSortHelper();
    passSortHelper = new PassSortHelper();

        // itemContainer must be assigned before renderItems, which clears and fills it.
        itemContainer = (LinearLayout) rootView.findViewById(R.id.item_container_ll);

        renderItems();

        // Runs after rendering so the divider height matches the list that was just drawn.
        resetVisibilityFlags();


    }

    /**
     * Clears the sort state of the done, average score, average time, standard deviation and
     * you_xiao helpers and resets icons through doneSortHelper; showDetails calls it before
     * drawing a newly supplied list.
     */
    private void refreshSortHelpers() {
        doneSortHelper.resetSortState();
        avgScoreSortHelper.resetSortState();
        avgTimeSortHelper.resetSortState();
        biaoZhunChaSortHelper.resetSortState();
        youXiaoSortHelper.resetSortState();
        doneSortHelper.resetIcons();

    }

    private void renderItems() {
        // Clearing first means each re-render after a sort replaces the rows instead of appending
        // a second copy.
        itemContainer.removeAllViews();
        // With no data the container is left empty and only the header shows.
        if (qualityDetails == null || qualityDetails.size() == 0) return;
        for (int i = 0; i < qualityDetails.size(); i++) {
            MonitorBlockQuality.QualityDetail itemDetail = qualityDetails.get(i);
            // Inflating against itemContainer with attachToRoot false resolves the row's layout
            // params from the parent; the row is attached explicitly by addView below.
            View rowView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_monitor_detail_final, itemContainer, false);
            // Row icons are INVISIBLE rather than GONE, so they keep their space and each row
            // column stays as wide as the header column that shows its indicator.
            rowView.findViewById(R.id.name_iv)
                    .setVisibility(View.INVISIBLE);

            rowView.findViewById(R.id.done_indicator_iv)
                    .setVisibility(View.INVISIBLE);
            rowView.findViewById(R.id.aviable_indicator_iv)
                    .setVisibility(View.INVISIBLE);
            rowView.findViewById(R.id.avg_score_indicator_iv)
                    .setVisibility(View.INVISIBLE);
            rowView.findViewById(R.id.avg_time_indicator_iv)
                    .setVisibility(View.INVISIBLE);
            rowView.findViewById(R.id.biao_zhun_cha_indicator_iv)
                    .setVisibility(View.INVISIBLE);

            rowView.findViewById(R.id.you_xiao_indicator_iv)
                    .setVisibility(View.INVISIBLE);

            rowView.findViewById(R.id.reviewCountIndicatorIv)
                    .setVisibility(View.INVISIBLE);
            rowView.findViewById(R.id.reviewOverScoreGapIndicatorIv)
                    .setVisibility(View.INVISIBLE);
            rowView.findViewById(R.id.reviewAbnormalIndicatorIv)
                    .setVisibility(View.INVISIBLE);


           // Row column visibility follows the same flags as the header, so hidden columns
           // disappear from both.
           rowView.findViewById(R.id.reviewCountLl).setVisibility(isSample?View.VISIBLE:View.GONE);
           rowView.findViewById(R.id.reviewOverScoreGapLl).setVisibility(isSample?View.VISIBLE:View.GONE);
           rowView.findViewById(R.id.reviewAbnormalLl).setVisibility(isSample?View.VISIBLE:View.GONE);

           rowView.findViewById(R.id.samepleSizeLl).setVisibility(isQuality?View.VISIBLE:View.GONE);
           rowView.findViewById(R.id.passLl).setVisibility(isQuality?View.VISIBLE:View.GONE);
           rowView.findViewById(R.id.passRateLl).setVisibility(isQuality?View.VISIBLE:View.GONE);

            LinearLayout youXiaoLL = (LinearLayout) rowView.findViewById(R.id.you_xiao_ll);

        final TextView name = (TextView) rowView.findViewById(R.id.name_tv);
        TextView done = (TextView) rowView.findViewById(R.id.done_tv);
        TextView availbleCount = (TextView) rowView.findViewById(R.id.aviable_tv);
        TextView avgScore = (TextView) rowView.findViewById(R.id.avg_score_tv);
        TextView avgTime = (TextView) rowView.findViewById(R.id.avg_time_tv);
        TextView biaoZhunCha = (TextView) rowView.findViewById(R.id.biao_zhun_cha_tv);

            TextView youXiao = (TextView) rowView.findViewById(R.id.you_xiao_tv);

            // The review texts are filled only when isSample is set; otherwise those columns are
            // GONE and keep their layout text.
            if(isSample){
                TextView reviewCount = (TextView) rowView.findViewById(R.id.reviewCountTv);
                TextView reviewOverScoreGap = (TextView) rowView.findViewById(R.id.reviewOverScoreGapTv);
                TextView reviewAbnormal = (TextView) rowView.findViewById(R.id.reviewAbnormalTv);
                reviewCount.setText(String.valueOf(itemDetail.getSampledCount()));
                reviewOverScoreGap.setText(String.valueOf(itemDetail.getSampledExceedDeviationCount()));
                // The abnormal percentage is formatted with formatDecimal and a "%" is appended.
                reviewAbnormal.setText(CommonUtils.formatDecimal(itemDetail.getSampledAbnormalPercent())+"%");
            }

            // Filling these texts depends on the item's own isQuality(), while their visibility
            // above follows the fragment's isQuality flag.
            if(itemDetail.isQuality()){
                TextView sampleSize = (TextView) rowView.findViewById(R.id.samepleSizeTv);
                TextView pass = (TextView) rowView.findViewById(R.id.passTv);
                TextView passRate = (TextView) rowView.findViewById(R.id.passRateTv);
                sampleSize.setText(String.valueOf(itemDetail.getQualityCheckCount()));
                pass.setText(String.valueOf(itemDetail.getPassCount()));
                // Pass percent is written as the string the entity returns, with no formatting or
                // suffix added here.
                passRate.setText(itemDetail.getPassPercent());
            }

        name.setText(itemDetail.getName());
        done.setText(String.valueOf(itemDetail.getReviewed()));
        availbleCount.setText(CommonUtils.formatDecimal(itemDetail.getAvailable()));
        // Average score goes through formatScore; the other numeric columns go through
        // formatDecimal.
        avgScore.setText(CommonUtils.formatScore(itemDetail.getAvgScore()));
        avgTime.setText(CommonUtils.formatDecimal(itemDetail.getAvgTime()));
        biaoZhunCha.setText(CommonUtils.formatDecimal(itemDetail.getStandardDeviation()));
        // The you_xiao column shows getNonabnormalsum, formatted and suffixed with "%".
        youXiao.setText(CommonUtils.formatDecimal(itemDetail.getNonabnormalsum())+"%");

            itemContainer.addView(rowView);
            // Align the row's you_xiao column with the header width measured in initViews.
            if (isPartTwiceMark) {
            // Each row posts its own runnable, so the width is applied after the row is attached,
            // using measuredWidth as it stands when the runnable runs.
            youXiaoLL.post(() -> {
                ViewGroup.LayoutParams layoutParams = youXiaoLL.getLayoutParams();
                layoutParams.width = measuredWidth;
                youXiaoLL.setLayoutParams(layoutParams);
            });
        }
    }
}

/**
 * The list is cast to Serializable to fit in the bundle, so the caller must pass a List
 * implementation that is Serializable, such as ArrayList, or the cast throws ClassCastException.
 */
public static MonitorDetailYouXiaoDuFragment newInstance(List<MonitorBlockQuality.QualityDetail> list,boolean isPartMode,boolean isMutilNoFinal,boolean isSample,boolean isQuality) {

    MonitorDetailYouXiaoDuFragment fragment = new MonitorDetailYouXiaoDuFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("list", (Serializable) list);
    bundle.putBoolean(partTwiceMarkKey, isPartMode);
    bundle.putBoolean(mutilNoFinalKey,isMutilNoFinal);
    bundle.putBoolean(sampleKey,isSample);
    bundle.putBoolean(qualityKey,isQuality);
    fragment.setArguments(bundle);
    return fragment;
}

    /**
     * Every branch follows the same three steps: sort through the clicked column's helper,
     * re-render all rows, then reset each of the other ten helpers, so only the clicked column
     * keeps a sort state.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.done_ll) {
                // Rendering after the sort makes the rows follow whatever order the helper leaves
                // in qualityDetails.
                doneSortHelper.sortDetails(qualityDetails);
                renderItems();
                // After a done click, for example, a later average score click is handled from
                // reset state rather than continuing that column's earlier state.
                avgScoreSortHelper.resetSortState();
                avgTimeSortHelper.resetSortState();
                biaoZhunChaSortHelper.resetSortState();
                youXiaoSortHelper.resetSortState();

                reviewAbnormalSortHelper.resetSortState();
                reviewCountSortHelper.resetSortState();
                reviewOverScoreGapSortHelper.resetSortState();

                sampleSizeSortHelper.resetSortState();
                passRateSortHelper.resetSortState();
                passSortHelper.resetSortState();

        } else if (id == R.id.avg_score_ll) {
                avgScoreSortHelper.sortDetails(qualityDetails);
                renderItems();
                doneSortHelper.resetSortState();
                avgTimeSortHelper.resetSortState();
                biaoZhunChaSortHelper.resetSortState();
                youXiaoSortHelper.resetSortState();

                reviewAbnormalSortHelper.resetSortState();
                reviewCountSortHelper.resetSortState();
                reviewOverScoreGapSortHelper.resetSortState();

                sampleSizeSortHelper.resetSortState();
                passRateSortHelper.resetSortState();
                passSortHelper.resetSortState();
        } else if (id == R.id.avg_time_ll) {
                avgTimeSortHelper.sortDetails(qualityDetails);
                renderItems();
                doneSortHelper.resetSortState();
                avgScoreSortHelper.resetSortState();
                biaoZhunChaSortHelper.resetSortState();
                youXiaoSortHelper.resetSortState();

                reviewAbnormalSortHelper.resetSortState();
                reviewCountSortHelper.resetSortState();
                reviewOverScoreGapSortHelper.resetSortState();

                sampleSizeSortHelper.resetSortState();
                passRateSortHelper.resetSortState();
                passSortHelper.resetSortState();
        } else if (id == R.id.biao_zhun_cha_ll) {
                biaoZhunChaSortHelper.sortDetails(qualityDetails);
                renderItems();
                doneSortHelper.resetSortState();
                avgScoreSortHelper.resetSortState();
                avgTimeSortHelper.resetSortState();
                youXiaoSortHelper.resetSortState();

                reviewAbnormalSortHelper.resetSortState();
                reviewCountSortHelper.resetSortState();
                reviewOverScoreGapSortHelper.resetSortState();

                sampleSizeSortHelper.resetSortState();
                passRateSortHelper.resetSortState();
                passSortHelper.resetSortState();
        } else if (id == R.id.you_xiao_ll) {
                youXiaoSortHelper.sortDetails(qualityDetails);
                renderItems();
                doneSortHelper.resetSortState();
                avgScoreSortHelper.resetSortState();
                avgTimeSortHelper.resetSortState();
                biaoZhunChaSortHelper.resetSortState();

                reviewAbnormalSortHelper.resetSortState();
                reviewCountSortHelper.resetSortState();
                reviewOverScoreGapSortHelper.resetSortState();

                sampleSizeSortHelper.resetSortState();
                passRateSortHelper.resetSortState();
                passSortHelper.resetSortState();
        } else if (id == R.id.reviewCountLl) {
                // The review column branches reset the five base helpers, the other two review
                // helpers and the three quality helpers.
                reviewCountSortHelper.sortDetails(qualityDetails);
                renderItems();
                doneSortHelper.resetSortState();
                avgScoreSortHelper.resetSortState();
                avgTimeSortHelper.resetSortState();
                biaoZhunChaSortHelper.resetSortState();
                youXiaoSortHelper.resetSortState();

                reviewOverScoreGapSortHelper.resetSortState();
                reviewAbnormalSortHelper.resetSortState();

                sampleSizeSortHelper.resetSortState();
                passRateSortHelper.resetSortState();
                passSortHelper.resetSortState();

        } else if (id == R.id.reviewOverScoreGapLl) {
                reviewOverScoreGapSortHelper.sortDetails(qualityDetails);
                renderItems();
                doneSortHelper.resetSortState();
                avgScoreSortHelper.resetSortState();
                avgTimeSortHelper.resetSortState();
                biaoZhunChaSortHelper.resetSortState();
                youXiaoSortHelper.resetSortState();

                reviewCountSortHelper.resetSortState();
                reviewAbnormalSortHelper.resetSortState();

                sampleSizeSortHelper.resetSortState();
                passRateSortHelper.resetSortState();
                passSortHelper.resetSortState();

        } else if (id == R.id.reviewAbnormalLl) {
                reviewAbnormalSortHelper.sortDetails(qualityDetails);
                renderItems();
                doneSortHelper.resetSortState();
                avgScoreSortHelper.resetSortState();
                avgTimeSortHelper.resetSortState();
                biaoZhunChaSortHelper.resetSortState();
                youXiaoSortHelper.resetSortState();

                reviewCountSortHelper.resetSortState();
                reviewOverScoreGapSortHelper.resetSortState();

                sampleSizeSortHelper.resetSortState();
                passRateSortHelper.resetSortState();
                passSortHelper.resetSortState();

        } else if (id == R.id.samepleSizeLl) {
                // The quality column branches reset the five base helpers, the three review
                // helpers and the other two quality helpers.
                sampleSizeSortHelper.sortDetails(qualityDetails);
                renderItems();
                doneSortHelper.resetSortState();
                avgScoreSortHelper.resetSortState();
                avgTimeSortHelper.resetSortState();
                biaoZhunChaSortHelper.resetSortState();
                youXiaoSortHelper.resetSortState();

                reviewCountSortHelper.resetSortState();
                reviewOverScoreGapSortHelper.resetSortState();
                reviewAbnormalSortHelper.resetSortState();

                passRateSortHelper.resetSortState();
                passSortHelper.resetSortState();

        } else if (id == R.id.passLl) {
                passSortHelper.sortDetails(qualityDetails);
                renderItems();
                doneSortHelper.resetSortState();
                avgScoreSortHelper.resetSortState();
                avgTimeSortHelper.resetSortState();
                biaoZhunChaSortHelper.resetSortState();
                youXiaoSortHelper.resetSortState();

                reviewCountSortHelper.resetSortState();
                reviewOverScoreGapSortHelper.resetSortState();
                sampleSizeSortHelper.resetSortState();

                passRateSortHelper.resetSortState();
                reviewAbnormalSortHelper.resetSortState();

        } else if (id == R.id.passRateLl) {
                passRateSortHelper.sortDetails(qualityDetails);
                renderItems();
                doneSortHelper.resetSortState();
                avgScoreSortHelper.resetSortState();
                avgTimeSortHelper.resetSortState();
                biaoZhunChaSortHelper.resetSortState();
                youXiaoSortHelper.resetSortState();

                reviewCountSortHelper.resetSortState();
                reviewOverScoreGapSortHelper.resetSortState();
                sampleSizeSortHelper.resetSortState();

                passSortHelper.resetSortState();
                reviewAbnormalSortHelper.resetSortState();

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; with no arguments bundle
        // getArguments returns null and the reads below throw.
        Bundle arguments = getArguments();
        // Unchecked cast from the serialized "list" argument; it is null if the key was never set.
        qualityDetails = (List<MonitorBlockQuality.QualityDetail>) arguments.getSerializable(
                "list");
        isPartTwiceMark=arguments.getBoolean(partTwiceMarkKey);
        isSample=arguments.getBoolean(sampleKey);
        isQuality=arguments.getBoolean(qualityKey);
        // A missing key yields false for each of these flags.
        isMutilNoFinal = arguments.getBoolean(mutilNoFinalKey);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation and initViews happen only on the
        // first call and later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_monitor_detail_you_xiao_du, container, false);
            initViews();

        }
        return rootView;
    }

    @Override
    protected void showDetails(List<MonitorBlockQuality.QualityDetail> qualityDetails) {
        // Replacing the list, then resetting sort state, re-rendering and resizing the divider
        // keeps the header state, the rows and the divider height in step with the new data.
        this.qualityDetails = qualityDetails;
        refreshSortHelpers();
        renderItems();
        resetVisibilityFlags();
    }
}
