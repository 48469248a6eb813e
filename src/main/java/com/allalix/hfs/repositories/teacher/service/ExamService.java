/*
 * Declares Retrofit GET and POST endpoints for one student's exam analysis, and each call returns
 * an RxJava Flowable wrapping a YxHttpResult. Every path constant extends the EXAM base, and the
 * relative URL's {studentId}, {examId} and {paperId} placeholders are filled from the matching
 * @Path arguments. Extra options such as gradeFlag and modeType travel as query parameters.
 * Exam-wide calls take an exam id, and per-paper calls also take a paper id.
 */
package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamBrief;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperAnalysis;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperKnowledgeState;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionLostAnalysis;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionScore;
import com.allalix.hfs.repositories.teacher.entities.exam.GossipReportsOverview;
import com.allalix.hfs.repositories.teacher.entities.exam.GuideM1;
import com.allalix.hfs.repositories.teacher.entities.exam.GuideM2D1;
import com.allalix.hfs.repositories.teacher.entities.exam.GuideM3D1;
import com.allalix.hfs.repositories.teacher.entities.exam.GuideM3D2;
import com.allalix.hfs.repositories.teacher.entities.exam.GuideM3D4;
import com.allalix.hfs.repositories.teacher.entities.exam.M3Choice;
import com.allalix.hfs.repositories.teacher.entities.exam.SameGroupAnalysis;
import com.allalix.hfs.repositories.teacher.entities.exam.ScoreTrend;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Marks the interface with the TEACHER host type, so its relative paths are grouped under that
 * host kind.
 */
@HostType(URLTYPE.TEACHER)
public interface ExamService {
	/**  Common  */
	String EXAM = "/teacher-v2/students/{studentId}/analysis/exam";
	/**
	 * Each path is built by joining compile-time constant strings, so it stays a constant that
	 * annotation values accept; for example, EXAM_BRIEF becomes
	 * "/teacher-v2/students/{studentId}/analysis/exam/{examId}/brief".
	 */
	String EXAM_LIST = EXAM + "/list";
	String EXAM_BRIEF = EXAM + "/{examId}/brief";
	String GOSSIP_REPORTS_OVERVIEW = EXAM + "/{examId}/gossip-reports/overview";
	String PAPER_GOSSIP_REPORTS_OVERVIEW = EXAM + "/{examId}/papers/{paperId}/gossip-reports/overview";
	String GOSSIP_REPORTS_PROGRESS_RANK = EXAM + "/{examId}/gossip-reports/progress-rank";
	String PAPER_GOSSIP_REPORTS_PROGRESS_RANK = EXAM + "/{examId}/papers/{paperId}/gossip-reports/progress-rank";
	String EXAM_OVERVIEW = EXAM + "/{examId}/overview";
	String SAME_GROUP_ANALYSIS = EXAM + "/{examId}/same-group-analysis";
	String PAPER_SAME_GROUP_ANALYSIS = EXAM + "/{examId}/papers/{paperId}/same-group-analysis";
	/**
	 * Only {studentId} appears here, so getScoreTrends needs no exam id; gradeFlag 1 would give
	 * ".../analysis/exam/trends?gradeFlag=1".
	 */
	String SCORE_TRENDS = EXAM + "/trends";
	/**
	 * Per-paper paths add a {paperId} segment after {examId}, so callers must pass both ids in
	 * addition to the student id.
	 */
	String PAPER_SUBJECT_TRENDS = EXAM + "/{examId}/papers/{paperId}/subject-trends";

	/**  M2  **/
	String MEMBERS_GUIDE = EXAM + "/{examId}/score-reports/members/guide";
	/**
	 * The good-student and normal-student guides share the not-members/guide prefix and differ
	 * only in the last segment.
	 */
	String GOOD_STUDENT_GUIDE = EXAM + "/{examId}/score-reports/not-members/guide/good-student";
	String NORMAL_STUDENT_GUIDE = EXAM + "/{examId}/score-reports/not-members/guide/normal-student";

	/**  M3  **/
	String GOOD_LEVEL_PURCHASE_GUIDE = EXAM + "/{examId}/score-reports/not-members/purchase-guide/good-level";
	/**
	 * The purchase-guide paths differ only in their final segment, and each is bound to one method
	 * that returns its own guide type.
	 */
	String BAD_LEVEL_PURCHASE_GUIDE = EXAM + "/{examId}/score-reports/not-members/purchase-guide/bad-level";
	String BEST_SUBJECT_SHINING_POINT_GUIDE = EXAM + "/{examId}/score-reports/not-members/purchase-guide/best-subject-shining-point";
	String WORST_SUBJECT_BAD_POINT_GUIDE = EXAM + "/{examId}/score-reports/not-members/purchase-guide/worst-subject-bad-point";
	/**
	 * This one path serves both reading the saved selection with GET and storing a new one with
	 * POST.
	 */
	String ANALYSIS_SELECTION = EXAM + "/{examId}/score-reports/not-members/analysis-selection";
	String PAPERS_ANALYSIS = EXAM + "/{examId}/papers-analysis";
	String PAPER_QUESTIONS_LOST = EXAM + "/{examId}/papers/{paperId}/questions-lost";
	String PAPER_KNOWLEDGE_STAT = EXAM + "/{examId}/papers/{paperId}/knowledge-stat";
	String PAPER_QUESTIONS_SCORE = EXAM + "/{examId}/papers/{paperId}/questions-score";
	String LIANKAO_REPORT_OVERVIEW = EXAM + "/{examId}/liankao-report/overview";
	String LIANKAO_SAME_GROUP_ANALYSIS = EXAM + "/{examId}/liankao-report/same-group-analysis";
	String PAPER_QUESTION_DETAIL = EXAM + "/{examId}/papers/{paperId}/question-detail";
	/**
	 * Unlike the other constants, this one is written without spaces around the plus sign, but it
	 * still resolves to EXAM followed by the answer-picture suffix.
	 */
	String PAPER_ANSWER_PICTURE = EXAM+"/{examId}/papers/{paperId}/answer-picture";

	/**
	 * 成绩趋势图
	 * @param studentId
	 * @return
	 */
	@GET(value = SCORE_TRENDS)
	Flowable<YxHttpResult<List<ScoreTrend>>> getScoreTrends(@Path("studentId") String studentId, @Query("gradeFlag") int gradeFlag);

	/**
	 * 成绩简单情况分析
	 * @param examId
	 * @param studentId
	 * @return
	 */
	@GET(value = EXAM_BRIEF)
	Flowable<YxHttpResult<ExamBrief>> getExamBrief(@Path("examId") String examId, @Path("studentId") String studentId);

	/**
	 * 非会员成绩分析页-会员产品介绍
	 * @param examId
	 * @return
	 */
	@GET(value = MEMBERS_GUIDE)
	Flowable<YxHttpResult<GuideM1>> getMembersGuide(@Path("examId") String examId, @Path("studentId") String studentId);

	/**
	 * Fills examId and studentId into the good-student guide path and parses the reply as
	 * GuideM2D1.
	 */
	@GET(value = GOOD_STUDENT_GUIDE)
	Flowable<YxHttpResult<GuideM2D1>> getGoodStudentGuide(@Path("examId") String examId, @Path("studentId") String studentId);

	/**
	 * 非会员成绩分析页-优秀层购买指导
	 * @param examId
	 * @return
	 */
	@GET(value = GOOD_LEVEL_PURCHASE_GUIDE)
	Flowable<YxHttpResult<GuideM3D1>> getGoodLevelPurchaseGuide(@Path("examId") String examId, @Path("studentId") String studentId);

	/**
	 * Same two path ids as the good-level call, but the reply is read as GuideM3D2.
	 */
	@GET(value = BAD_LEVEL_PURCHASE_GUIDE)
	Flowable<YxHttpResult<GuideM3D2>> getBadLevelPurchaseGuide(@Path("examId") String examId, @Path("studentId") String studentId);

	/**
	 * Uses the worst-subject purchase-guide path and returns GuideM3D4 for the given exam and
	 * student.
	 */
	@GET(value = WORST_SUBJECT_BAD_POINT_GUIDE)
	Flowable<YxHttpResult<GuideM3D4>> getWorstSubjectBadPointGuide(@Path("examId") String examId, @Path("studentId") String studentId);

	/**
	 * Reads the current selection as an M3Choice, which is the same type that
	 * submitAnalysisSelection sends back.
	 */
	@GET(value = ANALYSIS_SELECTION)
	Flowable<YxHttpResult<M3Choice>> getAnalysisSelection(@Path("examId") String examId, @Path("studentId") String studentId);

	/**
	 * The M3Choice is serialized as the request body, and the raw YxHttpResult gives no typed
	 * payload, so callers can only check the outcome.
	 */
	@POST(value = ANALYSIS_SELECTION)
	Flowable<YxHttpResult> submitAnalysisSelection(@Path("examId") String examId, @Path("studentId") String studentId, @Body M3Choice choice);

	/**
	 * 场次-概览
	 * @param examId
	 * @return
	 */
	@GET(value = GOSSIP_REPORTS_OVERVIEW)
	Flowable<YxHttpResult<GossipReportsOverview>> getGossipReportsOverview(@Path("examId") String examId, @Path("studentId") String studentId);

	/**
	 * 场次-同组分析
	 * @param examId
	 * @return
	 */
	@GET(value = SAME_GROUP_ANALYSIS)
	Flowable<YxHttpResult<SameGroupAnalysis>> getSameGroupAnalysis(@Path("examId") String examId, @Path("studentId") String studentId,
			@Query("gradeFlag") int gradeFlag);

	/**
	 * 科目-同组分析
	 * @param examId
	 * @param paperId
	 * @return
	 */
	@GET(value = PAPER_SAME_GROUP_ANALYSIS)
	Flowable<YxHttpResult<SameGroupAnalysis>> getPaperSameGroupAnalysis(
			@Path("examId") String examId, @Path("paperId") String paperId, @Path("studentId") String studentId,
			@Query("gradeFlag") int gradeFlag);

	/**
	 * modeType is a primitive int, so it is always sent as a query value, and 0 is sent as
	 * modeType=0 rather than left out.
	 */
	@GET(value = PAPERS_ANALYSIS)
	Flowable<YxHttpResult<ExamPaperAnalysis>> getPapersAnalysis(@Path("examId") String examId, @Path("studentId") String studentId,
			@Query("modeType") int modeType);

	/**
	 * Returns the same ScoreTrend element type as getScoreTrends, but limited to one paper of one
	 * exam.
	 */
	@GET(value = PAPER_SUBJECT_TRENDS)
	Flowable<YxHttpResult<List<ScoreTrend>>> getPaperSubjectTrends(
			@Path("examId") String examId, @Path("paperId") String paperId, @Path("studentId") String studentId);

	/**
	 * Takes only the exam and paper ids and returns the same overview type as the exam-level
	 * gossip call.
	 */
	@GET(value = PAPER_GOSSIP_REPORTS_OVERVIEW)
	Flowable<YxHttpResult<GossipReportsOverview>> getPaperGossipReportsOverview(
			@Path("examId") String examId, @Path("paperId") String paperId);

	/**
	 * Fills all three path ids and returns the lost-question analysis for that student's paper.
	 */
	@GET(value = PAPER_QUESTIONS_LOST)
	Flowable<YxHttpResult<ExamPaperQuestionLostAnalysis>> getPaperQuestionsLost(
			@Path("examId") String examId, @Path("paperId") String paperId, @Path("studentId") String studentId);

	/**
	 * Returns a list of knowledge entries for the paper, and an empty list means the response held
	 * no entries.
	 */
	@GET(value = PAPER_KNOWLEDGE_STAT)
	Flowable<YxHttpResult<List<ExamPaperKnowledgeState>>> getPaperKnowledgeStat(
			@Path("examId") String examId, @Path("paperId") String paperId, @Path("studentId") String studentId);

	/**
	 * Returns a per-question score list for the paper, and it is addressed by the same three ids
	 * as the other paper calls.
	 */
	@GET(value = PAPER_QUESTIONS_SCORE)
	Flowable<YxHttpResult<List<ExamPaperQuestionScore>>> getPaperQuestionsScore(
			@Path("examId") String examId, @Path("paperId") String paperId, @Path("studentId") String studentId);

}
