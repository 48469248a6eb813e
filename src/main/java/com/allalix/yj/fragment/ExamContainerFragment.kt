/*
 * Shows a teacher's exam marking list in two tabs: one for exams with a subject still being
 * marked, and one for every exam with any subject list. A presenter supplies pages and results
 * through the ExamContract view callbacks. Pull to refresh resets paging and asks for page 1,
 * while pull-up, the list footer and the empty view's load-more all go through loadNextPage, which
 * stops once pageIndex passes maxPage. Each page is stored in examList, normalized and split by
 * classifyExams into doingExamList and allExamList, and then the current tab is redrawn. Subject
 * taps reach the presenter behind two busy flags, and the answers open the block list or monitor
 * screen, or a limit dialog.
 */
package com.allalix.yj.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.allalix.common.CommonConstants
import com.allalix.common.base.BaseActivity
import com.allalix.common.base.BaseFragment
import com.allalix.common.umeng.EventUtils
import com.allalix.common.view.DefaultView
import com.allalix.common.view.FloatingView
import com.allalix.common.view.YxAlertDialog
import com.allalix.common.web.WebViewActivity
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.CheckReviewLimit
import com.allalix.hfs.repositories.yuejuan.entities.CheckSubjectManageLimit
import com.allalix.hfs.repositories.yuejuan.entities.ExamListItem
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanSystemNotice
import com.allalix.utils.DateUtils
import com.allalix.utils.NetWorkStateUtils
import com.allalix.yj.R
import com.allalix.yj.activity.BlockItemListActivity
import com.allalix.yj.activity.MonitorOverViewActivity
import com.allalix.yj.adapter.ExamSubjectListAdapter
import com.allalix.yj.mvp.contract.ExamContract
import com.allalix.yj.mvp.presenter.ExamPresenter
import com.allalix.yj.utils.YueJuanErrorHandler
import java.util.Collections

/**
 * 阅卷Fragment
 */
@Route(path = "/yuejuan/fragment/ExamContainerFragment")
class ExamContainerFragment : BaseFragment(), View.OnClickListener, ExamContract.ExamView, DefaultView.OnLoadMoreListener {


    /**
     * True from the moment a subject-review check is sent until showReviewLimit answers; while it
     * or monitorChecking is true, both subject actions in the adapter are ignored, so a second tap
     * cannot send another request while one is pending.
     */
    private var reviewChecking = false
    /**
     * Same guard for the second adapter action; set after submitSubjectReview is sent and cleared
     * only in showSubjectManageLimit.
     */
    private var monitorChecking = false
    /**
     * Created lazily in onFragmentVisible, then dismissed and dropped in onDestroyView, so a new
     * view cycle builds a fresh one.
     */
    private var floatingView: FloatingView? = null
    /**
     * Inflated once in onCreateView and kept, so later calls return the same view tree without
     * running setup again.
     */
    private var rootView: View? = null
    private var doingTabText: TextView? = null
    private var doingTabIcon: ImageView? = null
    private var allTabText: TextView? = null
    private var allTabIcon: ImageView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var examListRecyclerView: RecyclerView? = null
    private var examAdapter: ExamSubjectListAdapter? = null
    private var emptyView: DefaultView? = null
    /**
     * Either TAB_DOING or TAB_ALL once onCreateView has run; classifyExams and showExamList read
     * it to decide which list and empty message to show.
     */
    private var currentTab: Int = 0
    /**
     * Holds the exams last given to the fragment; showExamList replaces it, showFilteredExams
     * appends to it, and classifyExams splits it.
     */
    private var examList: MutableList<ExamListItem>? = null
    /** 待阅考试列表 */
    private var doingExamList: MutableList<ExamListItem>? = null
    /** 全部考试列表 */
    private var allExamList: MutableList<ExamListItem>? = null
    private var presenter: ExamPresenter? = null
    private var errorHandler: YueJuanErrorHandler? = null
    /**
     * Next page to ask for; it starts at 1, is reset to 1 on refresh and goes up by one for each
     * non-empty page received. Example with maxPage 3: after pages 1, 2 and 3 arrive it is 4, so
     * loadNextPage stops requesting.
     */
    private var pageIndex = 1
    private val pageSize = 10
    /**
     * Page count reported through showExamCount; loadNextPage and updateLoadMoreVisibility compare
     * it with pageIndex.
     */
    private var maxPage = 1
    /**
     * Main-thread handler used only for the delayed end-of-list message; its callbacks are removed
     * in onDestroy.
     */
    private val handler = Handler()

    /**
     * Switches to the all tab unless it already looks selected. The selection is read from view
     * state, which is what the two style methods set: in homework mode the tab text's background,
     * otherwise the all icon's visibility.
     */
    private fun selectAllTab() {
        if (isHomeworkMode()) {
            if (allTabText!!.background != null) return
        } else {
            if (allTabIcon!!.visibility == View.VISIBLE) return
        }
        applyTabSelection(TAB_ALL)
        currentTab = TAB_ALL
        showAllExams()
    }

    /**
     * Mirror of selectAllTab for the doing tab; returning early avoids redrawing the list when the
     * tab is tapped again.
     */
    private fun selectDoingTab() {
        if (isHomeworkMode()) {
            if (doingTabText!!.background != null) return
        } else {
            if (doingTabIcon!!.visibility == View.VISIBLE) return
        }
        applyTabSelection(TAB_DOING)
        currentTab = TAB_DOING
        showDoingExams()
    }

    /**
     * Homework mode needs a stored app version other than 0 or 1 together with the homework
     * permission flag; it picks both the header layout and the tab styling.
     */
    private fun isHomeworkMode(): Boolean {
        val appVersion = TeacherSp.getTeacherAppVersion()
        val hasPermission = TeacherSp.isZuoyePermission()
        return appVersion != 0 && appVersion != 1 && hasPermission
    }

    /**
     * 初始化数据
     */
    private fun initState() {
        // Must run after initViews, because refreshLayout and emptyView are dereferenced here
        // without checks.
        presenter = ExamPresenter(this)
        if (examList == null) {
            examList = mutableListOf()
        } else {
            examList!!.clear()
        }
        if (doingExamList == null) {
            doingExamList = mutableListOf()
        } else {
            doingExamList!!.clear()
        }
        if (allExamList == null) {
            allExamList = mutableListOf()
        } else {
            allExamList!!.clear()
        }
        // Starts the refresh animation; the refresh listener from setupRefresh then resets
        // pageIndex and asks for page 1.
        refreshLayout!!.autoRefresh()
        // The notice flag is cleared before loadExams is called, so this branch runs at most once
        // for each time the flag is stored as true.
        if (CommonSp.isShowYjSystemNotice()) {
            CommonSp.setShowYjSystemNotice(false)
            presenter!!.loadExams()
        }
        // Built after the first requests are sent; showSystemNotice uses it through a safe call,
        // so a notice handled before this line shows no dialog.
        errorHandler = YueJuanErrorHandler(activity as BaseActivity?)
        applyTabSelection(TAB_DOING)
    }

    /**
     * Needs emptyView already found, since the adapter takes it as its empty view.
     */
    private fun setupRecyclerView() {
        examListRecyclerView = rootView!!.findViewById(R.id.exam_list_rv)
        examListRecyclerView!!.layoutManager = LinearLayoutManager(activity)
        examAdapter = ExamSubjectListAdapter(activity)
        examAdapter!!.setMode(2)
        examAdapter!!.setEmptyView(emptyView)
        examListRecyclerView!!.adapter = examAdapter
        examAdapter!!.setOnGoReviewButtonClickListener(object : ExamSubjectListAdapter.OnGoReviewButtonClickListener {
            override fun onSubjectAction(subjectItem: ExamListItem.SubjectItem, examName: String?, isAbnormal: Boolean) {
                // A tap is dropped while a previous check is pending or before presenter exists.
                if (!reviewChecking && !monitorChecking && presenter != null) {
                    presenter!!.checkSubjectReview(subjectItem, examName, isAbnormal)
                    reviewChecking = true
                }
            }

            override fun onReviewClick(subjectItem: ExamListItem.SubjectItem, examName: String?, headerTitle: String?, isAbnormal: Boolean) {
                if (!reviewChecking && !monitorChecking && presenter != null) {
                    presenter!!.submitSubjectReview(subjectItem, examName, headerTitle, isAbnormal)
                    monitorChecking = true
                }
            }
        })
        // 点击加载更多
        examAdapter!!.setOnFooterClickListener(object : ExamSubjectListAdapter.OnFooterClickListener {
            override fun onFooterClick() {
                loadNextPage()
            }
        })
    }

    private fun setupRefresh() {
        refreshLayout = rootView!!.findViewById(R.id.swipeRefreshLayout)
        refreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout?) {
                // Paging restarts at 1 here; showExamList then moves it to 2 when page 1 has data.
                pageIndex = 1
                requestFirstPage()
            }
        })
        refreshLayout!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(layout: RefreshLayout?) {
                loadNextPage()
            }
        })
    }

    /**
     * The header stub chosen by isHomeworkMode is inflated first, so the tab views looked up below
     * come from that header.
     */
    private fun initViews() {
        val root = rootView
        if (root != null) {
            val stub = root.findViewById<ViewStub>(if (isHomeworkMode()) R.id.header_stub_homework else R.id.header_stub_default)
            stub?.inflate()
            val doingView = root.findViewById<View>(R.id.yj_doing_fl)
            if (doingView != null) {
                doingView.setOnClickListener(this)
            }
            val allView = root.findViewById<View>(R.id.yj_all_fl)
            if (allView != null) {
                allView.setOnClickListener(this)
            }
            doingTabIcon = root.findViewById(R.id.yj_doing_iv)
            doingTabText = root.findViewById(R.id.yj_doing_tv)
            allTabIcon = root.findViewById(R.id.yj_all_iv)
            allTabText = root.findViewById(R.id.yj_all_tv)
            emptyView = root.findViewById(R.id.no_data_view)
            emptyView!!.setOnLoadMoreListener(this)
            emptyView!!.setMessage(R.string.no_yue_juan_all)
            setupRefresh()
            setupRecyclerView()
        }
    }

    /**
     * 加载下一页
     */
    private fun loadNextPage() {
        // No request is sent past the last page; the delayed block still ends the load-more
        // animation and the empty view's spinner so the UI does not stay busy.
        if (pageIndex > maxPage) {
            // 已达到最大页，不再进行加载下一页
            // 这里延迟1000ms
            handler.postDelayed(object : Runnable {
                override fun run() {
                    // Only a running load-more is finished; a refresh in progress is left alone.
                    if (refreshLayout!!.state == RefreshState.Loading) {
                        refreshLayout!!.finishLoadMore()
                    }
                    // The message depends on whether anything is loaded: an empty list gives the
                    // refresh text, otherwise the load-more text is shown.
                    if (examList == null || examList!!.size == 0) {
                        showToastRes(R.string.refresh_no_exam)
                    } else {
                        showToastRes(R.string.load_more_no_exam)
                    }
                    emptyView!!.stopRotation()
                }
            }, 1000)
        } else {
            // Results come back through showFilteredExams or showExamError; pageIndex is only
            // advanced there.
            presenter!!.updateExamPage(pageIndex, pageSize)
        }
    }

    /**
     * 请求第一页数据
     */
    private fun requestFirstPage() {
        // Always page 1, whatever pageIndex holds; the answer arrives in showExamList or
        // showExamListError.
        presenter!!.updateExamPage(1, pageSize)

    }

    /**
     * An empty all list clears the adapter, hides the footer and puts the all-tab message on the
     * empty view; otherwise the footer follows updateLoadMoreVisibility.
     */
    private fun showAllExams() {
        examAdapter!!.setMode(2)
        if (allExamList == null || allExamList!!.size <= 0) {
            examAdapter!!.setData(null)
            examAdapter!!.setFooterVisible(false)
            emptyView!!.setMessage(R.string.no_yue_juan_all)
            emptyView!!.setLoadMoreVisibility(1)
        } else {
            examAdapter!!.setData(allExamList)
            updateLoadMoreVisibility()
        }
    }

    private fun classifyExams() {
        // With nothing loaded, the two derived lists and the data on screen are left as they were.
        if (examList == null || examList!!.size == 0) {
            return
        }
        if (doingExamList != null && doingExamList!!.size > 0) {
            doingExamList!!.clear()
        }
        if (allExamList != null && allExamList!!.size > 0) {
            allExamList!!.clear()
        }
        val size: Int = examList!!.size
        // Each exam goes to the doing list when one of its mark subjects has status "marking", and
        // to the all list when any of its five subject lists is non-empty. An exam can be in both
        // lists, or in neither when all five are null or empty.
        for (i in 0..(size - 1)) {
            val item = examList!![i]
            val subjectList = item.getMark()
            val createSubjectList = item.getCreate()
            val scanSubjectList = item.getScan()
            val publicStageList = item.getPublicStage()
            val toPublishList = item.getTopublish()
            var containsMark = false
            if (subjectList != null && subjectList.size > 0) {
                val innerSize = subjectList.size
                for (j in 0..(innerSize - 1)) {
                    if (TextUtils.equals(subjectList[j].getStatus(), "marking")) {
                        containsMark = true
                        break
                    }
                }
            }
            if (containsMark) {
                doingExamList!!.add(item)
            }
            if ((subjectList != null && subjectList.size > 0) || (createSubjectList != null && createSubjectList.size > 0)
                    || (scanSubjectList != null && scanSubjectList.size > 0) || (publicStageList != null && publicStageList.size > 0)
                    || (toPublishList != null && toPublishList.size > 0)) {
                allExamList!!.add(item)
            }
        }
        // Only the current tab is redrawn; the other list is shown from memory when its tab is
        // selected.
        if (currentTab == TAB_DOING) {
            showDoingExams()
        } else {
            if (currentTab == TAB_ALL) {
                showAllExams()
            }
        }
    }

    /**
     * Same as showAllExams, but with adapter mode 1, the doing list and the doing-tab empty
     * message.
     */
    private fun showDoingExams() {
        examAdapter!!.setMode(1)
        if (doingExamList == null || doingExamList!!.size <= 0) {
            examAdapter!!.setData(null)
            examAdapter!!.setFooterVisible(false)
            emptyView!!.setMessage(R.string.no_yue_juan_doing)
            emptyView!!.setLoadMoreVisibility(1)
        } else {
            examAdapter!!.setData(doingExamList)
            updateLoadMoreVisibility()
        }

    }

    /**
     * 展示考试回评权限不足的弹窗
     */
    private fun showReviewLimitDialog() {
        // The dialog is built from a custom layout; its close icon, if present, only dismisses it.
        val dialogBuilder = YxAlertDialog.Builder(context2)
        val view = LayoutInflater.from(context2).inflate(R.layout.dialog_alert_review_limited, null)
        val closeIv = view.findViewById<ImageView>(R.id.close_dialog_iv)
        val dialog = dialogBuilder.setCustomView(view).create()
        closeIv?.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * 更新加载界面的显示、隐藏
     */
    private fun updateLoadMoreVisibility() {
        // The footer shows while another page may exist. Example: with maxPage 2, pageIndex is 3
        // after two pages, so this is false and the footer is hidden.
        val more = pageIndex <= this@ExamContainerFragment.maxPage
        this@ExamContainerFragment.examAdapter!!.setFooterVisible(more)
    }

    /**
     * 是否显示悬浮入口
     * @return
     */
    protected fun resetVisibilityFlags(): Boolean {
        return false
    }

    /**
     * The floating entry is only handled when resetVisibilityFlags returns true and an activity is
     * attached; the first time it is created and shown, and later it is only made visible again.
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        if (!resetVisibilityFlags()) return
        if (activity == null) return
        if (floatingView == null) {
            floatingView = FloatingView(activity)
            floatingView!!.show()
            floatingView!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    // The tap opens WebViewActivity with the URL from CommonConstants under the
                    // "url" extra.
                    intent.putExtra("url", CommonConstants.getFloatingUrl())
                    startActivity(intent)
                }
            })
        } else {
            floatingView!!.visibility = View.VISIBLE
        }
    }

    override fun onFragmentInvisible() {
        super.onFragmentInvisible()
        if (floatingView != null) {
            floatingView!!.visibility = View.GONE
        }
    }

    /**
     * Error for a next-page request: ends load-more and the spinner. Code -1000 shows the server's
     * message; any other code shows a generic failure text.
     */
    override fun showExamError(result: YxHttpResult<*>) {
        if (refreshLayout!!.state == RefreshState.Loading) {
            refreshLayout!!.finishLoadMore()
        }
        emptyView!!.stopRotation()
        if (result.yjCode == -1000) {
            showToast(result.message)
        } else {
            showToastRes(R.string.load_more_failed)
        }
    }

    override fun onClick(v: View) {
        val viewId = v.id
        when (viewId) {
            R.id.yj_doing_fl -> {
                selectDoingTab()
            }
            R.id.yj_all_fl -> {
                selectAllTab()
            }
        }
    }

    /**
     * Setup order matters: views and listeners come first, then state and the first refresh.
     * currentTab is set last, after initState has already styled the doing tab.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_yue_juan_container, container, false)
            initViews()
            initState()
            currentTab = TAB_DOING
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending end-of-list runnable so it cannot touch views after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (floatingView != null) {
            floatingView!!.dismiss()
            floatingView = null
        }
    }

    /**
     * First-page answer. A non-empty page replaces examList, bumps pageIndex and redraws through
     * normalizeExams and classifyExams. An empty or null page clears all three lists and the
     * adapter, and shows the message for the current tab.
     */
    override fun showExamList(data: MutableList<ExamListItem>?) {
        if (refreshLayout!!.state == RefreshState.Refreshing) {
            refreshLayout!!.finishRefresh()
        }
        if (data != null && data.size > 0) {
            pageIndex++
            if (examList == null) {
                examList = mutableListOf()
            } else {
                examList!!.clear()
            }
            examList!!.addAll(data)
            normalizeExams(examList!!)
            classifyExams()
        } else {
            examList?.clear()
            doingExamList?.clear()
            allExamList?.clear()
            this@ExamContainerFragment.examAdapter!!.setData(null)
            this@ExamContainerFragment.examAdapter!!.setFooterVisible(false)
            if (currentTab == TAB_DOING) {
                emptyView!!.setMessage(R.string.no_yue_juan_doing)
            } else {
                emptyView!!.setMessage(R.string.no_yue_juan_all)
            }
            showToastRes(R.string.refresh_no_exam)
            emptyView!!.setLoadMoreVisibility(1)
        }
        emptyView!!.stopRotation()
    }

    /**
     * Called from the empty view's load-more control; its spinner is stopped by whichever callback
     * answers, or by the delayed runnable when no page is left.
     */
    override fun onLoadMore() {
        emptyView!!.startRotation()
        loadNextPage()
    }

    /**
     * Next-page answer. New items are appended to examList, so normalizeExams removes duplicates
     * and re-sorts the combined list before classification. An empty page only shows a message and
     * refreshes the footer.
     */
    override fun showFilteredExams(data: MutableList<ExamListItem>?) {
        if (refreshLayout!!.state == RefreshState.Loading) {
            refreshLayout!!.finishLoadMore()
        }
        if (data != null && data.size > 0) {
            pageIndex++
            examList!!.addAll(data!!)
            normalizeExams(examList!!)
            classifyExams()
        } else {
            if (examList == null || examList!!.size == 0) {
                showToastRes(R.string.refresh_no_exam)
            } else {
                showToastRes(R.string.load_more_no_exam)
            }
            updateLoadMoreVisibility()
        }
        emptyView!!.stopRotation()
    }

    override fun showExamCount(maxPage: Int) {
        this.maxPage = maxPage
    }

    /**
     * A null or empty notice shows nothing; otherwise the error handler shows it as a dialog with
     * code -1000 and the title "提示".
     */
    override fun showSystemNotice(data: YueJuanSystemNotice?) {
        val notice =data?.notice
        if (!TextUtils.isEmpty(notice)) {
            errorHandler?.showDialog(-1000, "提示", notice)
        }
    }

    /**
     * Only an explicit canReview of false in a successful result shows the limit dialog. A failed
     * request, null data or any other value opens BlockItemListActivity with the subject id, exam
     * name, subject name and abnormal flag.
     */
    override fun showReviewLimit(result: YxHttpResult<CheckReviewLimit>, subjectItem: ExamListItem.SubjectItem, examName: String?, isAbnormal: Boolean) {
        reviewChecking = false
        if (result.isSuccess && result.data != null && result.data!!.canReview == false) {
            showReviewLimitDialog()
        } else {
            EventUtils.reportEvent(context2, "yj_kslb_Bjryj")
            val intent = Intent(context2, BlockItemListActivity::class.java)
            intent.putExtra("key_subject_id", subjectItem.getSubjectId())
            intent.putExtra("key_exam_name", examName)
            intent.putExtra("key_subject_name", subjectItem.getSubjectName())
            intent.putExtra("key_is_abnormal", isAbnormal)
            CommonSp.setTestMarkFromCode(subjectItem.getState())
            context2.startActivity(intent)
        }
    }

    /**
     * First-page error: ends both the refresh and any load-more. For codes other than -1000, the
     * text shown depends on whether the device is connected.
     */
    override fun showExamListError(result: YxHttpResult<*>) {
        if (refreshLayout!!.state == RefreshState.Refreshing) {
            refreshLayout!!.finishRefresh()
        }
        if (refreshLayout!!.state == RefreshState.Loading) {
            refreshLayout!!.finishLoadMore()
        }
        emptyView!!.stopRotation()
        if (result.yjCode == -1000) {
            showToast(result.message)
        } else {
            if (!NetWorkStateUtils.isNetworkConnected(activity)) {
                showToastRes(R.string.refresh_failed)
            } else {
                showToastRes(R.string.load_more_failed)
            }
        }
    }

    /**
     * A successful result with at least one entry opens the monitor overview with the first entry;
     * anything else shows the result's message.
     */
    override fun showSubjectManageLimit(result: YxHttpResult<MutableList<CheckSubjectManageLimit>>, subjectItem: ExamListItem.SubjectItem, examId: String?, examName: String?, isAbnormal: Boolean) {
        monitorChecking = false
        if (result.isSuccess && result.data != null && result.data!!.size > 0) {

            EventUtils.reportEvent(context2, "yj_kslb_Byjjk")
            MonitorOverViewActivity.start(context2, subjectItem.getExamId(), subjectItem.getSubjectId(),
                    subjectItem.getSubjectName(), examId, examName, subjectItem.isAdmin(),
                    subjectItem.isBlockLeader(), subjectItem.isReviewTeacher(),
                    isAbnormal, result.data!![0])
            CommonSp.setTestMarkFromCode(subjectItem.getState())
        } else {
            showToast(result.message)
        }
    }

    private fun hasPausedSubject(list: MutableList<ExamListItem.SubjectItem>?): Boolean {
        if (list == null || list.size == 0) return false
        val size = list.size
        for (i in 0..(size - 1)) {
            val item = list[i]
            if (TextUtils.equals(item.getStatus(), "markPause") || TextUtils.equals(item.getStatus(), "markEnd")) {
                return true
            }
        }
        return false
    }

    /**
     * 计算各考试的时间字段，去重并排序
     */
    private fun normalizeExams(data: MutableList<ExamListItem>): MutableList<ExamListItem> {
        val size = data.size
        for (i in 0..(size - 1)) {
            val item = data[i]
            // Both times are shifted by the same offset before formatting, so the dates and the
            // month title come from the shifted values.
            val startTime = DateUtils.parseTime(item.getBeginTime()) +
                    28800000// 28800000 = 8*60*60*1000
            val endTime = DateUtils.parseTime(item.getEndTime()) + 28800000// 28800000 = 8*60*60*1000
            val startDate = DateUtils.formatTime(startTime,
                    "yyyy-MM-dd")
            val endDate = DateUtils.formatTime(endTime,
                    "yyyy-MM-dd")
            // The first seven characters of the "yyyy-MM-dd" start date, the year and month part,
            // become the title time.
            val month = startDate.substring(0, 7)
            item.setStartTime(startTime)
            item.setOverTime(endTime)
            item.setSubBeginTime(startDate)
            item.setSubEndTime(endDate)
            item.setTitleTime(month)
        }
        // 去重
        val tempSet = hashSetOf<ExamListItem>()
        tempSet.addAll(data)
        data.clear()
        data.addAll(tempSet)
        Collections.sort(data, object : Comparator<ExamListItem> {
            override fun compare(o1: ExamListItem, o2: ExamListItem): Int {
                // The arguments are swapped for descending order: start times 200 and 100 put the
                // 200 item first.
                return java.lang.Long.compare(o2.getStartTime(), o1.getStartTime())
            }
        })
        return data
    }

    companion object {
        const val TAB_DOING = 1
        const val TAB_ALL = 2

        fun newInstance(): ExamContainerFragment {
            return ExamContainerFragment()
        }
    }

    /**
     * Classic style: the chosen tab gets colour b24 and its icon, and the other gets b33 and no
     * icon; any value other than TAB_DOING styles the all tab as chosen.
     */
    private fun applyTabStyle(tab: Int) {
        if (tab == TAB_DOING) {
            allTabText!!.setTextColor(ResourcesCompat.getColor(resources, R.color.b33, null))
            doingTabText!!.setTextColor(ResourcesCompat.getColor(resources, R.color.b24, null))
            allTabIcon!!.visibility = View.GONE
            doingTabIcon!!.visibility = View.VISIBLE
        } else  {
            allTabText!!.setTextColor(ResourcesCompat.getColor(resources, R.color.b24, null))
            doingTabText!!.setTextColor(ResourcesCompat.getColor(resources, R.color.b33, null))
            doingTabIcon!!.visibility = View.GONE
            allTabIcon!!.visibility = View.VISIBLE
        }
    }

    /**
     * Homework style marks the chosen tab with a background and dark text and hides both icons,
     * which is why the select methods check the background in this mode.
     */
    private fun applyHomeworkTabStyle(tab: Int) {
        if (tab == TAB_DOING) {
            doingTabText!!.setBackgroundResource(R.drawable.bg_tab_selected)
            doingTabText!!.setTextColor(Color.parseColor("#333333"))
            allTabText!!.setBackgroundResource(0)
            allTabText!!.setTextColor(Color.parseColor("#939393"))
            doingTabIcon!!.visibility = View.GONE
            allTabIcon!!.visibility = View.GONE
        } else {
            allTabText!!.setBackgroundResource(R.drawable.bg_tab_selected)
            allTabText!!.setTextColor(Color.parseColor("#333333"))
            doingTabText!!.setBackgroundResource(0)
            doingTabText!!.setTextColor(Color.parseColor("#939393"))
            doingTabIcon!!.visibility = View.GONE
            allTabIcon!!.visibility = View.GONE
        }
    }

    /**
     * Single entry point for tab styling, used both at start-up and on tab changes.
     */
    private fun applyTabSelection(tab: Int) {
        if (isHomeworkMode()) {
            applyHomeworkTabStyle(tab)
        } else {
            applyTabStyle(tab)
        }
    }

}
