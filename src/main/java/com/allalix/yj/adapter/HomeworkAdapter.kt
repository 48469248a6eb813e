/*
 * Lists homework entries, each with a name, an info line and a nested progress list, and can add
 * one footer row after them for loading more. Holders are created by the view type from
 * getItemViewType. Each bind reads the adapter's current state: items, displayMode, footer text
 * and clickability, and listeners. setItems, setShowFooter and setFooter call
 * notifyDataSetChanged, while setDisplayMode takes effect only on the next bind. A click in a
 * nested progress list is traced back to its homework and reported through subjectClickListener.
 */
package com.allalix.yj.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.allalix.common.utils.DialogUtil
import com.allalix.hfs.repositories.yuejuan.entities.HomeworkItem
import com.allalix.yj.R

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@SuppressLint("ISSUE_BASE_ACTIVITY")
class HomeworkAdapter(private val context: Context) :
        RecyclerView.Adapter<HomeworkAdapter.ViewHolder>() {

    /**
     * setItems replaces the whole list, and a null argument becomes an empty list.
     */
    private var items: List<HomeworkItem> = ArrayList()
    private var showFooter = false
    private var emptyView: View? = null
    /**
     * A value of 1 shows only progress rows with a subjective exception count above zero. Any
     * other value shows all progress rows.
     */
    private var displayMode: Int = 1
    private var footerClickListener: ExamSubjectListAdapter.OnFooterClickListener? = null
    private var subjectClickListener: ((HomeworkItem, Long) -> Unit)? = null
    private var itemClickListener: ((HomeworkItem) -> Unit)? = null
    /**
     * The footer label, and whether tapping the footer calls footerClickListener.
     * FooterViewHolder.bind reads both.
     */
    private var footerText: String = "点击加载更多"
    private var footerClickable: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_FOOTER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.layout_exam_list_footer, parent, false)
                FooterViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_homework, parent, false)
                HomeworkViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is HomeworkViewHolder -> {
                // Positions at or past items.size have no homework to show, so they are left
                // unbound.
                if (position < items.size) {
                    holder.bind(items[position])
                }
            }
            is FooterViewHolder -> holder.bind()
        }
    }



    /**
     * The footer can only sit at index items.size, one past the last homework, and getItemCount
     * adds that slot when showFooter is true. With 3 items, positions 0 to 2 are homework and
     * position 3 is the footer.
     */
    override fun getItemViewType(position: Int) = when {
        showFooter && position == items.size -> VIEW_TYPE_FOOTER
        else -> VIEW_TYPE_ITEM
    }

    fun setShowFooter(show: Boolean) {
        showFooter = show
        notifyDataSetChanged()
    }



    override fun getItemCount(): Int {
        return if (showFooter) items.size + 1 else items.size
    }

    fun setItems(newItems: List<HomeworkItem>?) {
        items = newItems ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setEmptyView(view: View) {
        this.emptyView = view
    }

    fun setFooterClickListener(listener: ExamSubjectListAdapter.OnFooterClickListener) {
        this.footerClickListener = listener
    }

    fun setSubjectClickListener(listener: (HomeworkItem, Long) -> Unit) {
        this.subjectClickListener = listener
    }

    fun setItemClickListener(listener: (HomeworkItem) -> Unit) {
        this.itemClickListener = listener
    }

    fun setFooter(text: String, clickable: Boolean) {
        this.footerText = text
        this.footerClickable = clickable
        notifyDataSetChanged()
    }

    fun setDisplayMode(mode: Int) {
        this.displayMode = mode
    }

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class HomeworkViewHolder(itemView: View) : ViewHolder(itemView) {
        private val nameView: TextView = itemView.findViewById(R.id.tv_homework_name)!!
        private val infoView: TextView = itemView.findViewById(R.id.tv_basic_info)!!
        private val moreClassesIcon: ImageView = itemView.findViewById(R.id.iv_more_classes)!!
        private val progressList: RecyclerView = itemView.findViewById(R.id.rv_homework_progress)!!
        private val progressAdapter = HomeworkProgressAdapter(context)

        init {
            progressList.layoutManager = LinearLayoutManager(context)
            progressList.adapter = progressAdapter

            // A progress row knows only its count, so the owning homework is found by searching
            // every item for a count list that contains it. If no item matches, nothing is
            // reported.
            progressAdapter.setOnItemClickListener { homeworkCount ->
                items.find { it.count.contains(homeworkCount) }?.let {
                    subjectClickListener?.invoke(it, homeworkCount.subjectId)
                }
            }
        }

        fun bind(homework: HomeworkItem) {
            nameView.text = homework.examName
            
            // Reads createdAt as an ISO timestamp in UTC and reformats it as yyyy-MM-dd in the
            // device's zone. If parsing throws, the text before 'T' is used as is.
            val time = try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }
                val outputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val date = inputFormat.parse(homework.createdAt)
                date?.let { outputFormat.format(it) } ?: ""
            } catch (e: Exception) {
                homework.createdAt.substringBefore('T')
            }
            
            // banji is a comma-separated class list. For "A,B,C" the info line shows "A..." and
            // the more-classes icon becomes visible, so all three can be opened in a dialog.
            val firstBanji = when {
                homework.banji.contains(",") -> homework.banji.split(",").first() + "..."
                else -> homework.banji
            }

            // The parts are joined with " | " in a fixed order: date, grade, subject, creator,
            // class.
            val basicInfo = listOf(
                    time,
                    homework.grade,
                    homework.subject,
                    homework.creator,
                    firstBanji
            ).joinToString(" | ")
            
            infoView.text = basicInfo

            // 设置班级更多图标
            moreClassesIcon.visibility = if (homework.banji.contains(",")) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // 添加点击事件
            moreClassesIcon.setOnClickListener {
                // The listener is set again on each bind, so a recycled holder opens the dialog
                // for the homework it now shows.
                showBanjiDialog(homework.banji)
            }

            // 根据展示模式设置 HomeworkCount 数据
            when (displayMode) {
                1 -> {
                    progressAdapter.setItems(homework.count.filter { 
                        // 主观题异常数大于0
                        it.zhuguantiExcep > 0
                    })
                }
                else -> {
                    progressAdapter.setItems(homework.count)
                }
            }

            // 设置整个item的点击事件
            itemView.setOnClickListener {
                itemClickListener?.invoke(homework)
            }
        }

        private fun showBanjiDialog(banji: String) {
            // Entries are trimmed, so "A, B" becomes A and B.
            val banjiList = banji.split(",").map { it.trim() }
            DialogUtil.showClassListDialog(context, banjiList)
        }
    }

    inner class FooterViewHolder(itemView: View) : ViewHolder(itemView) {
        private val textView: TextView = itemView.findViewById(R.id.footer_text)!!

        fun bind() {
            textView.text = footerText
            textView.gravity = Gravity.CENTER
            
            // Removing the listener when the footer is not clickable keeps a recycled footer from
            // holding an earlier click handler.
            itemView.isClickable = footerClickable
            if (footerClickable) {
                itemView.setOnClickListener {
                    footerClickListener?.onFooterClick()
                }
            } else {
                itemView.setOnClickListener(null)
            }
        }
    }

    /**
     * getItemViewType returns only VIEW_TYPE_ITEM and VIEW_TYPE_FOOTER.
     */
    companion object {
        const val VIEW_TYPE_ITEM = 0
        const val VIEW_TYPE_FOOTER = 1
        const val VIEW_TYPE_LOADING = 1
        const val VIEW_TYPE_HEADER = 2
    }
}
