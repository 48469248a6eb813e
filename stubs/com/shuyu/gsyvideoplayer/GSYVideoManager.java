// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which is not served: only the members the project calls.
// Keeps the one player that is playing, so that a screen can release it when it goes away.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static StandardGSYVideoPlayer sCurrentPlayer;

    /** the player that starts playing releases the one before it */
    public static void setCurrentPlayer(StandardGSYVideoPlayer player) {
        if (sCurrentPlayer != null && sCurrentPlayer != player) {
            sCurrentPlayer.release();
        }
        sCurrentPlayer = player;
    }

    public static void releaseAllVideos() {
        if (sCurrentPlayer != null) {
            StandardGSYVideoPlayer player = sCurrentPlayer;
            sCurrentPlayer = null;
            player.release();
        }
    }
}
