/*
 * Collects the online-marking calls a marker needs: exams and block items, progress and settings,
 * answer images, review tasks, marking history, and submission of marks, abnormal-case marks and
 * revisions. Most methods forward their arguments to YueJuanService and return its Flowable or
 * Retrofit Call unchanged. getFirstYueJuanTask reduces a task list to its first task, and
 * scaleImages skips the request on empty input. getHistoryList splits a large history request into
 * pages whose replies are merged into one HistoryList.
 */
package com.allalix.yj.task;

import android.text.TextUtils;

import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.BlockAverageScore;
import com.allalix.hfs.yxrequest.yuejuan.entity.BlockInfoScan;
import com.allalix.hfs.yxrequest.yuejuan.entity.BlockItemList;
import com.allalix.hfs.yxrequest.yuejuan.entity.BlockScorePointList;
import com.allalix.hfs.yxrequest.yuejuan.entity.BlockYiNanType;
import com.allalix.hfs.yxrequest.yuejuan.entity.Exam;
import com.allalix.hfs.yxrequest.yuejuan.entity.HistoryItem;
import com.allalix.hfs.yxrequest.yuejuan.entity.HistoryList;
import com.allalix.hfs.yxrequest.yuejuan.entity.PostTaskResult;
import com.allalix.hfs.yxrequest.yuejuan.entity.ProgressBlockDetail;
import com.allalix.hfs.yxrequest.yuejuan.entity.YueJuanSystemNotice;
import com.allalix.hfs.yxrequest.yuejuan.entity.YueJuanTask;
import com.allalix.hfs.yxrequest.yuejuan.req.ImageScaleReq;
import com.allalix.hfs.yxrequest.yuejuan.req.MarkPuzzleReq;
import com.allalix.hfs.yxrequest.yuejuan.req.PostTaskReq;
import com.allalix.hfs.yxrequest.yuejuan.service.YueJuanService;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class OperationTask {
    /**
     * Used twice by getHistoryList: as the count above which the request is split, and as the
     * limit sent with each split page.
     */
    private static final int PAGE_SIZE = 100;
    /**
     * Built once in the constructor from ServiceCreator and used by every method.
     */
    private YueJuanService yueJuanService;

    public OperationTask() {
        yueJuanService = ServiceCreator.create(YueJuanService.class);
    }


    /**
     * page and limit go to getExams as given; no bounds are checked here.
     */
    public Flowable<YxHttpResult<Exam>> getExams(int page, int limit){
        return yueJuanService.getExams(page,limit);
    }

    public Flowable<YxHttpResult<ProgressBlockDetail>> getProgressBlockDetail(long schoolId, long blockId){
        return yueJuanService.getTeacherBlockProgress(schoolId, blockId);
    }

    public Flowable<YxHttpResult<Boolean>> getMarkingFlag(long schoolId){
        return yueJuanService.getProgressSetting(schoolId);
    }

    public Flowable<YxHttpResult<BlockItemList>> getBlockItems(long examId){
        return yueJuanService.getReviewTaskItems(examId);
    }

    public Flowable<YxHttpResult<YueJuanSystemNotice>> getSystemNotice() {
        return yueJuanService.getNotice();
    }

    /**
     * Returns Flowable.b() without building an ImageScaleReq when answerKey is null or empty
     * (TextUtils.isEmpty covers both), or when positions is null or empty; otherwise the positions
     * and key go out in one request.
     */
    public Flowable<YxHttpResult<List<String>>> scaleImages(String answerKey, List<YueJuanTask.Position> positions) {
        if (TextUtils.isEmpty(answerKey) || positions == null || positions.size() == 0) {
            return Flowable.b();
        }
        return yueJuanService.scaleImages(new ImageScaleReq(positions, answerKey));
    }

    /**
     * The String blockPaperId is passed to getOriginPicAndAnswer as is, next to the numeric id.
     */
    public Flowable<YxHttpResult<List<String>>> getImageUrls(long id, String blockPaperId) {
        return yueJuanService.getOriginPicAndAnswer(id, blockPaperId);
    }

    /**
     * Requests page 1 from getBlockReviewTasks with part in the limit slot, the slot
     * getYueJuanTasks fills with limit, and keeps only the first task of the reply.
     */
    public Flowable<YxHttpResult<YueJuanTask>> getFirstYueJuanTask(String userId,long schoolId,long blockId,int part) {
        return yueJuanService.getBlockReviewTasks(schoolId,blockId,userId,1,part)
                .i(new Function<YxHttpResult<List<YueJuanTask>>, Flowable<YxHttpResult<YueJuanTask>>>() {
                    @Override
                    public Flowable<YxHttpResult<YueJuanTask>> apply(YxHttpResult<List<YueJuanTask>> yxHttpResult) throws Exception {
                        // Code and message are copied from any non-null reply, but data is set
                        // only when the reply succeeds with a non-empty list; a successful empty
                        // list yields the reply's code with no task.
                        YxHttpResult<YueJuanTask> firstResult = new YxHttpResult<>();
                        if (yxHttpResult != null) {
                            firstResult.setCode(yxHttpResult.getCode());
                            firstResult.setMessage(yxHttpResult.getMessage());
                            if (yxHttpResult.isSuccess()) {
                                List<YueJuanTask> taskList = yxHttpResult.getData();
                                if (taskList != null && taskList.size() > 0) {
                                    firstResult.setData(taskList.get(0));
                                }
                            }
                            return Flowable.a(firstResult);
                        } else {
                            // A null reply is replaced by YxHttpResult.defaultResult() rather than
                            // an empty result object.
                            return Flowable.a(YxHttpResult.<YueJuanTask>defaultResult());
                        }
                    }
                });
    }

    public Flowable<YxHttpResult<BlockInfoScan>> getBlockInfo(long schoolId, long blockId, String userId) {
        return yueJuanService.getMarkProgress(schoolId, blockId, userId);
    }

    public Flowable<YxHttpResult<BlockScorePointList>> getScorePoints(long userId, long schoolId) {
        return yueJuanService.getScorePoints(userId, schoolId);
    }

    public Flowable<YxHttpResult<BlockYiNanType>> getAbnormalType(long blockId, long schoolId) {
        return yueJuanService.getAbnormalType(blockId, schoolId);
    }

    /**
     * Returns a Retrofit Call instead of a Flowable, so the caller runs it with execute or
     * enqueue; arguments reach getBlockReviewTasksCall in the order blockId, schoolId, userId,
     * page, limit.
     */
    public Call<YxHttpResult<List<YueJuanTask>>> getYueJuanTasksCall(String userId, long blockId, long schoolId, int page, int limit) {
        return yueJuanService.getBlockReviewTasksCall(blockId,schoolId,userId,page,limit);
    }

    public Flowable<YxHttpResult<List<YueJuanTask>>> getYueJuanTasks(String userId, long schoolId, long blockId, int page, int limit) {
        return yueJuanService.getBlockReviewTasks(schoolId,blockId,userId,page,limit);
    }

    /**
     * count is the total number of history items wanted. Up to PAGE_SIZE, including zero or
     * negative values, it is sent as the limit of one page-1 request; above that the items are
     * fetched in PAGE_SIZE pages.
     */
    public Flowable<YxHttpResult<HistoryList>> getHistoryList(long type, long mBlockStudentId, String mId, int count) {
        if (count <= PAGE_SIZE) {
            return yueJuanService.getHistories(type, mBlockStudentId, mId, count, 1);
        }
        // count / PAGE_SIZE is already integer division, so floor leaves it unchanged and the
        // remainder check rounds up; for count 250, 250 / 100 is 2 with remainder 50, so batch
        // becomes 3 and pages 1 to 3 are requested with limit 100 each.
        int batch = (int) Math.floor(count / PAGE_SIZE);
        if (count % PAGE_SIZE != 0) {
            batch++;
        }
        List<Flowable<YxHttpResult<HistoryList>>> flowables = new ArrayList<>();
        for(int i = 1;i<=batch;i++) {
            //分批请求所有记录
            flowables.add(yueJuanService.getHistories(type, mBlockStudentId, mId, PAGE_SIZE, i));
        }
        return Flowable.c(flowables, new Function<Object[], YxHttpResult<HistoryList>>() {
            @Override
            public YxHttpResult<HistoryList> apply(@NonNull Object[] objects) throws Exception {
                // Each entry is cast back to YxHttpResult<HistoryList>; a null or empty array
                // makes the function return null instead of a result.
                if (objects != null && objects.length > 0) {
                    YxHttpResult<HistoryList> result = new YxHttpResult<>();
                    result.setData(new HistoryList());
                    List<HistoryItem> list = new ArrayList<>();
                    String msg = "";
                    int code = 0;
                    //合并批量请求结果返回
                    for(int i = 0;i < objects.length; i++) {
                        YxHttpResult<HistoryList> temp = (YxHttpResult<HistoryList>) objects[i];
                        // A null reply marks the merged result with code -1 and an empty message
                        // and stops the loop; items added from earlier replies stay in the list.
                        if (temp == null) {
                            code = -1;
                            msg = "";
                            break;
                        }
                        // The first failed reply's code and message become the merged result's and
                        // later replies are not read; when all succeed, the code and message come
                        // from the last reply.
                        if (!temp.isSuccess()) {
                            code = temp.getCode();
                            msg = temp.getMessage();
                            break;
                        }
                        code = temp.getCode();
                        msg = temp.getMessage();
                        // A successful reply must carry a HistoryList with a non-null items list,
                        // since both are dereferenced here.
                        list.addAll(temp.getData().getItems());
                    }
                    result.setCode(code);
                    result.setMessage(msg);
                    result.getData().setItems(list);
                    return result;
                }
                return null;
            }
        });
    }

    public Flowable<YxHttpResult<YueJuanTask>> getYueJuanTask(
            long schoolId, long blockId, int id, String userId) {
        return yueJuanService.getReviewHistory(schoolId,blockId,id,userId);
    }

    /**
     * Call counterpart of getYueJuanTask; arguments reach getReviewHistoryCall in the same order,
     * and the caller must execute or enqueue it.
     */
    public Call<YxHttpResult<YueJuanTask>> getYueJuanTaskCall(long schoolId, long blockId, int id, String userId) {
        return yueJuanService.getReviewHistoryCall(schoolId,blockId,id,userId);
    }

    /**
     * Posts a mark for task id in block blockId with the PostTaskReq body unchanged.
     */
    public Flowable<YxHttpResult<PostTaskResult>> submitTask(long id, long blockId, String userId, PostTaskReq postTaskReq) {
        return yueJuanService.submitReviewTask(id,blockId,userId,postTaskReq);
    }

    /**
     * Sends an abnormal-case mark to submitYinanTask with blockId placed before id, the reverse of
     * this method's parameter order.
     */
    public Flowable<YxHttpResult<PostTaskResult>> submitMarkPuzzle(long id, long blockId, String userId, MarkPuzzleReq markPuzzleReq) {
        return yueJuanService.submitYinanTask(blockId,id,userId,markPuzzleReq);
    }

    /**
     * Revises an earlier submission through modifyReviewTask, again passing bid before id.
     */
    public Flowable<YxHttpResult<PostTaskResult>> submitTaskReversed(long id, long bid, String userId, PostTaskReq postTaskReq) {
        return yueJuanService.modifyReviewTask(bid,id,userId,postTaskReq);
    }

    /**
     * Passes bid, sid and userId unchanged to getAverageScore.
     */
    public Flowable<YxHttpResult<BlockAverageScore>> getBlockAverageScore(long bid,long sid,String userId){
        return yueJuanService.getAverageScore(bid, sid,userId);
    }
}
