/*
 * Binds the activity's container and no-network view from a view tree and clears them again. The
 * one-argument constructor searches the window's decor view. unbind nulls both fields and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.allalix.teacher.rankanalysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allalix.common.view.DefaultView;
import com.allalix.teacher.R;

public class RankAnalysisActivity_ViewBinding implements Unbinder {
  private RankAnalysisActivity target;

  @UiThread
  public RankAnalysisActivity_ViewBinding(RankAnalysisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankAnalysisActivity_ViewBinding(RankAnalysisActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view has another type, and the message
    // names the field.
    target.mContainerLl = Utils.findRequiredViewAsType(source, R.id.container_ll, "field 'mContainerLl'", LinearLayout.class);
    target.mNoNetView = Utils.findRequiredViewAsType(source, R.id.noNetView, "field 'mNoNetView'", DefaultView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankAnalysisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerLl = null;
    target.mNoNetView = null;
  }
}
