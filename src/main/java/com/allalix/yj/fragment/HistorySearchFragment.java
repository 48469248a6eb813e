/*
 * Shows a list of history entries beside the marking screen and keeps exactly one of them flagged
 * as the located entry. In normal mode, a HistoryPresenter loads the list and calls back into
 * showHistoryList or showHistoryError. In back-review mode, the list comes from YueJuanSp's
 * filtered history instead. Digits from the HistoryNumTabView are typed into the search field, and
 * afterTextChanged moves the flag to the entry whose page number matches. A tapped row moves the
 * flag and is reported to the host through OnHistoryItemClickListener.
 */
package com.allalix.yj.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.allalix.common.base.BaseFragment;
import com.allalix.common.base.BaseRecyclerAdapter;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryItem;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.utils.LogUtils;
import com.allalix.utils.NetWorkStateUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;
import com.allalix.yj.adapter.HistoryAdapter;
import com.allalix.yj.homepage.YueJuanActivity;
import com.allalix.yj.mvp.contract.HistoryContract;
import com.allalix.yj.mvp.presenter.HistoryPresenter;
import com.allalix.yj.utils.PrefUtils;
import com.allalix.yj.view.HistoryNumTabView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The fragment is its own listener for text, focus, clicks, the number pad and adapter rows, so
 * all these callbacks share the fields below. The host must be a YueJuanActivity, because both
 * onCreate and onActivityCreated cast getActivity() to it.
 */
public class HistorySearchFragment extends BaseFragment implements HistoryContract.HistoryView,
        View.OnFocusChangeListener, TextWatcher, View.OnClickListener,
        HistoryNumTabView.OnNumberBtnClickListener, BaseRecyclerAdapter.OnItemClickListener {

    private EditText searchEt;

    private TextView searchTipTv;

    private TextView emptyTv;

    private HistoryNumTabView numberView;

    private RecyclerView recyclerView;

    private HistoryAdapter adapter;

    private View rootView;

    private YueJuanActivity activity;

    private HistoryContract.HistoryBasePresenter presenter;

    /**
     * subjectId, blockId, type and size are read from the arguments in onCreate and overwritten by
     * setParams; they are passed unchanged to the presenter's loadHistory.
     */
    private long subjectId;

    private long blockId;

    private String type;

    private int size;

    /**
     * Backs the adapter; every reload clears and refills the same list instance rather than
     * replacing it.
     */
    private List<HistoryItem> historyItems;

    private int previousPosition = 0;

    /**
     * currentPosition is the index of the flagged entry, and previousPosition is the one flagged
     * before it, used to clear the old flag when the search field is emptied.
     */
    private int currentPosition = 0;

    /**
     * Chooses the data source: false loads through the presenter, true rebuilds from locally
     * stored filtered history.
     */
    private boolean isBackReview;

    /**
     * Only the value 2 has an effect, copying reviewMode and reviewName onto the new-task entry
     * added at the top of the list.
     */
    private int reviewMode = 0;

    private String reviewName;

    /**
     * Back-review reload: refills historyItems from the stored filtered history in reversed order,
     * flags currentPosition, updates the empty message and scrolls to the flagged entry.
     */
    private void resetVisibilityFlags() {
        if (historyItems == null) {
            historyItems = new ArrayList<>();
        } else {
            historyItems.clear();
        }
        List<HistoryItem> historyList = YueJuanSp.getFilterHistory();
        // Collections.reverse works in place, so the list returned by getFilterHistory is itself
        // reordered before being copied in.
        Collections.reverse(historyList);
        historyItems.addAll(historyList);
        // If currentPosition is beyond the list, for example 5 with three entries, no entry is
        // flagged and nothing throws.
        if (currentPosition < historyItems.size()) {
            historyItems.get(currentPosition).setIsLocation(true);
        }
        if (historyItems.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
            emptyTv.setText("没有历史数据！");
        } else {
            emptyTv.setVisibility(View.INVISIBLE);
        }
        adapter.setItems(historyItems);
        // Position 0 is already on screen at the top, so the scroll is skipped there.
        if (currentPosition != 0) {
            recyclerView.smoothScrollToPosition(currentPosition);
        }
    }

    @Override
    public void onNumberClick(int num) {
        if (searchEt.getVisibility() == View.VISIBLE) {
            String str = searchEt.getText().toString();
            StringBuffer sb = new StringBuffer(str).append(String.valueOf(num));
            searchEt.setText(sb);
            searchEt.setSelection(searchEt.getText().toString().length());
        }
    }

    @Override
    public void onBackClick() {
        if (searchEt.getVisibility() == View.VISIBLE) {
            String src = searchEt.getText().toString();
            if (!TextUtils.isEmpty(src)) {
                int start = searchEt.getSelectionStart();
                if (start > 0) {
                    String result = src.substring(0, start - 1) + src.substring(
                            start, searchEt.getText().toString().length());
                    searchEt.setText(result);
                    searchEt.setSelection(start - 1);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            boolean findSuccess = false;
            if (historyItems != null && historyItems.size() > 0) {
                for (int i = 0; i < historyItems.size(); i++) {
                    if (TextUtils.equals(String.valueOf(historyItems.get(i).getPageNumber()),
                            s.toString())) {
                        historyItems.get(i).setIsLocation(true);
                        adapter.notifyItemChanged(i);
                        // Skips clearing when the match is already the flagged entry; otherwise it
                        // would unset the flag it just set.
                        if (currentPosition != i && currentPosition < historyItems.size()) {
                            historyItems.get(currentPosition).setIsLocation(false);
                            adapter.notifyItemChanged(currentPosition);
                        }
                        // previousPosition is updated before currentPosition, so clearing the
                        // search later can unflag the right entry.
                        previousPosition = currentPosition;
                        currentPosition = i;
                        recyclerView.smoothScrollToPosition(currentPosition);
                        findSuccess = true;
                        break;
                    }
                }
            }
            if (findSuccess) {
                emptyTv.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                emptyTv.setVisibility(View.VISIBLE);
                emptyTv.setText("没有找到对应的页码！");
                recyclerView.setVisibility(View.INVISIBLE);
            }

        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (historyItems != null && historyItems.size() > 0) {
                emptyTv.setVisibility(View.INVISIBLE);
            } else {
                emptyTv.setText("没有历史数据！");
            }
            // Both indices are range-checked because the list may have been rebuilt with fewer
            // entries since they were stored.
            if (historyItems != null && historyItems.size() > 0 && previousPosition
                    < historyItems.size() && currentPosition < historyItems.size()) {
                // Clearing before setting matters when previousPosition equals currentPosition, so
                // that entry still ends up flagged.
                historyItems.get(previousPosition).setIsLocation(false);
                historyItems.get(currentPosition).setIsLocation(true);
                adapter.notifyItemChanged(previousPosition);
                adapter.notifyItemChanged(currentPosition);
                recyclerView.smoothScrollToPosition(currentPosition);
                previousPosition = currentPosition;
            }
        }
    }

    @Override
    public void showHistoryError(YxHttpResult t) {
        if (!activity.isOnLastPage()) {
            if (historyItems == null) {
                historyItems = new ArrayList<>();
            } else {
                historyItems.clear();
            }
            HistoryItem newItem = new HistoryItem();
            newItem.setScore(0f);
            newItem.setIsExcell(false);
            newItem.setIsAbnormal(false);
            newItem.setIsLocation(true);
            newItem.setNewTask(true);
            newItem.setIndex(historyItems.size() + 1);
            if (reviewMode == 2) {
                newItem.setReviewMode(reviewMode);
                newItem.setName(reviewName);
            }
            historyItems.add(0, newItem);
            adapter.setItems(historyItems);
        }
    }

    @Override
    public void showHistoryList(List<HistoryItem> bean) {
        if (historyItems == null) {
            historyItems = new ArrayList<>();
        } else {
            historyItems.clear();
        }
        historyItems.addAll(bean);
        if (!activity.isOnLastPage()) {
            HistoryItem newItem = new HistoryItem();
            YueJuanTask task = PrefUtils.getTask();
            if (task != null) {
                Float score = task.getFinalScore();
                if (score == null) {
                    newItem.setScore(0f);
                } else {
                    newItem.setScore(score);
                }
                newItem.setIsExcell(task.isExcellent());
            } else {
                newItem.setScore(0f);
                newItem.setIsExcell(false);
            }
            newItem.setNewTask(true);
            newItem.setIsAbnormal(false);
            newItem.setIndex(historyItems.size() + 1);
            if (reviewMode == 2) {
                newItem.setReviewMode(reviewMode);
                newItem.setName(reviewName);
            }
            historyItems.add(0, newItem);
        }
        if (currentPosition < historyItems.size()) {
            historyItems.get(currentPosition).setIsLocation(true);
        }
        if (historyItems.size() == 0) {
            emptyTv.setVisibility(View.VISIBLE);
            emptyTv.setText("没有历史数据！");
        } else {
            emptyTv.setVisibility(View.INVISIBLE);
        }
        adapter.setItems(historyItems);
        if (currentPosition != 0) {
            recyclerView.smoothScrollToPosition(currentPosition);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (YueJuanActivity) getActivity();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_tip_tv) {
            if (searchTipTv.getVisibility() == View.VISIBLE && searchEt.getVisibility()
                    != View.VISIBLE) {
                searchTipTv.setVisibility(View.GONE);
                searchEt.setVisibility(View.VISIBLE);
                searchEt.requestFocus();
            }
        } else if (id == R.id.search_et) {
            if (numberView.getVisibility() != View.VISIBLE) {
                numberView.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.left_view) {
            activity.hideHistoryPanel();
            if (searchTipTv.getVisibility() != View.VISIBLE && searchEt.getVisibility()
                    == View.VISIBLE) {
                searchTipTv.setVisibility(View.VISIBLE);
                // Clearing the text runs the empty branch of afterTextChanged, which restores the
                // list and the flag.
                searchEt.setText("");
                searchEt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        subjectId = arguments.getLong("subjectId");
        blockId = arguments.getLong("blockId");
        type = arguments.getString("type");
        size = arguments.getInt("size");
        isBackReview = arguments.getBoolean("isBackReview", false);
        activity = (YueJuanActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreations, so views are looked up and data loaded only
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(
                    CommonSp.isYueJuanLandscape() || YjApp.getInstance().isLargeScreen()
                            ? R.layout.fragment_history_search
                            : R.layout.fragment_portrait_history_search, container, false);
            initViews();
            loadData();
        }
        return rootView;
    }

    private void loadData() {
        // The presenter is only created in this branch, so in back-review mode setParams never
        // reaches a presenter.
        if (!isBackReview) {
            presenter = new HistoryPresenter(this);
            presenter.loadHistory(subjectId, blockId, type, size);
        } else {
            resetVisibilityFlags();
        }
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.history_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // Only records whether a finger is down; returning false leaves scrolling and row clicks
        // to the RecyclerView.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        break;
                }
                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolls made while touching hide the pad, so smoothScrollToPosition calls
                // from the search leave it visible.
                if (touching) {
                    if (numberView.getVisibility() == View.VISIBLE) {
                        numberView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private void initViews() {
        initRecyclerView();
        searchEt = (EditText) rootView.findViewById(R.id.search_et);
        searchTipTv = (TextView) rootView.findViewById(R.id.search_tip_tv);
        numberView = (HistoryNumTabView) rootView.findViewById(R.id.number_view);
        emptyTv = (TextView) rootView.findViewById(R.id.history_empty_tv);
        searchTipTv.setOnClickListener(this);
        searchEt.setOnFocusChangeListener(this);
        searchEt.addTextChangedListener(this);
        numberView.setOnNumClickListener(this);
        rootView.findViewById(R.id.left_view).setOnClickListener(this);

        Drawable drawable = getResources().getDrawable(R.drawable.operation_search_tip_tv_left_icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        searchEt.setCompoundDrawables(drawable, null, null, null);

        searchEt.addTextChangedListener(this);
        searchEt.setOnFocusChangeListener(this);
        searchEt.setOnClickListener(this);
        // Keep the system keyboard hidden on focus; input comes from the number view
        try {
            // setShowSoftInputOnFocus is looked up by reflection; if the lookup or call fails, the
            // exception is only logged and the system keyboard may appear.
            Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(searchEt, false);
        } catch (Exception e) {
            LogUtils.verbose(HistorySearchFragment.class.getSimpleName(), e);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.search_et) {
            if (hasFocus) {
                if (numberView.getVisibility() != View.VISIBLE) {
                    numberView.setVisibility(View.VISIBLE);
                }
            } else {
                if (numberView.getVisibility() == View.VISIBLE) {
                    numberView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * blockId comes before subjectId here, the reverse of setParams; each is stored under its own
     * key, so callers must keep the order straight.
     */
    public static HistorySearchFragment newInstance(long blockId, long subjectId, String type,
                                                    int size,
                                                    boolean isBackReview) {
        HistorySearchFragment fragment = new HistorySearchFragment();
        Bundle arguments = new Bundle();
        arguments.putLong("subjectId", subjectId);
        arguments.putLong("blockId", blockId);
        arguments.putString("type", type);
        arguments.putInt("size", size);
        arguments.putBoolean("isBackReview", isBackReview);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Written by the touch listener and read by the scroll listener.
     */
    private boolean touching;

    /**
     * In back-review mode, position counts from the other end because the local list is reversed;
     * for example, size 10 and position 2 give currentPosition 7. Otherwise it is used as given
     * and the list is reloaded when a presenter exists. The back-review branch uses emptyTv,
     * adapter and recyclerView, so it needs the views to exist.
     */
    public void setParams(long subjectId, long blockId, String type, int size, int position,
                          int reviewMode, String reviewName) {
        this.subjectId = subjectId;
        this.blockId = blockId;
        this.type = type;
        this.size = size;
        this.reviewMode = reviewMode;
        this.reviewName = reviewName;
        if (isBackReview) {
            currentPosition = size - position - 1;
        } else {
            currentPosition = position;
        }
        if (!isBackReview) {
            // Before onCreateView no presenter exists, so only the fields change, and loadData
            // uses them once the view is created.
            hideProgress();
            if (presenter != null) {
                presenter.loadHistory(this.subjectId, this.blockId, this.type, this.size);
            }
        } else {
            resetVisibilityFlags();
        }
    }

    private OnHistoryItemClickListener itemClickListener;

    /**
     * Implemented by the host to learn which entry the user picked; receives the adapter position
     * and the entry at it.
     */
    public interface OnHistoryItemClickListener {
        void onHistoryItemSelected(int pos, HistoryItem historyItem);
    }

    public void setOnHistoryItemClickListener(OnHistoryItemClickListener onHistoryItemClickListener) {
        itemClickListener = onHistoryItemClickListener;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (!NetWorkStateUtils.isNetworkConnected(getActivity())) {
            showToastRes(R.string.net_work_error);
            return;
        }
        if (currentPosition >= 0 && currentPosition < historyItems.size()) {
            historyItems.get(currentPosition).setIsLocation(false);
            adapter.notifyItemChanged(currentPosition);
            previousPosition = currentPosition;
            historyItems.get(position).setIsLocation(true);
            currentPosition = position;
            adapter.notifyItemChanged(currentPosition);
            if (itemClickListener != null) {
                itemClickListener.onHistoryItemSelected(currentPosition,
                        historyItems.get(currentPosition));
            }
        }
    }

}
