/*
 * Supplies the TableView library with views for a score report grid: row headers, column headers
 * and data cells are each inflated from one layout and bound from the ColumnHeader, RowHeader and
 * Cell models. Column headers and cells pick the same alternating background from their column
 * index, so each column reads as one stripe. Their widths are recomputed on every bind from the
 * screen width less an 84dp reserve. When isSingle is set, that width is a fixed fifth; otherwise
 * canAverageWidth decides it for columnCount columns. Row headers get a fixed color and no width
 * change.
 */
package com.allalix.teacher.learnanalysis.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.evrencoskun.tableview.adapter.AbstractTableAdapter
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import com.allalix.teacher.R
import com.allalix.teacher.learnanalysis.reportform.model.Cell
import com.allalix.teacher.learnanalysis.reportform.model.ColumnHeader
import com.allalix.teacher.learnanalysis.reportform.model.RowHeader
import com.allalix.utils.LogUtils
import com.allalix.utils.ScreenUtils

/**
 * Description: 报表适配器
 */
class ScoreTableAdapter(context: Context, val isSingle: Boolean,
                        val columnCount: Int) : AbstractTableAdapter<ColumnHeader, RowHeader, Cell>(context) {

    /**
     * The header value must be a String; any other type fails the cast.
     */
    override fun onBindRowHeaderViewHolder(holder: AbstractViewHolder?, rowHeader: Any?, position: Int) {

        val cell = rowHeader as RowHeader
        val rowHeaderViewHolder = holder as RowHeaderViewHolder
        rowHeaderViewHolder.rowHeaderTextView.text = cell.value as String
        rowHeaderViewHolder.rowHeaderTextView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c01))
    }
    override fun onCreateRowHeaderViewHolder(parent: ViewGroup?, viewType: Int): AbstractViewHolder {

        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_table_view_row_header, parent, false)
        return ScoreTableAdapter.RowHeaderViewHolder(layout)
    }

    /**
     * 判断是否需要等分分配宽度
     */
    fun canAverageWidth(columnCount:Int):Boolean{

       // Splits the screen width left after the 84dp reserve evenly over columnCount columns and
       // reports whether each share is strictly wider than 84dp; integer division truncates, and
       // columnCount must be nonzero. Example, taking 84dp as 252px on a 1080px screen: 828 over 3
       // columns gives 276 and true, while 828 over 5 gives 165 and false.
       return (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(mContext, 84f)) / columnCount > (ScreenUtils.dp2px(mContext, 84f))
    }

    override fun onBindColumnHeaderViewHolder(holder: AbstractViewHolder?, columnHeader: Any?, position: Int) {

        val cell = columnHeader as ColumnHeader
        val columnHeaderViewHolder = holder as ColumnHeaderViewHolder
        columnHeaderViewHolder.columnHeaderTextView.text = cell.value as String

        // Even positions get a01 and odd ones c01, the same rule onBindCellViewHolder applies to
        // its column index.
        columnHeaderViewHolder.columnHeaderTextView.setBackgroundColor(
           if (position % 2 == 0) ContextCompat.getColor(mContext, R.color.a01) else ContextCompat.getColor(mContext, R.color.c01)
        )

        // Single mode always divides the remaining width by five, whatever columnCount holds.
        if (isSingle) {
                    columnHeaderViewHolder.columnRl.layoutParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(mContext, 84f)) / 5
                    // layoutParams is changed in place, so requestLayout is needed for the new
                    // width to take effect on this recycled view.
                    columnHeaderViewHolder.columnRl.requestLayout()
        } else {

                LogUtils.verbose("isNeedAvg", "返回值 = ${canAverageWidth(columnCount)}")
               // When an even share would be 84dp or less, each column keeps 84dp instead, so the
               // columns together can exceed the space left on screen.
               if(!canAverageWidth(columnCount)){
                   columnHeaderViewHolder.columnRl.layoutParams.width = (ScreenUtils.dp2px(mContext, 84f) )
                   columnHeaderViewHolder.columnRl.requestLayout()
               }else{
                   columnHeaderViewHolder.columnRl.layoutParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(mContext, 84f)) / columnCount
                   columnHeaderViewHolder.columnRl.requestLayout()
               }


        }
    }
    override fun onCreateColumnHeaderViewHolder(parent: ViewGroup?, viewType: Int): AbstractViewHolder {
        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_table_view_column_header, parent, false)
        return ScoreTableAdapter.ColumnHeaderViewHolder(layout)
    }

    override fun onCreateCellViewHolder(parent: ViewGroup?, viewType: Int): AbstractViewHolder {

        val layout = LayoutInflater.from(mContext).inflate(R.layout.layout_table_view_cell, parent, false)
        return ScoreTableAdapter.CellViewHolder(layout)
    }
    override fun onBindCellViewHolder(holder: AbstractViewHolder?, cell_item: Any?, column: Int, row: Int) {

        val cell = cell_item as Cell
        val cellViewHolder = holder as CellViewHolder
        // Unlike headers, any cell value is shown through toString.
        cellViewHolder.cellTextView.text = cell.value.toString()
        cellViewHolder.cellTextView.setBackgroundColor(if (column % 2 == 0) ContextCompat.getColor(mContext, R.color.a01) else ContextCompat.getColor(mContext, R.color.c01))

        // Cells repeat the column header's width rule so each cell lines up with its header.
        if (isSingle) {

            cellViewHolder.cellRl.layoutParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(mContext, 84f)) / 5
            cellViewHolder.cellRl.requestLayout()
        } else {
            LogUtils.verbose("isNeedAvg", "返回值 = ${canAverageWidth(columnCount)}")
            if(!canAverageWidth(columnCount)){
                cellViewHolder.cellRl.layoutParams.width = (ScreenUtils.dp2px(mContext, 84f) )
                cellViewHolder.cellRl.requestLayout()
            }else{
                cellViewHolder.cellRl.layoutParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(mContext, 84f)) / columnCount
                cellViewHolder.cellRl.requestLayout()
            }


        }
    }

    override fun onCreateCornerView(): View {

        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied.
        return LayoutInflater.from(mContext).inflate(R.layout.layout_table_view_corner, null, false)
    }

    /**
     * Every item kind uses a single view type, so each create method serves all positions.
     */
    override fun getColumnHeaderItemViewType(column_header_position: Int): Int {
        return 0
    }

    override fun getRowHeaderItemViewType(row_header_position: Int): Int {
        return 0
    }

    override fun getCellItemViewType(column_position: Int): Int {
        //0意味着第一个布局
        return 0
    }

    class ColumnHeaderViewHolder(view: View) : AbstractViewHolder(view) {
        //列
        val columnHeaderTextView: TextView by  lazy {  view.findViewById<TextView>(R.id.column_header_textView)}
        /**
         * Views are looked up once, on first access, and cached by lazy.
         */
        val columnRl: RelativeLayout by  lazy { view.findViewById<View>(R.id.column_rl) as RelativeLayout }
    }

    class CellViewHolder(view: View) : AbstractViewHolder(view) {
        //数据
        val cellTextView: TextView by  lazy { view.findViewById<View>(R.id.cell_data) as TextView }
        val cellRl: RelativeLayout by  lazy { view.findViewById<View>(R.id.cell_rl) as RelativeLayout }
    }

    class RowHeaderViewHolder(view: View) : AbstractViewHolder(view) {
        //行
        val rowHeaderTextView: TextView by  lazy { view.findViewById<View>(R.id.row_header_textview) as TextView }

    }
}
