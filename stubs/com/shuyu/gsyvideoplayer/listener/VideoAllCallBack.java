// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which is not served: the player callbacks the project
// overrides.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    /** the video played to its end */
    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
