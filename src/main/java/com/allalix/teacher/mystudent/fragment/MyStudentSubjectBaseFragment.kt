/*
 * Base fragment for a student list screen that subclasses fill in through initData, loadData and
 * refreshList. onCreate reads the class and exam ids from the arguments and calls initData.
 * onViewCreated then calls loadData and wires the search box. Every edit to the search box stores
 * the trimmed text in searchText and calls refreshList, so subclasses filter by reading that
 * field. Shield checks against examId decide whether the rank label, scores, ranks and the shield
 * notices are shown, and a result with request 1 and code 200 reloads the data.
 */
package com.allalix.teacher.mystudent.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.common.base.BaseFragment
import com.allalix.common.umeng.EventUtils
import com.allalix.common.view.YxEditText
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.mystudent.activity.MyStudentActivity
import com.allalix.teacher.mystudent.activity.MyStudentForH5Activity
import com.allalix.teacher.mystudent.presenter.MyStudentPresenter
import com.allalix.teacher.utils.ShieldHelper
import kotlinx.android.synthetic.main.fragment_my_student_all_subject.*

abstract class MyStudentSubjectBaseFragment : BaseFragment() {

    protected var classId: String? = null
    protected var examId: String? = null
    protected var enabled: Boolean = true
    // Trimmed search box text, written only by afterTextChanged; null or empty means nothing is
    // being searched.
    protected var searchText: String? = null
    protected var pending: Boolean = false
    protected var presenter: MyStudentPresenter? = null

    abstract fun initData()

    abstract fun refreshList()

    abstract fun loadData()

    // Toggles the popView dropdown from the rank label and keeps the label's arrow in step with
    // the popup's visibility.
    protected open fun initRank() {
        // setCompoundDrawables draws nothing unless bounds are set, so each icon gets bounds from
        // its intrinsic minimum size.
        val downIcon = ContextCompat.getDrawable(mContext, R.drawable.xqfx_nav_arrow_down)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        val upIcon = ContextCompat.getDrawable(mContext, R.drawable.xqfx_nav_arrow_up)?.apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        // The popup starts hidden, which matches the down arrow shown for GONE.
        popView.visibility = View.GONE
        rankLabelTv.setOnClickListener {
            EventUtils.reportEvent(mContext, "exam_wdxs_Bqhplsx")
            if (popView.visibility == View.GONE) {
                popView.visibility = View.VISIBLE
            } else {
                popView.visibility = View.GONE
            }
        }

        // The callback receives a visibility value: GONE gets the down arrow and any other value
        // gets the up arrow.
        popView.change = {
            if (it == View.GONE) {
                rankLabelTv.setCompoundDrawables(null, null, downIcon, null)
            } else {
                rankLabelTv.setCompoundDrawables(null, null, upIcon, null)
            }
        }
        // Tapping the popup itself closes it.
        popView.setOnClickListener{
            popView.visibility = View.GONE
        }
    }

    // Reuses the no-data view to show the no-network message and icon.
    fun showNetworkError2() {
        noDataView.visibility = View.VISIBLE
        noDataView.setMessage(R.string.no_net_text)
        noDataView.setIcon(R.drawable.home_img_wuwangluo)
    }

    // Does nothing when the fragment is detached; otherwise the stored app version picks the host
    // class: 0 or 1 casts to MyStudentActivity, any other value to MyStudentForH5Activity.
    fun showFirstPage() {
        activity?.also {
            when (TeacherSp.getTeacherAppVersion()) {
                0, 1 -> {
                    (it as MyStudentActivity).setCurrentFragment(0)
                }
                else -> {
                    (it as MyStudentForH5Activity).setCurrentFragment(0)
                }
            }
        }
    }


    private fun initSearchView() {
        // While the search box is focused, the rank label is hidden and Cancel is shown. On losing
        // focus the label returns only if class rank is not shielded for this exam.
        searchEt.setFocusChangeListener(object : YxEditText.FocusChangeListener {
            override fun onFocusChanged(hasFocus: Boolean) {
                if (hasFocus) {
                    searchSpaceView.visibility = View.GONE
                    cancelTv.visibility = View.VISIBLE
                    rankLabelTv.visibility = View.INVISIBLE
                } else {
                    searchSpaceView.visibility = View.VISIBLE
                    if (ShieldHelper.isShielded(examId, ShieldType.CLASS_RANK)) {
                        rankLabelTv.visibility = View.INVISIBLE
                    } else {
                        rankLabelTv.visibility = View.VISIBLE
                    }
                }
            }
        })
        searchEt.setOnTextClearListener {
        }
        searchEt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Handles Send, Done or an Enter key-down; anything else returns false so the
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && KeyEvent.ACTION_DOWN == event.action)) {

                    hideSoftInput(mContext, v!!)
                    // The list is already filtered by the text watcher, so submitting only hides
                    // the keyboard and switches Cancel or the hint based on whether text remains.
                    if (!searchText.isNullOrEmpty()) {
                        searchHintTv.visibility = View.GONE
                        cancelTv.visibility = View.VISIBLE
                    } else {
                        searchHintTv.visibility = View.VISIBLE
                        cancelTv.visibility = View.GONE
                    }
                    return true;
                }
                return false;
            }
        })
        searchEt.addTextChangedListener(object : TextWatcher {
            // Filtering runs on every keystroke, not just on submit; the hint shows only while the
            // trimmed text is empty, so "  " counts as empty.
            override fun afterTextChanged(s: Editable?) {
                searchText = s?.toString()?.trim()
                if (searchText.isNullOrEmpty()) {
                    searchHintTv.visibility = View.VISIBLE
                } else {
                    searchHintTv.visibility = View.GONE
                }
                refreshList()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // setText("") fires afterTextChanged, which resets searchText to empty and calls
        // refreshList again, so cancelling restores the unfiltered list.
        cancelTv.setOnClickListener {
            cancelTv.visibility = View.GONE
            searchHintTv.visibility = View.VISIBLE
            searchEt.setText("")
            searchEt.clearFocus()
            hideSoftInput(mContext, searchEt)
        }
    }

    // Sorts the caller's list in place with the given comparator; sortWith keeps equal elements in
    // their original order.
    protected fun <T> sortByRank(list: MutableList<T>, compare: (T, T) -> Int) {
        list.sortWith(Comparator { o1, o2 -> compare(o1, o2) })
    }

    protected fun updateShieldNotice(showTop: Boolean, showBottom: Boolean) {
        // Both notice views get the same text. For example, with both types shielded it is
        // "根据相关部门/学校要求，成绩、班级排名数据不予展示"; with only rank shielded the "成绩、" part is dropped.
        if (ShieldHelper.isShielded(examId, ShieldType.CLASS_RANK) || ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE)) {
            rankLabelTv.visibility = View.INVISIBLE
            val buffer = StringBuffer()
            buffer.append("根据相关部门/学校要求，")
            if (ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE)) {
                buffer.append("成绩")
            }
            if (ShieldHelper.isShielded(examId, ShieldType.CLASS_RANK) && ShieldHelper.isShielded(examId, ShieldType.STUDENT_SCORE)) {
                buffer.append("、")
            }
            if (ShieldHelper.isShielded(examId, ShieldType.CLASS_RANK)) {
                buffer.append("班级排名")
            }
            buffer.append("数据不予展示")
            shieldNoticeTopTv.text = buffer
            // The flags only make a notice visible; this branch never hides one that is already
            // showing.
            if (showTop) {
                shieldNoticeTopTv.visibility = View.VISIBLE
            }
            shieldNoticeBottomTv.text = buffer
            if (showBottom) {
                shieldNoticeBottomTv.visibility = View.VISIBLE
            }
        } else {
            // The rank label comes back only when searchEt reports itself as not focusable.
            if (!searchEt.isFocusable) {
                rankLabelTv.visibility = View.VISIBLE
            }
            shieldNoticeTopTv.visibility = View.GONE
            shieldNoticeBottomTv.visibility = View.GONE
        }
    }

    // The rank row is hidden when rank is shielded. Otherwise it is shown unless scoreTv already
    // reads "缺考", in which case its visibility is left as it was. The up/down icon is only ever
    // turned on here, when showUpDown is true. Score visibility is set on both paths.
    protected fun updateScoreRank(scoreTv: TextView, rankLl: LinearLayout, rankUpDownIv: ImageView, score: Float, rank: Int, showUpDown: Boolean) {
        //排名是否屏蔽
        if (ShieldHelper.isShielded(rank.toFloat(), examId, ShieldType.CLASS_RANK)) {
            rankLl.visibility = View.INVISIBLE
            rankUpDownIv.visibility = View.INVISIBLE
        } else if (!"缺考".contentEquals(scoreTv.text)) {
            rankLl.visibility = View.VISIBLE
            if (showUpDown) {
                rankUpDownIv.visibility = View.VISIBLE
            }
        }
        // 成绩是否屏蔽
        if (ShieldHelper.isShielded(score, examId, ShieldType.STUDENT_SCORE)) {
            scoreTv.visibility = View.INVISIBLE
        } else {
            scoreTv.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with result code 200 triggers a reload; all other results are
        // ignored.
        if (requestCode == 1 && resultCode == 200) {
            loadData()
        }
    }

    private fun hideSoftInput(context: Context, view: View) {
        val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        classId = this.arguments?.getString("key_class_id")
        examId = this.arguments?.getString("key_exam_id")
        // Runs before any view exists, so initData must not touch the layout's views.
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my_student_all_subject, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data loading starts before the search listeners are attached.
        loadData()
        initSearchView()

        // The hide checkbox starts checked each time the view is created.
        hideCheckBox.isChecked = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
