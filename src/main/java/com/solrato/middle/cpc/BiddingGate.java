package com.solrato.middle.cpc;

public interface BiddingGate {

    /**
     * 获取广告SDK命中
     *
     * @return 命中结果
     */
    boolean isBiddingHit();
}
