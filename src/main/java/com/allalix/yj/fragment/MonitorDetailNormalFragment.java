/*
 * Draws a table of quality detail rows for one list, each row inflated from a layout and filled
 * from a detail entry. The three review columns appear in the header and in every row only when
 * the sample flag from the arguments is set. A header click hands the list to that column's sort
 * helper, redraws the rows from the same list and resets the other helpers. showDetails swaps in a
 * new list, resets the sort helpers and redraws.
 */
package com.allalix.yj.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockQuality;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ScreenUtils;
import com.allalix.yj.R;

import java.io.Serializable;
import java.util.List;

public class MonitorDetailNormalFragment extends MonitorDetailBaseFragment implements View.OnClickListener {
    private static final String KEY_LIST = "key_list";
    private static final String KEY_IS_SAMPLE = "key_is_sample";
    private View rootView;
    private List<MonitorBlockQuality.QualityDetail> details;
    private LinearLayout itemContainer;
    private boolean sample = false;

    private DoneSortSortHelper doneSort;
    private AvgScoreSortHelper avgScoreSort;
    private AvgTimeSortHelper avgTimeSort;
    private BiaoZhunChaSortHelper biaoZhunChaSort;
    private ReviewCountSortHelper reviewCountSort;
    private ReviewOverScoreGapSortHelper reviewOverScoreGapSort;
    private ReviewAbnormalSortHelper reviewAbnormalSort;


    /**
     * Sizes the left divider at 35.5dp per row plus one extra row; for example 4 details give 35.5
     * × 5 = 177.5dp, and an empty or null list gives 35.5dp.
     */
    private void resetVisibilityFlags() {
        View leftDividerView = rootView.findViewById(R.id.left_divider);
        ViewGroup.LayoutParams params = leftDividerView.getLayoutParams();
        if (details != null && details.size() != 0) {
            params.height = ScreenUtils.dpToPx(getContext2(), 35.5f * (details.size() + 1));
        } else {
            params.height = ScreenUtils.dpToPx(getContext2(), 35.5f);
        }
        leftDividerView.setLayoutParams(params);
    }

    /**
     * Wires the seven header cells and creates one sort helper per column. sample is fixed by the
     * arguments, so header column visibility never changes later. The rows are drawn before the
     * divider is sized.
     */
    private void initViews() {
        rootView.findViewById(R.id.done_ll).setOnClickListener(this);
        rootView.findViewById(R.id.avg_score_ll).setOnClickListener(this);
        rootView.findViewById(R.id.avg_time_ll).setOnClickListener(this);
        rootView.findViewById(R.id.biao_zhun_cha_ll).setOnClickListener(this);
        LinearLayout reviewCountLl = rootView.findViewById(R.id.reviewCountLl);
        LinearLayout reviewOverScoreGapLl = rootView.findViewById(R.id.reviewOverScoreGapLl);
        LinearLayout reviewAbnormalLl = rootView.findViewById(R.id.reviewAbnormalLl);
        reviewCountLl.setOnClickListener(this);
        reviewOverScoreGapLl.setOnClickListener(this);
        reviewAbnormalLl.setOnClickListener(this);

        reviewCountLl.setVisibility(sample ? View.VISIBLE : View.GONE);
        reviewOverScoreGapLl.setVisibility(sample ? View.VISIBLE : View.GONE);
        reviewAbnormalLl.setVisibility(sample ? View.VISIBLE : View.GONE);


        doneSortIcon = rootView.findViewById(R.id.done_indicator_iv);
        avgScoreIcon = rootView.findViewById(R.id.avg_score_indicator_iv);
        avgTimeIcon = rootView.findViewById(R.id.avg_time_indicator_iv);
        biaoZhunChaIcon = rootView.findViewById(R.id.biao_zhun_cha_indicator_iv);
        reviewCountIcon = rootView.findViewById(R.id.reviewCountIndicatorIv);
        reviewOverScoreGapIcon = rootView.findViewById(R.id.reviewOverScoreGapIndicatorIv);
        reviewAbnormalIcon = rootView.findViewById(R.id.reviewAbnormalIndicatorIv);
        doneSort = new DoneSortSortHelper();
        avgScoreSort = new AvgScoreSortHelper();
        avgTimeSort = new AvgTimeSortHelper();
        biaoZhunChaSort = new BiaoZhunChaSortHelper();
        reviewCountSort = new ReviewCountSortHelper();
        reviewOverScoreGapSort = new ReviewOverScoreGapSortHelper();
        reviewAbnormalSort = new ReviewAbnormalSortHelper();
        itemContainer = rootView.findViewById(R.id.item_container_ll);
        renderItems();
        resetVisibilityFlags();
    }

    /**
     * Does nothing before initViews has created the helpers. Only four helpers are reset here,
     * plus the icons through doneSort.
     */
    private void resetSortHelpers() {
        if (doneSort != null && avgScoreSort != null && avgTimeSort != null && biaoZhunChaSort != null) {
            doneSort.resetSortState();
            avgScoreSort.resetSortState();
            avgTimeSort.resetSortState();
            biaoZhunChaSort.resetSortState();
            doneSort.resetIcons();
        }

    }

    /**
     * Rebuilds every row from details. It does nothing before initViews sets itemContainer, and an
     * empty or null list leaves the table empty.
     */
    private void renderItems() {
        if (itemContainer == null) {
            return;
        }
        itemContainer.removeAllViews();
        if (details == null || details.size() == 0) {
            return;
        }
        for (int i = 0; i < details.size(); i++) {
            MonitorBlockQuality.QualityDetail detail = details.get(i);
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.layout_monitor_detail_normal, itemContainer, false);
            // Each row reuses the header's cell ids, so its name and sort indicators are hidden,
            // leaving arrows only in the header.
            itemView.findViewById(R.id.name_iv).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.done_indicator_iv).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.avg_score_indicator_iv).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.avg_time_indicator_iv).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.biao_zhun_cha_indicator_iv).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.reviewCountIndicatorIv).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.reviewOverScoreGapIndicatorIv).setVisibility(View.INVISIBLE);
            itemView.findViewById(R.id.reviewAbnormalIndicatorIv).setVisibility(View.INVISIBLE);
            // Row review cells follow the same sample rule as the header, so the columns stay
            // aligned.
            itemView.findViewById(R.id.reviewCountLl).setVisibility(sample ? View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.reviewOverScoreGapLl).setVisibility(sample ? View.VISIBLE : View.GONE);
            itemView.findViewById(R.id.reviewAbnormalLl).setVisibility(sample ? View.VISIBLE : View.GONE);

            TextView nameTv = itemView.findViewById(R.id.name_tv);
            TextView doneTv = itemView.findViewById(R.id.done_tv);
            TextView avgScoreTv = itemView.findViewById(R.id.avg_score_tv);
            TextView avgTimeTv = itemView.findViewById(R.id.avg_time_tv);
            TextView biaoZhunChaTv = itemView.findViewById(R.id.biao_zhun_cha_tv);
            if (sample) {
                TextView reviewCountTv = itemView.findViewById(R.id.reviewCountTv);
                TextView reviewOverScoreGapTv = itemView.findViewById(R.id.reviewOverScoreGapTv);
                TextView reviewAbnormalTv = itemView.findViewById(R.id.reviewAbnormalTv);
                // Review values are read only in sample mode; otherwise those cells stay gone and
                // unfilled.
                reviewCountTv.setText(String.valueOf(detail.getSampledCount()));
                reviewOverScoreGapTv.setText(String.valueOf(detail.getSampledExceedDeviationCount()));
                // The abnormal value is shown as a number followed by a percent sign.
                reviewAbnormalTv.setText(CommonUtils.formatNumber(detail.getSampledAbnormalPercent()) + "%");

            }

            nameTv.setText(detail.getName());
            doneTv.setText(String.valueOf(detail.getReviewed()));
            avgScoreTv.setText(CommonUtils.formatScore(detail.getAvgScore()));
            avgTimeTv.setText(CommonUtils.formatNumber(detail.getAvgTime()));
            biaoZhunChaTv.setText(CommonUtils.formatNumber(detail.getStandardDeviation()));
            itemContainer.addView(itemView);
        }


    }

    /**
     * The list must be Serializable when the code runs: an ArrayList passes, while a list that is
     * not Serializable makes the cast throw ClassCastException.
     */
    public static MonitorDetailNormalFragment newInstance(List<MonitorBlockQuality.QualityDetail> details, boolean sample) {
        MonitorDetailNormalFragment fragment = new MonitorDetailNormalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_LIST, (Serializable) details);
        bundle.putBoolean(KEY_IS_SAMPLE, sample);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        // Each branch sorts with one helper, redraws, then resets the other six helpers' sort
        // state.
        int id = v.getId();
        if (id == R.id.done_ll) {
            doneSort.sortDetails(details);
            renderItems();
            avgScoreSort.resetSortState();
            avgTimeSort.resetSortState();
            biaoZhunChaSort.resetSortState();
            reviewAbnormalSort.resetSortState();
            reviewCountSort.resetSortState();
            reviewOverScoreGapSort.resetSortState();
        } else if (id == R.id.avg_score_ll) {
            avgScoreSort.sortDetails(details);
            renderItems();
            doneSort.resetSortState();
            avgTimeSort.resetSortState();
            biaoZhunChaSort.resetSortState();
            reviewAbnormalSort.resetSortState();
            reviewCountSort.resetSortState();
            reviewOverScoreGapSort.resetSortState();
        } else if (id == R.id.avg_time_ll) {
            avgTimeSort.sortDetails(details);
            renderItems();
            doneSort.resetSortState();
            avgScoreSort.resetSortState();
            biaoZhunChaSort.resetSortState();
            reviewAbnormalSort.resetSortState();
            reviewCountSort.resetSortState();
            reviewOverScoreGapSort.resetSortState();
        } else if (id == R.id.biao_zhun_cha_ll) {
            biaoZhunChaSort.sortDetails(details);
            renderItems();
            doneSort.resetSortState();
            avgScoreSort.resetSortState();
            avgTimeSort.resetSortState();
            reviewAbnormalSort.resetSortState();
            reviewCountSort.resetSortState();
            reviewOverScoreGapSort.resetSortState();
        } else if (id == R.id.reviewCountLl) {
            reviewCountSort.sortDetails(details);
            renderItems();
            doneSort.resetSortState();
            avgScoreSort.resetSortState();
            avgTimeSort.resetSortState();
            biaoZhunChaSort.resetSortState();
            reviewOverScoreGapSort.resetSortState();
            reviewAbnormalSort.resetSortState();
        } else if (id == R.id.reviewOverScoreGapLl) {
            reviewOverScoreGapSort.sortDetails(details);
            renderItems();
            doneSort.resetSortState();
            avgScoreSort.resetSortState();
            avgTimeSort.resetSortState();
            biaoZhunChaSort.resetSortState();
            reviewCountSort.resetSortState();
            reviewAbnormalSort.resetSortState();
        } else if (id == R.id.reviewAbnormalLl) {
            reviewAbnormalSort.sortDetails(details);
            renderItems();
            doneSort.resetSortState();
            avgScoreSort.resetSortState();
            avgTimeSort.resetSortState();
            biaoZhunChaSort.resetSortState();
            reviewCountSort.resetSortState();
            reviewOverScoreGapSort.resetSortState();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // An unchecked cast back from the bundle, matching what newInstance stored.
        details = (List<MonitorBlockQuality.QualityDetail>) arguments.getSerializable(KEY_LIST);
        sample = arguments.getBoolean(KEY_IS_SAMPLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and kept, so the helpers and wiring are not rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_monitor_detail_normal, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    protected void showDetails(List<MonitorBlockQuality.QualityDetail> details) {
        this.details = details;
        resetSortHelpers();
        renderItems();
    }
}
