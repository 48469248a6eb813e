package com.allalix.teacher.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.allalix.hfs.repositories.teacher.entities.ScoreRate
import com.allalix.utils.ToastUtils

/**
 * 参数设置：优秀率、良好率、及格率（得分率百分比），确定后回调
 */
class ParameterSettingPopWindow(private val context: Context, private val onSure: (ScoreRate) -> Unit) : PopupWindow(context) {

    private val excellentEt = EditText(context)
    private val goodEt = EditText(context)
    private val passEt = EditText(context)

    init {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.WHITE))
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.addView(TextView(context).apply { text = "参数设置"; gravity = Gravity.CENTER })
        addRow(root, "优秀率(%)", excellentEt)
        addRow(root, "良好率(%)", goodEt)
        addRow(root, "及格率(%)", passEt)
        val buttons = LinearLayout(context)
        val cancelBtn = Button(context).apply { text = "取消"; setOnClickListener { dismiss() } }
        val sureBtn = Button(context).apply {
            text = "确定"
            setOnClickListener {
                val rate = readScoreRate()
                if (rate != null) {
                    onSure.invoke(rate)
                    dismiss()
                }
            }
        }
        buttons.addView(cancelBtn, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(sureBtn, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)
        contentView = root
    }

    private fun addRow(root: LinearLayout, label: String, editText: EditText) {
        val row = LinearLayout(context)
        row.addView(TextView(context).apply { text = label })
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        row.addView(editText, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(row)
    }

    fun setScoreRate(scoreRate: ScoreRate?) {
        excellentEt.setText(scoreRate?.excellent ?: "")
        goodEt.setText(scoreRate?.good ?: "")
        passEt.setText(scoreRate?.pass ?: "")
    }

    // 三项都须填写且不超过 100，否则提示并返回 null
    private fun readScoreRate(): ScoreRate? {
        val excellent = excellentEt.text.toString().toIntOrNull()
        val good = goodEt.text.toString().toIntOrNull()
        val pass = passEt.text.toString().toIntOrNull()
        if (excellent == null || good == null || pass == null
                || excellent > 100 || good > 100 || pass > 100) {
            ToastUtils.showShort(context, "请输入0-100之间的数值")
            return null
        }
        return ScoreRate().apply {
            setExcellent(excellent.toString())
            setGood(good.toString())
            setPass(pass.toString())
        }
    }
}
