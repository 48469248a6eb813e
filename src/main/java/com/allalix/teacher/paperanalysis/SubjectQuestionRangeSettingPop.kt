/*
 * Full-screen popup for editing a question's score-interval text, showing the full mark and
 * pre-filling the current interval. While open, it sets the hosting activity's window alpha to 0.5
 * and restores 1 on dismiss. Confirming rejects empty text, closes on an unchanged value, or hands
 * a changed value to onSure.
 */
package com.allalix.teacher.paperanalysis

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.Toast
import com.allalix.common.base.BaseActivity
import com.allalix.teacher.R
import kotlinx.android.synthetic.main.layout_popview_subject_question_range_setting.view.*

/**
 * 设置题目分布区间Pop
 */
class SubjectQuestionRangeSettingPop(private val context: Context,val manfen:String,private val intervalRange:String,private val onSure: (range: String) -> Unit): PopupWindow(context) {

    // Requires the Context to be a BaseActivity; any other Context throws ClassCastException at
    // construction.
    private var activity: BaseActivity = context as BaseActivity

    init {
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view = LayoutInflater.from(context).inflate(R.layout.layout_popview_subject_question_range_setting, null)


        contentView = view

        // Focusable so the EditText can take input; the resize mode lets the layout shrink when
        // the soft keyboard opens.
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        setWindowAlpha(0.5f)

        setOnDismissListener { setWindowAlpha(1f) }

        view.fullMarksTv.text = "注：该题满分${manfen}分"

        view.cancelBtn.setOnClickListener { dismiss() }

        contentView.rangeEt.setText(intervalRange)

        contentView.sureBtn.setOnClickListener {
            val rangeStr = contentView.rangeEt.text.toString()
            if (rangeStr.isEmpty()){
                Toast.makeText(context,"分数区间不能为空",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // An unchanged interval shows success and closes without calling onSure. A changed one
            // goes to onSure and the popup stays open, so closing it is up to the callback.
            if (rangeStr == intervalRange){
                Toast.makeText(context,"分数区间调整成功",Toast.LENGTH_SHORT).show()
                dismiss()
                return@setOnClickListener
            }
            onSure(rangeStr)
        }

    }

    private fun setWindowAlpha(alpha: Float) {
        val wl = activity.window.attributes
        wl.alpha = alpha //这句就是设置窗口里控件的透明度的．０.０全透明．１.０不透明．
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = wl
    }
}
