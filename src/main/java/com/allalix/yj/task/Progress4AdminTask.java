/*
 * Serves admin progress screens with three read calls: the block lists of an exam, one block's
 * progress within an exam, and per-school progress for a block. Each forwards its ids to
 * YueJuanService unchanged and returns the Flowable for the caller to subscribe.
 */
package com.allalix.yj.task;

import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.yuejuan.entity.BlockItem4Progress;
import com.allalix.hfs.yxrequest.yuejuan.entity.BlockList4Tab;
import com.allalix.hfs.yxrequest.yuejuan.entity.SchoolItem4Progress;
import com.allalix.hfs.yxrequest.yuejuan.service.YueJuanService;

import io.reactivex.Flowable;

import java.util.List;

public class Progress4AdminTask {

    /**
     * Built in the constructor from ServiceCreator; this task keeps its own field rather than
     * sharing OperationTask's.
     */
    private YueJuanService yueJuanService;

    public Progress4AdminTask() {
        yueJuanService = ServiceCreator.create(YueJuanService.class);
    }

    public Flowable<YxHttpResult<List<BlockList4Tab>>> getBlockLists(long examId) {
        return yueJuanService.getBlockProgressList(examId);
    }

    /**
     * Both ids go to getBlockProgressItem in the order given, examId first.
     */
    public Flowable<YxHttpResult<BlockItem4Progress>> getBlockItemProgress(long examId, long blockId) {
        return yueJuanService.getBlockProgressItem(examId, blockId);
    }

    public Flowable<YxHttpResult<SchoolItem4Progress>> getSchoolProgress(long blockId){
        return yueJuanService.getSchoolProgress(blockId);
    }

}
