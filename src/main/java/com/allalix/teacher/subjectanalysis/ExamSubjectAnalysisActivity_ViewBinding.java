/*
 * Binds ExamSubjectAnalysisActivity with ButterKnife: it assigns the no-network view and scroll
 * view fields from the layout and clears them again on unbind.
 */
package com.allalix.teacher.subjectanalysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allalix.common.view.DefaultView;
import com.allalix.teacher.R;

public class ExamSubjectAnalysisActivity_ViewBinding implements Unbinder {
  private ExamSubjectAnalysisActivity target;

  @UiThread
  public ExamSubjectAnalysisActivity_ViewBinding(ExamSubjectAnalysisActivity target) {
    // Binds against the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamSubjectAnalysisActivity_ViewBinding(ExamSubjectAnalysisActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mNoNetView = Utils.findRequiredViewAsType(source, R.id.noNetView, "field 'mNoNetView'", DefaultView.class);
    target.mScorll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'mScorll'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamSubjectAnalysisActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoNetView = null;
    target.mScorll = null;
  }
}
