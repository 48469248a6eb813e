/*
 * Shows every subject's scores for each student of one class in one exam, and lets the teacher
 * send a registration invite for a student. onCreate reads the exam and class ids from the
 * arguments. setupAdapter wires the adapter callbacks and the list's fling handling, and loadData
 * asks the presenter for the list. The presenter's results come back through renderItems, which
 * builds each item's rank and subject rows. An invite tap fetches a class secret, and on success
 * shareReport sends a link that carries the student id and that secret.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.umeng.socialize.bean.SHARE_MEDIA
import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.common.umeng.EventUtils
import com.allalix.common.utils.share.YxShareUtils
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.enums.ExamMode
import com.allalix.hfs.enums.ScoreType
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.hfs.repositories.teacher.entities.InviteSecret
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.utils.JsonUtils
import com.allalix.teacher.R
import com.allalix.teacher.learnanalysis.adapter.ScoreListAllSubjectAdapter
import com.allalix.teacher.learnanalysis.adapter.SubjectScoreAdapter
import com.allalix.teacher.learnanalysis.contract.ScoreListItem
import com.allalix.teacher.view.PopUpView

class ScoreListAllSubjectFragment : ScoreListSubjectBaseFragment() {
    companion object {
        /**
         * Only the exam and class ids are put here, so the paper keys read in onCreate come back
         * null unless the bundle is filled elsewhere.
         */
        fun newInstance(examId: String?, classId: String?) = ScoreListAllSubjectFragment().apply {
            arguments = Bundle().apply {
                putString("key_exam_id", examId)
                putString("key_class_id", classId)
            }


        }
    }

    /**
     * These three fields are set once in onCreate and handed to the adapter; the class id also
     * goes into the score request and the secret request.
     */
    private var paperId: String? = null
    private var longPaperId: String? = null
    private var classId: String? = null


    override fun setupAdapter() {

        // With no activity attached, no adapter is created and the view setup below is skipped.
        activity?:return
        adapter = ScoreListAllSubjectAdapter(activity ?: return, shieldTargetValue, paperId, longPaperId, classId, {
            // The first callback logs an operation against the current exam id; the second starts
            // the invite flow for a student id.
            logOperation(it, shieldTargetValue)
        }, {
            requestInviteSecret(it)
        })

        adapter.assignFragment(this)
        // view!! requires the fragment's view to exist, so this must run after the view is
        // created.
        val popView = view!!.findViewById<PopUpView>(R.id.popView)
        val rankTypeChoiceTv = view!!.findViewById<TextView>(R.id.rankTypeChoiceTv)
        val studentListRv = view!!.findViewById<RecyclerView>(R.id.studentListRv)
        // The rank type chooser and pop-up are hidden because this list has no rank type choice;
        // refreshSummary hides them again.
        popView.visibility = View.GONE
        rankTypeChoiceTv.visibility = View.GONE

        // Fast flings mark the adapter's innerListReady flag here, and the scroll listener clears
        // it and rebinds the list once scrolling stops.
        setMaxFlingVelocity(studentListRv, adapter as ScoreListAllSubjectAdapter, 16000)
        studentListRv.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            private var hasScrolled = false
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (dy != 0) {
                    hasScrolled = true
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // At rest, a full rebind happens only if a fast fling set the flag and the list
                // moved vertically since the last idle state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if ((adapter as ScoreListAllSubjectAdapter).innerListReady && hasScrolled) {
                        (adapter as ScoreListAllSubjectAdapter).innerListReady = false
                        (adapter as ScoreListAllSubjectAdapter).notifyDataSetChanged()
                    }

                    // This resets on every idle state, so each gesture is judged on its own
                    // movement.
                    hasScrolled = false

                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        studentListRv.setHasFixedSize(true)
        studentListRv.isNestedScrollingEnabled = false

    }

    @SuppressLint("CheckResult")
    private fun requestInviteSecret(studentId: String) {
        EventUtils.reportEvent(context2, "sy_cjd_yqzc")

        hideProgress()

        addDisposable(HomeTask().getInviteSecret(classId)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .doFinally {
                    dismissProgress()
                }
                .subscribeWith(object : YxSubscriber<YxHttpResult<InviteSecret>>() {

                    override fun handleNext(t: YxHttpResult<InviteSecret>) {
                        // Code 0 passes the secret on to shareReport; any other code only shows a
                        // toast and nothing is shared.
                        if (t.code == 0) {
                            shareReport(studentId, t.data?.secret)
                        } else {
                            showToast("您的网络崩溃了，请检查网络设置")
                        }
                    }
                })
        )
    }

    override fun loadData() {
        // shieldTargetValue holds the exam id taken from the arguments, and the score type is read
        // fresh from CommonSp on each load.
        presenter.loadScoreList(shieldTargetValue, classId, CommonSp.getCurrentScoreType())
    }

    override fun refreshSummary() {
        val popView = view!!.findViewById<PopUpView>(R.id.popView)
        popView.visibility = View.GONE
        val rankTypeChoiceTv = view!!.findViewById<TextView>(R.id.rankTypeChoiceTv)
        rankTypeChoiceTv.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getString gives null for a missing key, so any of these can stay null.
            paperId = arguments!!.getString("key_paper_id")
            longPaperId = arguments!!.getString("key_long_paper_id")
            shieldTargetValue = arguments!!.getString("key_exam_id")
            classId = arguments!!.getString("key_class_id")
        }
    }

    override fun renderItems(items: List<ScoreListItem>) {
        // Each item gets its rank rows first, then one row per paper. For a non-raw score type in
        // the all-published WEN_LI mode, that is "<groupName>排名", then "班级排名", then the subjects.
        // When not all results are published, the grade or group row is left out.
        items.forEach { item ->
            val isAllPublished = item.current?.allPublished == AllPublishedStatus.ALL_PUBLISHED.value
            val data: MutableList<SubjectScoreAdapter.DataBean> = mutableListOf()
            // The raw score type (YUANSHI_SCORE) takes the else branch, which passes -3 as the
            // rank value in place of the real rank.
            if (CommonSp.getCurrentScoreType() != ScoreType.YUANSHI_SCORE.type) {
                if (isAllPublished) {
                    if (CommonSp.getCurrentExamMode() == ExamMode.WEN_LI.code || CommonSp.getCurrentExamMode() == ExamMode.THREE_ONE_TWO.code) {
                        //文理科及3+1+2模式按科类排名
                        data.add(SubjectScoreAdapter.DataBean(isGradeRankShieldFor(item.current?.examId, item.current?.gradeGroupRank
                                ?: 0), "${item.current?.groupName}排名", item.current?.score, item.current?.gradeGroupRank, item.current?.scoreS
                                ?: "", item.current?.gradeGroupRankS ?: ""))
                    } else {
                        data.add(SubjectScoreAdapter.DataBean(isGradeRankShieldFor(item.current?.examId, item.current?.gradeRank
                                ?: 0), "年级排名", item.current?.score, item.current?.gradeRank, item.current?.scoreS ?: "", item.current?.gradeRankS
                                ?: ""))
                    }
                }
                data.add(SubjectScoreAdapter.DataBean(isClassRankShieldFor(item.current?.examId, item.current?.classRank
                        ?: 0), "班级排名", item.current?.score, item.current?.classRank, item.current?.scoreS ?: "", item.current?.classRankS
                        ?: ""))
            } else {
                if (isAllPublished) {
                    data.add(SubjectScoreAdapter.DataBean(isGradeRankShieldFor(item.current?.examId, item.current?.gradeRank
                            ?: 0), "年级排名", item.current?.score, -3, item.current?.scoreS ?: "", item.current?.gradeRankS
                            ?: ""))
                }
                data.add(SubjectScoreAdapter.DataBean(isClassRankShieldFor(item.current?.examId, item.current?.classRank
                        ?: 0), "班级排名", item.current?.score, -3, item.current?.scoreS ?: "", item.current?.classRankS
                        ?: ""))
            }
            // Paper rows carry rank 0 and an empty rank string, and their shield flag comes from
            // isScoreShielded on the paper's score.
            item.current?.papers?.forEach {
                data.add(SubjectScoreAdapter.DataBean(isScoreShielded(it.score), it.subject
                        ?: "", it.score, 0, it.scoreS ?: "", ""))
            }
            item.allSubjectList = ArrayList(data)
            // replaceItems receives the whole list, not just this item, and it runs inside the
            // loop.
            adapter.replaceItems(items)
        }
    }

    private fun setMaxFlingVelocity(view: RecyclerView, adapter: ScoreListAllSubjectAdapter, velocity: Int) {
        try {
            // This uses reflection to overwrite RecyclerView's private maximum fling speed. Any
            // failure is printed and the method goes on to set the fling listener anyway.
            val f = view.javaClass.getDeclaredField("mMaxFlingVelocity")
            f.isAccessible = true
            f.set(view, velocity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        view.setOnFlingListener(object : RecyclerView.OnFlingListener(){
            override fun onFling(velocityX: Int, velocityY: Int): Boolean {
                // With a limit of 16000, only a downward fling at full speed or more sets the
                // flag. Negative (upward) velocities always clear it.
                if (velocityY>=velocity){
                    adapter.innerListReady = true
                }else{
                    adapter.innerListReady = false
                }
                // Returning false leaves the fling to RecyclerView's own handling; the listener
                // only records the flag.
                return false
            }
        })
    }


    private var shareUtils: YxShareUtils? = null



    fun shareReport(studentId: String, secret: String?) {

        if (shareUtils == null) {
            // The share helper is built once from the activity and reused for later shares.
            shareUtils = YxShareUtils(activity!!)
        }

        // Kotlin string interpolation writes a null secret into the URL as the text "null".
        var url = "https://report.app.example/official/reportapp/register?fromShare=true&studentId=$studentId&secret=$secret"
        var classInfo = JsonUtils.fromJson(TeacherSp.getClassInfo(), Classes::class.java)
        var teacherSession: TeacherInfo? = JsonUtils.fromJson(TeacherSp.getTeacherSession(), TeacherInfo::class.java)

        // The title joins the class grade, name and role with the first character of the teacher's
        // name. substring(0, 1) fails on an empty name.
        var title = "${classInfo.grade}${classInfo.name}${classInfo.role}${teacherSession?.name?.substring(0, 1)}老师邀请您"
        shareUtils?.shareContentTo("完成APP注册，免费查成绩及考试复习，请及时注册！", title, R.drawable.share_app_icon, url, SHARE_MEDIA.WEIXIN)

    }

}
