/*
 * Adapts lists whose cards are Custom objects: the loaded customs object itself is inserted, and a
 * Custom serves as its own card data.
 */
package com.brimevex.mall.icard.adapter;

import com.brimevex.mall.business.common.response.Custom;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.icard.GuessYourFavModel;

public class CustomCardProvider implements CardDataProvider<Custom> {
    @Override
    public Object convertToListData(GuessYourFavModel.FavData favData) {
        return toCustom(favData);
    }

    @Override
    public Custom getCardData(Object data) {
        if (!(data instanceof Custom)) {
            return null;
        }
        return (Custom) data;
    }

    public Custom toCustom(GuessYourFavModel.FavData data) {
        if (data == null) {
            return null;
        }
        // This is the same instance the load callback tagged "fav".
        return data.customs;
    }

    @Override
    public String getGoodsId(Object object) {
        // Goods ids come only from GeneralGoodsEntity items, so Custom cards never trigger loading
        // or count in ranking.
        if (object instanceof GeneralGoodsEntity) {
            GeneralGoodsEntity wrapper = (GeneralGoodsEntity) object;
            return wrapper.goods_id;

        }
        return "";
    }


}
