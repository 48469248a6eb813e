/*
 * Each row of the class comparison table is bound from one Paper.ClassesBean. The item already
 * carries both the shield flags and the display text, so no formatting or shield lookup happens
 * here. The row whose name equals className is drawn in b24, and every other row in b26.
 */
package com.allalix.teacher.learnanalysis.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.hfs.repositories.teacher.entities.Paper
import com.allalix.teacher.R
import kotlinx.android.synthetic.main.layout_class_compare_form_content.view.*

class CompareAdapter(var examId: String = "", var className:String = "") : BaseQuickAdapter<Paper.ClassesBean, BaseViewHolder>(R.layout.layout_class_compare_form_content) {

    private fun bindItem(holder: BaseViewHolder, item: Paper.ClassesBean) {
        with(holder.itemView) {
            // The exam-taker count is never hidden.
            examNumTv.setShieldWithText(false,"${item.examNumCount}")
            gradeTopTv.setShieldWithText(item.isTopNCountShied,"${item.topNCount}")
            classAvgScoreTv.setShieldWithText(item.isAvgShied,item.avgText)
            excellentRateTv.setShieldWithText(item.isExcellentRateShied,item.excellentRateText)
            goodRateTv.setShieldWithText(item.isGoodRateShied,item.goodRateText)
            passRateTv.setShieldWithText(item.isPassRateShied,item.passRateText)
            // the row of the current class gets its own color
            if(item.name == className){
                examNumTv.setShieldColor(R.color.b24)
                gradeTopTv.setShieldColor(R.color.b24)
                classAvgScoreTv.setShieldColor(R.color.b24)
                excellentRateTv.setShieldColor(R.color.b24)
                goodRateTv.setShieldColor(R.color.b24)
                passRateTv.setShieldColor(R.color.b24)
            }else{
                examNumTv.setShieldColor(R.color.b26)
                gradeTopTv.setShieldColor(R.color.b26)
                classAvgScoreTv.setShieldColor(R.color.b26)
                excellentRateTv.setShieldColor(R.color.b26)
                goodRateTv.setShieldColor(R.color.b26)
                passRateTv.setShieldColor(R.color.b26)
            }
        }

    }

    // BaseQuickAdapter calls this for each row it binds. All of the work is done in bindItem.
    override fun convert(helper: BaseViewHolder, item: Paper.ClassesBean) {
        bindItem(helper, item)
    }
}
