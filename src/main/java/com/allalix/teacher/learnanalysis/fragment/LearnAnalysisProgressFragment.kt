/*
 * Base screen for a class progress ranking that toggles between students who improved and students
 * who fell. The presenter delivers both lists through showComparisionData, and they are cached
 * here. updateRankList then picks one list and its five badge icons by the improving flag and
 * passes them to the subclass's setRankData, unless ShieldHelper reports the class rank shielded
 * for shieldId. Subclasses supply loadData, refreshList and setRankData. initViews runs from
 * onViewCreated: it wires the toggle buttons, builds the adapter and presenter, and then calls
 * loadData.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.common.base.BaseFragment
import com.allalix.common.umeng.EventUtils
import com.allalix.hfs.repositories.teacher.entities.ComparisionItem
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.learnanalysis.adapter.LearnAnalysisProgressAdapter
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisProgressContract
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisProgressPresenter
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.teacher.view.ExplainTextView
import kotlinx.android.synthetic.main.fragment_learn_analysis_subject_progress.*

abstract class LearnAnalysisProgressFragment : BaseFragment(), LearnAnalysisProgressContract.View {

    // Set by subclasses; whatever value it holds, including null, goes to ShieldHelper with
    // CLASS_RANK to decide whether the ranking is hidden.
    private var shieldId: String? = null
    protected lateinit var presenter: LearnAnalysisProgressContract.Presenter
    protected lateinit var adapter: LearnAnalysisProgressAdapter
    // Holds the last presenter result, so switching sides can redraw without reloading;
    // showComparisionData replaces the contents in place.
    private val improveList = mutableListOf<ComparisionItem>()
    private val fallList = mutableListOf<ComparisionItem>()
    // Chooses which cached list, badge set and texts are shown; starts on the improving side.
    private var improving = true
    // Badges are paired by position with list items, the first badge going to the first-ranked
    // student.
    private val improveIcons = listOf(
            R.drawable.xqfx_list_first,
            R.drawable.xqfx_list_second,
            R.drawable.xqfx_list_third,
            R.drawable.xqfx_list_four,
            R.drawable.xqfx_list_five
    )
    // Only the first three badges differ from improveIcons; the fourth and fifth are the same
    // drawables.
    private val fallIcons = listOf(
            R.drawable.xqfx_icon_01,
            R.drawable.xqfx_icon_02,
            R.drawable.xqfx_icon_03,
            R.drawable.xqfx_list_four,
            R.drawable.xqfx_list_five
    )

    protected fun getShieldId() = shieldId

    abstract fun refreshList()

    protected fun initViews() {
        // The explain icon only reports an analytics event, with a key chosen by the current side.
        classRankTv.setOnIconCliclListener(object : ExplainTextView.OnIconClickListener {
            override fun onIconClick() {
                when (isImproving()) {
                    true -> EventUtils.reportEvent(this@LearnAnalysisProgressFragment.getCurrentContext(), "exam_xqfx_Bbjjbqwsm")
                    false -> EventUtils.reportEvent(this@LearnAnalysisProgressFragment.getCurrentContext(), "exam_xqfx_Bbjtbqwsm")
                }
            }
        })

        improveBtn.setOnClickListener {
            // The flag must be set before updateRankList and refreshList, because both read it to
            // pick the list and texts.
            setImproving(true)
            improveBtn.setBackgroundResource(R.drawable.bg_choice_btn_left_select)
            improveBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            fallBtn.setBackgroundResource(R.drawable.bg_choice_btn_right_unselect)
            fallBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
            rankingTv.text = "进步名次"
            classRankTv.setExplainedText("班级进步前五名")
            updateRankList()
            refreshList()
        }

        fallBtn.setOnClickListener {
            setImproving(false)
            fallBtn.setBackgroundResource(R.drawable.bg_choice_btn_right_select)
            fallBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            improveBtn.setBackgroundResource(R.drawable.bg_choice_btn_left_unselect)
            improveBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
            rankingTv.text = "退步名次"
            classRankTv.setExplainedText("班级退步前五名")
            updateRankList()
            refreshList()
        }

        // The lateinit adapter is assigned before the first refreshList, so subclass code reading
        // it there does not hit an uninitialized property.
        adapter = LearnAnalysisProgressAdapter(requireActivity())
        rankContentRv.adapter = adapter
        rankContentRv.layoutManager = LinearLayoutManager(requireActivity())
        rankContentRv.isNestedScrollingEnabled = true
        refreshList()

        // The presenter is lateinit and is created only here, so loadData must not run before this
        // point.
        presenter = LearnAnalysisProgressPresenter(HomeTask(), this)
        loadData()
    }

    protected fun isImproving() = improving

    protected fun setImproving(improving: Boolean) {
        this.improving = improving
    }

    private fun isRankShielded(): Boolean {
        return ShieldHelper.isShielded(shieldId, ShieldType.CLASS_RANK)
    }

    protected fun setShieldId(shieldId: String?) {
        this.shieldId = shieldId
    }

    // Clears and refills the val caches, then redraws the side currently selected.
    override fun showComparisionData(improveList: MutableList<ComparisionItem>, fallList: MutableList<ComparisionItem>) {
        this.improveList.clear()
        this.fallList.clear()
        this.fallList.addAll(fallList)
        this.improveList.addAll(improveList)
        updateRankList()
    }

    // Hides every ranking area except the empty notice, whose wording follows the current side.
    override fun showNoRankData() {
        noRankTv.visibility = View.VISIBLE
        rankProgressLl.visibility = View.GONE
        rankShieldIv.visibility = View.GONE
        viewMoreStuTv.visibility = View.GONE
        if (improving) {
            noRankTv.text = "当前无进步学生，去直接看成绩单吧！"
        } else {
            noRankTv.text = "当前无退步学生，去直接看成绩单吧！"
        }
    }

    abstract fun loadData()

    abstract fun setRankData(list: MutableList<ComparisionItem>, icons: MutableList<Int>)

    // All four areas are reset to GONE first, so only the shielded branch or the subclass makes
    // one visible. For example, when shielded, only rankShieldIv shows, with the improve or fall
    // placeholder image.
    private fun updateRankList() {
        noRankTv.visibility = View.GONE
        rankProgressLl.visibility = View.GONE
        rankShieldIv.visibility = View.GONE
        viewMoreStuTv.visibility = View.GONE
        if (isRankShielded()) {
            rankShieldIv.visibility = View.VISIBLE
            rankShieldIv.setShieldTextAndIcon(true, getString(R.string.exam_information_shield_notice2),
                    if (improving) R.drawable.xqfx_img_default_jinbu else R.drawable.xqfx_img_default_tuibu)
        } else {
            // New lists are passed, so changes the subclass makes to them do not alter the caches.
            val list = ArrayList<ComparisionItem>()
            val icons = ArrayList<Int>()
            if (improving) {
                noRankTv.text = "当前无进步学生，去直接看成绩单吧！"
                viewMoreStuTv.text = "查看更多进步学生>>"
                list.addAll(improveList)
                icons.addAll(improveIcons)
            } else {
                viewMoreStuTv.text = "查看更多退步学生>>"
                noRankTv.text = "当前无退步学生，去直接看成绩单吧！"
                list.addAll(fallList)
                icons.addAll(fallIcons)
            }
            setRankData(list, icons)
        }
    }

    // Inflates without attaching; synthetic view accessors work only after this, which is why
    // initViews runs from onViewCreated.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_learn_analysis_subject_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
