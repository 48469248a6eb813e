/*
 * Supplies the per-event fields for LogWrapper.buildEventLog. It gives a millisecond timestamp
 * taken on each call, the network type from NetWorkStateUtils, the carrier name from a
 * TelephonyManager fetched once, and "0" for both event type and event level.
 */
package com.allalix.log.wrapper;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.allalix.log.NetWorkStateUtils;

public class DefaultEventLogTemplate implements EventLogTemplate {

    private TelephonyManager telephonyManager;
    private Context context;

    public DefaultEventLogTemplate(Context context) {
        this.context = context;
        // Looked up once here so that every getOperatorName call reuses the same manager.
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public String getNetworkType() {
        return NetWorkStateUtils.getNetworkType(context);
    }

    @Override
    public String getTimestamp() {
        // Read at call time, so each event line carries the moment its fields were gathered.
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getOperatorName() {
        return telephonyManager.getNetworkOperatorName();
    }

    @Override
    public String getEventType() {
        return "0";
    }

    @Override
    public String getEventLevel() {
        return "0";
    }
}
