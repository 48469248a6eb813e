/*
 * Binds the views of a SameGroupFragment's layout to its fields and wires the group tip icon to
 * the fragment's showTip handler, then undoes all of it on unbind. The constructor runs once per
 * bound view hierarchy: each view is found by id and cast, and a missing or wrongly typed view
 * makes the lookup fail with the quoted field description. unbind clears the fragment's fields and
 * the tip listener and may be called only once.
 */
package com.allalix.teacher.rankanalysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.allalix.common.view.actuoscrollviewpager.AutoScrollViewPager;
import com.allalix.common.view.scanner.CirclePageIndicator;
import com.allalix.teacher.R;

public class SameGroupFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here to detect a second call.
   */
  private SameGroupFragment target;

  /**
   * Kept only so unbind can detach the click listener it installed on this view.
   */
  private View groupTipView;

  @UiThread
  public SameGroupFragment_ViewBinding(final SameGroupFragment target, View source) {
    this.target = target;

    View view;
    target.mMineScoreTv = Utils.findRequiredViewAsType(source, R.id.mine_score_tv, "field 'mMineScoreTv'",
        TextView.class);
    target.mSubViewPager = Utils.findRequiredViewAsType(source, R.id.score_sub_viewpager, "field 'mSubViewPager'",
        AutoScrollViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'",
        CirclePageIndicator.class);
    target.mScorePagerFl = Utils.findRequiredViewAsType(source, R.id.score_pager_fl, "field 'mScorePagerFl'",
        FrameLayout.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.group_tip_iv, "field 'mGroupTipIv' and method 'showTip'");
    target.mGroupTipIv = Utils.castView(view, R.id.group_tip_iv, "field 'mGroupTipIv'", ImageView.class);
    groupTipView = view;
    // The debouncing listener collapses rapid repeated taps, so showTip is not triggered twice by
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTip();
      }
    });
    target.mGradeGroupChart = Utils.findRequiredViewAsType(source, R.id.grade_group_chart, "field 'mGradeGroupChart'",
        BarChart.class);
    target.mMineScoreSectionTv = Utils.findRequiredViewAsType(source, R.id.mine_score_section_tv, "field 'mMineScoreSectionTv'",
        TextView.class);
    target.mGradeStudentTv = Utils.findRequiredViewAsType(source, R.id.grade_student_tv, "field 'mGradeStudentTv'",
        TextView.class);
    target.mClassStudentTv = Utils.findRequiredViewAsType(source, R.id.class_student_tv, "field 'mClassStudentTv'",
        TextView.class);
    target.mSampleTabIv = Utils.findRequiredViewAsType(source, R.id.sample_tab_iv, "field 'mSampleTabIv'",
        ImageView.class);
    target.mOriginalScoreTv = Utils.findRequiredViewAsType(source, R.id.original_score_tv, "field 'mOriginalScoreTv'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SameGroupFragment target = this.target;
    // Guards against a second unbind; a binding cannot be reused after it is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMineScoreTv = null;
    target.mSubViewPager = null;
    target.mIndicator = null;
    target.mScorePagerFl = null;
    target.mGroupTipIv = null;
    target.mGradeGroupChart = null;
    target.mMineScoreSectionTv = null;
    target.mGradeStudentTv = null;
    target.mClassStudentTv = null;
    target.mSampleTabIv = null;
    target.mOriginalScoreTv = null;

    // The anonymous listener captures the fragment, so removing it stops the tip view from keeping
    // the fragment reachable.
    groupTipView.setOnClickListener(null);
    groupTipView = null;
  }
}
