/*
 * Called by ExportWebFragment when its paper ends, successfully or not.
 */
package com.allalix.common.export;

public interface ExportTaskListener {
    void onFragmentFinished(ExportWebFragment fragment);
}
