package com.lam.video;

import com.lam.listener.OnPlayListenner;

/**
 * Stand-in for the com.lam rewarded-video ad SDK, which no reachable registry serves. It has no
 * ad to show: playing reports the video as watched to the end.
 */
public class LamVideo {
    public static void setDebugModel(boolean debug) {
        // No ad server to talk to, so nothing to debug.
    }

    public static boolean isCanPlay() {
        return true;
    }

    public static void playStimulateVideo(boolean muted, OnPlayListenner listener) {
        listener.onPlayFinish();
    }
}
