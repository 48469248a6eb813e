/*
 * Lists a course's sessions and opens the video player for the tapped session. The sessions arrive
 * in the argument bundle through newInstance. onActivityCreated reads them back before
 * resetVisibilityFlags builds the adapter and binds the list, so the adapter only ever receives
 * the restored list. getScrollableView hands the recycler view to the enclosing scroll helper so
 * it can coordinate scrolling.
 */
package com.allalix.teacher.course.recording.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.common.base.BaseFragment
import com.allalix.common.video.VideoPlayActivity
import com.allalix.common.view.scrolllayout.ScrollableHelper
import com.allalix.hfs.repositories.teacher.entities.SessionsInfo
import com.allalix.teacher.R
import com.allalix.teacher.course.recording.adapter.RecordingDirectoryAdapter
import kotlinx.android.synthetic.main.fragment_recording_directory.*

class RecordingDirectoryFragment : BaseFragment(), ScrollableHelper.ScrollableContainer {
    // Starts empty and is replaced from the arguments once the activity is created.
    private var sessionsInfos: ArrayList<SessionsInfo> = arrayListOf()
    private lateinit var directoryAdapter: RecordingDirectoryAdapter

    companion object {
        const val ARG_SESSIONS_INFO = "sessions_info"
        /**
         * Creates a fragment that lists the given sessions.
         */
        fun newInstance(sessionsInfos: ArrayList<SessionsInfo>): RecordingDirectoryFragment {
            val frag = RecordingDirectoryFragment()
            val arguments = Bundle()
            // Kept in the fragment's arguments, so the list is available again when the system
            // re-creates the fragment.
            arguments.putSerializable(ARG_SESSIONS_INFO, sessionsInfos)
            frag.arguments = arguments
            return frag
        }
    }

    private fun resetVisibilityFlags() {
        directoryAdapter = RecordingDirectoryAdapter()
        directoryAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The row's session supplies the video address and title passed to the player.
                val info = adapter!!.data[position] as SessionsInfo
                VideoPlayActivity.start(context, info.data_url, info.name)
            }

        })
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = directoryAdapter
        directoryAdapter.setNewData(sessionsInfos)

    }

    // Valid only after the view is inflated, because the synthetic view lookup needs the
    // fragment's view.
    override fun getScrollableView(): View {
        return recyclerView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):
            View? = inflater.inflate(R.layout.fragment_recording_directory, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The fragment must be built with newInstance; without this argument the cast to a
        // non-null list fails.
        sessionsInfos = arguments?.getSerializable(ARG_SESSIONS_INFO) as ArrayList<SessionsInfo>
        resetVisibilityFlags()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
