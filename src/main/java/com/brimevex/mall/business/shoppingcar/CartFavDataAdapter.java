/*
 * Adapts cart list entries for a card-based favourites feature: it wraps a FavData's customs into
 * a new CartItem, and reads either a Custom or a goods id back from an item's data field. Each
 * read checks both the item's type and the runtime type of its data, and returns null on any
 * mismatch.
 */
package com.brimevex.mall.business.shoppingcar;

import com.brimevex.mall.business.common.response.Custom;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.icard.GuessYourFavModel;
import com.brimevex.mall.icard.adapter.CardDataProvider;

public class CartFavDataAdapter implements CardDataProvider<CartItem> {
    @Override
    public Custom getCardData(Object o) {
        if (o instanceof CartItem) {
            if (((CartItem) o).data instanceof Custom) {
                return (Custom) (((CartItem) o).data);
            }
        }
        return null;
    }

    @Override
    public CartItem convertToListData(GuessYourFavModel.FavData favData) {
        // A null FavData gives null rather than an empty item.
        if (favData == null) {
            return null;
        }
        CartItem<Custom> temp = new CartItem<>();
        temp.data = favData.customs;
        return temp;
    }

    @Override
    public String getGoodsId(Object o) {
        if (o instanceof CartItem) {
            if (((CartItem) o).data instanceof GeneralGoodsEntity) {
                return ((GeneralGoodsEntity) (((CartItem) o).data)).goods_id;
            }
        }
        return null;
    }
}
