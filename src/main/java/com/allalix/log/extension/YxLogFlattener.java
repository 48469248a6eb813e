package com.allalix.log.extension;

import com.elvishew.xlog.flattener.Flattener;
import com.allalix.log.wrapper.LogWrapper;

/**
 * 按前缀把一条日志展开成一行：base: 为公共头，event: 为事件日志
 */
public class YxLogFlattener implements Flattener {

    private final LogWrapper wrapper;

    public YxLogFlattener(LogWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public CharSequence flatten(int logLevel, String prefix, String message) {
        if (LogWrapper.BASE_PREFIX.equals(prefix)) {
            return LogWrapper.BASE_PREFIX + wrapper.buildBaseLog();
        }
        return LogWrapper.EVENT_PREFIX + wrapper.buildEventLog(message);
    }
}
