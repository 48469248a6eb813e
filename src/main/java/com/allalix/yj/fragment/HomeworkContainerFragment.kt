/*
 * Shows a paged homework list under two tabs: one holds only items that still have pending counts,
 * and the other holds every loaded item. HomeworkPresenter fetches pages and answers through
 * callbacks. showHomeworkCount sets the page total, showFinishedHomework replaces the list,
 * showHomeworkList appends to it, and two error callbacks end the loading state. Each successful
 * answer lands in mCurrentHomeworkList, which applyHomeworkList splits into the two tab lists
 * before handing the selected one to HomeworkAdapter. mPage is the next page to request, and
 * comparing it with mTotalPage decides whether a load-more asks the presenter or only reports that
 * nothing is left.
 */
package com.allalix.yj.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.allalix.common.base.BaseActivity
import com.allalix.common.base.BaseFragment
import com.allalix.common.view.DefaultView
import com.allalix.common.web.ScreenChangeWebViewActivity
import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.HomeworkCount
import com.allalix.hfs.repositories.yuejuan.entities.HomeworkItem
import com.allalix.utils.LogUtils
import com.allalix.utils.NetWorkStateUtils
import com.allalix.yj.R
import com.allalix.yj.adapter.ExamSubjectListAdapter
import com.allalix.yj.adapter.HomeworkAdapter
import com.allalix.yj.mvp.contract.HomeworkContract
import com.allalix.yj.mvp.presenter.HomeworkPresenter
import com.allalix.yj.utils.YueJuanErrorHandler

/**
 * The route path lets ARouter build this fragment by path, alongside newInstance.
 */
@Route(path = "/yuejuan/fragment/HomeworkContainerFragment")
class HomeworkContainerFragment : BaseFragment(), HomeworkContract.HomeworkView, View.OnClickListener, DefaultView.OnLoadMoreListener {

    companion object {
        /**
         * These values equal the display modes passed to HomeworkAdapter: 1 in showDoingList and 2
         * in showAllList.
         */
        const val TAB_DOING = 1
        const val TAB_ALL = 2

        fun newInstance(): HomeworkContainerFragment {
            return HomeworkContainerFragment()
        }
    }

    private var mPresenter: HomeworkPresenter? = null

    private var mRootView: View? = null
    private var mDoingTv: TextView? = null
    private var mAllTv: TextView? = null

    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: HomeworkAdapter? = null
    private var mNoDataView: DefaultView? = null

    /**
     * Starts at 0, which matches neither tab, so applyHomeworkList shows nothing until
     * onCreateView or a tab click sets it.
     */
    private var mCurrentTab = 0  // TAB_DOING=批阅中, TAB_ALL=全部
    /**
     * One-based page number for the next request, normally mCurrentPage + 1 after a page arrives.
     */
    private var mPage = 1
    private val mPageSize = 20
    private var mHandler: Handler? = Handler()
    private var errorHandler: YueJuanErrorHandler? = null
    /**
     * Pages covered by the loaded items, computed as the ceiling of list size divided by
     * mPageSize.
     */
    private var mCurrentPage = 1
    /**
     * Set by onFragmentVisible so that showFinishedHomework leaves mPage unchanged after a full
     * reload.
     */
    private var mNeedRefresh = false
    private var mTotalPage = 1
    private var mCurrentHomeworkList : MutableList<HomeworkItem> = mutableListOf()
    private var mUnFinishedHomeworkList : MutableList<HomeworkItem> = mutableListOf()
    /**
     * Despite its name, applyHomeworkList puts every loaded item in this list, and the All tab
     * shows it.
     */
    private var mFinishedHomeworkList : MutableList<HomeworkItem> = mutableListOf()

    /**
     * Selects the All tab by swapping text colours and the selected background with the Doing tab.
     * mCurrentTab is set before showAllList so that later applyHomeworkList calls keep this tab.
     */
    private fun resetVisibilityFlags() {
        mAllTv?.setTextColor(Color.parseColor("#333333"))
        mDoingTv?.setTextColor(Color.parseColor("#939393"))
        mDoingTv?.setBackgroundResource(0)
        mAllTv?.setBackgroundResource(R.drawable.bg_tab_selected)
        mCurrentTab = TAB_ALL
        showAllList()
    }

    /**
     * Mirror of resetVisibilityFlags for the Doing tab.
     */
    private fun selectDoingTab() {
        mAllTv?.setTextColor(Color.parseColor("#939393"))
        mDoingTv?.setTextColor(Color.parseColor("#333333"))
        mAllTv?.setBackgroundResource(0)
        mDoingTv?.setBackgroundResource(R.drawable.bg_tab_selected)
        mCurrentTab = TAB_DOING
        showDoingList()
    }

    /**
     * Must run after initViews, because autoRefresh acts on mRefreshLayout found there. It fires
     * the refresh listener, which requests page 1.
     */
    private fun initData() {
        mPresenter = HomeworkPresenter(this)
        LogUtils.verbose("initData: Clearing, mCurrentPage=$mCurrentPage")
        mCurrentHomeworkList.clear()
        mUnFinishedHomeworkList.clear()
        mRefreshLayout?.autoRefresh()

        // 创建错误处理器
        errorHandler = YueJuanErrorHandler(activity as BaseActivity?)
    }

    private fun initRecyclerView() {
        mRecyclerView = mRootView?.findViewById(R.id.homework_list_rv)
        mRecyclerView?.layoutManager = LinearLayoutManager(activity)

        mAdapter = HomeworkAdapter(requireContext())
        // Mode 1 matches TAB_DOING, which onCreateView selects after init.
        mAdapter?.setDisplayMode(1) // 默认显示批阅中模式
        // The adapter shows mNoDataView when it has no items.
        mNoDataView?.let { mAdapter?.setEmptyView(it) }
        mRecyclerView?.adapter = mAdapter

        // 设置科目点击监听器
        mAdapter?.setSubjectClickListener { homeworkItem, subjectId ->
            // 调用批阅界面
            var urlRoute =  ServiceCreator.getBaseUrl(URLTYPE.CROSS_MOBILE) + "#/homeworkPages/correct?examId=" + homeworkItem.examId + "&subjectId=" + subjectId.toString()
            // The URL is the CROSS_MOBILE base URL plus a hash route carrying the item's examId
            // and the tapped subjectId.
            startActivity(Intent(context2, ScreenChangeWebViewActivity::class.java).putExtra("url", urlRoute))
        }

        // 设置作业点击监听器
        mAdapter?.setItemClickListener { homework ->
            // 作业卡片点击暂不处理
        }

        // 设置加载更多点击事件
        mAdapter?.setFooterClickListener(object : ExamSubjectListAdapter.OnFooterClickListener {
            // A footer tap goes through the same loadMore as a pull-up, so both share the mPage /
            // mTotalPage check.
            override fun onFooterClick() {
                loadMore()
            }
        })
    }

    private fun initRefreshLayout() {
        mRefreshLayout = mRootView?.findViewById(R.id.swipeRefreshLayout)
        mRefreshLayout?.setOnRefreshListener(OnRefreshListener {
            // Resets paging so refreshList asks for the first page again.
            mPage = 1 // 刷新时改变mPage
            refreshList()
        })
        mRefreshLayout?.setOnLoadMoreListener(OnLoadMoreListener {
            loadMore()
        })
    }

    /**
     * Views are looked up first because initRecyclerView passes mNoDataView to the adapter as its
     * empty view.
     */
    private fun initViews() {
        mRootView?.apply {
            mDoingTv = findViewById(R.id.yj_doing_tv)
            mAllTv = findViewById(R.id.yj_all_tv)
            mNoDataView = findViewById(R.id.no_data_view)
        }
        // The no-data view's load-more button calls back into onLoadMore below.
        mNoDataView?.setOnLoadMoreListener(this)
        mNoDataView?.setMessage("暂无作业")
        mDoingTv?.setOnClickListener(this)
        mAllTv?.setOnClickListener(this)

        // 初始化RefreshLayout
        initRefreshLayout()

        // 初始化RecyclerView
        initRecyclerView()
    }

    /**
     * Example: count 45 gives mTotalPage 3. After three pages, 45 items give mCurrentPage 3 and
     * mPage 4, which exceeds 3, so no request is sent. Instead, after 1000 ms on mHandler, loading
     * stops and a toast says nothing is left.
     */
    private fun loadMore() {
        if (mPage > mTotalPage) {
            // 没有更多数据
            mHandler?.postDelayed({
                // Only a pull-up puts the layout in Loading, so a footer or button tap skips
                // finishLoadMore.
                if (mRefreshLayout?.state == RefreshState.Loading) {
                    mRefreshLayout?.finishLoadMore()
                }
                // 获取当前列表数据量
                val currentCount = mCurrentHomeworkList.size
                // The toast wording differs depending on whether anything has been loaded at all.
                if (currentCount == 0) {
                    showToastRes(R.string.zy_refresh_no_exam)
                } else {
                    showToastRes(R.string.zy_load_more_no_exam)
                }
                // Stops the spinner that onLoadMore started.
                mNoDataView?.stopRotation()
            }, 1000)
        } else {
            // 加载下一页
            mPresenter?.loadHomeworkPage(
                    mPage,
                    mPageSize
            )
        }
    }

    private fun refreshList() {
        // Uses mPage as it stands, which the refresh listener has just set to 1.
        mPresenter?.loadHomeworkPage(
                mPage,
                mPageSize
        )
    }

    /**
     * Shows every loaded item, or else the empty view with the All message and the footer hidden.
     */
    private fun showAllList() {
        mAdapter?.setDisplayMode(2)
        if (mFinishedHomeworkList.size > 0) {
            mAdapter?.setItems(mFinishedHomeworkList)
            mNoDataView?.visibility = View.GONE
            updateLoadMoreState()
        } else {
            mAdapter?.setItems(null)
            mAdapter?.setShowFooter(false)
            mNoDataView?.visibility = View.VISIBLE
            mNoDataView?.setMessage(R.string.zy_no_yue_juan_all)
            mNoDataView?.setLoadMoreVisibility(1)
        }
    }

    private fun applyHomeworkList() {
        // An empty source list leaves the tab lists and the adapter untouched, so callers handle
        // the empty case themselves.
        if (mCurrentHomeworkList.size == 0) return

        // 根据考试数据中的count字段，分类到批阅中列表
        if (mUnFinishedHomeworkList.size > 0) {
            // Both tab lists are rebuilt from scratch each time, so repeated calls never duplicate
            // items.
            mUnFinishedHomeworkList.clear()
        }
        if (mFinishedHomeworkList.size > 0) {
            mFinishedHomeworkList.clear()
        }
        // 遍历每个考试，分别分类到不同列表
        for (i in 0 until mCurrentHomeworkList.size) {
            val item = mCurrentHomeworkList[i]
            // Items with a pending count go into both lists, and the others go only into the All
            // list.
            if (hasPendingCount(item)) {//是否有待批阅条目
                mUnFinishedHomeworkList.add(item)
            }
            mFinishedHomeworkList.add(item)
        }
        // With mCurrentTab still 0, neither branch runs and the adapter is not refilled.
        if (mCurrentTab == TAB_DOING) {
            showDoingList()
        } else if (mCurrentTab == TAB_ALL) {
            showAllList()
        }
    }

    /**
     * Same as showAllList, but for the pending-only list, display mode 1 and the Doing message.
     */
    private fun showDoingList() {
        mAdapter?.setDisplayMode(1)
        if (mUnFinishedHomeworkList.size > 0) {
            mAdapter?.setItems(mUnFinishedHomeworkList)
            mNoDataView?.visibility = View.GONE
            updateLoadMoreState()
        } else {
            mAdapter?.setItems(null)
            mAdapter?.setShowFooter(false)
            mNoDataView?.visibility = View.VISIBLE
            mNoDataView?.setMessage(R.string.zy_no_yue_juan_doing)
            mNoDataView?.setLoadMoreVisibility(1)
        }
    }

    /**
     * 更新加载更多状态
     */
    private fun updateLoadMoreState() {
        // Example: 20 loaded items give mPage 2, and count 45 gives mTotalPage 3, so 2 <= 3
        // enables more.
        val hasMore = mPage <= mTotalPage
        // Tests the whole loaded list rather than the shown tab list, so the footer can appear
        // under a tab showing fewer items.
        if (mCurrentHomeworkList.isNotEmpty()) {
            mAdapter?.setShowFooter(true)
            if (hasMore) {
                mAdapter?.setFooter("点击加载更多", true)
                mRefreshLayout?.setEnableLoadMore(true)
            } else {
                mAdapter?.setFooter("没有更多了", false)
                mRefreshLayout?.setEnableLoadMore(false)
            }
        } else {
            mAdapter?.setShowFooter(false)
            mRefreshLayout?.setEnableLoadMore(false)
        }
    }

    /**
     * Fragment可见时的回调
     * 已有数据时重新请求已加载的数据
     */
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Log only.
        LogUtils.verbose("onFragmentVisible: mCurrentPage=$mCurrentPage, listSize=${mCurrentHomeworkList.size}")
        // 检查当前是否有数据
        if (mCurrentHomeworkList.isNotEmpty()) {
            // 已有数据，从第一页重新加载同样数量的数据
            LogUtils.verbose("Refreshing: page=1, size=${mCurrentHomeworkList.size}")
            // Reloads page 1 with a page size equal to everything already loaded. For example, 40
            // items become one request of size 40, so the list keeps its length while refreshing
            // its contents.
            mNeedRefresh = true
            mPresenter?.loadHomeworkPage(1, mCurrentHomeworkList.size)
        } else {
            // 没有任何数据，跳过
            LogUtils.verbose("Skip: no data loaded")
        }
    }

    /**
     * 处理 presenter 返回的加载失败结果
     */
    override fun onHomeworkResult(result: YxHttpResult<*>) {
        // Error path: ends a pull-up load if one is running and stops the button spinner.
        if (mRefreshLayout?.state == RefreshState.Loading) {
            mRefreshLayout?.finishLoadMore() // 结束加载
        }
        mNoDataView?.stopRotation()

        // Code -1000 shows the server's own message, and any other code shows a generic failure
        // text.
        if (result.getYJCode() == -1000) {
            val msg = result.message
            showToast(msg)
        } else {
            // 加载失败
            showToastRes(R.string.zy_load_more_failed)
        }
    }

    /**
     * 处理 presenter 返回的刷新失败结果
     */
    override fun onHomeworkSubmitResult(result: YxHttpResult<*>) {
        // 刷新结束
        if (mRefreshLayout?.state == RefreshState.Refreshing) {
            // Ends whichever of refresh or load-more the layout is in, since this failure may
            // follow either.
            mRefreshLayout?.finishRefresh()
        }
        // 结束加载
        if (mRefreshLayout?.state == RefreshState.Loading) {
            mRefreshLayout?.finishLoadMore()
        }
        // 隐藏loading
        mNoDataView?.stopRotation()

        if (result.getYJCode() == -1000) {
            val msg = result.message
            showToast(msg)
        } else {
            // 加载失败
            if (!NetWorkStateUtils.isNetworkAvailable(activity)) {
                showToastRes(R.string.refresh_failed)
            } else {
                showToastRes(R.string.zy_load_more_failed)
            }
        }
    }

    /**
     * 处理加载更多返回的作业列表
     */
    override fun showHomeworkList(list: List<HomeworkItem>?) {
        // 结束加载
        if (mRefreshLayout?.state == RefreshState.Loading) {
            mRefreshLayout?.finishLoadMore()
        }

        // Appends the page to the loaded items and recomputes paging from the new total.
        if (!list.isNullOrEmpty()) {
            mCurrentHomeworkList.addAll(list)
            val totalSize = mCurrentHomeworkList.size
            // 数据有变化，计算当前页和请求页码
            mCurrentPage = (totalSize + mPageSize - 1) / mPageSize
            mPage = mCurrentPage + 1
            LogUtils.verbose("setLoadMoreHomeworkList: addListSize=${list.size}, totalSize=${mCurrentHomeworkList.size}, mCurrentPage=$mCurrentPage, mPage=$mPage")
            applyHomeworkList()
        } else {
            if (mCurrentHomeworkList.size == 0) {
                showToastRes(R.string.zy_refresh_no_exam)
            } else {
                showToastRes(R.string.zy_load_more_no_exam)
            }
            // On an empty answer the items stay as they were, and the footer is reset from mPage
            // and mTotalPage.
            updateLoadMoreState()
        }
        mNoDataView?.stopRotation()
    }

    /**
     * 处理刷新返回的作业列表
     */
    override fun showFinishedHomework(list: List<HomeworkItem>?) {
        // 结束刷新
        if (mRefreshLayout?.state == RefreshState.Refreshing) {
            // Only a refresh driven by the layout is in the Refreshing state, and it clears
            // mNeedRefresh here. A reload started by onFragmentVisible keeps the flag for the
            // check below.
            mRefreshLayout?.finishRefresh()
            mNeedRefresh = false
        }

        if (!list.isNullOrEmpty()) {
            // 完全清空后重新赋值
            mCurrentHomeworkList.clear()
            // Replaces rather than appends, because this answer covers the list from page 1.
            mCurrentHomeworkList.addAll(list)
            val totalSize = mCurrentHomeworkList.size
            mCurrentPage = (totalSize + mPageSize - 1) / mPageSize
            // mNeedRefresh 为 true 时保留 loadMore 的 mPage
            if (!mNeedRefresh) {
                mPage = mCurrentPage + 1
            } else {
                // 刷新成功后重置标志
                mNeedRefresh = false
            }
            LogUtils.verbose("setHomeworkList: listSize=${list.size}, mCurrentPage=$mCurrentPage, mPage=$mPage")
            applyHomeworkList()
        } else {
            // 空数据处理
            mCurrentHomeworkList.clear()
            mUnFinishedHomeworkList.clear()
            mFinishedHomeworkList.clear()
            mAdapter?.setItems(null)
            mAdapter?.setShowFooter(false)
            if (mCurrentTab == TAB_DOING) {
                mNoDataView?.setMessage(R.string.zy_no_yue_juan_doing)
            } else {
                mNoDataView?.setMessage(R.string.zy_no_yue_juan_all)
            }
            showToastRes(R.string.zy_refresh_no_exam)
            mNoDataView?.setLoadMoreVisibility(1)
            mNoDataView?.visibility = View.VISIBLE
            mNeedRefresh = false
        }
        mNoDataView?.stopRotation()
    }

    /**
     * Tab labels switch between the two filtered lists without any new request.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.yj_doing_tv -> {
                selectDoingTab()
            }
            R.id.yj_all_tv -> {
                resetVisibilityFlags()
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        LogUtils.verbose("onCreateView: mRootView=${if (mRootView == null) "null" else "exists"}")
        // The root view is inflated and initialised only once. Later onCreateView calls return the
        // same view, with all fields and lists still populated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_homework_container, container, false)
            initViews()
            initData()
            // Set after initData has started the refresh, so the first result that arrives is
            // shown in the Doing tab.
            mCurrentTab = TAB_DOING
            LogUtils.verbose("onCreateView: Initialized, mCurrentPage=$mCurrentPage")
        }
        return mRootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending delayed no-more callback from loadMore so it cannot run after
        // destruction.
        mHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Starts the spinner, which every result callback and the delayed no-more branch stop.
     */
    override fun onLoadMore() {
        // 设置 loading 状态
        mNoDataView?.startRotation()

        // 加载数据
        loadMore()
    }

    override fun showHomeworkCount(count: Int) {
        // Ceiling division: count 45 gives 3 pages, and count 0 gives 0, so loadMore with mPage 1
        // reports no more data.
        mTotalPage = (count + mPageSize - 1) / mPageSize
    }

    /**
     * True when at least one of the item's count entries is pending, and false for an empty count
     * list.
     */
    private fun hasPendingCount(item: HomeworkItem): Boolean {
        val counts = item.count
        if (counts.isEmpty()) return false
        
        val activeCounts = if (counts.size == 1) {
            counts.filter { isPendingCount(it) }
        } else {
            counts.filter { isPendingCount(it) }
        }
        
        return activeCounts.isNotEmpty()
    }

    /**
     * The three exception fields are subtracted from scanNumber. Example: scanNumber 30 with 2, 1
     * and 0 leaves 27 > 0, so the result then depends only on whether zhuguantiExcep is non-zero.
     * A scanNumber of 0 is never pending.
     */
    private fun isPendingCount(itemCount: HomeworkCount): Boolean {
        val isConsumed = itemCount.kaohaoExcep + itemCount.kaohaoRepeat + itemCount.anchorExcep
        val isUnPass = itemCount.scanNumber - isConsumed
        
        return if (itemCount.scanNumber != 0 && isUnPass > 0) {
            itemCount.zhuguantiExcep != 0
        } else {
            false
        }
    }
}
