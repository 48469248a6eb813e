/*
 * Shows a full-screen confirmation popup with cancel and confirm buttons over a dimmed host
 * activity. Construction dims the activity, and dismissing restores it. Confirming only invokes
 * onSure, without dismissing.
 */
package com.allalix.teacher.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import com.allalix.common.base.BaseActivity
import com.allalix.teacher.R

/**
 * The context must be a BaseActivity, because its window is dimmed; any other Context makes
 * construction throw a ClassCastException.
 */
class ScoreCommentPopWindow(private val context: Context, private val onSure: () -> Unit) : PopupWindow(context) {
    private val activity:BaseActivity = context as BaseActivity
    init {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = LayoutInflater.from(context).inflate(R.layout.layout_popview_score_comment,null)
        contentView = view
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The dimming happens at construction, not at show time, and the dismiss listener below
        // restores full opacity.
        setWindowAlpha(0.6f)
        setOnDismissListener{
            setWindowAlpha(1.0f)
        }
        contentView.findViewById<Button>(R.id.cancelBtn).setOnClickListener {
            dismiss()
        }
        // The popup stays open after onSure runs; closing it is up to the callback.
        contentView.findViewById<Button>(R.id.sureBtn).setOnClickListener {
            onSure.invoke()
        }
    }

    private fun setWindowAlpha(alpha:Float){
        val windowa = activity.window
        val params = windowa.attributes
        params.alpha = alpha
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = params
    }
}
