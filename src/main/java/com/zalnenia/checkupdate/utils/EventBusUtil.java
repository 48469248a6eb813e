/*
 * Posts a CommonEvent marked successful and carrying the given int code to the default EventBus,
 * either as a normal event or as a sticky one that later subscribers also receive.
 */
package com.zalnenia.checkupdate.utils;

import com.zalnenia.checkupdate.eventBus.CommonEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
    public static void postEvent(int id) {
        CommonEvent event = new CommonEvent();
        event.setSuccess(true);
        event.setCode(id);
        EventBus.getDefault().post(event);
    }

    public static void postStickyEvent(int id) {
        CommonEvent event = new CommonEvent();
        event.setSuccess(true);
        event.setCode(id);
        EventBus.getDefault().postSticky(event);
    }
}
