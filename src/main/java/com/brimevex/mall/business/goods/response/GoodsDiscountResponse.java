package com.brimevex.mall.business.goods.response;

import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.goods.entity.PromotionEntity;
import com.brimevex.mall.entity.CouponEntity;
import com.brimevex.mall.entity.response.BaseResponse;

import java.util.List;

/**
 * Discounts of a goods for the detail page: its coupons, promotions, coin reward and the marks
 * shown on the banner.
 */
public class GoodsDiscountResponse extends BaseResponse {

    public GoodsDiscountInfo data;

    public static class GoodsDiscountInfo {
        public List<CouponEntity> coupons;
        public List<PromotionEntity> promotions;
        /**
         * Coins earned by buying; shown as the last promotion row.
         */
        public PromotionEntity reward_coin;
        public List<MarkModel> discount_mark;
    }
}
