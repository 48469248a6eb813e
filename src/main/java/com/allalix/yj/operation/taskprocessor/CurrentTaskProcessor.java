/*
 * Task processor for the current task, using type code 1001 and a CurrentTaskHelper.
 */
package com.allalix.yj.operation.taskprocessor;

import android.content.Context;

public class CurrentTaskProcessor extends AbstractTaskProcessor {

    public CurrentTaskProcessor(Context context, String reviewType) {
        super(1001, context, new CurrentTaskHelper(), reviewType);
    }
}
