package com.brimevex.mall.entity.goodsentity;

public class GoodsRankInfo {
}
