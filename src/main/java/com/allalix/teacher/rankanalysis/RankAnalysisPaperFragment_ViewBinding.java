/*
 * Binds the two FrameLayout fields of RankAnalysisPaperFragment to the score_group_fl and
 * score_trends_fl views under a source view, and ButterKnife's Utils fails if either view is
 * missing or of another type. unbind() clears both fields and works once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.allalix.teacher.rankanalysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allalix.teacher.R;

public class RankAnalysisPaperFragment_ViewBinding implements Unbinder {
  private RankAnalysisPaperFragment target;

  @UiThread
  public RankAnalysisPaperFragment_ViewBinding(RankAnalysisPaperFragment target, View source) {
    this.target = target;

    target.mScoreGroupFl = Utils.findRequiredViewAsType(source, R.id.score_group_fl, "field 'mScoreGroupFl'", FrameLayout.class);
    target.mScoreTrendsFl = Utils.findRequiredViewAsType(source, R.id.score_trends_fl, "field 'mScoreTrendsFl'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankAnalysisPaperFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoreGroupFl = null;
    target.mScoreTrendsFl = null;
  }
}
