/*
 * Provides an abstract base for a fragment showing a level distribution of students that can be
 * viewed by score or by rank. It inflates one shared layout and wires a score/rank toggle, a
 * range-setting entry and eight collapsible sections. Subclasses supply data loading, the two view
 * modes and the range dialog. After the view is created, listeners are bound, the explanation text
 * is set, and then data loading starts. The scoreMode flag is updated before the matching subclass
 * callback runs.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.google.android.flexbox.FlexboxLayout
import com.allalix.common.base.BaseFragment
import com.allalix.hfs.repositories.teacher.entities.Level
import com.allalix.teacher.R
import com.allalix.teacher.constants.ExplainTextConstants
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisRankDistributionContract
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisAllRankDistributionPresenter
import com.allalix.teacher.view.RangeSettingPopWindow
import com.allalix.utils.extensions.setClickListener
import kotlinx.android.synthetic.main.fragment_learn_analysis_rank_distribution.*

/**
 * 学业等级分布共享 Fragment 基类
 * 负责：控件绑定、分数/排名切换 UI、折叠展开、说明文案
 */
abstract class LearnAnalysisRankDistributionFragment : BaseFragment(), LearnAnalysisRankDistributionContract.View {

    // Starts null and is never assigned in this class.
    protected var presenter: LearnAnalysisAllRankDistributionPresenter? = null
    protected var rangeSettingPopWindow: RangeSettingPopWindow? = null
    protected var examId: String? = null

    // 是否为分数模式（默认分数）
    protected var scoreMode: Boolean = true
    // 等级列表
    protected var levels: List<Level> = ArrayList()
    protected var rankEnabled: Boolean = false
    protected var scoreEnabled: Boolean = false

    // attachToRoot is false because the fragment framework attaches the returned view to the
    // container itself.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_learn_analysis_rank_distribution, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run here rather than in onCreateView because the synthetic view references resolve
        // only once the fragment has its view; it also starts data loading, so loading repeats
        // whenever the view is recreated.
        initClickListeners()
    }

    /**
     * 初始化所有点击监听
     */
    protected fun initClickListeners() {
        // 切换到分数
        scoreBtn.setOnClickListener {
            // The flag is set before showScoreView so the subclass reads the new mode.
            scoreMode = true
            showScoreView()
            // 更新按钮样式
            scoreBtn.setBackgroundResource(R.drawable.bg_choice_btn_left_select)
            // The chosen button gets the select background and c01 text, and the other button gets
            // the unselect background and b24 text; the rank handler mirrors this exactly.
            scoreBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            rankBtn.setBackgroundResource(R.drawable.bg_choice_btn_right_unselect)
            rankBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
            updateExplainText()
        }

        // 切换到排名
        rankBtn.setOnClickListener {
            scoreMode = false
            showRankView()
            rankBtn.setBackgroundResource(R.drawable.bg_choice_btn_right_select)
            rankBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.c01))
            scoreBtn.setBackgroundResource(R.drawable.bg_choice_btn_left_unselect)
            scoreBtn.setTextColor(ContextCompat.getColor(requireContext(), R.color.b24))
            updateExplainText()
        }

        // 分数/排名范围设置
        rangeSettingTv.setOnClickListener {
            // The subclass implements the dialog, and the rangeSettingPopWindow field is available
            // to hold it.
            showRangeSettingDialog()
        }

        // 优秀区间折叠
        setItemClick(excellentLl, excellentPeopleFl, excellentLookIv)
        // 良好区间折叠
        setItemClick(goodLl, goodPeopleFl, goodLookIv)
        // 及格区间折叠
        setItemClick(passLl, passPeopleFl, passLookIv)
        // 不及格区间折叠
        setItemClick(failLl, failPeopleFl, failLookIv)
        // 等级 A 折叠
        setItemClick(levelALl, levelAPeopleFl, levelALookIv)
        // 等级 B 折叠
        setItemClick(levelBLl, levelBPeopleFl, levelBLookIv)
        // 等级 C 折叠
        setItemClick(levelCLl, levelCPeopleFl, levelCLookIv)
        // 等级 D 折叠
        setItemClick(levelDLl, levelDPeopleFl, levelDLookIv)

        // 初始化说明文案
        updateExplainText()

        // 加载数据
        loadRankData()
    }

    /**
     * 显示空数据视图
     */
    fun showNoDataView() {
        // Only the empty-state hint stays visible, and both mode containers and ShieldIv are
        // hidden.
        noShowTv.visibility = View.VISIBLE
        rankLl.visibility = View.GONE
        scoreLl.visibility = View.GONE
        ShieldIv.visibility = View.GONE
    }
    /**
     * 绑定折叠展开监听
     */
    private fun setItemClick(titleLl: LinearLayout, contentFl: FlexboxLayout, lookIv: ImageView) {
        titleLl.setClickListener {
            // Any state other than VISIBLE, including INVISIBLE, counts as collapsed, so a tap
            // then expands the section.
            if (contentFl.visibility == View.VISIBLE) {
                contentFl.visibility = View.GONE
                lookIv.setImageResource(R.drawable.test_icon_zhankais)
            } else {
                contentFl.visibility = View.VISIBLE
                lookIv.setImageResource(R.drawable.test_icon_zhankai)
            }
        }
    }

    /**
     * 更新学业等级分布说明文案
     */
    private fun updateExplainText() {
        // Both toggle handlers call this as well, so the text is rebuilt after every mode switch.
        rankDistributionTv.setExplainContent("学业等级分布说明", ExplainTextConstants.instance.buildScoreSegmentHint(hostContext()))
    }

    /**
     * 子类实现：加载数据
     */
    abstract fun loadRankData()

    /**
     * 子类实现：显示分数视图
     */
    abstract fun showScoreView()

    /**
     * 子类实现：显示排名视图
     */
    abstract fun showRankView()

    /**
     * 子类实现：显示范围设置弹窗
     */
    abstract fun showRangeSettingDialog()
}
