/*
 * Declares the teacher-host Retrofit endpoints for one class's exam analytics: exam lists,
 * comparisons, trends, statistics, rank data and promotion questions. It also has writes that add
 * or delete promotion questions and patch score intervals. Every URL is built from basePath as a
 * compile-time constant, which lets it sit inside an annotation. Retrofit fills each {placeholder}
 * from the @Path with the same name, not from argument position. Calls return cold Flowables, so
 * no request goes out until something subscribes, and each subscription sends a fresh request.
 */
package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.AllComparison;
import com.allalix.hfs.repositories.teacher.entities.AllRankDistribution;
import com.allalix.hfs.repositories.teacher.entities.AllSubjectThreeRate;
import com.allalix.hfs.repositories.teacher.entities.Comparison;
import com.allalix.hfs.repositories.teacher.entities.ExamList;
import com.allalix.hfs.repositories.teacher.entities.ExamTrend;
import com.allalix.hfs.repositories.teacher.entities.GradeNumRate;
import com.allalix.hfs.repositories.teacher.entities.KnowledgeOverview;
import com.allalix.hfs.repositories.teacher.entities.KnowledgePoint;
import com.allalix.hfs.repositories.teacher.entities.Paper;
import com.allalix.hfs.repositories.teacher.entities.PaperDetail;
import com.allalix.hfs.repositories.teacher.entities.PaperList;
import com.allalix.hfs.repositories.teacher.entities.QuestionOverview;
import com.allalix.hfs.repositories.teacher.entities.RankRange;
import com.allalix.hfs.repositories.teacher.entities.ScoreLimit;
import com.allalix.hfs.repositories.teacher.entities.SingleRankDistribution;
import com.allalix.hfs.repositories.teacher.entities.SingleSubjectThreeRate;
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics;
import com.allalix.hfs.repositories.teacher.request.PromotionQuestionReq;
import com.allalix.hfs.repositories.teacher.request.RelationPromotionQuestion;
import com.allalix.hfs.repositories.teacher.request.ScoreIntervalReq;
import com.allalix.hfs.repositories.teacher.request.TeacherKbQuestion;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@HostType(URLTYPE.TEACHER)
public interface ClassService {

    /**
     * Every path built on this starts with a slash, so Retrofit resolves it from the host root
     * rather than under any path segment in the base URL.
     */
    String basePath = "/v3";

    /**
     * Retrofit replaces {classId} with the URL-encoded argument. A null classId makes Retrofit
     * throw before any request is sent.
     */
    String examsPath = basePath + "/classes/{classId}/exams";

    @GET(ClassService.examsPath)
    Flowable<YxHttpResult<ExamList>> getExamList(@Path("classId") String classId);

    String examComparisonPath = basePath + "/classes/{classId}/exams/{examId}/comparison";

    /**
     * scoreType is a primitive int, so it is always sent, even as 0. The result is a list of
     * AllComparison, while the per-paper variant below returns Comparison items.
     */
    @GET(ClassService.examComparisonPath)
    Flowable<YxHttpResult<List<AllComparison>>> getExamComparison(@Path("classId") String
            classId, @Path("examId") String examId, @Query("scoreType") int scoreType);

    String paperComparisonPath = basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/comparison";

    /**
     * Same comparison narrowed to one paper of the exam; classId, examId and paperId are all
     * required path segments.
     */
    @GET(ClassService.paperComparisonPath)
    Flowable<YxHttpResult<List<Comparison>>> getPaperComparison(@Path("classId") String classId, @Path("examId") String
            examId, @Path("paperId") String paperId, @Query("scoreType") int scoreType);

    String examTrendsPath = basePath + "/classes/{classId}/exam-trends";

    /**
     * Class-wide trends take only classId and scoreType and return a full ExamTrend. The per-paper
     * trends below return bare ExamTrend.ExamsBean items instead.
     */
    @GET(ClassService.examTrendsPath)
    Flowable<YxHttpResult<ExamTrend>> getExamTrends(@Path("classId") String classId, @Query("scoreType")
            int scoreType);

    String paperTrendsPath = basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/trends";

    @GET(ClassService.paperTrendsPath)
    Flowable<YxHttpResult<List<ExamTrend.ExamsBean>>> getPaperTrends(@Path("classId") String classId,
                                                                     @Path("examId") String examId,
                                                                     @Path("paperId") String paperId, @Query
                                                                             ("scoreType") int scoreType);

    /**
     * {subject} is a path segment, so Retrofit percent-encodes characters such as spaces in the
     * subject name instead of sending them raw.
     */
    String subjectQuestionStatPath = basePath + "/classes/{classId}/subjects/{subject}/question-stat";

    @GET(ClassService.subjectQuestionStatPath)
    Flowable<YxHttpResult<QuestionOverview>> getQuestionOverview(@Path("classId") String
                                                                         classId, @Path("subject") String subject);

    String subjectKnowledgeStatPath = basePath + "/classes/{classId}/subjects/{subject}/knowledge-stat";

    /**
     * Knowledge overview for one subject; unlike most endpoints here it takes neither examId nor
     * scoreType.
     */
    @GET(ClassService.subjectKnowledgeStatPath)
    Flowable<YxHttpResult<KnowledgeOverview>> getKnowledgeOverview(@Path("classId") String
                                                                           classId, @Path("subject") String subject);

    String paperQuestionScoresPath = basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/question-scores";

    /**
     * Reads the question-scores resource of one paper and maps it to KnowledgePoint items; no
     * scoreType is sent.
     */
    @GET(ClassService.paperQuestionScoresPath)
    Flowable<YxHttpResult<List<KnowledgePoint>>> getKnowledgePoints(@Path("classId") String classId, @Path
            ("examId") String examId, @Path("paperId") String paperId);

    String subjectsPath = basePath + "/classes/{classId}/subjects";

    /**
     * Returns subject names as plain strings for the class with no exam filter. The teach-subjects
     * call further down reads a separate resource.
     */
    @GET(ClassService.subjectsPath)
    Flowable<YxHttpResult<List<String>>> getSubjects(@Path("classId") String classId);


    String examOverviewPath = basePath + "/classes/{classId}/exams/{examId}/overview";

    @GET(ClassService.examOverviewPath)
    Flowable<YxHttpResult<SubjectStatistics>> getExamOverview(
            @Path("examId") String id, @Path("classId") String classId,
            @Query("scoreType") int scoreType);

    String examPapersAvgInfoPath = basePath + "/classes/{classId}/exams/{examId}/papers/avg-info";

    /**
     * Same reversed order as getExamOverview: examId first, then classId.
     */
    @GET(ClassService.examPapersAvgInfoPath)
    Flowable<YxHttpResult<PaperList>> getPapersAvgInfo(
            @Path("examId") String examId, @Path("classId") String classId,
            @Query("scoreType") int scoreType);

    String paperStatisticsPath = basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/statistics";

    /**
     * Arguments arrive as examId, paperId, classId and each fills the placeholder with the
     * matching name. Callers must follow this order, not the order in the URL.
     */
    @GET(ClassService.paperStatisticsPath)
    Flowable<YxHttpResult<SubjectStatistics>> getSubjectStatistics(
            @Path("examId") String examId, @Path("paperId") String paperId,
            @Path("classId") String classId, @Query("scoreType") int scoreType);

    String paperAvgInfoPath = basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/avg-info";

    /**
     * Uses the same examId, paperId, classId order as getSubjectStatistics, but returns the
     * avg-info resource as a single Paper.
     */
    @GET(ClassService.paperAvgInfoPath)
    Flowable<YxHttpResult<Paper>> getPaperAvgInfo(
            @Path("examId") String examId, @Path("paperId") String paperId,
            @Path("classId") String classId, @Query("scoreType") int scoreType);

    String paperQuestionDetailPath = basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/question-detail";

    /**
     * Returns per-question details of a paper as a list. updateScoreInterval below returns a
     * single PaperDetail after its patch.
     */
    @GET(ClassService.paperQuestionDetailPath)
    Flowable<YxHttpResult<List<PaperDetail>>> getPaperQuestionDetails(
            @Path("classId") String classId, @Path("examId") String examId,
            @Path("paperId") String paperId);

    String teachSubjectsPath = basePath + "/classes/{classId}/teach-subjects";

    /**
     * Like getSubjects it returns plain strings, but it reads the teach-subjects resource of the
     * class.
     */
    @GET(ClassService.teachSubjectsPath)
    Flowable<YxHttpResult<List<String>>> getTeachSubjects(@Path("classId") String classId);

    String examLimitPath = basePath + "/classes/{classId}/exams/{examId}/limit";

    /**
     * Score limits cover the whole exam and take no scoreType.
     */
    @GET(ClassService.examLimitPath)
    Flowable<YxHttpResult<ScoreLimit>> getScoreLimit(@Path("classId") String classId, @Path("examId") String examId);

    /**
     * Exam-wide rank range; the paper-level call below adds {paperId}, and both return RankRange.
     */
    @GET(basePath + "/classes/{classId}/exams/{examId}/rank-range")
    Flowable<YxHttpResult<RankRange>> getRankRange(@Path("classId") String classId, @Path("examId") String examId);

    @GET(basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/rank-range")
    Flowable<YxHttpResult<RankRange>> getPaperRankRange(@Path("classId") String classId, @Path("examId") String
            examId, @Path("paperId") String paperId);

    /**
     * Grade-number data for the whole exam filtered by scoreType; the paper variant below has the
     * same shape and adds paperId.
     */
    @GET(basePath + "/classes/{classId}/exams/{examId}/rank/grade-number")
    Flowable<YxHttpResult<GradeNumRate>> getGradeNumRate(@Path("classId") String classId, @Path("examId") String
            examId, @Query("scoreType") int scoreType);

    @GET(basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/rank/grade-number")
    Flowable<YxHttpResult<GradeNumRate>> getPaperGradeNumRate(@Path("classId") String classId, @Path("examId") String
            examId, @Path("paperId") String paperId, @Query("scoreType") int scoreType);

    /**
     * The exam-wide call returns AllSubjectThreeRate and the paper-level one returns
     * SingleSubjectThreeRate. Callers handle two different response types.
     */
    @GET(basePath + "/classes/{classId}/exams/{examId}/three-rate")
    Flowable<YxHttpResult<AllSubjectThreeRate>> getAllSubjectThreeRate(@Path("classId") String classId, @Path
            ("examId") String examId, @Query("scoreType") int scoreType);

    @GET(basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/three-rate")
    Flowable<YxHttpResult<SingleSubjectThreeRate>> getSingleSubjectThreeRate(@Path("classId") String classId, @Path
            ("examId") String examId, @Path("paperId") String paperId, @Query("scoreType") int scoreType);

    /**
     * clientType is sent as a query int on both promotion-question reads. This call lists the
     * RelationPromotionQuestion entries for the paper.
     */
    @GET(basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/promotion-question")
    Flowable<YxHttpResult<List<RelationPromotionQuestion>>> getRelationPromotionQuestions(@Path("classId") String
                                                                                                  classId, @Path
                                                                                                  ("examId") String examId,
                                                                                          @Path("paperId") String paperId, @Query("clientType") int clientType);

    /**
     * questionId is a primitive int, so the segment is always filled. The result is the
     * TeacherKbQuestion list for that one question.
     */
    @GET(basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/promotion-question/{questionId}")
    Flowable<YxHttpResult<List<TeacherKbQuestion>>> getPromotionQuestions(@Path("classId") String classId, @Path
            ("examId") String examId, @Path("paperId") String paperId, @Path("questionId") int
                                                                                  questionId, @Query("clientType") int clientType);

    /**
     * promotionQuestionId is a boxed Long, and passing null makes Retrofit throw
     * IllegalArgumentException instead of sending the DELETE. The result is an untyped
     * YxHttpResult.
     */
    @DELETE(basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/promotion-question/{questionId}/{promotionQuestionId}")
    Flowable<YxHttpResult> deletePromotionQuestion(@Path("classId") String classId, @Path("examId") String examId, @Path
            ("paperId") String paperId, @Path("questionId") int questionId, @Path("promotionQuestionId") Long
                                                           promotionQuestionId);

    /**
     * Shares its URL with getRelationPromotionQuestions and differs only by method.
     * PromotionQuestionReq is written as the body by the converter registered on the Retrofit
     * instance.
     */
    @POST(basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/promotion-question")
    Flowable<YxHttpResult> addPromotionQuestion(@Path("classId") String classId, @Path("examId") String
                                                        examId, @Path("paperId") String paperId, @Body PromotionQuestionReq params);

    /**
     * Sends ScoreIntervalReq as the PATCH body and returns the updated PaperDetail for the paper.
     */
    @PATCH(basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/score-interval")
    Flowable<YxHttpResult<PaperDetail>> updateScoreInterval(@Path("classId") String classId, @Path
            ("examId") String examId, @Path("paperId") String paperId, @Body ScoreIntervalReq params);

    /**
     * Exam-wide rank distribution returns AllRankDistribution; the paper-level call below returns
     * SingleRankDistribution.
     */
    @GET(basePath + "/classes/{classId}/exams/{examId}/rank-distribution")
    Flowable<YxHttpResult<AllRankDistribution>> getAllRankDistribution(@Path("classId") String classId, @Path("examId") String
            examId, @Query("scoreType") int scoreType);

    @GET(basePath + "/classes/{classId}/exams/{examId}/papers/{paperId}/rank-distribution")
    Flowable<YxHttpResult<SingleRankDistribution>> getSingleRankDistribution(@Path("classId") String classId, @Path("examId") String
            examId, @Path("paperId") String paperId, @Query("scoreType") int scoreType);
}
