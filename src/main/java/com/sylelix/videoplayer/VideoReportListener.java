/*
 * Events a player reports: first start, clicks, full screen, tiny window.
 */
package com.sylelix.videoplayer;

public interface VideoReportListener {
    void onStartPlay();
    void onPlayPauseClick();
    void onMuteClick();
    void onEnterFullScreen();
    void onEnterTinyWindow();
}
