/*
 * Wraps guess-your-favourite data in list entities and reads values back from them.
 * convertToListData and toEntity turn a FavData into a new OrderFavEntity that carries its
 * customs. getCardData reads that custom back, but only from an OrderFavEntity. getGoodsId reads a
 * goods id only from an OrderRecommendEntity.
 */
package com.brimevex.mall.frgt;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.business.common.response.Custom;
import com.brimevex.mall.business.order.entity.OrderFavEntity;
import com.brimevex.mall.business.order.entity.OrderRecommendEntity;
import com.brimevex.mall.icard.GuessYourFavModel;
import com.brimevex.mall.icard.adapter.CardDataProvider;

public class GuessFavCardConverter implements CardDataProvider<MultiItemEntity> {
    @Override // com.brimevex.mall.icard.adapter.CardDataProvider
    public Object convertToListData(GuessYourFavModel.FavData favData) {
        return toEntity(favData);
    }

    @Override // com.brimevex.mall.icard.adapter.CardDataProvider
    public Custom getCardData(Object obj) {
        if (obj instanceof OrderFavEntity) {
            return ((OrderFavEntity) obj).custom;
        }
        return null;
    }

    /**
     * Returns null for null input. Otherwise it returns a fresh OrderFavEntity whose custom field
     * refers to the same object as favData.customs.
     */
    public MultiItemEntity toEntity(GuessYourFavModel.FavData favData) {
        if (favData == null) {
            return null;
        }
        OrderFavEntity orderFavEntity = new OrderFavEntity();
        orderFavEntity.custom = favData.customs;
        return orderFavEntity;
    }

    @Override // com.brimevex.mall.icard.adapter.CardDataProvider
    public String getGoodsId(Object obj) {
        // Any other object, or a recommend entity without a goods entity, yields null instead of
        // throwing.
        if ((obj instanceof OrderRecommendEntity) && ((OrderRecommendEntity) obj).generalGoodsEntity != null) {
            return ((OrderRecommendEntity) obj).generalGoodsEntity.goods_id;
        }
        return null;
    }
}
