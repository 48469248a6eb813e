/*
 * Task processor for reviewed history tasks, using type code 1003 and a HistoryTaskHelper.
 */
package com.allalix.yj.operation.taskprocessor;

import android.content.Context;

public class HistoryTaskProcessor extends AbstractTaskProcessor {

    public HistoryTaskProcessor(Context context, String reviewType) {
        super(1003, context, new HistoryTaskHelper(), reviewType);
    }
}
