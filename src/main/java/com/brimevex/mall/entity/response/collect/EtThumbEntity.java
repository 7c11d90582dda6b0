package com.brimevex.mall.entity.response.collect;

import com.brimevex.mall.business.goods.entity.GoodsEthumb;

/**
 * List picture of a collected goods, with its width / height ratio as text; the same shape as
 * the goods pages' {@link GoodsEthumb}.
 */
public class EtThumbEntity extends GoodsEthumb {
}
