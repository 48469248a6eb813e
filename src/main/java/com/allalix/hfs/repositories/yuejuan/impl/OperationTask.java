/*
 * Thin repository over the YueJuanService HTTP interface: each method builds its arguments or
 * request body, calls one service endpoint, and returns the resulting Flowable or Retrofit Call
 * unchanged. Only a few methods do more than forward their arguments. getTask narrows a task list
 * to its first element. scaleImages skips the request when it has nothing to send. getHistoryList
 * splits a large history request into pages and zips the pages back into one result. The only
 * state is the service proxy, created when the object is built and shared by every call.
 */
package com.allalix.hfs.repositories.yuejuan.impl;

import android.text.TextUtils;

import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockAverageScore;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoScan;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItemList;
import com.allalix.hfs.repositories.yuejuan.entities.BlockScorePointList;
import com.allalix.hfs.repositories.yuejuan.entities.BlockYiNanType;
import com.allalix.hfs.repositories.yuejuan.entities.CheckReviewLimit;
import com.allalix.hfs.repositories.yuejuan.entities.CheckSubjectManageLimit;
import com.allalix.hfs.repositories.yuejuan.entities.Exam;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryItem;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryList;
import com.allalix.hfs.repositories.yuejuan.entities.PostTaskResult;
import com.allalix.hfs.repositories.yuejuan.entities.ProgressBlockDetail;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanSystemNotice;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.request.CheckInfo;
import com.allalix.hfs.repositories.yuejuan.request.ImageScaleReq;
import com.allalix.hfs.repositories.yuejuan.request.MarkPuzzleReq;
import com.allalix.hfs.repositories.yuejuan.request.MonitorEssayAiReq;
import com.allalix.hfs.repositories.yuejuan.request.PostTaskReq;
import com.allalix.hfs.repositories.yuejuan.request.RejectAbnormal;
import com.allalix.hfs.repositories.yuejuan.request.RejectAbnormalSingle;
import com.allalix.hfs.repositories.yuejuan.request.RotateImgReq;
import com.allalix.hfs.repositories.yuejuan.request.SkipAbnormalReq;
import com.allalix.hfs.repositories.yuejuan.request.SubjectManageLimitReq;
import com.allalix.hfs.repositories.yuejuan.service.YueJuanService;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OperationTask {

    /**
     * Page size for getHistoryList: at or below this count one request is made, above it the
     * history is fetched in pages of this size.
     */
    private static final int PAGE_SIZE=100;

    /**
     * Created once per OperationTask instance, so each repository object holds its own proxy from
     * ServiceCreator.
     */
    private YueJuanService yueJuanService = ServiceCreator.createService(YueJuanService.class);

    public Flowable<YxHttpResult<Exam>> getExam(int offset, int limit) {
        return yueJuanService.getExams(offset, limit);
    }

    public Flowable<YxHttpResult<BlockInfoScan>> getBlockInfoScan(long subjectId, long blockId,
                                                                  String env) {
        return yueJuanService.getMarkProgress(subjectId, blockId, env);
    }

    public Flowable<YxHttpResult<Boolean>> checkAvailable(long subjectId) {
        return yueJuanService.getProgressSettingEnabled(subjectId);
    }

    public Flowable<YxHttpResult> rotateImage(RotateImgReq rotateImgReq) {
        return yueJuanService.rotateImage(rotateImgReq);
    }

    public Flowable<YxHttpResult<BlockScorePointList>> getBlockScorePoints(long subjectId, long blockId) {
        return yueJuanService.getMarkPoints(subjectId, blockId);
    }

    public Flowable<YxHttpResult<BlockYiNanType>> getBlockYiNanType(long subjectId, long blockId) {
        return yueJuanService.getAbnormalTypes(subjectId, blockId);
    }

    public Flowable<YxHttpResult<ProgressBlockDetail>> getProgressBlockDetail(long subjectId, long blockId) {
        return yueJuanService.getBlockTeacherProgress(subjectId, blockId);
    }

    /**
     * Returns a Retrofit Call, not a Flowable, so the caller must execute or enqueue it. taskKey
     * comes first here but is passed third to the service.
     */
    public Call<YxHttpResult<List<YueJuanTask>>> fetchTasks(String taskKey, long subjectId, long blockId,
                                                            int scoreIndex, int markType) {
        return yueJuanService.getReviewTasksCall(subjectId, blockId, taskKey, scoreIndex, markType);
    }

    /**
     * The flag only chooses the endpoint: the abnormal-task list when true, the normal subject
     * task list when false.
     */
    public Flowable<YxHttpResult<BlockItemList>> getBlockItems(long subjectId, boolean isYinan) {
        if (isYinan) {
            return yueJuanService.getAbnormalTasks(subjectId);
        } else {
            return yueJuanService.getSubjectTasks(subjectId);
        }
    }

    /**
     * Call-based counterpart of getTaskByPosition, but it takes a version string instead of a mark
     * type.
     */
    public  Call<YxHttpResult<YueJuanTask>> fetchTask(long subjectId, long blockId,
                                                      int scoreIndexType, String version) {
        return yueJuanService.getReviewHistoryCall(subjectId, blockId, scoreIndexType, version);
    }


    /**
     * Call-based counterpart of getTaskByKey with the same argument order.
     */
    public  Call<YxHttpResult<YueJuanTask>> fetchTaskByKey(String taskKey, String itemKey,
                                                           String markType, int scoreIndexType, String version) {
        return yueJuanService.getMarkDetailCall(taskKey, itemKey, markType, scoreIndexType, version);
    }

    public Flowable<YxHttpResult<Object>> rejectAbnormal(long subjectId, long blockId, RejectAbnormal rejectAbnormal) {
        return yueJuanService.rejectBlockAbnormal(subjectId, blockId, rejectAbnormal);
    }

    /**
     * Sends the request to modifyReviewTask, whereas postTask sends the same PostTaskReq type to
     * postReviewTask.
     */
    public Flowable<YxHttpResult<PostTaskResult>> postTaskDirect(PostTaskReq req) {
        return yueJuanService.modifyReviewTask(req);
    }

    public Flowable<YxHttpResult<Object>> rejectAbnormalSingle(RejectAbnormalSingle rejectAbnormal) {
        return yueJuanService.rejectAbnormalTask(rejectAbnormal);
    }

    /**
     * The service expects a list of CheckInfo, so the single subject id is wrapped in a
     * one-element list.
     */
    public Flowable<YxHttpResult<List<CheckSubjectManageLimit>>> getSubjectManageLimits(long subjectId) {
        ArrayList<CheckInfo> checkInfos = new ArrayList<>();
        checkInfos.add(new CheckInfo(subjectId));
        return yueJuanService.checkSubjectManageLimit(new SubjectManageLimitReq(checkInfos));
    }

    public Flowable<YxHttpResult<Object>> skipAbnormal(SkipAbnormalReq skipAbnormalReq) {
        return yueJuanService.skipReviewTask(skipAbnormalReq);
    }

    public Flowable<YxHttpResult<YueJuanSystemNotice>> getSystemNotice() {
        return yueJuanService.getSystemNotice();
    }

    public Flowable<YxHttpResult<List<String>>> scaleImages(String stuPaperImg, List<YueJuanTask.Position> positions) {
        // The service is called only for a non-empty image string and a non-null, non-empty
        // position list. Otherwise Flowable.empty() completes without emitting, so subscribers get
        // onComplete but never onNext.
        if (!TextUtils.isEmpty(stuPaperImg) && positions != null && positions.size() != 0) {
            return yueJuanService.scaleImages(new ImageScaleReq(positions, stuPaperImg));
        } else {
            return Flowable.empty();
        }
    }

    public Flowable<YxHttpResult<List<String>>> getPageImages(long subjectId, String version) {
        return yueJuanService.getOriginPicAndAnswer(subjectId, version);
    }

    /**
     * Fetches the task list with a fixed scoreIndex of 1 and turns it into a single-task result
     * carrying the server's code and message.
     */
    public Flowable<YxHttpResult<YueJuanTask>> getTask(String taskKey, long subjectId, long blockId,
                                                       int markType) {
        return yueJuanService.getReviewTasks(subjectId, blockId, taskKey, 1, markType)
                .flatMap(result -> {
                    YxHttpResult<YueJuanTask> yueJuanTaskResult = new YxHttpResult<>();
                    // A null result falls back to YxHttpResult.defaultResult(). Otherwise the code
                    // comes from getYJCode().
                    if (result != null) {
                        yueJuanTaskResult.setCode(result.getYJCode());
                        yueJuanTaskResult.setMessage(result.getMessage());
                        // Data is set only on success with a non-empty list, and then only to
                        // element 0. A failed or empty response still emits a result, with the
                        // code and message but no data.
                        if (result.isSuccess()) {
                            List<YueJuanTask> data = result.getData();
                            if (data != null && data.size() > 0) {
                                yueJuanTaskResult.setData(data.get(0));
                            }
                        }
                        return Flowable.just(yueJuanTaskResult);
                    }
                    return Flowable.just(YxHttpResult.defaultResult());
                });
    }

    /**
     * Unlike getTask, this passes scoreIndex through and returns the whole list as the server sent
     * it.
     */
    public Flowable<YxHttpResult<List<YueJuanTask>>> getTasks(String taskKey, long subjectId, long blockId,
                                                              int scoreIndex, int markType) {
        return yueJuanService.getReviewTasks(subjectId, blockId, taskKey, scoreIndex, markType);
    }

    public Flowable<YxHttpResult<HistoryList>> getHistoryList(long subjectId, long blockId,
                                                              String version, int count) {
        // Within one page the requested count is used as the page size and page 1 is fetched, e.g.
        // count 40 gives one request of size 40.
        if (count <= PAGE_SIZE) {
            return yueJuanService.getBlockHistories(subjectId, blockId, version, count, 1);
        } else {
            //获取所有列表
            List<Flowable<YxHttpResult<HistoryList>>> flowables = new ArrayList<>();
            // Ceiling of count / PAGE_SIZE. For count 250, floor(2.5) is 2, and 250 % 100 = 50 is
            // non-zero, so duration becomes 3. For count 200 it stays 2.
            int duration = (int) Math.floor(count * 1.0 / PAGE_SIZE);
            if (count % PAGE_SIZE != 0) {
                duration++;
            }
            // Pages are numbered from 1, and each request asks for a full PAGE_SIZE, including the
            // last page.
            for (int i = 1; i <= duration; i++) {
                flowables.add(yueJuanService.getBlockHistories(subjectId, blockId, version, PAGE_SIZE, i));
            }
            // zip waits for one emission from every page request and hands them over in the order
            // the flowables were added, so items stay in page order.
            Flowable<YxHttpResult<HistoryList>> listFlowable = Flowable.zip(flowables,
                    objects -> {
                        if (objects == null || objects.length <= 0) {
                            return null;
                        } else {
                            String message = "";
                            int code = 0;
                            YxHttpResult<HistoryList> result = new YxHttpResult<>();
                            result.setData(new HistoryList());

                            List<HistoryItem> items = new ArrayList<>();
                            // Items are concatenated page by page, and code and message are
                            // overwritten each time, so on full success they come from the last
                            // page.
                            for (Object object : objects) {
                                YxHttpResult<HistoryList> item = (YxHttpResult<HistoryList>) object;
                                // A null page stops the merge with code -1 and an empty message.
                                // Items already gathered from earlier pages stay in the result.
                                if (item == null) {
                                    code = -1;
                                    message = "";
                                    break;
                                } else if (!item.isSuccess()) {
                                    code = item.getYJCode();
                                    message = item.getMessage();
                                    break;
                                } else {
                                    code = item.getYJCode();
                                    message = item.getMessage();
                                    items.addAll(item.getData().getItems());
                                }
                            }
                            result.setCode(code);
                            result.setMessage(message);
                            result.getData().setItems(items);
                            return result;
                        }
                    });
            return listFlowable;
        }
    }

    public Flowable<YxHttpResult<YueJuanTask>> getTaskByPosition(long subjectId,
                                                                 long blockId, int scoreIndex, String markType) {
        return yueJuanService.getReviewHistory(subjectId, blockId, scoreIndex, markType);
    }

    public Flowable<YxHttpResult<PostTaskResult>> postTask(PostTaskReq req) {
        return yueJuanService.postReviewTask(req);
    }

    public Flowable<YxHttpResult<YueJuanTask>> getTaskByKey(String taskKey, String itemKey,
                                                            String markType, int scoreIndex, String version) {
        return yueJuanService.getMarkDetail(taskKey, itemKey, markType, scoreIndex, version);
    }

    public Flowable<YxHttpResult<PostTaskResult>> markPuzzle(MarkPuzzleReq req) {
        return yueJuanService.postYinanTask(req);
    }

    public Flowable<YxHttpResult<BlockAverageScore>> getBlockAverageScore(long subjectId, long blockId,
                                                                          String version) {
        return yueJuanService.getAverageScore(subjectId, blockId, version);
    }

    /**
     * The service's second argument is fixed at 1 here, so callers pass only the subject id.
     */
    public Flowable<YxHttpResult<CheckReviewLimit>> getReviewLimit(long subjectId) {
        return yueJuanService.checkReviewLimit(subjectId, 1);
    }

    /**
     * Returns a raw YxHttpResult with no typed payload, like rotateImage.
     */
    public Flowable<YxHttpResult> monitorEssayAi(MonitorEssayAiReq req) {
        return yueJuanService.submitEssayAi(req);
    }
}
