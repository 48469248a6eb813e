/*
 * Fetches same-group analysis and score trends through RankAnalysisTask, optionally for one
 * subject, and passes the results to the view. Each pipeline drops responses for which haveData is
 * false, so an empty or failed response leaves the view untouched rather than clearing it. Trend
 * lists are sorted by time, oldest first, before display. Every subscription is handed to the view
 * via addDisposable.
 */
package com.allalix.teacher.rankanalysis.contract;

import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.enums.ExamMode;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.SameGroupAnalysis;
import com.allalix.hfs.repositories.teacher.entities.exam.ScoreTrend;
import com.allalix.teacher.rankanalysis.RankAnalysisTask;

import io.reactivex.functions.Predicate;

import java.util.Collections;
import java.util.List;

public class RankAnalysisPresenter implements RankAnalysisContract.Presenter {

    private RankAnalysisContract.View view;
    private RankAnalysisTask task = new RankAnalysisTask();
    /**
     * Fixed at construction and passed to three of the four task calls; the per-subject trend
     * request takes only the exam id and subject.
     */
    private ExamMode examMode;

    public RankAnalysisPresenter(RankAnalysisContract.View view, ExamMode examMode) {
        this.view = view;
        this.examMode = examMode;
    }

    @Override
    public void loadSameGroupAnalysis(String examId) {
        // haveData gates the emission, so showSameGroupAnalysis only runs when the response
        // carries analysis data.
        view.addDisposable(task.getSameGroupAnalysis(examId,examMode).filter(new Predicate<YxHttpResult<SameGroupAnalysis>>() {
            @Override
            public boolean test(YxHttpResult<SameGroupAnalysis> sameGroupAnalysisYxHttpResult) throws Exception {
                return sameGroupAnalysisYxHttpResult.haveData();
            }
        }).subscribeWith(
                new YxSubscriber<YxHttpResult<SameGroupAnalysis>>() {
                    @Override
                    public void handleNext(YxHttpResult<SameGroupAnalysis> result) {
                        SameGroupAnalysis data = result.getData();
                        view.showSameGroupAnalysis(data);
                    }
                }
        ));
    }

    @Override
    public void loadScoreTrends(String examId) {
        view.addDisposable(task.getScoreTrends(examMode).filter((Predicate<YxHttpResult<List<ScoreTrend>>>) result -> {
            return result.haveData();
        }).map(result -> {
            List<ScoreTrend> data = result.getData();
            // Long.valueOf turns each getTime value into a Long so they compare numerically in
            // ascending order; for example, times 300, 100, 200 become 100, 200, 300. The list
            // from the response is reordered in place rather than copied.
            Collections.sort(data, (trend, trend1) -> Long.valueOf(trend.getTime()).compareTo(Long
                    .valueOf(trend1.getTime())));
            return data;
        }).subscribeWith(new YxSubscriber<List<ScoreTrend>>() {
            @Override
            public void handleNext(List<ScoreTrend> scoreTrends) {
                view.showScoreTrends(scoreTrends);
            }
        }));
    }

    @Override
    public void loadSameGroupAnalysis(String examId, String subject) {
        // Same flow as the whole-exam load, but the request is limited to the given subject.
        view.addDisposable(task.getSameGroupAnalysisByPaper(examId,subject,examMode).filter(new Predicate<YxHttpResult<SameGroupAnalysis>>() {
            @Override
            public boolean test(YxHttpResult<SameGroupAnalysis> sameGroupAnalysisYxHttpResult) throws Exception {
                return sameGroupAnalysisYxHttpResult.haveData();
            }
        }).subscribeWith(
                new YxSubscriber<YxHttpResult<SameGroupAnalysis>>() {
                    @Override
                    public void handleNext(YxHttpResult<SameGroupAnalysis> result) {
                        SameGroupAnalysis data = result.getData();
                        view.showSameGroupAnalysis(data);
                    }
                }
        ));
    }

    @Override
    public void loadScoreTrends(String examId, String subject) {
        // Mirrors loadScoreTrends: it drops responses without data, sorts by time ascending, then
        // shows the list.
        view.addDisposable(task.getScoreTrendsByPaper(examId,subject).filter(new Predicate<YxHttpResult<List<ScoreTrend>>>() {
            @Override
            public boolean test(YxHttpResult<List<ScoreTrend>> listYxHttpResult) throws Exception {
                return listYxHttpResult.haveData();
            }
        }).map(result -> {
            List<ScoreTrend> data = result.getData();
            Collections.sort(data, (trend, trend1) -> Long.valueOf(trend.getTime()).compareTo(Long
                    .valueOf(trend1.getTime())));
            return data;
        }).subscribeWith(new YxSubscriber<List<ScoreTrend>>() {
            @Override
            public void handleNext(List<ScoreTrend> scoreTrends) {
                view.showScoreTrends(scoreTrends);
            }
        }));
    }
}
