package com.brimevex.mall.business.channel.listener;

import com.brimevex.mall.business.common.response.GoodsListResponse;

/**
 * Receives a GoodsListResponse.Opt (and its position in the list) to reload with, or a request to
 * dismiss.
 */
public interface ChannelLeftSlidingListener {
    void refreshData(GoodsListResponse.Opt opt, int index);

    void dismiss();
}
