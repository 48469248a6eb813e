/*
 * Joins template values into flat lines separated by "&". buildBaseLog writes fifteen device and
 * app fields in a fixed order, and buildEventLog writes five event fields followed by the caller's
 * content. Every value passes through placeholderIfEmpty, so a null or empty value still takes up
 * its slot and the field positions stay fixed. Each builder returns "" when its template is null,
 * which is the case for both after the no-argument constructor.
 */
package com.allalix.log.wrapper;

import android.text.TextUtils;

public class LogWrapper {
    public final static String BASE_PREFIX = "base:";
    public final static String EVENT_PREFIX = "event:";
    public final static String SEPARATOR = "&";
    //空串占位字符
    public final static String EMPTY_PLACEHOLDER = "@";

    private BaseLogTemplate baseTemplate;

    private EventLogTemplate eventTemplate;

    public LogWrapper() {
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so null gives "@", "" gives "@" and "x" gives
     * "x".
     */
    public static String placeholderIfEmpty(String s) {
        return TextUtils.isEmpty(s) ? EMPTY_PLACEHOLDER : s;
    }

    /**
     * There are fifteen fields with fourteen separators, and the last field gets no trailing "&".
     */
    public String buildBaseLog() {
        // The no-argument constructor leaves this null, so the result is an empty string rather
        // than a line of placeholders.
        if (baseTemplate == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        //设备⼩码
        sb.append(placeholderIfEmpty(baseTemplate.getDeviceId())).append(SEPARATOR);
        //渠道号
        sb.append(placeholderIfEmpty(baseTemplate.getChannelId())).append(SEPARATOR);
        //设备类型
        sb.append(placeholderIfEmpty(baseTemplate.getDeviceType())).append(SEPARATOR);
        //平台标识
        sb.append(placeholderIfEmpty(baseTemplate.getPlatform())).append(SEPARATOR);
        //系统版本号
        sb.append(placeholderIfEmpty(baseTemplate.getOsVersion())).append(SEPARATOR);
        //app版本号
        sb.append(placeholderIfEmpty(baseTemplate.getAppVersionCode())).append(SEPARATOR);
        //sdk版本号
        sb.append(placeholderIfEmpty(baseTemplate.getSdkVersionCode())).append(SEPARATOR);
        //品牌
        sb.append(placeholderIfEmpty(baseTemplate.getBrand())).append(SEPARATOR);
        //手机型号
        sb.append(placeholderIfEmpty(baseTemplate.getModel())).append(SEPARATOR);
        //密钥
        sb.append(placeholderIfEmpty(baseTemplate.getSecret())).append(SEPARATOR);
        //用户类型
        sb.append(placeholderIfEmpty(baseTemplate.getAppKey())).append(SEPARATOR);
        //包名
        sb.append(placeholderIfEmpty(baseTemplate.getPackageName())).append(SEPARATOR);
        //tokenId
        sb.append(placeholderIfEmpty(baseTemplate.getToken())).append(SEPARATOR);
        //扩展字段
        sb.append(placeholderIfEmpty(baseTemplate.getExtra())).append(SEPARATOR);
        //用户id
        sb.append(placeholderIfEmpty(baseTemplate.getUserId()));
        // With DefaultBaseLogTemplate the line ends "&@&@&@", because token, extra and user id are
        // all empty.
        return sb.toString();
    }

    /**
     * Either template may be null, and only the builder that uses it then returns "".
     */
    public LogWrapper(BaseLogTemplate baseTemplate, EventLogTemplate eventTemplate) {
        this.baseTemplate = baseTemplate;
        this.eventTemplate = eventTemplate;
    }

    /**
     * This gives six fields with the caller's content last, for example
     * "<millis>&0&0&<network>&<operator>&@" when content is null or empty.
     */
    public String buildEventLog(String content) {
        if (eventTemplate == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        //事件上报时间戳
        sb.append(placeholderIfEmpty(eventTemplate.getTimestamp())).append(SEPARATOR);
        //事件类型
        sb.append(placeholderIfEmpty(eventTemplate.getEventType())).append(SEPARATOR);
        //事件级别
        sb.append(placeholderIfEmpty(eventTemplate.getEventLevel())).append(SEPARATOR);
        //网络类型
        sb.append(placeholderIfEmpty(eventTemplate.getNetworkType())).append(SEPARATOR);
        //运营商名
        sb.append(placeholderIfEmpty(eventTemplate.getOperatorName())).append(SEPARATOR);
        //自定义日志内容
        sb.append(placeholderIfEmpty(content));
        return sb.toString();
    }
}
