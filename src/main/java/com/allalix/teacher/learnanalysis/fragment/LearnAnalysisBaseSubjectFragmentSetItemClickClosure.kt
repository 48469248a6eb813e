/*
 * Serves as a click handler, typed as Function1<View, Unit>, that keeps one FlexboxLayout's shown
 * state and its paired ImageView icon in step.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.view.View
import android.widget.ImageView
import com.google.android.flexbox.FlexboxLayout
import com.allalix.teacher.R

// Toggles the content layout's visibility and swaps the expand icon
internal class LearnAnalysisBaseSubjectFragmentSetItemClickClosure(private val contentFl: FlexboxLayout,
                          private val lookIv: ImageView) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Only VISIBLE counts as expanded, so INVISIBLE or GONE both take the branch that shows
        // the layout.
        if (contentFl.visibility == View.VISIBLE) {
            contentFl.visibility = View.GONE
            lookIv.setImageResource(R.drawable.test_icon_zhankais)
        } else {
            contentFl.visibility = View.VISIBLE
            lookIv.setImageResource(R.drawable.test_icon_zhankai)
        }
    }
}
