/*
 * Supplies the marking state that AbstractTaskProcessor passes to its listener, and saves edited
 * state. init must be called first, after the page configs are filled, because the getters convert
 * marks against those configs. The getters are then read once for each processed task.
 */
package com.allalix.yj.operation.taskprocessor;

import android.content.Context;

import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.yj.enu.OperationType;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.PaperImageConfig;

import java.util.List;

public interface TaskHelper {
    void init(YueJuanTask task,String reviewType,Context context, List<PaperImageConfig> paperImageConfigs);
    boolean isExcellent();
    List<BlockInfoPoint> getBlockPoints();
    List<HenJi> getMarkOperations();
    List<HenJi> getCorrectionOperations();
    List<HenJi> getScoreOperations();
    List<OperationType> getOperationTypes();
    boolean isRevised();

    void save(List<HenJi> markOperations, List<HenJi> correctionOperations, List<OperationType> operationTypes, boolean markExcellent, boolean markHard, List<BlockInfoPoint> blockPoints, YueJuanTask task);
}
