/*
 * Host-side results of loadRewardVideo: error, video close and video completion.
 */
package com.solrato.middle.cpc;

public interface RewardVideoCallback {
    void onError(Throwable e);

    /**
     * 视频关闭
     */
    void onVideoClose();

    /**
     * 视频完成
     */
    void onVideoComplete();
}
