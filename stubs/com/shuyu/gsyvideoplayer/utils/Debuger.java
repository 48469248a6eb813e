// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which is not served: only the members the project calls.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        Log.i(TAG, log);
    }
}
