/*
 * Notified by ExportTaskManager after a task completes or the queue is reset.
 */
package com.allalix.common.export;

public interface ExportListener {
    void onTaskChanged();
}
