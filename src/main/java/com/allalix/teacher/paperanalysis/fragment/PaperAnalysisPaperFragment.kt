/*
 * Shows a paper's per-question analysis list and a banner for the paper's original-scan upload
 * status. After the view is built, the presenter is created and asked for the papers, and it calls
 * back into showPapers, showOriginStatus, showLoadError and showReuploadReason. showPapers fills
 * two lists that share the same items: one in the server's order and a copy ordered by class score
 * rate, and sortByNumber picks which one the adapter shows. When the upload button is tapped, a
 * flag is set in PaperDetailsHolder, and the next time the fragment becomes visible it clears the
 * flag and reloads.
 */
package com.allalix.teacher.paperanalysis.fragment

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.allalix.common.CommonConstants
import com.allalix.common.base.BaseFragment
import com.allalix.common.umeng.EventUtils
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.teacher.entities.ActionReq
import com.allalix.hfs.repositories.teacher.entities.OriginStatusEnumType
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.hfs.repositories.teacher.impl.PaperAnalysisTask
import com.allalix.hfs.repositories.teacher.service.ActionService
import com.allalix.luti.ArticleRecognizeActivity
import com.allalix.teacher.R
import com.allalix.teacher.paperanalysis.activity.ClassAnswerScanActivity
import com.allalix.teacher.paperanalysis.adapter.PaperAnalysisItemAdapter
import com.allalix.teacher.paperanalysis.presenter.PaperAnalysisPaperContract
import com.allalix.teacher.paperanalysis.presenter.PaperAnalysisPaperPresenter
import com.allalix.utils.CommonUtils
import com.allalix.utils.extensions.setOnClickAction
import kotlinx.android.synthetic.main.fragment_paper_analysis_paper.*

class PaperAnalysisPaperFragment : BaseFragment(), PaperAnalysisPaperContract.View {
    companion object {
        /**
         * Null ids are stored as they are; onCreate turns each missing or null value into an empty
         * string.
         */
        fun newInstance(examId: String?, paperId: String?, longPaperId: String?, classId: String?) = PaperAnalysisPaperFragment().apply {
            arguments = Bundle().apply {
                putString("key_exam_id", examId)
                putString("key_paper_id", paperId)
                putString("key_long_paper_id", longPaperId)
                putString("key_class_id", classId)
            }
        }
    }
    // These are bound in onViewCreated and used by showOriginStatus, so a callback that arrives
    // before the view exists would hit uninitialized lateinit fields.
    private lateinit var uploadView: ConstraintLayout
    private lateinit var iconIv: ImageView
    private lateinit var titleIv: TextView
    private lateinit var contentTv: TextView
    private lateinit var uploadTodoBtn: TextView

    private var statusTime: Long? = null
    private var presenter: PaperAnalysisPaperContract.Presenter? = null
    private lateinit var adapter: PaperAnalysisItemAdapter
    // This is true only between onFragmentVisible and onFragmentInvisible, and showOriginStatus
    // touches the banner only while it is set.
    private var visible = false
    private var originStatus: OriginStatusEnumType? = null
    private fun resetVisibilityFlags() {
        // The views and adapter must exist before loadPapers, because its callback showPapers
        // writes to the adapter.
        setupViews()
        presenter = PaperAnalysisPaperPresenter(PaperAnalysisTask(), this)
        presenter?.loadPapers(examId, paperId, classId)
        // The prefix is the text before the first dash, so "12-3-4" gives "12". With no dash it
        // stays empty and the upload status is never requested.
        val index = paperId.indexOf("-")
        if (index >= 0) paperPrefix = paperId.substring(0, index)
    }

    private fun setupViews() {
        // This needs an attached activity, because activity!! throws otherwise.
        adapter = PaperAnalysisItemAdapter(activity!!, examId, paperId, longPaperId, classId)
        itemRv.layoutManager = LinearLayoutManager(activity)
        itemRv.adapter = adapter
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            itemRv.isNestedScrollingEnabled = false
        }

        popViewLl.visibility = View.GONE
        // Toggles the sort popup.
        sortTv.setOnClickListener {
            if (popViewLl.visibility == View.VISIBLE) {
                popViewLl.visibility = View.GONE
            } else {
                popViewLl.visibility = View.VISIBLE
            }
        }
        toClassAnswerRl.setOnClickListener {
            // The list is cached in the holder for the next screen; an empty list means no papers
            // have been loaded yet.
            if (allDetails.isNotEmpty()) {
                PaperDetailsHolder.cachePaperDetails(allDetails)
                ClassAnswerScanActivity.start(activity!!, examId, paperId, longPaperId, classId)
            } else {
                showToast("数据异常，请稍后重试！")
            }
        }
        tiHaoTv.setOnClickListener {
            // Picking the order that is already active only closes the popup.
            if (sortByNumber) {
                popViewLl.visibility = View.GONE
            } else {
                showAll()
            }
        }
        zhongDianTv.setOnClickListener {
            // This mirrors the number-order option: the key-focus order is applied only when
            // number order is currently active.
            if (!sortByNumber) {
                popViewLl.visibility = View.GONE
            } else {
                showKeyFocus()
            }
        }
        tvCourseWare.setOnClickListener {
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("url", true)
            intent.putExtra("url", CommonConstants.getCourseWareUrl(examId, classId, paperId))
            startActivity(intent)
            // 5009 is passed through to logOperation as it stands.
            logOperation(5009, examId)
        }
    }

    private var paperPrefix = ""

    // Works with the flag set by the upload button: reload once after returning, then clear the
    // flag so later visibility changes don't reload again.
    private fun reloadIfNeeded() {
        if (PaperDetailsHolder.isInitialized()) {
            PaperDetailsHolder.setInitialized(false)
            presenter?.loadPapers(examId, paperId, classId)
        }
    }

    private var allDetails = mutableListOf<PaperDetail>()
    // Holds the same items as allDetails, sorted by class score rate in ascending order.
    private var sortedDetails = mutableListOf<PaperDetail>()
    // Remembers the chosen order so that a later reload in showPapers keeps it.
    private var sortByNumber = true

    private fun showAll() {
        sortByNumber = true
        EventUtils.reportEvent(activity!!, "exam_sjjp_Bthpx")
        adapter.setData(allDetails)
        sortTv.text = "题号"
        popViewLl.visibility = View.GONE
    }

    private fun showKeyFocus() {
        sortByNumber = false
        adapter.setData(sortedDetails)
        sortTv.text = "重点关注"
        popViewLl.visibility = View.GONE
    }

    private var examId = ""
    private var paperId = ""
    private var longPaperId = ""
    private var classId = ""


    override fun onFragmentVisible() {
        super.onFragmentVisible()
        reloadIfNeeded()
        visible = true
        // The view and a non-empty prefix are both required; an empty prefix means no dash was
        // found in paperId.
        if (activity != null && view != null && paperPrefix.length > 0) {
            presenter?.loadOriginStatus(paperPrefix)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so the ids are already set when setupViews builds the
        // adapter.
        examId = arguments?.getString("key_exam_id")?: ""
        paperId = arguments?.getString("key_paper_id")?: ""
        longPaperId = arguments?.getString("key_long_paper_id")?: ""
        classId = arguments?.getString("key_class_id")?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_paper_analysis_paper, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uploadView = view.findViewById(R.id.uploadView)
        iconIv = view.findViewById(R.id.iconIv)
        titleIv = view.findViewById(R.id.titleIv)
        contentTv = view.findViewById(R.id.contentTv)
        uploadTodoBtn = view.findViewById(R.id.uploadTodoBtn)
        resetVisibilityFlags()
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        visible = false
    }

    override fun showLoadError() {
        // Hides the content and shows the empty-data view.
        contentLl.visibility = View.GONE
        noDataView.visibility = View.VISIBLE
    }

    private fun submitOrigin(section: String) {
        // Posts in the background with no result handling; the subscription goes to addDisposable,
        // and nothing is sent once the fragment has no activity.
        activity?.let {
            addDisposable(ServiceCreator.createService(ActionService::class.java)
                    .postAction(ActionReq("origin_paper", section, CommonUtils.getDeviceId(it.applicationContext)))
                    .subscribe())
        }
    }

    override fun showReuploadReason(text: String) {
        contentTv.text = text
    }

    override fun showPapers(list: List<PaperDetail>?) {
        // Both lists are cleared first, so a null list leaves the screen empty instead of showing
        // stale rows.
        allDetails.clear()
        sortedDetails.clear()
        if (list != null) {
            allDetails.addAll(list)
            sortedDetails.addAll(list)
        }
        // sortBy is stable, so questions with the same rate keep their original order.
        sortedDetails.sortBy {
            it.classScoreRate
        }
        if (sortByNumber) {
            adapter.setData(allDetails)
        } else {
            adapter.setData(sortedDetails)
        }
    }

    override fun showOriginStatus(type: OriginStatusEnumType, time: Long) {
        // Both values are stored even when the fragment is hidden, but the views are updated only
        // while visible.
        statusTime = time
        originStatus = type
        if (visible) {
            // A REVIEWED status hides the banner and removes the bottom padding. Any other status
            // adds 58dp of padding so the banner doesn't cover the list; at density 2 that is 116
            // px.
            uploadView.visibility = if (type == OriginStatusEnumType.REVIEWED) View.GONE else View.VISIBLE
            val bottomHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  58f, resources.displayMetrics).toInt()
            contentLl.setPadding(0, 0, 0, if (type == OriginStatusEnumType.REVIEWED) 0 else bottomHeight)
            titleIv.text = type.title
            contentTv.text = type.subTitle
            uploadTodoBtn.text = type.btn
            if (type == OriginStatusEnumType.RE_UPLOAD_TODO || originStatus == OriginStatusEnumType.UPLOAD_TODO) {
                iconIv.setImageResource(R.drawable.icon_upload_todo)
                uploadTodoBtn.visibility = View.VISIBLE
                uploadTodoBtn.setOnClickAction {
                    submitOrigin("sjjp_dbtc_Bwysc")
                    // 跳转我要上传页面
                    PaperDetailsHolder.setInitialized(true)
                    ArticleRecognizeActivity.start(context, CommonConstants.getOriginPaperUrl(paperPrefix))
                }
            } else {
                // Hides the button and shows the success icon.
                uploadTodoBtn.visibility = View.GONE
                iconIv.setImageResource(R.drawable.icon_upload_success)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
