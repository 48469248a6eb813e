/*
 * Shows one question's promotion questions one page at a time in a ViewPager and lets the teacher
 * add the page on screen to the paper through PaperAnalysisTask. newInstance packs the question
 * and the ids into the arguments, and onActivityCreated reads them back and wires the arrows, the
 * counter and the buttons. The page listener keeps currentPosition in step with the pager. That
 * index decides which item is posted and whether the add button is enabled. The enabled state is
 * checked against the list held in PaperDetailsHolder, and a successful add appends to that list,
 * so an added item stays disabled whenever this dialog shows it again.
 */
package com.allalix.teacher.paperanalysis.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.github.salomonbrys.kodein.instance
import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.di.kodein
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.impl.PaperAnalysisTask
import com.allalix.hfs.repositories.teacher.request.PromotionQuestionReq
import com.allalix.hfs.repositories.teacher.request.RelationPromotionQuestion
import com.allalix.hfs.repositories.teacher.request.TeacherKbQuestion
import com.allalix.teacher.R
import com.allalix.utils.extensions.dp2px
import com.allalix.utils.extensions.setOnClick

class KnowledgeIntensifyDialogFragment : BaseDialogFragment() {

    /**
     * Source of every page, the counter total and the ids sent on add; while null, the page count
     * falls back to 0.
     */
    private var question: RelationPromotionQuestion? = null
    /**
     * Index of the selected page; it stays 0 until the pager reports a page change.
     */
    private var currentPosition = 0
    private var paperId: String = ""
    private var paper: String = ""
    private var classId: String = ""
    private var examId: String = ""

    /**
     * Called after a successful add, once the holder list and the button state have been updated;
     * by default it does nothing.
     */
    var onAddSuccess: () -> Unit = {}

    /**
     * Posts the current page's promotionQuestionId with the parent questionId, sending 0 for
     * either when it is missing. doFinally hides the loading dialog whether the call ends in
     * success or error or is disposed.
     */
    private fun addKnowledgeQuestion() {
        showLoadingDialog()
        mCompositeDisposable.add(
                kodein.instance<PaperAnalysisTask>()
                        .addPromotionQuestion(classId,
                                examId,
                                paperId,
                                PromotionQuestionReq(question?.promotionQuestions?.get(currentPosition)?.promotionQuestionId
                                        ?: 0,
                                        question?.questionId ?: 0))
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .doFinally {  dismissLoadingDialog() }
                        .subscribeWith(object : YxSubscriber<YxHttpResult<Any>>() {
                            override fun handleNext(t: YxHttpResult<Any>) {
                                if (t.isSuccess) {
                                    showToast("恭喜您，添加成功")
                                    // record the added question in the shared holder so the add button gets disabled
                                    question?.promotionQuestions?.get(currentPosition)
                                            ?.run {
                                                (PaperDetailsHolder.getPaperDetailByQuestionId(question?.questionId
                                                        ?: -1).question!!
                                                        .promotionQuestions as ArrayList<TeacherKbQuestion>)
                                                        .add(this)
                                            }
                                    // The holder list was extended just above, so this check now
                                    // finds the item and disables the button.
                                    updateAddButtonState()
                                    onAddSuccess()
                                } else {
                                    // On failure the holder list and the button are left
                                    // unchanged.
                                    showToast("提交强化题目失败")
                                }
                            }
                        }))
    }

    override fun getLayoutId(): Int = R.layout.fragment_knowledge_intensify_dialog

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing string argument becomes an empty string, and a missing question argument
        // leaves question null.
        arguments?.run {
            question = getSerializable("question") as RelationPromotionQuestion?
            paperId = getString("paperId", "")
            paper = getString("paper", "")
            classId = getString("classId", "")
            examId = getString("examId", "")
        }
        // The content area is 220dp tall in landscape and 440dp in portrait; any other orientation
        // value keeps the height from the layout.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val contentBg = requireView().findViewById<View>(R.id.contentBg)
            val params = contentBg.layoutParams
            params.height = requireContext().dp2px(220f)
            requireView().findViewById<View>(R.id.contentBg).layoutParams = params
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val contentBg = requireView().findViewById<View>(R.id.contentBg)
            val params = contentBg.layoutParams
            params.height = requireContext().dp2px(440f)
            requireView().findViewById<View>(R.id.contentBg).layoutParams = params
        }

        // The counter reads as current plus "/total" and is 1-based, so it starts at "1".
        requireView().findViewById<TextView>(R.id.totalNum).text = "/${question?.promotionQuestions?.size}"
        requireView().findViewById<TextView>(R.id.currentNum).text = "1"
        // The arrows only step currentItem by one; at the ends they are hidden by onPageSelected
        // rather than guarded here.
        requireView().findViewById<ImageView>(R.id.preIv).setOnClick {
            requireView().findViewById<ViewPager>(R.id.questionVp).currentItem--
        }
        requireView().findViewById<ImageView>(R.id.nextIv).setOnClick {
            requireView().findViewById<ViewPager>(R.id.questionVp).currentItem++
        }
        requireView().findViewById<TextView>(R.id.cancelBtn).setOnClick {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.addBtn).setOnClick {
            addKnowledgeQuestion()
        }

        // Sets the enabled state for page 0 before the adapter is attached; it needs only
        // question, the holder and currentPosition.
        updateAddButtonState()

        val adapter = QuestionPagerAdapter(childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.questionVp).adapter = adapter
        requireView().findViewById<ViewPager>(R.id.questionVp)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int,
                                                positionOffset: Float,
                                                positionOffsetPixels: Int) {

                    }

                    // With 3 questions, position 0 hides the back arrow, position 2 hides the next
                    // arrow, position 1 shows both, and the counter shows position + 1.
                    override fun onPageSelected(position: Int) {
                        if (position == 0) {
                            requireView().findViewById<ImageView>(R.id.preIv).visibility = View.GONE
                        } else {
                            requireView().findViewById<ImageView>(R.id.preIv).visibility = View.VISIBLE
                        }
                        if (position == (question?.promotionQuestions?.size ?: 0) - 1) {
                            requireView().findViewById<ImageView>(R.id.nextIv).visibility = View.GONE
                        } else {
                            requireView().findViewById<ImageView>(R.id.nextIv).visibility = View.VISIBLE
                        }

                        requireView().findViewById<TextView>(R.id.currentNum).text = (position + 1).toString()

                        // This must be set before updateAddButtonState, which reads
                        // currentPosition to choose the item to check.
                        currentPosition = position

                        updateAddButtonState()
                    }

                })
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Portrait gets 440dp; anything else, including a null config, gets 220dp, unlike the
        // two-way check done at creation.
        if (newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val contentBg = requireView().findViewById<View>(R.id.contentBg)
            val params = contentBg.layoutParams
            params.height = requireContext().dp2px(440f)
            requireView().findViewById<View>(R.id.contentBg).layoutParams = params
        } else {
            val contentBg = requireView().findViewById<View>(R.id.contentBg)
            val params = contentBg.layoutParams
            params.height = requireContext().dp2px(220f)
            requireView().findViewById<View>(R.id.contentBg).layoutParams = params
        }
    }

    /**
     * The button is enabled only when the holder's list for the parent question does not already
     * contain the current promotion question, matched with contains (equals). It runs at creation,
     * on each page change and after a successful add.
     */
    fun updateAddButtonState() {
        val addBtn = requireView().findViewById<TextView>(R.id.addBtn)
        val list = PaperDetailsHolder.getPaperDetailByQuestionId(question?.questionId ?: 0).question!!
                .promotionQuestions
        val promotionQuestion = question?.promotionQuestions?.get(currentPosition)
        addBtn.isEnabled = !list.contains(promotionQuestion)
    }


    @SuppressLint("ValidFragment")
    inner class QuestionPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Holds each page fragment by its position as the pager instantiates it.
         */
        val fragments = SparseArray<QuestionDetailFragment>()
        override fun getPageTitle(position: Int): CharSequence {
            return "问题${position + 1}"
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment manager has no fragment for that
         * position yet, and the page index is passed along with the item.
         */
        override fun getItem(i: Int): Fragment {
            val promotionQuestion = question?.promotionQuestions?.get(i)
            val fragment = QuestionDetailFragment.newInstance(promotionQuestion,
                    i)
            return fragment
        }

        override fun getCount(): Int {
            return question?.promotionQuestions?.size ?: 0
        }

        /**
         * super returns either the reused fragment or a new one from getItem, and both cases are
         * recorded in fragments.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as QuestionDetailFragment
            fragments.put(position, fragment)
            return fragment
        }
    }

    companion object {
        /**
         * The keys put here must match the ones read in onActivityCreated; question goes in
         * through putSerializable.
         */
        fun newInstance(question: RelationPromotionQuestion,
                        paperId: String,
                        paper: String,
                        classId: String,
                        examId: String
        ): KnowledgeIntensifyDialogFragment {
            val knowledgeIntensifyDialogFragment = KnowledgeIntensifyDialogFragment()
            knowledgeIntensifyDialogFragment.arguments = Bundle().apply {
                putSerializable("question", question)
                putString("paperId", paperId)
                putString("paper", paper)
                putString("classId", classId)
                putString("examId", examId)
            }
            return knowledgeIntensifyDialogFragment
        }
    }

    /**
     * Only delegates to the base class, so any cleanup is done there.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
