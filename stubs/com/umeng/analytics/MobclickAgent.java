// Stand-in for the UMeng analytics SDK (com.umeng.analytics), which no registry serves: only the members the app
// calls. Instead of sending events to UMeng it records them in memory (and logs them), for the app's own checks.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** Counts one occurrence of the event {@code eventId}. */
    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
        Log.d(TAG, "onEvent " + eventId);
    }

    /** The event ids recorded so far, oldest first. */
    public static List<String> getRecordedEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
