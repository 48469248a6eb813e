/*
 * Drives the exam screen: a paged exam list, a system notice, and two per-subject limit checks
 * that are handed straight to the view. updateExamPage rebuilds the Exam response inside a flatMap
 * as a result holding an item list. formatAndSortItems shifts each item's begin and end times by
 * eight hours, fills its display strings, drops duplicates and sorts newest first. Every
 * subscription is registered with the view through addDisposable.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CheckReviewLimit;
import com.allalix.hfs.repositories.yuejuan.entities.CheckSubjectManageLimit;
import com.allalix.hfs.repositories.yuejuan.entities.Exam;
import com.allalix.hfs.repositories.yuejuan.entities.ExamList;
import com.allalix.hfs.repositories.yuejuan.entities.ExamListItem;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanSystemNotice;
import com.allalix.hfs.repositories.yuejuan.impl.OperationTask;
import com.allalix.utils.DateUtils;
import com.allalix.yj.mvp.contract.ExamContract;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class ExamPresenter implements ExamContract.ExamBasePresenter {
    private OperationTask operationTask;
    private ExamContract.ExamView view;

    public ExamPresenter(ExamContract.ExamView view) {
        this.view = view;
        operationTask = new OperationTask();
    }

    /**
     * max and size go unchanged to getExam. max also picks the callbacks: 1 routes to showExamList
     * and showExamListError, and any other value routes to showFilteredExams and showExamError.
     */
    @Override
    public void updateExamPage(int max, int size) {
        if (view != null) {
            view.addDisposable(operationTask.getExam(max, size).flatMap(new Function<YxHttpResult<Exam>, Flowable<YxHttpResult<List<ExamListItem>>>>() {
                @Override
                public Flowable<YxHttpResult<List<ExamListItem>>> apply(YxHttpResult<Exam> examYxHttpResult) throws Exception {
                    // A fresh result copies the exam response's code from getYJCode() and its
                    // message, so both reach the view along with the item list.
                    YxHttpResult<List<ExamListItem>> result = new YxHttpResult<>();
                    if (examYxHttpResult != null) {
                        result.setCode(examYxHttpResult.getYJCode());
                        result.setMessage(examYxHttpResult.getMessage());
                        if (examYxHttpResult.isSuccess()) {
                            Exam exam = examYxHttpResult.getData();
                            if (exam != null) {
                                ExamList examList = exam.getExams();
                                if (examList != null) {
                                    // The total page count goes to the view as soon as an ExamList
                                    // exists, even when its items are empty.
                                    view.showExamCount(examList.getTotalPage());
                                    List<ExamListItem> items = examList.getItems();
                                    // With null or empty items the code falls through to the final
                                    // return, so the result keeps the copied code and message but
                                    // has no data set.
                                    if (items != null && items.size() > 0) {
                                        result.setData(formatAndSortItems(items));
                                        return Flowable.just(result);
                                    }
                                }
                            }
                        }
                    } else {
                        // A null response becomes a result with code -1 and a fixed message, so
                        // the subscriber never receives null from this step.
                        result.setCode(-1);
                        result.setMessage("获取数据错误，请稍后重试~");
                    }

                    return Flowable.just(result);
                }
            }).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<YxHttpResult<List<ExamListItem>>>() {
                @Override
                public void handleNext(YxHttpResult<List<ExamListItem>> examListYxHttpResult) {
                    if (examListYxHttpResult != null && examListYxHttpResult.isSuccess()) {
                        List<ExamListItem> examList = examListYxHttpResult.getData();
                        if (max == 1) {
                            view.showExamList(examList);
                        } else {
                            view.showFilteredExams(examList);
                        }
                    } else {
                        if (max==1){
                            view.showExamListError(examListYxHttpResult);
                        }else {
                            view.showExamError(examListYxHttpResult);
                        }

                    }
                }
            }));
        }
    }

    /**
     * Requests only the system notice and shows it on success. Any other outcome is ignored, and
     * the view is not checked for null here.
     */
    @Override
    public void loadExams() {
        view.addDisposable(operationTask.getSystemNotice().compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<YxHttpResult<YueJuanSystemNotice>>() {
            @Override
            public void handleNext(YxHttpResult<YueJuanSystemNotice> listYxHttpResult) {
                if (listYxHttpResult!=null&&listYxHttpResult.isSuccess()){
                    view.showSystemNotice(listYxHttpResult.getData());
                }

            }
        }));
    }

    /**
     * Passes the raw review-limit response, possibly null or failed, to showReviewLimit with item,
     * examId and enable, so the view does all checks.
     */
    @Override
    public void checkSubjectReview(ExamListItem.SubjectItem item,String examId,boolean enable) {
        view.addDisposable(operationTask.getReviewLimit(item.getSubjectId()).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<YxHttpResult<CheckReviewLimit>>() {
            @Override
            public void handleNext(YxHttpResult<CheckReviewLimit> listYxHttpResult) {
               view.showReviewLimit(listYxHttpResult,item,examId,enable);
            }
        }));
    }

    /**
     * Passes the unfiltered manage-limit response to showSubjectManageLimit along with item,
     * examationDate, examId and enable.
     */
    @Override
    public void submitSubjectReview(ExamListItem.SubjectItem item, String examationDate, String examId, boolean enable) {
        view.addDisposable(operationTask.getSubjectManageLimits(item.getSubjectId()).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<YxHttpResult<List<CheckSubjectManageLimit>>>() {
            @Override
            public void handleNext(YxHttpResult<List<CheckSubjectManageLimit>> yxHttpResult) {
                view.showSubjectManageLimit(yxHttpResult,item,examationDate,examId,enable);
            }
        }));
    }

    /**
     * Changes the given list in place and returns that same list object.
     */
    private List<ExamListItem> formatAndSortItems(List<ExamListItem> items) {
        for (int i = 0; i < items.size(); i++) {
            ExamListItem info = items.get(i);
            // 3600000 * 8 is 28,800,000 ms, computed in int without overflow and then added to the
            // parsed long.
            long beJiuStartTimeLong = DateUtils.parseTime(info.getBeginTime()) + 3600000 * 8;//beijin 比 格林尼治早 8 个小时
            long beJiuEndTimeLong = DateUtils.parseTime(info.getEndTime()) + 3600000 * 8;//beijin 比 格林尼治早 8 个小时

            String beJiuStartTime = DateUtils.formatTime(beJiuStartTimeLong, "yyyy-MM-dd");
            String beJiuEndTime = DateUtils.formatTime(beJiuEndTimeLong, "yyyy-MM-dd");
            // The first seven characters of a "yyyy-MM-dd" string are its "yyyy-MM" part, stored
            // as the title time.
            String beJiuTitleTime = beJiuStartTime.substring(0, 7);

            info.setStartTime(beJiuStartTimeLong);
            info.setOverTime(beJiuEndTimeLong);
            info.setSubBeginTime(beJiuStartTime);
            info.setSubEndTime(beJiuEndTime);
            info.setTitleTime(beJiuTitleTime);
        }
        // Duplicates are removed according to ExamListItem's equals and hashCode. A HashSet keeps
        // no order, which is why the sort after it is needed.
        HashSet<ExamListItem> set = new HashSet<>();
        set.addAll(items);
        items.clear();
        items.addAll(set);
        // 日期排序
        Collections.sort(items, new Comparator<ExamListItem>() {
            // Sorts descending by shifted start time, so later exams come first. Equal start times
            // keep the order they left the set in, because Collections.sort is stable.
            @Override
            public int compare(ExamListItem a, ExamListItem b) {
                if (a.getStartTime() > b.getStartTime()) {
                    return -1;
                } else if (a.getStartTime() < b.getStartTime()) {
                    return 1;
                }
                return 0;
            }
        });
        return items;
    }
}
