/*
 * Gathers the paper-analysis requests for the teacher side over three HTTP services, which the
 * constructor builds once and shares across all methods. Most methods forward their arguments to
 * one service call and return its Flowable untouched, with no schedulers added. getExamList is the
 * exception: it zips the exam list with the exam configuration. PaperResultZip2 routes each zipped
 * pair back into saveExamConfig, which stores the configuration in TeacherSp as a side effect and
 * passes the exam list on.
 */
package com.allalix.hfs.repositories.teacher.impl;

import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.ExamList;
import com.allalix.hfs.repositories.teacher.entities.OriginStatus;
import com.allalix.hfs.repositories.teacher.entities.PaperDetail;
import com.allalix.hfs.repositories.teacher.entities.config.ExamConfigList;
import com.allalix.hfs.repositories.teacher.request.CLIENT_TYPE;
import com.allalix.hfs.repositories.teacher.request.PromotionQuestionReq;
import com.allalix.hfs.repositories.teacher.request.RelationPromotionQuestion;
import com.allalix.hfs.repositories.teacher.request.ScoreIntervalReq;
import com.allalix.hfs.repositories.teacher.request.TeacherKbQuestion;
import com.allalix.hfs.repositories.teacher.service.ClassService;
import com.allalix.hfs.repositories.teacher.service.ConfigService;
import com.allalix.hfs.repositories.teacher.service.SubjectService;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.List;

public class PaperAnalysisTask {
    ClassService classService;
    ConfigService configService;
    SubjectService subjectService;

    public PaperAnalysisTask() {
        this.classService = ServiceCreator.createService(ClassService.class);
        this.configService = ServiceCreator.createService(ConfigService.class);
        this.subjectService = ServiceCreator.createService(SubjectService.class);
    }

    /**
     * Zip pairs the n-th emission of each source. An error from either request fails the combined
     * stream, and it completes once either source completes.
     */
    public Flowable<YxHttpResult<ExamList>> getExamList(String examId) {

        Flowable<YxHttpResult<ExamList>> examListFlowable = classService.getExamList(examId);

        Flowable<YxHttpResult<ExamConfigList>> examConfigFlowable = configService.getExamConfig();

        // flatMap over Flowable.just re-emits each zipped value unchanged. The raw Function type
        // lets the untyped result leave under the typed return signature.
        return Flowable.zip(examListFlowable, examConfigFlowable, PaperResultZip2.INSTANCE)
                .flatMap((Function<YxHttpResult, Flowable>) Flowable::just);
    }

    public Flowable<YxHttpResult<List<PaperDetail>>> getPaperDetails(String paperId, String examId, String classId) {

        // The service takes classId first, then paperId and examId, which differs from this
        // method's parameter order.
        return classService.getPaperQuestionDetails(classId, paperId, examId);
    }

    public Flowable<YxHttpResult<OriginStatus>> getOriginStatus(String paperId) {

        return subjectService.getPaperStatus(paperId);
    }

    /**
     * Stores the configuration only when configResult is non-null and reports success. For
     * example, a failed config response with a successful exam list still returns the exam list,
     * and the saved config is left as it was.
     */
    static YxHttpResult saveExamConfig(YxHttpResult homeDataResult, YxHttpResult configResult) throws Exception {

        if (configResult != null && configResult.isSuccess()){
            ExamConfigList examConfig = (ExamConfigList) configResult.getData();

            //保存考试配置信息
            TeacherSp.setExamConfig(examConfig);
        }
        // Always returns the first argument, so the zipped stream emits the exam list result.
        return homeDataResult;
    }

    public Flowable<YxHttpResult> addPromotionQuestion(String examId, String paperId, String qid, PromotionQuestionReq promotionQuestions) {

        return classService.addPromotionQuestion(examId, paperId, qid, promotionQuestions);
    }

    public Flowable<YxHttpResult> getQuestionsByIds(String examId, String paperId, String qid, int optionNumber, Long dstQuestionId) {

        return classService.deletePromotionQuestion(examId, paperId, qid, optionNumber, dstQuestionId);
    }

    public Flowable<YxHttpResult<List<TeacherKbQuestion>>> getTeacherKbQuestions(String examId, String paperId, String qid, int optionNumber){
        // The client type is filled from CLIENT_TYPE.MOBILE, so callers pass only the question
        // coordinates and option number.
        return classService.getPromotionQuestions(examId,paperId,qid,optionNumber, CLIENT_TYPE.MOBILE.getValue());
    }

    public Flowable<YxHttpResult<List<RelationPromotionQuestion>>> getRelationPromotionQuestions(String examId, String paperId, String qid){
        return classService.getRelationPromotionQuestions(examId,paperId,qid,CLIENT_TYPE.MOBILE.getValue());
    }

    public Flowable<YxHttpResult<PaperDetail>> getScoreIntervalPaper(String examId, String paperId, String qid, String scoreId, long totalScore){

        // scoreId and totalScore are wrapped into the request body.
        ScoreIntervalReq scoreIntervalReq = new ScoreIntervalReq(scoreId, totalScore);
        return classService.updateScoreInterval(examId, paperId, qid, scoreIntervalReq);
    }

}
