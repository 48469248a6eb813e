/*
 * Shows recorded courses as a paged list with pull-to-refresh and load-more, and opens a course's
 * detail screen on tap. onActivityCreated wires the listeners and adapter, creates the presenter
 * and requests page 1. Refresh resets the page to 1, and load-more advances it. The presenter
 * answers through showRecordingList or loadMoreFailed, and both branch on the shared page counter
 * to decide whether to replace or append data and which indicator to finish.
 */
package com.allalix.teacher.course.recording.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.allalix.common.base.BaseFragment
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Course
import com.allalix.hfs.repositories.teacher.entities.RecordingList
import com.allalix.teacher.R
import com.allalix.teacher.course.recording.activity.RecordingDetailActivity
import com.allalix.teacher.course.recording.adapter.RecordingListAdapter
import com.allalix.teacher.course.recording.contract.RecordingListView
import com.allalix.teacher.course.recording.presenter.RecordingListPresenter
import com.allalix.teacher.course.recording.view.SimpleLoadMoreView
import kotlinx.android.synthetic.main.fragment_recording_list.*

class RecordingListFragment : BaseFragment(), RecordingListView {

    // Created after the listeners are attached; the listeners read it only when triggered, so it
    // is set by then.
    lateinit var presenter: RecordingListPresenter
    // One-based number of the page most recently requested.
    private var page = 1
    private var pageSize = 10
    private lateinit var adapter: RecordingListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? = inflater.inflate(R.layout.fragment_recording_list, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        resetVisibilityFlags()
        presenter = RecordingListPresenter(this)
        // The first request passes 1 directly, which matches page's starting value.
        presenter.loadRecordings(1, pageSize)
    }

    private fun resetVisibilityFlags() {
        smartRefreshLy.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Advanced before the request so showRecordingList sees page above 1 and appends;
                // loadMoreFailed rolls it back on failure.
                page++
                presenter.loadRecordings(page, pageSize)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                presenter.loadRecordings(page, pageSize)
            }

        })
        adapter = RecordingListAdapter()
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The tapped row's course supplies the id passed to the detail screen.
                val course = adapter?.getItem(position) as Course
                RecordingDetailActivity.start(context, course.courseId)
            }

        })
        adapter.setLoadMoreView(SimpleLoadMoreView())
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun showRecordingList(result: YxHttpResult<RecordingList>) {
        val courses = result.data?.courses
        // Page 1 is either the first load or a refresh, so its result replaces all items.
        if (page == 1) {
            smartRefreshLy.finishRefresh()
            adapter.setNewData(courses)
        } else {
            // An empty later page ends load-more. For example, if page 3 returns no courses, the
            // footer shows its end state. A null list falls through to the else branch, which adds
            // nothing and just completes.
            if (courses?.isEmpty() == true) {
                adapter.loadMoreEnd()
            } else {
                if (courses != null) {
                    // append the next page to the existing items
                    adapter.addData(courses as Collection<Course>)
                }
                adapter.loadMoreComplete()
            }
            // The refresh layout's load-more indicator is stopped whether the page ended or was
            // appended.
            smartRefreshLy.finishLoadMore()
        }
    }

    override fun loadMoreFailed() {
        // A failed later page steps back one, so after page 2 fails the next load-more asks for
        // page 2 again.
        if (page > 1) {
            page--
            smartRefreshLy.finishLoadMore(false)
        } else {
            // Page 1 failed, so the refresh indicator is stopped as unsuccessful.
            smartRefreshLy.finishRefresh(false)
        }
        // The adapter's footer shows the failure state in both cases.
        adapter.loadMoreFail()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
