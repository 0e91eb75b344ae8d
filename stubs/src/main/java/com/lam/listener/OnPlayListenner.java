package com.lam.listener;

/**
 * Stand-in for the listener of the com.lam rewarded-video ad SDK, which no reachable registry
 * serves: the callbacks the reader implements.
 */
public interface OnPlayListenner {
    void onPlayFinish();

    void onPlayFail(String s);

    void onVideoDetailClose();

    void onDownloadAction();
}
