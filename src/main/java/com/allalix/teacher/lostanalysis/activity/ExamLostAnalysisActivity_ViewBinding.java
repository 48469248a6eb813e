/*
 * Binds the activity's container and no-network views by id and clears them again on unbind, in
 * ButterKnife's binding form.
 */
package com.allalix.teacher.lostanalysis.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.allalix.common.view.DefaultView;
import com.allalix.teacher.R;

public class ExamLostAnalysisActivity_ViewBinding implements Unbinder {
    private ExamLostAnalysisActivity activity;

    @UiThread
    public ExamLostAnalysisActivity_ViewBinding(ExamLostAnalysisActivity target) {
        // Without an explicit root, lookup starts from the window's decor view, so setContentView
        // must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamLostAnalysisActivity_ViewBinding(ExamLostAnalysisActivity target, View source) {
        this.activity = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name appears in that error.
        target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'mLlContainer'", LinearLayout.class);
        target.mNoNetView = Utils.findRequiredViewAsType(source, R.id.noNetView, "field 'mNoNetView'", DefaultView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExamLostAnalysisActivity target = activity;
        // A second unbind throws, because the first one nulls the activity reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.mLlContainer = null;
        target.mNoNetView = null;
    }
}
