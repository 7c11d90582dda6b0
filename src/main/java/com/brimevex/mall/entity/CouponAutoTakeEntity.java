package com.brimevex.mall.entity;

import java.io.Serializable;

/**
 *
 * @description 优惠券 立即领取后回调实体类
 */
public class CouponAutoTakeEntity implements Serializable{

    //标题
    public String title;
    //标题描述
    public String subtitle;
}
