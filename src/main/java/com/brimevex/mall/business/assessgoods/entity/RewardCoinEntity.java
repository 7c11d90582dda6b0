/*
 * Plain holder for the reply to a committed review, which the presenter hands straight to the
 * view.
 */
package com.brimevex.mall.business.assessgoods.entity;

public class RewardCoinEntity {
    public int reward_coins;
    public int halt_till;
    public int next_interval;
}
