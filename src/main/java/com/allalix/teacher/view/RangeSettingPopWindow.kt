/*
 * Shows a full-screen popup where the user enters four consecutive percentage ranges, levels A to
 * D, each as a pair of integer fields. Construction inflates the layout, dims the host activity
 * and wires the buttons. fillRanges preloads the fields from existing levels. On confirm,
 * readRanges validates the eight fields and builds the list passed to onSure. Dismissing, from the
 * cancel button or otherwise, restores the activity's full opacity through the dismiss listener.
 */
package com.allalix.teacher.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.allalix.common.base.BaseActivity
import com.allalix.hfs.repositories.teacher.entities.Level
import com.allalix.teacher.R

/**
 * onSure receives the four validated levels in A to D order; it is not called when validation
 * fails.
 */
class RangeSettingPopWindow (private val context: Context, private val onSure: (List<Level>) -> Unit) : PopupWindow(context){

    /**
     * The context must be a BaseActivity, because its window is changed to dim the screen; any
     * other Context makes construction throw a ClassCastException.
     */
    private val activity:BaseActivity = context as BaseActivity

    init {
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Inflating with a null parent is allowed here because the PopupWindow sets its own
        // MATCH_PARENT size.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_popview_range_setting,null)
        contentView = view
        // Being focusable lets the EditTexts take keyboard input, and ADJUST_RESIZE below resizes
        // the popup when the keyboard opens.
        isFocusable = true
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        // The host activity is dimmed as soon as the popup is constructed, not when it is shown,
        // so a popup that is built but never shown leaves the activity dimmed.
        setWindowAlpha(0.5f)
        setOnDismissListener{
            setWindowAlpha(1.0f)
        }
        contentView.findViewById<Button>(R.id.cancelBtn).setOnClickListener {
            dismiss()
        }
        // The popup stays open after a valid confirm; dismissing it is left to the onSure callback
        // or its caller.
        contentView.findViewById<Button>(R.id.sureBtn).setOnClickListener {
            val data = readRanges()
            if(data != null){
                onSure.invoke(data)
            }
        }
    }

    // Validates the eight rate inputs; shows an error and returns null when they are invalid
    private fun readRanges():List<Level>?{
        // The checks run in order: all fields present, then each value at most 100, then ordering
        // and continuity; the first failure decides which error text is shown.
        if(
        contentView.findViewById<EditText>(R.id.levelAUpperRateEt).text.isNotEmpty()
                && contentView.findViewById<EditText>(R.id.levelALowerRateEt).text.isNotEmpty()
                && contentView.findViewById<EditText>(R.id.levelBUpperRateEt).text.isNotEmpty()
                && contentView.findViewById<EditText>(R.id.levelBLowerRateEt).text.isNotEmpty()
                && contentView.findViewById<EditText>(R.id.levelCUpperRateEt).text.isNotEmpty()
                && contentView.findViewById<EditText>(R.id.levelCLowerRateEt).text.isNotEmpty()
                && contentView.findViewById<EditText>(R.id.levelDUpperRateEt).text.isNotEmpty()
                && contentView.findViewById<EditText>(R.id.levelDLowerRateEt).text.isNotEmpty())
        {
            // Each field is parsed again in every check, so an edit between clicks is always read
            // fresh.
            if(contentView.findViewById<EditText>(R.id.levelAUpperRateEt).text.toString().toInt()<= 100
                && contentView.findViewById<EditText>(R.id.levelALowerRateEt).text.toString().toInt()<= 100
                && contentView.findViewById<EditText>(R.id.levelBUpperRateEt).text.toString().toInt()<= 100
                && contentView.findViewById<EditText>(R.id.levelBLowerRateEt).text.toString().toInt()<= 100
                && contentView.findViewById<EditText>(R.id.levelCUpperRateEt).text.toString().toInt()<= 100
                && contentView.findViewById<EditText>(R.id.levelCLowerRateEt).text.toString().toInt()<= 100
                && contentView.findViewById<EditText>(R.id.levelDUpperRateEt).text.toString().toInt()<= 100
                && contentView.findViewById<EditText>(R.id.levelDLowerRateEt).text.toString().toInt()<= 100)
            {
                // Each range must be increasing and start where the previous level's range ends
                if(contentView.findViewById<EditText>(R.id.levelAUpperRateEt).text.toString().toInt() < contentView.findViewById<EditText>(R.id.levelALowerRateEt).text.toString().toInt()
                        && contentView.findViewById<EditText>(R.id.levelBUpperRateEt).text.toString().toInt() < contentView.findViewById<EditText>(R.id.levelBLowerRateEt).text.toString().toInt()
                        && contentView.findViewById<EditText>(R.id.levelCUpperRateEt).text.toString().toInt() < contentView.findViewById<EditText>(R.id.levelCLowerRateEt).text.toString().toInt()
                        && contentView.findViewById<EditText>(R.id.levelDUpperRateEt).text.toString().toInt() < contentView.findViewById<EditText>(R.id.levelDLowerRateEt).text.toString().toInt()
                        && contentView.findViewById<EditText>(R.id.levelALowerRateEt).text.toString().toInt() == contentView.findViewById<EditText>(R.id.levelBUpperRateEt).text.toString().toInt()
                        && contentView.findViewById<EditText>(R.id.levelBLowerRateEt).text.toString().toInt() == contentView.findViewById<EditText>(R.id.levelCUpperRateEt).text.toString().toInt()
                        && contentView.findViewById<EditText>(R.id.levelCLowerRateEt).text.toString().toInt() == contentView.findViewById<EditText>(R.id.levelDUpperRateEt).text.toString().toInt()
                ){
                    // Example that passes: A 0 and 20, B 20 and 50, C 50 and 80, D 80 and 100;
                    // each first value is below its second, and each level's second value equals
                    // the next level's first, giving Level([0,20],"1") through
                    // Level([80,100],"4").
                    val data = ArrayList<Level>()
                    // Each Level's range list holds the Upper field at index 0 and the Lower field
                    // at index 1, matching the indices fillRanges reads.
                    data.add(Level(arrayListOf<Int>().apply {
                        add(contentView.findViewById<EditText>(R.id.levelAUpperRateEt).text.toString().toInt())
                        add(contentView.findViewById<EditText>(R.id.levelALowerRateEt).text.toString().toInt())
                    },"1"))
                    data.add(Level(arrayListOf<Int>().apply {
                        add(contentView.findViewById<EditText>(R.id.levelBUpperRateEt).text.toString().toInt())
                        add(contentView.findViewById<EditText>(R.id.levelBLowerRateEt).text.toString().toInt())
                    },"2"))
                    data.add(Level(arrayListOf<Int>().apply {
                        add(contentView.findViewById<EditText>(R.id.levelCUpperRateEt).text.toString().toInt())
                        add(contentView.findViewById<EditText>(R.id.levelCLowerRateEt).text.toString().toInt())
                    },"3"))
                    data.add(Level(arrayListOf<Int>().apply {
                        add(contentView.findViewById<EditText>(R.id.levelDUpperRateEt).text.toString().toInt())
                        add(contentView.findViewById<EditText>(R.id.levelDLowerRateEt).text.toString().toInt())
                    },"4"))
                    return data
                }else{
                    // The error notice is made visible only on failure; a later valid confirm does
                    // not hide it again.
                    contentView.findViewById<TextView>(R.id.errorNoticeTv).visibility = View.VISIBLE
                    contentView.findViewById<TextView>(R.id.errorNoticeTv).text = "请保证范围排名连续"
                    return null
                }
            }else{
                contentView.findViewById<TextView>(R.id.errorNoticeTv).visibility = View.VISIBLE
                // An empty field and a value over 100 both show this same resource message.
                contentView.findViewById<TextView>(R.id.errorNoticeTv).text = context.resources.getString(R.string.subject_analysis_score_rate_limit)
                return null
            }
        }else{
            contentView.findViewById<TextView>(R.id.errorNoticeTv).visibility = View.VISIBLE
            contentView.findViewById<TextView>(R.id.errorNoticeTv).text = context.resources.getString(R.string.subject_analysis_score_rate_limit)
            return null
        }
    }

    /**
     * Expects a list of at least four levels, each with a two-element range, read by the same
     * index layout readRanges writes; a null list clears all eight fields.
     */
    fun fillRanges(level: List<Level>?){
        contentView.findViewById<EditText>(R.id.levelAUpperRateEt).setText(level?.get(0)?.range?.get(0)?.toString().orEmpty())
        contentView.findViewById<EditText>(R.id.levelALowerRateEt).setText(level?.get(0)?.range?.get(1)?.toString().orEmpty())

        contentView.findViewById<EditText>(R.id.levelBUpperRateEt).setText(level?.get(1)?.range?.get(0)?.toString().orEmpty())
        contentView.findViewById<EditText>(R.id.levelBLowerRateEt).setText(level?.get(1)?.range?.get(1)?.toString().orEmpty())

        contentView.findViewById<EditText>(R.id.levelCUpperRateEt).setText(level?.get(2)?.range?.get(0)?.toString().orEmpty())
        contentView.findViewById<EditText>(R.id.levelCLowerRateEt).setText(level?.get(2)?.range?.get(1)?.toString().orEmpty())

        contentView.findViewById<EditText>(R.id.levelDUpperRateEt).setText(level?.get(3)?.range?.get(0)?.toString().orEmpty())
        contentView.findViewById<EditText>(R.id.levelDLowerRateEt).setText(level?.get(3)?.range?.get(1)?.toString().orEmpty())

        // The explanation text uses only level A's range; with the example above it reads 0%~20%
        // twice.
        contentView.findViewById<TextView>(R.id.rateNoticeTv).text = "A等级排名区间"+
                level?.get(0)?.range?.get(0) +"%~"+
                level?.get(0)?.range?.get(1) +"%含义为，排名率"+
                level?.get(0)?.range?.get(0) +"%~"+
                level?.get(0)?.range?.get(1) +"%的范围"
    }

    /**
     * Setting the activity window's alpha with FLAG_DIM_BEHIND fades the whole activity behind the
     * popup; 1.0f restores it.
     */
    private fun setWindowAlpha(alpha:Float){
        val windowa = activity.window
        val params = windowa.attributes
        params.alpha = alpha
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        activity.window.attributes = params
    }
}
