package com.allalix.hfs.repositories.yuejuan.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BackReview;
import com.allalix.hfs.repositories.yuejuan.entities.BackReviewHistoryItem;
import com.allalix.hfs.repositories.yuejuan.entities.BlockAverageScore;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoScan;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItem4Progress;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItemList;
import com.allalix.hfs.repositories.yuejuan.entities.BlockList4Tab;
import com.allalix.hfs.repositories.yuejuan.entities.BlockScorePointList;
import com.allalix.hfs.repositories.yuejuan.entities.BlockYiNanType;
import com.allalix.hfs.repositories.yuejuan.entities.CheckReviewLimit;
import com.allalix.hfs.repositories.yuejuan.entities.CheckSubjectManageLimit;
import com.allalix.hfs.repositories.yuejuan.entities.Exam;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryList;
import com.allalix.hfs.repositories.yuejuan.entities.PostTaskResult;
import com.allalix.hfs.repositories.yuejuan.entities.ProgressBlockDetail;
import com.allalix.hfs.repositories.yuejuan.entities.SchoolItem4Progress;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanSystemNotice;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.request.BackReviewReq;
import com.allalix.hfs.repositories.yuejuan.request.FilterHistoryReq;
import com.allalix.hfs.repositories.yuejuan.request.ImageScaleReq;
import com.allalix.hfs.repositories.yuejuan.request.MarkPuzzleReq;
import com.allalix.hfs.repositories.yuejuan.request.MonitorEssayAiReq;
import com.allalix.hfs.repositories.yuejuan.request.PostTaskReq;
import com.allalix.hfs.repositories.yuejuan.request.RejectAbnormal;
import com.allalix.hfs.repositories.yuejuan.request.RejectAbnormalSingle;
import com.allalix.hfs.repositories.yuejuan.request.RotateImgReq;
import com.allalix.hfs.repositories.yuejuan.request.SkipAbnormalReq;
import com.allalix.hfs.repositories.yuejuan.request.SubjectManageLimitReq;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 阅卷相关 API
 */
@HostType(URLTYPE.YUEJUAN)
public interface YueJuanService {

    String basePath = "/v353";

    String examsPath = basePath + "/exams";
    String subjectTasksPath = basePath + "/subject/tasks";
    String abnormalTasksPath = basePath + "/subject/abnormal/tasks";
    String progressSettingPath = basePath + "/subject/progress/setting";
    String originPicPath = basePath + "/subject/origin-pic";
    String systemNoticePath = basePath + "/system/notice";
    String manageLimitPath = basePath + "/subject/manage-limit";
    String reviewLimitPath = basePath + "/subject/review-limit";

    String markProgressPath = basePath + "/block/progress";
    String markPointsPath = basePath + "/block/points";
    String abnormalTypesPath = basePath + "/block/abnormal/types";
    String rejectAbnormalPath = basePath + "/block/abnormal/reject";
    String teacherProgressPath = basePath + "/block/teacher/progress";
    String averageScorePath = basePath + "/block/average-score";
    String essayAiPath = basePath + "/block/essay-ai";

    String reviewTasksPath = basePath + "/task/review";
    String reviewHistoryPath = basePath + "/task/history";
    String blockHistoriesPath = basePath + "/task/histories";
    String markDetailPath = basePath + "/task/detail";
    String postReviewPath = basePath + "/task/submit";
    String modifyReviewPath = basePath + "/task/modify";
    String postYinanPath = basePath + "/task/yinan";
    String skipTaskPath = basePath + "/task/skip";
    String rejectTaskPath = basePath + "/task/abnormal/reject";
    String rotateImagePath = basePath + "/task/image/rotate";
    String scaleImagePath = basePath + "/task/image/scale";

    String progressBlocksPath = basePath + "/progress/blocks";
    String progressSchoolsPath = basePath + "/progress/schools";
    String progressBlockPath = basePath + "/progress/block";

    String backReviewPath = basePath + "/back-review";
    String backReviewHistoryPath = basePath + "/back-review/history";

    @GET(examsPath)
    Flowable<YxHttpResult<Exam>> getExams(@Query("offset") int offset, @Query("limit") int limit);

    @GET(subjectTasksPath)
    Flowable<YxHttpResult<BlockItemList>> getSubjectTasks(@Query("subjectId") long subjectId);

    @GET(abnormalTasksPath)
    Flowable<YxHttpResult<BlockItemList>> getAbnormalTasks(@Query("subjectId") long subjectId);

    @GET(progressSettingPath)
    Flowable<YxHttpResult<Boolean>> getProgressSettingEnabled(@Query("subjectId") long subjectId);

    @GET(originPicPath)
    Flowable<YxHttpResult<List<String>>> getOriginPicAndAnswer(@Query("subjectId") long subjectId,
                                                               @Query("version") String version);

    @GET(systemNoticePath)
    Flowable<YxHttpResult<YueJuanSystemNotice>> getSystemNotice();

    @POST(manageLimitPath)
    Flowable<YxHttpResult<List<CheckSubjectManageLimit>>> checkSubjectManageLimit(@Body SubjectManageLimitReq req);

    @GET(reviewLimitPath)
    Flowable<YxHttpResult<CheckReviewLimit>> checkReviewLimit(@Query("subjectId") long subjectId,
                                                              @Query("type") int type);

    @GET(markProgressPath)
    Flowable<YxHttpResult<BlockInfoScan>> getMarkProgress(@Query("subjectId") long subjectId,
                                                          @Query("blockId") long blockId,
                                                          @Query("env") String env);

    @GET(markPointsPath)
    Flowable<YxHttpResult<BlockScorePointList>> getMarkPoints(@Query("subjectId") long subjectId,
                                                              @Query("blockId") long blockId);

    @GET(abnormalTypesPath)
    Flowable<YxHttpResult<BlockYiNanType>> getAbnormalTypes(@Query("subjectId") long subjectId,
                                                            @Query("blockId") long blockId);

    @POST(rejectAbnormalPath)
    Flowable<YxHttpResult<Object>> rejectBlockAbnormal(@Query("subjectId") long subjectId,
                                                       @Query("blockId") long blockId,
                                                       @Body RejectAbnormal rejectAbnormal);

    @GET(teacherProgressPath)
    Flowable<YxHttpResult<ProgressBlockDetail>> getBlockTeacherProgress(@Query("subjectId") long subjectId,
                                                                        @Query("blockId") long blockId);

    @GET(averageScorePath)
    Flowable<YxHttpResult<BlockAverageScore>> getAverageScore(@Query("subjectId") long subjectId,
                                                              @Query("blockId") long blockId,
                                                              @Query("version") String version);

    @POST(essayAiPath)
    Flowable<YxHttpResult> submitEssayAi(@Body MonitorEssayAiReq req);

    @GET(reviewTasksPath)
    Flowable<YxHttpResult<List<YueJuanTask>>> getReviewTasks(@Query("subjectId") long subjectId,
                                                             @Query("blockId") long blockId,
                                                             @Query("taskKey") String taskKey,
                                                             @Query("scoreIndex") int scoreIndex,
                                                             @Query("markType") int markType);

    @GET(reviewTasksPath)
    Call<YxHttpResult<List<YueJuanTask>>> getReviewTasksCall(@Query("subjectId") long subjectId,
                                                             @Query("blockId") long blockId,
                                                             @Query("taskKey") String taskKey,
                                                             @Query("scoreIndex") int scoreIndex,
                                                             @Query("markType") int markType);

    @GET(reviewHistoryPath)
    Flowable<YxHttpResult<YueJuanTask>> getReviewHistory(@Query("subjectId") long subjectId,
                                                         @Query("blockId") long blockId,
                                                         @Query("scoreIndex") int scoreIndex,
                                                         @Query("version") String version);

    @GET(reviewHistoryPath)
    Call<YxHttpResult<YueJuanTask>> getReviewHistoryCall(@Query("subjectId") long subjectId,
                                                         @Query("blockId") long blockId,
                                                         @Query("scoreIndex") int scoreIndex,
                                                         @Query("version") String version);

    @GET(blockHistoriesPath)
    Flowable<YxHttpResult<HistoryList>> getBlockHistories(@Query("subjectId") long subjectId,
                                                          @Query("blockId") long blockId,
                                                          @Query("version") String version,
                                                          @Query("limit") int limit,
                                                          @Query("page") int page);

    @GET(markDetailPath)
    Flowable<YxHttpResult<YueJuanTask>> getMarkDetail(@Query("taskKey") String taskKey,
                                                      @Query("itemKey") String itemKey,
                                                      @Query("markType") String markType,
                                                      @Query("scoreIndex") int scoreIndex,
                                                      @Query("version") String version);

    @GET(markDetailPath)
    Call<YxHttpResult<YueJuanTask>> getMarkDetailCall(@Query("taskKey") String taskKey,
                                                      @Query("itemKey") String itemKey,
                                                      @Query("markType") String markType,
                                                      @Query("scoreIndex") int scoreIndex,
                                                      @Query("version") String version);

    @POST(postReviewPath)
    Flowable<YxHttpResult<PostTaskResult>> postReviewTask(@Body PostTaskReq req);

    @POST(modifyReviewPath)
    Flowable<YxHttpResult<PostTaskResult>> modifyReviewTask(@Body PostTaskReq req);

    @POST(postYinanPath)
    Flowable<YxHttpResult<PostTaskResult>> postYinanTask(@Body MarkPuzzleReq req);

    @POST(skipTaskPath)
    Flowable<YxHttpResult<Object>> skipReviewTask(@Body SkipAbnormalReq req);

    @POST(rejectTaskPath)
    Flowable<YxHttpResult<Object>> rejectAbnormalTask(@Body RejectAbnormalSingle req);

    @POST(rotateImagePath)
    Flowable<YxHttpResult> rotateImage(@Body RotateImgReq req);

    @POST(scaleImagePath)
    Flowable<YxHttpResult<List<String>>> scaleImages(@Body ImageScaleReq req);

    @GET(progressBlocksPath)
    Flowable<YxHttpResult<List<BlockList4Tab>>> getReviewProgressBlocks(@Query("subjectId") long subjectId);

    @GET(progressSchoolsPath)
    Flowable<YxHttpResult<SchoolItem4Progress>> getReviewProgressSchools(@Query("subjectId") long subjectId);

    @GET(progressBlockPath)
    Flowable<YxHttpResult<BlockItem4Progress>> getBlockProgress(@Query("subjectId") long subjectId,
                                                                @Query("blockId") long blockId);

    @POST(backReviewPath)
    Flowable<YxHttpResult<BackReview>> getBackReviewData(@Body BackReviewReq req);

    @POST(backReviewHistoryPath)
    Flowable<YxHttpResult<BackReviewHistoryItem>> getAllFilterHistory(@Body FilterHistoryReq req);
}
