/*
 * Fills and clears the two views of an exam choice row's holder. The constructor looks up examTv
 * and getIv in the row view, failing if either is missing or of the wrong type; unbind clears both
 * fields and the stored target.
 */
package com.allalix.teacher.learnanalysis;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allalix.teacher.R;

public class ChoiceExamPopUpWindow$ExamItemListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ChoiceExamPopUpWindow.ExamItemListAdapter.ItemViewHolder target;

  @UiThread
  public ChoiceExamPopUpWindow$ExamItemListAdapter$ItemViewHolder_ViewBinding(
      ChoiceExamPopUpWindow.ExamItemListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.mExamTv = Utils.findRequiredViewAsType(source, R.id.examTv, "field 'mExamTv'", TextView.class);
    target.mGetIv = Utils.findRequiredViewAsType(source, R.id.getIv, "field 'mGetIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceExamPopUpWindow.ExamItemListAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExamTv = null;
    target.mGetIv = null;
  }
}
