/*
 * Adapts channel goods lists, where a loaded card becomes a new Item and card data and goods ids
 * are read from Item fields.
 */
package com.brimevex.mall.icard.adapter;

import com.brimevex.mall.business.common.response.ChannelGoodsListResponse;
import com.brimevex.mall.business.common.response.Custom;
import com.brimevex.mall.icard.GuessYourFavModel;

public class ChannelItemCardProvider implements CardDataProvider<ChannelGoodsListResponse.Item> {
    @Override
    public Object convertToListData(GuessYourFavModel.FavData favData) {
        return toChannelItem(favData);
    }

    @Override
    public Custom getCardData(Object object) {
        // For non-Item objects this returns null, so isFavCard is false for them.
        if (object instanceof ChannelGoodsListResponse.Item) {
            return ((ChannelGoodsListResponse.Item) object).customs;
        }
        return null;
    }

    public ChannelGoodsListResponse.Item toChannelItem(GuessYourFavModel.FavData data) {
        if (data == null) {
            return null;
        }
        ChannelGoodsListResponse.Item item = new ChannelGoodsListResponse.Item();
        // The new Item shares the same customs object, so the "fav" tag set in the load callback
        // is visible through getCardData.
        item.customs = data.customs;
        item.type = data.type;
        item.pos_id = data.pos_id;
        return item;
    }

    @Override
    public String getGoodsId(Object object) {
        if (object instanceof ChannelGoodsListResponse.Item) {
            ChannelGoodsListResponse.Item item = (ChannelGoodsListResponse.Item) object;
            // An empty id, for missing goods or other types, makes hasGoodsId false, so such items
            // cannot trigger loading and are skipped in ranking.
            return item.goods != null ? item.goods.goods_id : "";
        }
        return "";
    }
}
