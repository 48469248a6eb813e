/*
 * Hosts the single-subject analysis for one exam paper and one class. It fills four containers
 * with child fragments (overview, progress, comparison, rank distribution) and shows the grading
 * thresholds loaded by a score-rate presenter. onCreate reads the arguments and the class saved in
 * TeacherSp, so classId and className are set before onViewCreated creates the children. The
 * parameter-setting popup saves a new rate through the presenter. refreshData then reloads the
 * thresholds and three of the children, while onRequestFailed closes the popup and shows the error
 * message.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.common.base.BaseFragment
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.entities.Exam
import com.allalix.hfs.repositories.teacher.entities.ScoreRate
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.utils.JsonUtils
import com.allalix.teacher.R
import com.allalix.teacher.learnanalysis.StudentSortType
import com.allalix.teacher.learnanalysis.activity.ScoreListActivity
import com.allalix.teacher.learnanalysis.contract.LearnAnalysisScoreRateContract
import com.allalix.teacher.learnanalysis.presenter.LearnAnalysisScoreRatePresenter
import com.allalix.teacher.view.ParameterSettingPopWindow
import com.allalix.utils.ToastUtils
import kotlinx.android.synthetic.main.fragment_learn_analysis_subject.*

class LearnAnalysisSingleSubjectFragment : BaseFragment(),
        LearnAnalysisScoreRateContract.View {

    private var examId: String? = null
    private var paperId: String? = null
    private var paperName: String? = null
    private var longPaperId: String? = null
    private var subject: String? = null
    private var exam: Exam? = null
    private var classId: String? = null
    private var className: String? = null
    // Falls back to 1 when no arguments are given.
    private var selectType = 1
    // Only the value 1 makes getGradingMode use the saved setting.
    private var gradingType = 0
    // Kept so that refreshData and onRequestFailed can dismiss the most recently opened popup.
    private var popWindow: ParameterSettingPopWindow? = null
    // The last thresholds shown, used to prefill each new popup.
    private var scoreRate: ScoreRate? = null

    private lateinit var presenter: LearnAnalysisScoreRateContract.Presenter
    // These lateinit children are set in addChildFragments, so calling refreshData before
    // onViewCreated would throw.
    private lateinit var overViewFragment: LearnAnalysisSingleSubjectOverViewFragment
    private lateinit var compareFragment: LearnAnalysisSingleSubjectCompareFragment
    private lateinit var rankDistributionFragment: LearnAnalysisSingleRankDistributionFragment

    companion object {
        /**
         * examId is non-null here, while every other value may be null; the keys must match those
         * read in onCreate.
         */
        fun newInstance(examId: String, paperId: String?, longPaperId: String?, subject: String?, exam: Exam?, selectType: Int, gradingType: Int, paperName: String?): LearnAnalysisSingleSubjectFragment {
            val fragment = LearnAnalysisSingleSubjectFragment()
            val bundle = Bundle()
            bundle.putString("key_exam_id", examId)
            bundle.putString("key_paper_id", paperId)
            bundle.putString("key_long_paper_id", longPaperId)
            bundle.putString("key_subject", subject)
            bundle.putSerializable("exam", exam)
            bundle.putInt("key_select_type", selectType)
            bundle.putInt("key_grading_type", gradingType)
            bundle.putString("key_paper_name", paperName)
            fragment.arguments = bundle
            return fragment
        }
    }

    private fun loadClassInfo() {
        // The class comes from the JSON saved in TeacherSp rather than from arguments, so every
        // child receives that stored class.
        val classes = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
        classId = classes.id
        className = classes.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (null != arguments) {
            examId = arguments?.getString("key_exam_id")
            paperId = arguments?.getString("key_paper_id")
            longPaperId = arguments?.getString("key_long_paper_id")
            subject = arguments?.getString("key_subject")
            exam = arguments?.getSerializable("exam") as? Exam
            selectType = arguments?.getInt("key_select_type") ?: 1
            gradingType = arguments?.getInt("key_grading_type") ?: 0
            paperName = arguments?.getString("key_paper_name")
        }
        // Runs even with no arguments, so classId is set before any child is built.
        loadClassInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_learn_analysis_subject, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        addChildFragments()
        initPresenter()
        parameterSettingTv.setOnClickListener {
            // The callback only saves the chosen rate for this exam and paper; this fragment
            // dismisses the popup later, in refreshData or onRequestFailed.
            val window = ParameterSettingPopWindow(activity!!, { rate: ScoreRate ->
                presenter.saveScoreRate(examId, paperId, rate)
            })
            // Null until showScoreRate has run at least once.
            window.setScoreRate(scoreRate)
            window.showAtLocation(activity!!.window.decorView, Gravity.CENTER, 0, 0)
            popWindow = window
        }
    }

    private fun initPresenter() {
        presenter = LearnAnalysisScoreRatePresenter(HomeTask(), this)
        presenter.loadScoreRate(examId, paperId)
    }

    private fun addChildFragments() {
        addOverViewFragment()
        addProgressFragment()
        addCompareFragment()
        addRankDistributionFragment()
    }

    private fun addOverViewFragment() {
        overViewFragment = LearnAnalysisSingleSubjectOverViewFragment.newInstance(examId, paperId, longPaperId, subject, classId, exam, selectType, getGradingMode(gradingType))
        // Using replace keeps one fragment per container. commitAllowingStateLoss does not throw
        // after state is saved, but the commit may then be lost.
        childFragmentManager.beginTransaction().replace(R.id.overViewContainerFl, overViewFragment).commitAllowingStateLoss()
    }

    private fun addProgressFragment() {
        // The progress child is not kept in a field, so refreshData cannot reload it.
        childFragmentManager.beginTransaction().replace(R.id.progressContainerFl,
                LearnAnalysisSingleProgressFragment.newInstance(examId, paperId, classId, getGradingMode(gradingType))).commitAllowingStateLoss()
    }

    private fun addCompareFragment() {
        compareFragment = LearnAnalysisSingleSubjectCompareFragment.newInstance(examId, paperId, classId, className, getGradingMode(gradingType))
        childFragmentManager.beginTransaction().replace(R.id.compareContainerFl, compareFragment).commitAllowingStateLoss()
    }

    private fun addRankDistributionFragment() {
        rankDistributionFragment = LearnAnalysisSingleRankDistributionFragment.newInstance(examId, paperId, classId, getGradingMode(gradingType))
        childFragmentManager.beginTransaction().replace(R.id.rankDistributionContainerFl, rankDistributionFragment).commitAllowingStateLoss()
    }

    // Reloads the thresholds plus the overview, comparison and rank-distribution children; the
    // progress child keeps its data.
    override fun refreshData() {
        popWindow?.dismiss()
        presenter.loadScoreRate(examId, paperId)
        overViewFragment.reloadData()
        compareFragment.initData()
        rankDistributionFragment.loadRankData()
    }

    override fun onRequestFailed(result: YxHttpResult<Any>?) {
        popWindow?.dismiss()
        // activity!! requires the fragment to be attached when the failure arrives.
        ToastUtils.showLong(activity!!, result?.message)
    }

    override fun showScoreRate(scoreRate: ScoreRate?) {
        this.scoreRate = scoreRate
        // With excellent 85, good 70 and pass 60 this reads "优秀≥85% 良好≥70% 及格≥60%"; a null rate
        // shows "null" in every slot.
        scoreRateTv.text = "优秀≥${scoreRate?.excellent}% 良好≥${scoreRate?.good}% 及格≥${scoreRate?.pass}%"
    }

    // Grading type 1 uses the saved grading setting, every other type uses 0
    private fun getGradingMode(gradingType: Int?): Int {
        // For example, gradingType 1 with a saved score type of 2 gives 2, while gradingType 0 or
        // 3 gives 0.
        return if (gradingType == 1) {
            CommonSp.getCurrentScoreType()
        } else {
            0
        }
    }

    // Called by the progress child's more button. The grading mode is recomputed at call time, so
    // the current saved setting applies.
    fun openScoreList(sortType: StudentSortType) {
        ScoreListActivity.start(context, sortType, false, paperId, longPaperId, examId, subject, classId, exam,
                getGradingMode(gradingType), paperName)
    }
}
