/*
 * Turns a task and its incoming block points into a listener result. Set the listener before
 * calling process, because results are dropped when there is none.
 */
package com.allalix.yj.operation.taskprocessor;

import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;

import java.util.List;

public interface TaskProcessor {
    void process(YueJuanTask task, List<BlockInfoPoint> blockPoints);
    void setListener(OnTaskProcessorListener listener);
}
