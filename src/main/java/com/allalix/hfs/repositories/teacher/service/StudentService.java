/*
 * Retrofit declarations for teacher-side calls about one student: follow status, paper remarks and
 * comments, score trends, defeat rates, answer-sheet images and knowledge-point stats. Retrofit
 * fills each path's {placeholders} from @Path arguments by name, so a method's argument order need
 * not match the URL order. Each call sends its request when the returned Flowable is subscribed.
 */
package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.AnswerSheet;
import com.allalix.hfs.repositories.teacher.entities.CommentInfo;
import com.allalix.hfs.repositories.teacher.entities.Concerned;
import com.allalix.hfs.repositories.teacher.entities.ConcernedStudent;
import com.allalix.hfs.repositories.teacher.entities.DefeatRate;
import com.allalix.hfs.repositories.teacher.entities.Remark;
import com.allalix.hfs.repositories.teacher.entities.StudentExamSiteDetail;
import com.allalix.hfs.repositories.teacher.entities.StudentExamSiteList;
import com.allalix.hfs.repositories.teacher.entities.StudentExamTrend;
import com.allalix.hfs.repositories.teacher.entities.StudentSubjectExamTrend;
import com.allalix.hfs.repositories.teacher.request.CommentReq;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@HostType(URLTYPE.TEACHER)
public interface StudentService {

    /**
     * Interface fields are implicitly static final constants, which lets the concatenated paths
     * below be used as annotation values; TeacherService keeps its own separate copy of this
     * prefix.
     */
    String BASE_PATH = "/teacher-v2";

    /**
     * Used by getAnswerSheet, whose classes argument is sent under the query key classId; for
     * example studentId s1, examId e1, paperId p1 and classes c1 give
     * /teacher-v2/students/s1/exams/e1/papers/p1/answer-pic?classId=c1.
     */
    String ANSWER_PIC_PATH = BASE_PATH + "/students/{studentId}/exams/{examId}/papers/{paperId}/answer-pic";

    /**
     * getRemark puts both ids in the path and sends no query parameters.
     */
    String REMARK_PATH = BASE_PATH + "/students/{studentId}/papers/{paperId}/remark";

    /**
     * getQuestionBrief declares paperId before studentId, but the names decide which segment each
     * fills; examId goes as a query parameter, and the reply is parsed as the same Remark type
     * that getRemark uses.
     */
    String QUESTION_BRIEF_PATH = BASE_PATH + "/students/{studentId}/papers/{paperId}/questions/{questionId}/brief";

    /**
     * postComment posts a CommentReq here and is declared with the raw YxHttpResult, so no typed
     * payload is read from the reply.
     */
    String COMMENT_PATH = BASE_PATH + "/students/{studentId}/papers/{paperId}/comment";

    /**
     * getComments lists the student's past comments, optionally narrowed by classId; Retrofit
     * leaves out a query parameter whose value is null.
     */
    String COMMENTS_PATH = BASE_PATH + "/students/{studentId}/comments";

    /**
     * getExamTrend passes its from and to strings through unchanged as query parameters that bound
     * the trend.
     */
    String EXAM_TRENDS_PATH = BASE_PATH + "/students/{studentId}/exams/trends";

    /**
     * getSubjectExamTrend uses the same from and to window, narrowed to one subject path segment.
     */
    String SUBJECT_TRENDS_PATH = BASE_PATH + "/students/{studentId}/subjects/{subject}/trends";

    /**
     * getDefeatRate adds classId, eventTimeStart and scoreType as query parameters and parses the
     * reply as a list of DefeatRate.
     */
    String DEFEAT_RATE_PATH = BASE_PATH + "/students/{studentId}/latest-significant-exams/defeat-rate";

    /**
     * concernedStatus posts a Concerned body, but its reply is parsed as ConcernedStudent.
     */
    String CONCERNED_STATUS_PATH = BASE_PATH + "/students/{studentId}/concerned-status";

    /**
     * getStudentExamSiteList reads one StudentExamSiteList per student and subject, filtered by
     * classId; the detail path below narrows to one exam and paper instead of a subject.
     */
    String KNOWLEDGE_STAT_PATH = BASE_PATH + "/students/{studentId}/subjects/{subject}/knowledge-stat";

    /**
     * getStudentExamSiteDetail returns a list rather than a single object and needs all three ids
     * in the path plus classId.
     */
    String KNOWLEDGE_DETAIL_PATH = BASE_PATH + "/students/{studentId}/exams/{examId}/papers/{paperId}/knowledge-detail";

    /**
     * 更新关注状态
     */
    @POST(CONCERNED_STATUS_PATH)
    Flowable<YxHttpResult<ConcernedStudent>> concernedStatus(@Path("studentId") String studentId, @Body Concerned concerned);

    /**
     * 获取试卷点评
     */
    @GET(REMARK_PATH)
    Flowable<YxHttpResult<Remark>> getRemark(@Path("studentId") String studentId, @Path("paperId") String paperId);

    /**
     * 发表点评
     */
    @POST(COMMENT_PATH)
    Flowable<YxHttpResult> postComment(@Path("studentId") String studentId,
                                       @Path("paperId") String paperId,
                                       @Body CommentReq commentReq);

    /**
     * 某一学科的成绩变化统计
     */
    @GET(SUBJECT_TRENDS_PATH)
    Flowable<YxHttpResult<StudentSubjectExamTrend>> getSubjectExamTrend(@Path("studentId") String studentId, @Path("subject") String subject,
                                                                        @Query("from") String from, @Query("to") String to);

    /**
     * 解答数据图片
     */
    @GET(ANSWER_PIC_PATH)
    Flowable<YxHttpResult<AnswerSheet>> getAnswerSheet(@Path("studentId") String studentId,
                                                       @Path("paperId") String paperId,
                                                       @Path("examId") String examId,
                                                       @Query("classId") String classes);


    /**
     * 查看历史点评
     */
    @GET(COMMENTS_PATH)
    Flowable<YxHttpResult<List<CommentInfo>>> getComments(@Path("studentId") String studentId,
                                                          @Query("classId") String cls);

    /**
     * 最近重要考试的击败率
     */
    @GET(DEFEAT_RATE_PATH)
    Flowable<YxHttpResult<List<DefeatRate>>> getDefeatRate(@Path("studentId") String studentId,
                                                           @Query("classId") String cls,
                                                           @Query("eventTimeStart") String eventTimeStart,
                                                           @Query("scoreType") String scoreType);


    /**
     * 查询一道题简短点评
     */
    @GET(QUESTION_BRIEF_PATH)
    Flowable<YxHttpResult<Remark>> getQuestionBrief(@Path("paperId") String paperId,
                                                    @Path("questionId") String questionId,
                                                    @Path("studentId") String studentId,
                                                    @Query("examId") String examId);

    /**
     * 学生成绩变化统计
     */
    @GET(EXAM_TRENDS_PATH)
    Flowable<YxHttpResult<StudentExamTrend>> getExamTrend(@Path("studentId") String studentId, @Query("from") String from,
                                                          @Query("to") String to);

    /**
     * 学生知识掌握点统计
     */
    @GET(KNOWLEDGE_STAT_PATH)
    Flowable<YxHttpResult<StudentExamSiteList>> getStudentExamSiteList(@Path("studentId") String studentId, @Path("subject") String subject, @Query("classId") String classId);

    /**
     * 学生知识点掌握详情
     */
    @GET(KNOWLEDGE_DETAIL_PATH)
    Flowable<YxHttpResult<List<StudentExamSiteDetail>>> getStudentExamSiteDetail(@Path("studentId") String studentId, @Path("examId") String examId, @Path("paperId") String paperId, @Query("classId") String classId);


    /**
     * All four paper-comment calls share this exam-and-paper path and differ only by HTTP method;
     * the read sends studentId as a query value, while create, update and delete send only a
     * CommentReq body. Delete uses the generic HTTP annotation with hasBody = true because
     * Retrofit's DELETE annotation does not accept a body.
     */
    String PAPER_COMMENT_PATH = BASE_PATH + "/exams/{examId}/papers/{paperId}/comment";

    /**
     * 查看试卷点评
     */
    @GET(PAPER_COMMENT_PATH)
    Flowable<YxHttpResult<CommentInfo>> getPaperComment(@Path("examId") String examId,
                                                        @Path("paperId") String paperId,
                                                        @Query("studentId") String studentId);

    /**
     * 发表试卷点评
     */
    @POST(PAPER_COMMENT_PATH)
    Flowable<YxHttpResult> createPaperComment(@Path("examId") String examId,
                                              @Path("paperId") String paperId,
                                              @Body CommentReq commentReq);

    /**
     * 修改试卷点评
     */
    @PATCH(PAPER_COMMENT_PATH)
    Flowable<YxHttpResult> updatePaperComment(@Path("examId") String examId,
                                              @Path("paperId") String paperId,
                                              @Body CommentReq commentReq);

    /**
     * 删除试卷点评
     */
    @HTTP(method = "DELETE", path = PAPER_COMMENT_PATH, hasBody = true)
    Flowable<YxHttpResult> deletePaperComment(@Path("examId") String examId,
                                              @Path("paperId") String paperId,
                                              @Body CommentReq commentReq);
}
