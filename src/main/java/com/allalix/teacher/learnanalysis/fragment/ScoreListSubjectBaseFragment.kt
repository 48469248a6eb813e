/*
 * Shows one subject's per-student score list, which a presenter fills through showItems, and
 * leaves loading, the summary, the adapter and the row drawing to subclasses. showItems stores
 * every item in allItems and decides the shield flags and the publish banner from the first item.
 * refreshList then drops invalid rows and either sorts by name or hands off to sortStudent, and
 * both paths end in renderItems. The search box and the hide toggle change displayItems or
 * filterInvalidScores and run refreshList again. The required order is onActivityCreated, then
 * initView (where setupAdapter must assign adapter), then the presenter, then loadData.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import com.allalix.common.base.BaseFragment
import com.allalix.common.view.YxEditText
import com.allalix.hfs.enums.AllPublishedStatus
import com.allalix.hfs.repositories.teacher.impl.HomeTask
import com.allalix.hfs.utils.NetWorkUtils
import com.allalix.teacher.R
import com.allalix.teacher.enums.ShieldType
import com.allalix.teacher.learnanalysis.StudentSortType
import com.allalix.teacher.learnanalysis.adapter.ScoreListBaseAdapter
import com.allalix.teacher.learnanalysis.contract.ScoreListContract
import com.allalix.teacher.learnanalysis.contract.ScoreListItem
import com.allalix.teacher.learnanalysis.presenter.ScoreListPresenter
import com.allalix.teacher.utils.ShieldHelper
import com.allalix.utils.extensions.onClick
import kotlinx.android.synthetic.main.fragment_score_list_subject.*

abstract class ScoreListSubjectBaseFragment : BaseFragment(), ScoreListContract.View {

	// Works on a fresh list from filterValidItems, so sorting never reorders allItems or
	// displayItems.
	private fun refreshList(items: List<ScoreListItem>) {
		val validItems = filterValidItems(items)
		// The shield check uses only the first valid row, and falls back to 0 when filtering
		// leaves nothing.
		val classRank = validItems.firstOrNull()?.current?.classRank ?: 0
		if (isClassRankShield(classRank)) {
			// The cast holds because filterValidItems builds its result with mutableListOf, which
			// is an ArrayList on the JVM.
			sortByName(validItems as ArrayList<ScoreListItem>)
			renderItems(validItems)
		} else {
			sortStudent(validItems)
		}
	}

	// Sorts the given list in place and always finishes by rendering it, even when no sort was
	// applied.
	private fun sortStudent(items: MutableList<ScoreListItem>) {
		when (sortType) {
			StudentSortType.CLASS_SORT_BY -> {
				// classRankShielded is also true when only the grade rank is shielded, so in that
				// case rank order keeps the incoming order and the label is left unchanged.
				if (!classRankShielded) {
					if (items.size > 1) {
						items.sortWith(ByPaiXuRank())
					}
					rankTypeChoiceTv.text = "排名"
				}
			}
			StudentSortType.FALL_DESCENDING -> {
				if (items.size > 1) {
					items.sortWith(ByJinBuClass())
				}
				rankTypeChoiceTv.text = "退步"
			}
			StudentSortType.PROGRESS_DESCENDING -> {
				if (items.size > 1) {
					items.sortWith(ScoreListSubjectBaseFragmentSortStudentInlinedSortByDescendingClosure())
				}
				rankTypeChoiceTv.text = "进步"
			}
		}
		renderItems(items)
	}

	// Assigned in initPresenter after initView, so a listener that fires before that point would
	// find it uninitialized.
	protected lateinit var presenter: ScoreListContract.Presenter
	private var shieldTarget: String? = null
	// Set in showItems and readable by subclasses, for example to hide rank columns.
	protected var classRankShielded = false
	// Starts true, so invalid rows are hidden until hideIv is tapped.
	private var filterInvalidScores = true
	private val allItems = mutableListOf<ScoreListItem>()
	// Either aliases allItems or holds a filtered copy made by applySearchFilter.
	private var displayItems: List<ScoreListItem> = mutableListOf()
	private var searchKeyword = ""

	// A rank counts as shielded if ShieldHelper.isUnlimited accepts it or if shieldTarget is
	// shielded for class rank, and the second check runs only when the first fails.
	private fun isClassRankShield(rank: Int): Boolean {
		var shielded = ShieldHelper.isUnlimited(rank.toFloat())
		if (!shielded) {
			shielded = ShieldHelper.isShielded(shieldTarget, ShieldType.CLASS_RANK)
		}
		return shielded
	}

	private fun isGradeRankShield(rank: Int): Boolean {
		var shielded = ShieldHelper.isUnlimited(rank.toFloat())
		if (!shielded) {
			shielded = ShieldHelper.isShielded(shieldTarget, ShieldType.GRADE_RANK)
		}
		return shielded
	}

	// With filtering on, only students with a score and a class rank are kept
	private fun filterValidItems(items: List<ScoreListItem>?): MutableList<ScoreListItem> {
		val result = mutableListOf<ScoreListItem>()
		items?.let {
			if (filterInvalidScores) {
				it.forEach { item ->
					val exam = item.current
					// -1 in score or class rank marks a row as invalid. For example, rows with
					// (88.5, 3), (-1, 5) and (90, -1) leave only the first one.
					if (exam != null && exam.score != -1f && exam.classRank != -1) {
						result.add(item)
					}
				}
			} else {
				result.addAll(it)
			}
		}
		return result
	}

	// Exposes shieldTarget to subclasses. It should be set before showItems, because every shield
	// check reads it.
	protected var shieldTargetValue: String?
		get() = shieldTarget
		set(value) {
			shieldTarget = value
		}

	protected lateinit var adapter: ScoreListBaseAdapter

	protected var sortType = StudentSortType.CLASS_SORT_BY
	private var allPublished = true

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_score_list_subject, container, false)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		initPresenter()
	}

	private fun initPresenter() {
		initView()

		presenter = ScoreListPresenter(HomeTask(), this)
		loadData()
	}

	private fun initView() {
		// Selecting the marquee text is what lets a single-line marquee scroll.
		marqueeTv.isSelected = true
		marqueeLl.setBackgroundColor(Color.parseColor("#ECEFF7"))

		// Must assign adapter, because the next line reads the lateinit field.
		setupAdapter()

		studentListRv.adapter = adapter
		studentListRv.layoutManager = LinearLayoutManager(activity)

		hideIv.setOnClickListener {
			filterInvalidScores = !filterInvalidScores
			if (!filterInvalidScores) {
				hideIv.setImageResource(R.drawable.cjd_swit_close)
			} else {
				hideIv.setImageResource(R.drawable.cjd_swit_open)
			}
			// Reapplies filtering to the current search result rather than to the full list.
			refreshList(displayItems)
		}

		rankingPopTv.onClick {
			sortType = StudentSortType.CLASS_SORT_BY
			popView.visibility = View.GONE
			rankTypeChoiceTv.text = "排名"
			// Sorts a copy of the rows currently rendered, so hidden invalid rows stay out and the
			// adapter's own list is not mutated.
			sortStudent(adapter.getItems().toMutableList())
			if (adapter.itemCount > 0) {
				studentListRv.scrollToPosition(0)
			}
		}

		fallPopTv.onClick {
			sortType = StudentSortType.FALL_DESCENDING
			popView.visibility = View.GONE
			rankTypeChoiceTv.text = "退步"
			sortStudent(adapter.getItems().toMutableList())
			if (adapter.itemCount > 0) {
				studentListRv.scrollToPosition(0)
			}
		}

		progressPopTv.onClick {
			sortType = StudentSortType.PROGRESS_DESCENDING
			popView.visibility = View.GONE
			rankTypeChoiceTv.text = "进步"
			sortStudent(adapter.getItems().toMutableList())
			if (adapter.itemCount > 0) {
				studentListRv.scrollToPosition(0)
			}
		}

		searchEt.setFocusChangeListener(object : YxEditText.FocusChangeListener {
			override fun onFocusChanged(hasFocus: Boolean) {
				if (hasFocus) {
					searchSpaceView.visibility = View.GONE
					cancelTv.visibility = View.VISIBLE
				} else {
					searchSpaceView.visibility = View.VISIBLE
				}
			}
		})

		searchEt.setOnTextClearListener(object : YxEditText.OnTextClearListener {
			override fun onTextCleared() {
				noSearchView.visibility = View.GONE
			}
		})

		searchEt.setOnEditorActionListener { it, i, keyEvent ->
			if (i == EditorInfo.IME_ACTION_SEND || i == EditorInfo.IME_ACTION_DONE ||
					(keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.keyCode && KeyEvent.ACTION_DOWN == keyEvent.action)) {
				// The !! throws if the fragment is detached when the key arrives.
				hideKeyboard(activity!!, it)

				if (searchKeyword.isNotEmpty()) {
					searchHintTv.visibility = View.GONE
					cancelTv.visibility = View.VISIBLE
				} else {
					searchHintTv.visibility = View.VISIBLE
					cancelTv.visibility = View.GONE
				}
				// Returning true consumes the action, which stops the default IME handling.
				true
			} else {
				false
			}
		}

		searchEt.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				// The trimmed text drives filtering on every edit, so setText("") in cancelTv also
				// restores the full list.
				searchKeyword = s?.toString()?.trim().orEmpty()
				if (searchKeyword.isEmpty()) {
					searchHintTv.visibility = View.VISIBLE
				} else {
					searchHintTv.visibility = View.GONE
				}
				applySearchFilter()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			}
		})

		cancelTv.setOnClickListener {
			cancelTv.visibility = View.GONE
			searchHintTv.visibility = View.VISIBLE
			noSearchView.visibility = View.GONE
			searchEt.setText("")
			searchEt.clearFocus()
			hideKeyboard(hostContext(), searchEt)
		}
	}

	private fun applySearchFilter() {
		if (searchKeyword.isEmpty()) {
			displayItems = allItems
			refreshList(displayItems)
		} else {
			displayItems = allItems.filter {
				// contains is case-sensitive, and the match runs on every row, invalid ones
				// included.
				it.studentName.contains(searchKeyword)
			}
			refreshList(displayItems)
			// Tests the name matches before invalid rows are dropped, so the no-result view can
			// stay hidden while the rendered list is empty.
			if (displayItems.isEmpty()) {
				noSearchView.visibility = View.VISIBLE
			} else {
				noSearchView.visibility = View.GONE
			}
		}
	}

	abstract fun loadData()
	abstract fun refreshSummary()
	abstract fun setupAdapter()
	abstract fun renderItems(items: List<ScoreListItem>)

	override fun showItems(items: List<ScoreListItem>?) {
		// Null or empty input leaves allItems and the rendered list as they were and only switches
		// to the empty or no-network view.
		if (items == null || items.isEmpty()) {
			showEmptyOrNetworkState()
		} else {
			defaultView.hide()
			allItems.clear()
			allItems.addAll(items)
			displayItems = allItems

			val classRank = displayItems.firstOrNull()?.current?.classRank ?: 0
			// If the first row's class rank is shielded, the flag is true; otherwise the grade
			// rank decides. For example, with class rank 3 not shielded and grade rank 10
			// shielded, the flag is true, yet refreshList still takes the sortStudent path.
			classRankShielded = if (isClassRankShield(classRank)) {
				true
			} else {
				val gradeRank = allItems.firstOrNull()?.current?.gradeRank ?: 0
				isGradeRankShield(gradeRank)
			}

			// An item without exam data counts as fully published
			allPublished = (allItems.firstOrNull()?.current?.allPublished
					?: AllPublishedStatus.ALL_PUBLISHED.value) == AllPublishedStatus.ALL_PUBLISHED.value
			// The banner appears only when the first row's status differs from ALL_PUBLISHED.
			marqueeLl.visibility = if (allPublished) View.GONE
				else View.VISIBLE

			refreshList(displayItems)
			// Runs after the list so that subclasses see classRankShielded and allItems already
			// updated.
			refreshSummary()
		}
	}

	override fun showEmptyOrNetworkState() {
		// Tells a genuinely empty result apart from a failed load by checking connectivity at
		// display time.
		if (NetWorkUtils.isNetworkConnected(hostContext())) {
			defaultView.showEmpty()
		} else {
			defaultView.showNoNet()
		}
	}

	companion object {
		@JvmStatic
		val sortTypeKey = "sort_type"
	}

	private fun sortByName(items: ArrayList<ScoreListItem>) {
		// Uses plain String.compareTo, so names are ordered by character code, not by locale
		// collation.
		items.sortWith(Comparator { first, second -> first.studentName.compareTo(second.studentName) })
	}

	private fun hideKeyboard(context: Context, view: View) {
		val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		// HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
		imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
	}

	fun isScoreShielded(score: Float?): Boolean {
		// A null score is checked as 0f, then shieldTarget is checked for student score.
		var shielded = ShieldHelper.isUnlimited(score ?: 0f)
		if (!shielded) {
			shielded = ShieldHelper.isShielded(shieldTarget, ShieldType.STUDENT_SCORE)
		}
		return shielded
	}

	// Unlike the private check, this one passes the student number, so shielding can be decided
	// per student.
	fun isClassRankShieldFor(studentNo: String?, rank: Int): Boolean {
		return ShieldHelper.isShielded(rank.toFloat(), studentNo, ShieldType.CLASS_RANK)
	}

	fun isGradeRankShieldFor(studentNo: String?, rank: Int): Boolean {
		return ShieldHelper.isShielded(rank.toFloat(), studentNo, ShieldType.GRADE_RANK)
	}

}
