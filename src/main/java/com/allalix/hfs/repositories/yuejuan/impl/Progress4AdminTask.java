/*
 * Review-progress lookups for an administrator view, each forwarded directly to one YueJuanService
 * endpoint. One call gets the block list for a subject, one gets per-school progress, and one gets
 * progress for a single block. The service proxy is created once per instance and shared by all
 * three methods.
 */
package com.allalix.hfs.repositories.yuejuan.impl;

import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItem4Progress;
import com.allalix.hfs.repositories.yuejuan.entities.BlockList4Tab;
import com.allalix.hfs.repositories.yuejuan.entities.SchoolItem4Progress;
import com.allalix.hfs.repositories.yuejuan.service.YueJuanService;

import io.reactivex.Flowable;

import java.util.List;

public class Progress4AdminTask {
    /**
     * Built at construction through ServiceCreator, the same way as in OperationTask.
     */
    private YueJuanService yueJuanService = ServiceCreator.createService(YueJuanService.class);

    public Flowable<YxHttpResult<List<BlockList4Tab>>> getBlockList(long subjectId) {
        return yueJuanService.getReviewProgressBlocks(subjectId);
    }

    public Flowable<YxHttpResult<SchoolItem4Progress>> getSchoolProgress(long subjectId) {
        return yueJuanService.getReviewProgressSchools(subjectId);
    }

    public Flowable<YxHttpResult<BlockItem4Progress>> getBlockProgress(long subjectId, long blockId) {
        return yueJuanService.getBlockProgress(subjectId, blockId);
    }

}
