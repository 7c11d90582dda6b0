package com.brimevex.mall.entity.response;

import com.brimevex.mall.business.assessgoods.entity.RewardCoinEntity;

/**
 * Answer of an action that may reward coins: data.reward_coins (0 when none), with the
 * halt_till / next_interval pacing the server sends.
 */
public class RewardCoinsResponse extends BaseResponse {

    public RewardCoinEntity data;
}
