/*
 * Shows the marking exam list in two tabs, in-progress and all, and feeds it through ExamPresenter
 * via the ExamContract.ExamView callbacks. Pull-to-refresh requests page 1 and its result comes
 * back through showExamList, which replaces the list. Load-more requests pageIndex and its result
 * comes back through showFilteredExams, which appends. Both paths normalize times, deduplicate and
 * sort newest first, then filterExams splits the merged list into doingExamList and allExamList
 * and shows the one for currentTab. Subject actions go through presenter checks; their replies
 * open BlockItemListActivity or MonitorOverViewActivity.
 */
package com.allalix.yj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.allalix.common.CommonConstants;
import com.allalix.common.base.BaseActivity;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.umeng.EventUtils;
import com.allalix.common.view.DefaultView;
import com.allalix.common.view.FloatingView;
import com.allalix.common.view.YxAlertDialog;
import com.allalix.common.web.WebViewActivity;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CheckReviewLimit;
import com.allalix.hfs.repositories.yuejuan.entities.CheckSubjectManageLimit;
import com.allalix.hfs.repositories.yuejuan.entities.ExamListItem;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanSystemNotice;
import com.allalix.utils.DateUtils;
import com.allalix.utils.NetWorkStateUtils;
import com.allalix.yj.R;
import com.allalix.yj.activity.BlockItemListActivity;
import com.allalix.yj.activity.MonitorOverViewActivity;
import com.allalix.yj.adapter.ExamSubjectListAdapter;
import com.allalix.yj.mvp.contract.ExamContract;
import com.allalix.yj.mvp.presenter.ExamPresenter;
import com.allalix.yj.utils.YueJuanErrorHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Route(path = "/yuejuan/fragment/YueJuanContainerFragment")
public class YueJuanContainerFragment extends BaseFragment implements View.OnClickListener, ExamContract.ExamView, DefaultView.OnLoadMoreListener {

    /**
     * Values stored in currentTab: 1 selects the in-progress list, 2 selects the list of all
     * exams.
     */
    public static final int TAB_DOING = 1;
    public static final int TAB_ALL = 2;

    private FloatingView floatingView;
    private View rootView;
    private TextView doingTextView;
    private ImageView doingIcon;
    private TextView allTextView;
    private ImageView allIcon;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ExamSubjectListAdapter examAdapter;
    private DefaultView noDataView;
    /**
     * Every page loaded so far, merged; doingExamList and allExamList are rebuilt from it by
     * filterExams.
     */
    private List<ExamListItem> examList;
    private List<ExamListItem> doingExamList;
    private List<ExamListItem> allExamList;
    private YueJuanErrorHandler errorHandler;

    private int currentTab;
    /**
     * Next page to request. A refresh resets it to 1, and each non-empty page adds 1, so after a
     * refresh returns data it is 2.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Page limit set by showExamCount. Loading stops once pageIndex exceeds it: with 3, pages 1 to
     * 3 load, pageIndex becomes 4, and loadMore makes no further request.
     */
    private int totalPages = 1;

    private ExamPresenter presenter;
    private Handler handler = new Handler();
    /**
     * These two flags let only one subject check be pending at a time. Each is set when a request
     * is sent and cleared in showReviewLimit or showSubjectManageLimit.
     */
    private boolean reviewSubmitting = false;
    private boolean monitorSubmitting = false;

    public static YueJuanContainerFragment newInstance() {
        return new YueJuanContainerFragment();
    }

    /**
     * Returning false means the floating-view branch in onFragmentVisible never runs for this
     * class itself; a subclass must override this to enable it.
     */
    protected boolean resetVisibilityFlags(){
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so a second onCreateView returns the
        // same hierarchy without re-running setup or losing the lists.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_yue_juan_container, container, false);
            // initViews must run before initData, because initData calls autoRefresh on
            // refreshLayout, which initViews assigns.
            initViews();
            initData();
            currentTab = TAB_DOING;
        }
        return rootView;
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.exam_list_rv);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        examAdapter = new ExamSubjectListAdapter(getActivity());
        // Mode 2 is the all-exams rendering; showDoingList and showAllList switch between modes 1
        // and 2.
        examAdapter.setMode(2);
        examAdapter.setEmptyView(noDataView);
        recyclerView.setAdapter(examAdapter);
        examAdapter.setOnGoReviewButtonClickListener(new ExamSubjectListAdapter.OnGoReviewButtonClickListener() {
            @Override
            public void onSubjectAction(ExamListItem.SubjectItem subjectItem, String examName, boolean isAbnormalTask) {
                // Both flags are checked, so a review check and a monitor check can never be
                // pending together, and repeated taps are ignored until the reply arrives.
                if (!reviewSubmitting && !monitorSubmitting && presenter != null) {
                    presenter.checkSubjectReview(subjectItem, examName, isAbnormalTask);
                    reviewSubmitting = true;
                }
            }

            @Override
            public void onReviewClick(ExamListItem.SubjectItem subjectItem, String examName, String paperName, boolean isAbnormalTask) {
                // The same shared guard applies here, but this path sets monitorSubmitting, which
                // showSubjectManageLimit clears.
                if (!reviewSubmitting && !monitorSubmitting && presenter != null) {
                    presenter.submitSubjectReview(subjectItem, examName, paperName, isAbnormalTask);
                    monitorSubmitting = true;
                }
            }

        });

        // Tapping the list footer requests the next page, the same as pulling up.
        examAdapter.setOnFooterClickListener(new ExamSubjectListAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick() {
                loadMore();
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//刷新
            @Override
            public void onRefresh(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                // Resets paging so later load-more calls continue from page 2 once page 1 has
                // arrived.
                pageIndex = 1;
                refreshExams();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@android.support.annotation.NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    private void initViews() {
        // Inflates the header stub that holds the two tab buttons looked up below.
        ViewStub viewStub = rootView.findViewById(R.id.header_stub_default);
        viewStub.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.yj_doing_fl).setOnClickListener(this);
        rootView.findViewById(R.id.yj_all_fl).setOnClickListener(this);
        doingIcon = rootView.findViewById(R.id.yj_doing_iv);
        doingTextView = rootView.findViewById(R.id.yj_doing_tv);
        allIcon = rootView.findViewById(R.id.yj_all_iv);
        allTextView = rootView.findViewById(R.id.yj_all_tv);

        noDataView = rootView.findViewById(R.id.no_data_view);
        // The empty-state view has its own load action, routed to onLoadMore.
        noDataView.setOnLoadMoreListener(this);
        noDataView.setMessage(R.string.no_yue_juan_all);
        initRefreshLayout();
        initRecyclerView();
    }

    private void initData() {
        presenter = new ExamPresenter(this);
        if (examList == null) {
            examList = new ArrayList<ExamListItem>();
        } else {
            examList.clear();
        }

        if (doingExamList == null) {
            doingExamList = new ArrayList<ExamListItem>();
        } else {
            doingExamList.clear();
        }

        if (allExamList == null) {
            allExamList = new ArrayList<ExamListItem>();
        } else {
            allExamList.clear();
        }

        // Starts the refresh listener, which requests page 1 through refreshExams.
        refreshLayout.autoRefresh();
        // 标记为需要时拉取一次系统公告
        if (CommonSp.isShowYjSystemNotice()) {
            // The flag is cleared before loading, so this extra load runs once until something
            // sets the flag again.
            CommonSp.setShowYjSystemNotice(false);
            presenter.loadExams();
        }
        // showSystemNotice checks this handler for null, so a notice that arrives before this line
        // is not shown.
        errorHandler = new YueJuanErrorHandler((BaseActivity) getActivity());
    }

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // The floating view is created once and afterwards only made visible again;
        // onFragmentInvisible hides it.
        if (resetVisibilityFlags() && getActivity() != null) {
            if (floatingView == null) {
                floatingView = new FloatingView(getActivity());
                floatingView.show();
                floatingView.setOnClickListener(view -> {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", CommonConstants.getFloatingViewUrl());
                    startActivity(intent);
                });
            } else {
                floatingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();
        if (floatingView != null) {
            floatingView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showExamList(List<ExamListItem> result) {
        // The refresh spinner is finished only while it is still refreshing, so a late reply
        // leaves other states alone.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (result != null && result.size() > 0) {
            // Only a non-empty first page advances paging; the old merged list is replaced, not
            // appended to.
            pageIndex++;
            if (examList == null) {
                examList = new ArrayList<ExamListItem>();
            } else {
                examList.clear();
            }
            examList.addAll(result);
            formatAndSortExams(examList);
            filterExams();
        } else {
            if (examList != null) {
                examList.clear();
            }
            if (doingExamList != null) {
                doingExamList.clear();
            }
            if (allExamList != null) {
                allExamList.clear();
            }
            // An empty refresh clears all three lists and the adapter and hides the footer. The
            // empty-state message then follows the current tab.
            examAdapter.setData((List<ExamListItem>) null);
            examAdapter.setFooterVisible(false);
            if (currentTab == TAB_DOING) {
                noDataView.setMessage(R.string.no_yue_juan_doing);
            } else {
                noDataView.setMessage(R.string.no_yue_juan_all);
            }
            showToastRes(R.string.refresh_no_exam);
            noDataView.setLoadMoreVisibility(1);
        }
        noDataView.stopRotation();
    }

    @Override
    public void showFilteredExams(List<ExamListItem> result) {
        // This is the load-more reply: it finishes only a loading spinner and appends to the
        // merged list instead of replacing it.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        if (result != null && result.size() > 0) {
            pageIndex++;
            examList.addAll(result);
            // Formatting runs again over the whole merged list, so duplicates across pages are
            // collapsed and the order is rebuilt.
            formatAndSortExams(examList);
            filterExams();
        } else {
            if (examList == null || examList.size() == 0) {
                showToastRes(R.string.refresh_no_exam);
            } else {
                showToastRes(R.string.load_more_no_exam);
            }
            // An empty page leaves pageIndex unchanged and only updates the footer against
            // totalPages.
            updateLoadMoreState();
        }
        noDataView.stopRotation();
    }

    @Override
    public void showExamError(YxHttpResult httpResult) {
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        noDataView.stopRotation();
        // For YJ code -1000 the server's own message is shown and the generic failure text is
        // skipped.
        if (httpResult.getYJCode() == -1000) {
            showToast(httpResult.getMessage());
            return;
        }
        showToastRes(R.string.load_more_failed);
    }

    @Override
    public void showExamListError(YxHttpResult httpResult) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        // The state is checked twice because the failed request may have come from either a
        // refresh or a load-more.
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
        noDataView.stopRotation();
        if (httpResult.getYJCode() == -1000){
            showToast(httpResult.getMessage());
            return;
        }
        // With no network the refresh-failed text is shown; otherwise the generic load failure
        // text is shown.
        if (!NetWorkStateUtils.isNetworkAvailable(getActivity())) {
            showToastRes(R.string.refresh_failed);
            return;
        } else {
            showToastRes(R.string.load_more_failed);
        }
    }

    private void updateLoadMoreState() {
        boolean canLoadMore = false;
        // The footer stays visible while pageIndex has not passed totalPages. With pageIndex 3 and
        // totalPages 2 it is hidden.
        if (pageIndex <= totalPages) {//尚有更多数据
            canLoadMore = true;
        }
        examAdapter.setFooterVisible(canLoadMore);//加载更多显示控制
    }

    @Override
    public void onLoadMore() {
        noDataView.startRotation();
        loadMore();
    }

    /**
     * Returns true when any subject's status is markPause or markEnd, and false for a null or
     * empty list.
     */
    private boolean hasPausedSubject(List<ExamListItem.SubjectItem> subjectItemList) {
        if (subjectItemList == null || subjectItemList.size() == 0) {
            return false;
        }
        for (int i = 0; i < subjectItemList.size(); i++) {
            ExamListItem.SubjectItem subjectItem = subjectItemList.get(i);
            if (TextUtils.equals(subjectItem.getStatus(), "markPause") || TextUtils.equals(subjectItem.getStatus(), "markEnd")) {
                return true;
            }
        }
        return false;
    }

    private void loadMore() {
        // When no pages remain, no request is sent. After 1000 ms a runnable on the handler ends
        // the load-more spinner, shows the matching toast and stops the empty-view rotation.
        // onDestroy removes the runnable if it is still pending.
        if (pageIndex > totalPages) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshLayout.getState() == RefreshState.Loading) {
                        refreshLayout.finishLoadMore();
                    }
                    if (examList == null || examList.size() == 0) {
                        showToastRes(R.string.refresh_no_exam);
                    } else {
                        showToastRes(R.string.load_more_no_exam);
                    }
                    noDataView.stopRotation();
                }
            }, 1000);

        } else {
            presenter.updateExamPage(pageIndex, pageSize);
        }
    }

    private void refreshExams() {
        // A refresh always asks for page 1, whatever pageIndex holds.
        presenter.updateExamPage(1, pageSize);
    }

    private List<ExamListItem> formatAndSortExams(List<ExamListItem> result) {
        for (int i = 0; i < result.size(); ++i) {
            ExamListItem item = result.get(i);
            // 偏移 8 小时（东八区）
            long localStart = DateUtils.parseMillis(item.getBeginTime()) + 28800000L;
            long localEnd = DateUtils.parseMillis(item.getEndTime()) + 28800000L;
            String subStartTime = DateUtils.format(localStart, "yyyy-MM-dd");
            String subEndTime = DateUtils.format(localEnd, "yyyy-MM-dd");
            String titleTime = subStartTime.substring(0, 7);
            item.setStartTime(localStart);
            item.setOverTime(localEnd);
            item.setSubBeginTime(subStartTime);
            item.setSubEndTime(subEndTime);
            item.setTitleTime(titleTime);
        }
        // Passing through a HashSet removes items that ExamListItem's equals and hashCode treat as
        // equal, but it loses the order, so the sort below must follow it.
        Set<ExamListItem> examSet = new HashSet<ExamListItem>();
        examSet.addAll(result);
        result.clear();
        result.addAll(examSet);
        // Sorts by shifted start time, newest first. Items with the same start time keep whatever
        // order the set produced.
        Collections.sort(result, new Comparator<ExamListItem>() {
            @Override
            public int compare(ExamListItem a, ExamListItem b) {
                if (a.getStartTime() > b.getStartTime()) {
                    return -1;
                } else if (a.getStartTime() < b.getStartTime()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return result;
    }

    private void filterExams() {
        // With nothing merged it returns without touching the derived lists or the adapter.
        if (examList == null || examList.size() == 0) {
            return;
        }
        if (doingExamList != null && doingExamList.size() > 0) {
            doingExamList.clear();
        }
        if (allExamList != null && allExamList.size() > 0) {
            allExamList.clear();
        }

        for (int i = 0; i < examList.size(); i++) {
            ExamListItem examItem = examList.get(i);
            List<ExamListItem.SubjectItem> mark = examItem.getMark();
            List<ExamListItem.SubjectItem> create = examItem.getCreate();
            List<ExamListItem.SubjectItem> scan = examItem.getScan();
            List<ExamListItem.SubjectItem> publicStage = examItem.getPublicStage();
            List<ExamListItem.SubjectItem> topublish = examItem.getTopublish();

            // An exam counts as in progress only if at least one of its mark subjects has the
            // status "marking".
            if (mark != null && mark.size() > 0) {
                boolean hasMarking = false;
                for (int j = 0; j < mark.size(); j++) {
                    String status = mark.get(j).getStatus();
                    if (TextUtils.equals(status, "marking")) {
                        hasMarking = true;
                        break;
                    }
                }
                if (hasMarking) {
                    doingExamList.add(examItem);
                }
            }

            // 任一阶段有科目的考试都放入全部列表
            if (((mark != null && mark.size() > 0)
                    || (create != null && create.size() > 0)
                    || (scan != null && scan.size() > 0)
                    || (publicStage != null && publicStage.size() > 0)
                    || (topublish != null && topublish.size() > 0))) {
                allExamList.add(examItem);
            }
        }
        // Redraws whichever tab is selected, so a tab switch before the data arrives still shows
        // the new lists.
        if (currentTab == TAB_DOING) {
            showDoingList();
        } else if (currentTab == TAB_ALL) {
            showAllList();
        }


    }

    @Override
    public void showExamCount(int count) {
        // The count is stored as the page limit that loadMore and updateLoadMoreState compare
        // pageIndex against.
        totalPages = count;
    }

    @Override
    public void showSystemNotice(YueJuanSystemNotice systemNotice) {
        if (systemNotice != null) {
            String content = systemNotice.getNotice();
            if (!TextUtils.isEmpty(content) && errorHandler != null) {
                // A non-empty notice is shown through the error handler's dialog, using code -1000
                // and the given title.
                errorHandler.showDialog(-1000, "提示", content);
            }
        }
    }

    @Override
    public void showReviewLimit(YxHttpResult<CheckReviewLimit> httpResult, ExamListItem.SubjectItem subjectItem, String examName, boolean isAbnormalTask) {
        // The flag is cleared first, so the next tap is accepted whatever this reply holds.
        reviewSubmitting = false;
        // Only a successful reply whose data says canReview is false blocks the review. A failed
        // reply or null data still opens the block list.
        if (httpResult.isSuccess() && httpResult.getData() != null && !httpResult.getData().getCanReview()) {
            showReviewLimitDialog();
        } else {
            EventUtils.reportEvent(getContext2(), "yj_kslb_Bjryj");
            Intent intent = new Intent(getContext2(), BlockItemListActivity.class);
            intent.putExtra("key_subject_id", subjectItem.getSubjectId());
            intent.putExtra("key_exam_name", examName);
            intent.putExtra("key_subject_name", subjectItem.getSubjectName());
            intent.putExtra("key_is_abnormal", isAbnormalTask);
            // The subject state is stored before the activity starts.
            CommonSp.setTestMarkFromCode(subjectItem.getState());
            getContext2().startActivity(intent);
        }

    }

    @Override
    public void showSubjectManageLimit(YxHttpResult<List<CheckSubjectManageLimit>> httpResult, ExamListItem.SubjectItem
            subjectItem, String examName, String paperName, boolean isAbnormalTask) {
        monitorSubmitting = false;
        // The monitor opens only for a successful reply with at least one entry; the first entry
        // is passed on.
        if (httpResult.isSuccess() && httpResult.getData() != null && httpResult.getData().size() > 0) {
            EventUtils.reportEvent(getContext2(), "yj_kslb_Byjjk");
            MonitorOverViewActivity.start(getContext2(), subjectItem.getExamId(), subjectItem.getSubjectId(), subjectItem.getSubjectName(), examName, paperName,
                    subjectItem.isAdmin(), subjectItem.isBlockLeader(), subjectItem.isReviewTeacher(),
                    isAbnormalTask, httpResult.getData().get(0));
            CommonSp.setTestMarkFromCode(subjectItem.getState());
        } else {
            showToast(httpResult.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.yj_doing_fl) {
            showDoingTab();
        } else if (id == R.id.yj_all_fl) {
            showAllTab();
        }
    }

    private void showReviewLimitDialog() {
        YxAlertDialog.Builder builder = new YxAlertDialog.Builder(getContext2());
        View view = LayoutInflater.from(getContext2()).inflate(R.layout.dialog_alert_review_limited, null);
        ImageView ivClose = view.findViewById(R.id.close_dialog_iv);
        final YxAlertDialog dialog = builder
                .setCustomView(view)
                .create();
        ivClose.setOnClickListener((view1) -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showDoingTab() {
        // Tapping the tab that is already selected does nothing, which avoids redrawing the list.
        if (doingIcon.getVisibility() == View.VISIBLE) {
            return;
        }
        allTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.b33, null));
        doingTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.b24, null));

        allIcon.setVisibility(View.GONE);
        doingIcon.setVisibility(View.VISIBLE);
        currentTab = TAB_DOING;
        showDoingList();
    }

    private void showAllTab() {
        if (allIcon.getVisibility() == View.VISIBLE) {
            return;
        }
        allTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.b24, null));
        doingTextView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.b33, null));

        doingIcon.setVisibility(View.GONE);
        allIcon.setVisibility(View.VISIBLE);
        currentTab = TAB_ALL;
        showAllList();
    }

    private void showDoingList() {
        // Mode 1 is the in-progress rendering, and mode 2 is the all-exams rendering used in
        // showAllList.
        examAdapter.setMode(1);
        if (doingExamList != null && doingExamList.size() > 0) {
            examAdapter.setData(doingExamList);
            // The footer depends on whether pages remain, not on the size of this tab's list.
            updateLoadMoreState();
        } else {
            examAdapter.setData((List<ExamListItem>) null);
            examAdapter.setFooterVisible(false);
            noDataView.setMessage(R.string.no_yue_juan_doing);
            noDataView.setLoadMoreVisibility(1);
        }
    }

    private void showAllList() {
        examAdapter.setMode(2);
        if (allExamList != null && allExamList.size() > 0) {
            examAdapter.setData(allExamList);
            updateLoadMoreState();
        } else {
            examAdapter.setData((List<ExamListItem>) null);
            examAdapter.setFooterVisible(false);
            noDataView.setMessage(R.string.no_yue_juan_all);
            noDataView.setLoadMoreVisibility(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed load-more cleanup so it cannot touch views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The floating view belongs to this view's lifetime, so it is dismissed and recreated on
        // the next visible callback.
        if (floatingView != null) {
            floatingView.dismiss();
            floatingView = null;
        }
    }
}
