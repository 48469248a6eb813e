/*
 * Receives the outcome of a task processor. It gets the joined image with its page configs, the
 * review flags, the restored mark, correction and score operations, and the block points. Several
 * of these lists may be null, depending on the processor.
 */
package com.allalix.yj.operation.taskprocessor;

import android.graphics.Bitmap;

import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.yj.enu.OperationType;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.PaperImageConfig;

import java.util.List;

public interface OnTaskProcessorListener {
    void onResult(int taskType,
                  List<PaperImageConfig> paperImageConfigs,
                  boolean isRevised, boolean isExcellent,
                  Bitmap leakBitmap, List<HenJi> henjiOperations,
                  List<HenJi> sCorrectionOperations,
                  List<HenJi> scoreOperations,
                  List<OperationType> operationTypes,
                  List<BlockInfoPoint> pointList);
}
