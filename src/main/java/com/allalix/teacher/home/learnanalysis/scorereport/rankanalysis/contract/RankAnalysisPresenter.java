/*
 * Runs the four rank-analysis loads against RankAnalysisTask and forwards their data to the view.
 * Each load gives the response to a predicate that accepts it only when haveData() is true. Its
 * subscriber then passes getData() to showSameGroup or showScoreTrends, and every subscription
 * goes to view.addDisposable. The per-paper score-trend load also maps the response to its list
 * and sorts that list by time before the view sees it.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis.contract;

import android.util.Log;

import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.SameGroupAnalysis;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ScoreTrend;
import com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis.RankAnalysisTask;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankAnalysisPresenter implements RankAnalysisContract.Presenter {

    /**
     * One task instance per presenter, created when the field is initialised, serves all four
     * loads.
     */
    private RankAnalysisTask task = new RankAnalysisTask();
    private RankAnalysisContract.View view;

    public RankAnalysisPresenter(RankAnalysisContract.View view) {
        this.view = view;
    }

    /**
     * 加载同组成绩对比
     *
     * @param examId 考试ID
     */
    @Override
    public void loadSameGroup(String examId) {
        view.addDisposable(task.querySameGroup(examId).c(new Predicate<YxHttpResult<SameGroupAnalysis>>() {
            @Override
            public boolean test(YxHttpResult<SameGroupAnalysis> result) throws Exception {
                return result.haveData();
            }
        }).subscribeWith(new YxSubscriber<YxHttpResult<SameGroupAnalysis>>() {
            @Override
            public void onResult(YxHttpResult<SameGroupAnalysis> result) {
                SameGroupAnalysis data = result.getData();
                view.showSameGroup(data);
            }
        }));
    }

    /**
     * 加载成绩进步曲线
     *
     * @param examId 考试ID
     */
    @Override
    public void loadScoreTrend(String examId) {
        view.addDisposable(task.queryScoreTrend().c(new Predicate<YxHttpResult<List<ScoreTrend>>>() {
            @Override
            public boolean test(YxHttpResult<List<ScoreTrend>> result) throws Exception {
                return result.haveData();
            }
        }).subscribeWith(new YxSubscriber<YxHttpResult<List<ScoreTrend>>>() {
            @Override
            public void onResult(YxHttpResult<List<ScoreTrend>> result) {
                List<ScoreTrend> data = result.getData();
                // Unlike loadScoreTrendByPaper, this list reaches the view in the order the
                // response holds it, with no sorting applied.
                view.showScoreTrends(data);
            }
        }));
    }

    @Override
    public void loadSameGroupByPaper(String mExamId, String mPaperId) {

        Log.e("info", "====mExamId====" + mExamId + "====mPaperId===" + mPaperId);

        // Mirrors loadSameGroup but queries by both exam and paper ID. Its data goes to the same
        // showSameGroup, so the view cannot tell which load produced it.
        view.addDisposable(task.querySameGroupByPaper(mExamId, mPaperId).c(new Predicate<YxHttpResult<SameGroupAnalysis>>() {
            @Override
            public boolean test(YxHttpResult<SameGroupAnalysis> result) throws Exception {
                return result.haveData();
            }
        }).subscribeWith(new YxSubscriber<YxHttpResult<SameGroupAnalysis>>() {
            @Override
            public void onResult(YxHttpResult<SameGroupAnalysis> result) {
                SameGroupAnalysis data = result.getData();
                view.showSameGroup(data);
            }
        }));
    }


    @Override
    public void loadScoreTrendByPaper(String examId, String paperId) {
        view.addDisposable(task.queryScoreTrendByPaper(examId, paperId).c(new Predicate<YxHttpResult<List<ScoreTrend>>>() {
            @Override
            public boolean test(YxHttpResult<List<ScoreTrend>> result) throws Exception {
                return result.haveData();
            }
        }).o(new Function<YxHttpResult<List<ScoreTrend>>, List<ScoreTrend>>() {
            @Override
            public List<ScoreTrend> apply(YxHttpResult<List<ScoreTrend>> result) throws Exception {
                // The list from getData() is sorted in place, so the list passed on is the same
                // object the response holds, now reordered.
                List<ScoreTrend> data = result.getData();
                // 按时间升序排列
                Collections.sort(data, new Comparator<ScoreTrend>() {
                    @Override
                    public int compare(ScoreTrend trend, ScoreTrend trend1) {
                        // Times go through Long.valueOf and are compared in ascending order:
                        // trends at times 300, 100, 200 come out as 100, 200, 300. Equal times
                        // keep their relative order because Collections.sort is stable.
                        return Long.valueOf(trend.getTime()).compareTo(Long.valueOf(trend1.getTime()));
                    }
                });
                return data;
            }
        }).subscribeWith(new YxSubscriber<List<ScoreTrend>>() {
            @Override
            public void onResult(List<ScoreTrend> list) {
                // Receives the already sorted list rather than the raw response, which is why this
                // subscriber is typed on List<ScoreTrend>.
                view.showScoreTrends(list);
            }
        }));
    }

}
