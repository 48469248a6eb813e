/*
 * Binds ScoreTrendsFragment's chart and two arrow views to its fields and routes taps on the tips
 * icon to showTip through a debouncing listener. The icon is kept only as a local reference,
 * because the fragment has no field for it. unbind clears the three fields and the listener and
 * fails if the binding was already cleared.
 */
package com.allalix.teacher.rankanalysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.allalix.teacher.R;

public class ScoreTrendsFragment_ViewBinding implements Unbinder {
  private ScoreTrendsFragment target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View trendsTipView;

  @UiThread
  public ScoreTrendsFragment_ViewBinding(final ScoreTrendsFragment target, View source) {
    this.target = target;

    View view;
    target.mTrendChart = Utils.findRequiredViewAsType(source, R.id.trendChart, "field 'mTrendChart'",
        LineChart.class);
    target.mTrendLeftIv = Utils.findRequiredViewAsType(source, R.id.trendLeftIv, "field 'mTrendLeftIv'",
        ImageView.class);
    target.mTrendRightTv = Utils.findRequiredViewAsType(source, R.id.trendRightTv, "field 'mTrendRightTv'",
        ImageView.class);
    // Looked up only for its click handler; the description names the method for the error raised
    // when the id is missing.
    view = Utils.findRequiredView(source, R.id.trendsTipIv, "method 'showTip'");
    trendsTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreTrendsFragment target = this.target;
    // A second unbind throws, so each binding is cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTrendChart = null;
    target.mTrendLeftIv = null;
    target.mTrendRightTv = null;

    // Removing the listener drops the captured fragment reference held by the tips view.
    trendsTipView.setOnClickListener(null);
    trendsTipView = null;
  }
}
