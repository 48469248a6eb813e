package com.allalix.log.wrapper;

/**
 * 事件日志（event:）各字段的取值
 */
public interface EventLogTemplate {

    String getTimestamp();

    String getEventType();

    String getEventLevel();

    String getNetworkType();

    String getOperatorName();
}
