/*
 * Bridges mine-page list items and the card data provider. It reads Custom card data out of an
 * item, wraps favourite data into a new item, and reads goods ids from goods items.
 */
package com.brimevex.mall.business.mine.fav;

import com.brimevex.mall.business.common.response.Custom;
import com.brimevex.mall.business.mine.MineItem;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.icard.GuessYourFavModel;
import com.brimevex.mall.icard.adapter.CardDataProvider;

public class MyFavDataAdapter implements CardDataProvider<MineItem> {
    @Override
    public Custom getCardData(Object obj) {
        // Any object that is not a MineItem, or whose data is not Custom, gives null.
        if (obj instanceof MineItem) {
            MineItem mine = (MineItem) obj;
            if (mine.getData() instanceof Custom) {
                return (Custom) mine.getData();
            }
        }
        return null;
    }

    @Override
    public MineItem convertToListData(GuessYourFavModel.FavData data) {
        if (data == null) return null;

        // 9: favourite card item type
        MineItem item = new MineItem(9);
        // Only data.customs is carried into the new item; the rest of FavData is not kept.
        item.setData(data.customs);
        return item;
    }

    @Override
    public String getGoodsId(Object o) {

        if (o instanceof MineItem) {
            MineItem mine = (MineItem) o;
            // 5: goods item type
            if (mine.getType() == 5 && mine.getData() instanceof GeneralGoodsEntity) {
                GeneralGoodsEntity entity = (GeneralGoodsEntity) mine.getData();
                return entity.goods_id;
            }
        }
        // The fallback is an empty string rather than null, for any non-goods or non-MineItem
        // input.
        return "";
    }
}
