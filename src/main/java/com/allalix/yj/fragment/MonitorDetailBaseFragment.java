/*
 * Lets a fragment reorder a list of MonitorBlockQuality.QualityDetail rows by one metric column at
 * a time, and shows the sort direction on that column's header icon. Each column has its own
 * SortHelper subclass, written as an inner class so it can reach the fragment's icon fields. A
 * caller invokes sortDetails on a helper. The helper's state picks ascending or descending, sorts
 * the list in place with Collections.sort, resets the shared icons and marks its own column. A
 * concrete fragment must assign the icon views a helper touches before any sort runs, and must
 * call showDetails afterwards to redraw.
 */
package com.allalix.yj.fragment;

import android.widget.ImageView;

import com.allalix.common.base.BaseFragment;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockQuality;
import com.allalix.yj.R;

import java.util.Collections;
import java.util.List;

/**
 * Abstract; a concrete subclass supplies the icon views and the showDetails rendering.
 */
public abstract class MonitorDetailBaseFragment extends BaseFragment {
    /**
     * Header icons, one per sortable column, shared by every helper. Each helper writes its own
     * icon, and resetIcons writes several of them. resetIcons tolerates a null youXiaoDuIcon but
     * not the other four it touches.
     */
    protected ImageView doneSortIcon;
    protected ImageView avgScoreIcon;
    protected ImageView avgTimeIcon;
    protected ImageView youXiaoDuIcon;
    protected ImageView biaoZhunChaIcon;
    protected ImageView reviewCountIcon;
    protected ImageView reviewOverScoreGapIcon;
    protected ImageView reviewAbnormalIcon;
    protected ImageView sampleSizeIcon;
    protected ImageView passIcon;
    protected ImageView passRateIcon;

    /**
     * A two-way toggle shared by the column helpers: sortState remembers the last direction
     * applied, and subclasses supply only the comparator and the icon to mark. Each instance keeps
     * its own state, so switching columns does not reset another helper unless resetSortState is
     * called on it.
     */
    public abstract class SortHelper {
        /**
         * These are compile-time constants, which is why they may be static inside this non-static
         * inner class.
         */
        public static final int STATE_DEFAULT = 0; // 默认（无序）
        public static final int STATE_DESC_DONE = 1; // 降序已完成
        public static final int STATE_ASC_DONE = 2; // 升序已完成

        /**
         * Starts at STATE_DEFAULT, so the first sortDetails call on a new helper sorts ascending.
         */
        private int sortState = STATE_DEFAULT;

        public int getSortState() {
            return sortState;
        }

        /**
         * After this call, the next sortDetails behaves like a first call and sorts ascending.
         */
        public void resetSortState() {
            sortState = STATE_DEFAULT;
        }

        // 通用的图标重置
        protected void resetIcons() {
            // Sets the doneSort, avgScore, avgTime and biaoZhunCha icons, plus youXiaoDu when it
            // is present, to marking_icon_xlbgb before the active column's icon is set. Any of the
            // four unchecked fields throws a NullPointerException if it is unassigned.
            doneSortIcon.setImageResource(R.drawable.marking_icon_xlbgb);
            avgScoreIcon.setImageResource(R.drawable.marking_icon_xlbgb);
            avgTimeIcon.setImageResource(R.drawable.marking_icon_xlbgb);
            biaoZhunChaIcon.setImageResource(R.drawable.marking_icon_xlbgb);
            if (youXiaoDuIcon != null) {
                youXiaoDuIcon.setImageResource(R.drawable.marking_icon_xlbgb);
            }
        }

        // 标记已完成降序
        public void markDescDone() {
            // sortDetails calls this after each sort; it is public, so a caller can also record a
            // direction without sorting.
            sortState = STATE_DESC_DONE;
        }

        // 标记已完成升序
        public void markAscDone() {
            sortState = STATE_ASC_DONE;
        }

        // 核心方法：执行升序或降序
        public void sortDetails(List<MonitorBlockQuality.QualityDetail> details) {
            // The toggle runs as follows: the default state goes ascending, then each call flips,
            // so three calls give ascending, descending, ascending. The state changes even when
            // the list is null or empty, because the subclass methods just return and the mark
            // still runs.
            if (sortState == STATE_DESC_DONE) {
                // 已是降序，改为升序
                sortAscending(details);
                markAscDone();
            } else if (sortState == STATE_ASC_DONE) {
                // 已是升序，改为降序
                sortDescending(details);
                markDescDone();
            } else {
                // 默认按升序处理
                sortAscending(details);
                markAscDone();
            }
        }

        // 由子类实现具体的排序逻辑
        protected abstract void sortDescending(List<MonitorBlockQuality.QualityDetail> details);

        /**
         * Implementations sort the caller's list in place and update the icons; every helper below
         * returns without touching the icons for a null or empty list.
         */
        protected abstract void sortAscending(List<MonitorBlockQuality.QualityDetail> details);
    }

    /**
     * Renders the given rows. No helper calls it, so after sortDetails the caller must invoke it
     * to show the new order.
     */
    protected abstract void showDetails(List<MonitorBlockQuality.QualityDetail> details);

    /**
     * Orders rows by getReviewed and marks doneSortIcon.
     */
    public class DoneSortSortHelper extends SortHelper {

        @Override
        protected void sortDescending(List<MonitorBlockQuality.QualityDetail> details) {
            // Returning here also leaves every icon unchanged, so an empty table keeps whatever
            // arrows it already showed.
            if (details == null || details.size() == 0) {
                return;
            }
            // The comparator is the int difference of the two reviewed values, second minus first,
            // so larger values come first. Collections.sort is stable, so rows with equal values
            // keep the order left by the previous sort.
            Collections.sort(details, (o1, o2) -> o2.getReviewed() - o1.getReviewed());
            // The reset runs first so that an arrow shown on another column is cleared before this
            // column's descending icon, marking_icon_sx, is set.
            resetIcons();
            doneSortIcon.setImageResource(R.drawable.marking_icon_sx);
        }

        @Override
        protected void sortAscending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> o1.getReviewed() - o2.getReviewed());
            resetIcons();
            doneSortIcon.setImageResource(R.drawable.marking_icon_xlbgc);
        }
    }

    public class AvgScoreSortHelper extends SortHelper {

        @Override
        protected void sortDescending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            // Float.compare gives Float ordering: NaN counts as larger than every number, so it
            // lands first in descending order and last in ascending.
            Collections.sort(details, (o1, o2) -> Float.compare(o2.getAvgScore(), o1.getAvgScore()));
            resetIcons();
            avgScoreIcon.setImageResource(R.drawable.marking_icon_sx);
        }

        @Override
        protected void sortAscending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> Float.compare(o1.getAvgScore(), o2.getAvgScore()));
            resetIcons();
            avgScoreIcon.setImageResource(R.drawable.marking_icon_xlbgc);
        }
    }

    public class AvgTimeSortHelper extends SortHelper {

        @Override
        protected void sortDescending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            // Same pattern on getAvgTime; descending puts the largest average time at the top.
            Collections.sort(details, (o1, o2) -> Float.compare(o2.getAvgTime(), o1.getAvgTime()));
            resetIcons();
            avgTimeIcon.setImageResource(R.drawable.marking_icon_sx);
        }

        @Override
        protected void sortAscending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> Float.compare(o1.getAvgTime(), o2.getAvgTime()));
            resetIcons();
            avgTimeIcon.setImageResource(R.drawable.marking_icon_xlbgc);
        }
    }

    public class YouXiaoDuSortHelper extends SortHelper {

        @Override
        protected void sortDescending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            // Compares getNonabnormalsum with Float.compare, then marks youXiaoDuIcon after the
            // reset.
            Collections.sort(details, (o1, o2) -> Float.compare(o2.getNonabnormalsum(), o1.getNonabnormalsum()));
            resetIcons();
            youXiaoDuIcon.setImageResource(R.drawable.marking_icon_sx);
        }

        @Override
        protected void sortAscending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> Float.compare(o1.getNonabnormalsum(), o2.getNonabnormalsum()));
            resetIcons();
            youXiaoDuIcon.setImageResource(R.drawable.marking_icon_xlbgc);
        }
    }

    public class BiaoZhunChaSortHelper extends SortHelper {

        @Override
        protected void sortDescending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            // Sorts by getStandardDeviation, largest first.
            Collections.sort(details, (o1, o2) -> Float.compare(o2.getStandardDeviation(), o1.getStandardDeviation()));
            resetIcons();
            biaoZhunChaIcon.setImageResource(R.drawable.marking_icon_sx);
        }

        @Override
        protected void sortAscending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> Float.compare(o1.getStandardDeviation(), o2.getStandardDeviation()));
            resetIcons();
            biaoZhunChaIcon.setImageResource(R.drawable.marking_icon_xlbgc);
        }
    }

    public class ReviewCountSortHelper extends SortHelper {
        @Override
        protected void sortDescending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            // Integer.compare on getSampledCount with the arguments reversed, so a count of 7
            // sorts before a count of 3.
            Collections.sort(details, (o1, o2) -> Integer.compare(o2.getSampledCount(), o1.getSampledCount()));
            resetIcons();
            reviewCountIcon.setImageResource(R.drawable.marking_icon_sx);
        }

        @Override
        protected void sortAscending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> Integer.compare(o1.getSampledCount(), o2.getSampledCount()));
            resetIcons();
            reviewCountIcon.setImageResource(R.drawable.marking_icon_xlbgc);
        }
    }

    public class ReviewOverScoreGapSortHelper extends SortHelper {
        @Override
        protected void sortDescending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            // Same integer ordering on getSampledExceedDeviationCount; only reviewOverScoreGapIcon
            // is marked after the reset.
            Collections.sort(details, (o1, o2) -> Integer.compare(o2.getSampledExceedDeviationCount(), o1.getSampledExceedDeviationCount()));
            resetIcons();
            reviewOverScoreGapIcon.setImageResource(R.drawable.marking_icon_sx);
        }

        @Override
        protected void sortAscending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> Integer.compare(o1.getSampledExceedDeviationCount(), o2.getSampledExceedDeviationCount()));
            resetIcons();
            reviewOverScoreGapIcon.setImageResource(R.drawable.marking_icon_xlbgc);
        }
    }

    public class ReviewAbnormalSortHelper extends SortHelper {

        @Override
        protected void sortDescending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            // getSampledAbnormalPercent is compared as a float; descending puts the highest
            // percentage first.
            Collections.sort(details, (o1, o2) -> Float.compare(o2.getSampledAbnormalPercent(), o1.getSampledAbnormalPercent()));
            resetIcons();
            reviewAbnormalIcon.setImageResource(R.drawable.marking_icon_sx);
        }

        @Override
        protected void sortAscending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> Float.compare(o1.getSampledAbnormalPercent(), o2.getSampledAbnormalPercent()));
            resetIcons();
            reviewAbnormalIcon.setImageResource(R.drawable.marking_icon_xlbgc);
        }
    }

    public class SampleSizeSortHelper extends SortHelper {

        @Override
        protected void sortDescending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            // Long.compare on getQualityCheckCount, largest count first.
            Collections.sort(details, (o1, o2) -> Long.compare(o2.getQualityCheckCount(), o1.getQualityCheckCount()));
            resetIcons();
            sampleSizeIcon.setImageResource(R.drawable.marking_icon_sx);
        }

        @Override
        protected void sortAscending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> Long.compare(o1.getQualityCheckCount(), o2.getQualityCheckCount()));
            resetIcons();
            sampleSizeIcon.setImageResource(R.drawable.marking_icon_xlbgc);
        }
    }

    public class PassSortHelper extends SortHelper {

        @Override
        protected void sortDescending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            // Orders by getPassCount with Long.compare, highest first, and marks passIcon.
            Collections.sort(details, (o1, o2) -> Long.compare(o2.getPassCount(), o1.getPassCount()));
            resetIcons();
            passIcon.setImageResource(R.drawable.marking_icon_sx);
        }

        @Override
        protected void sortAscending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> Long.compare(o1.getPassCount(), o2.getPassCount()));
            resetIcons();
            passIcon.setImageResource(R.drawable.marking_icon_xlbgc);
        }
    }

    /**
     * Sorts by a pass rate that is derived on each comparison rather than stored on the row.
     */
    public class PassRateSortHelper extends SortHelper {
        @Override
        protected void sortDescending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> {
                // The rate is passCount divided by qualityCheckCount in float. For example, 45 of
                // 50 gives 0.9, where integer division would truncate to 0. A row with zero checks
                // gets 0 instead of the Infinity or NaN that float division by zero would give, so
                // it ties with rows that passed none.
                float passRate1 = o1.getQualityCheckCount() != 0 ? (float) o1.getPassCount() / o1.getQualityCheckCount() : 0;
                float passRate2 = o2.getQualityCheckCount() != 0 ? (float) o2.getPassCount() / o2.getQualityCheckCount() : 0;
                return Float.compare(passRate2, passRate1);
            });
            resetIcons();
            passRateIcon.setImageResource(R.drawable.marking_icon_sx);
        }

        @Override
        protected void sortAscending(List<MonitorBlockQuality.QualityDetail> details) {
            if (details == null || details.size() == 0) {
                return;
            }
            Collections.sort(details, (o1, o2) -> {
                // Computes the same rates as the descending comparator but compares them in the
                // original order, so 0.5 sorts before 0.9 and zero-check rows come first.
                float passRate1 = o1.getQualityCheckCount() != 0 ? (float) o1.getPassCount() / o1.getQualityCheckCount() : 0;
                float passRate2 = o2.getQualityCheckCount() != 0 ? (float) o2.getPassCount() / o2.getQualityCheckCount() : 0;
                return Float.compare(passRate1, passRate2);
            });
            resetIcons();
            // Ascending sets marking_icon_xlbgc on passRateIcon, the same ascending icon every
            // other helper uses.
            passRateIcon.setImageResource(R.drawable.marking_icon_xlbgc);
        }
    }
}
