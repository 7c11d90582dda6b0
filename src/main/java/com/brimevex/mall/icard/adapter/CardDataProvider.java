/*
 * Lets FavCardInserter handle different list item types: it builds a list item from loaded card
 * data and reads each item's card data and goods id.
 */
package com.brimevex.mall.icard.adapter;

import com.brimevex.mall.business.common.response.Custom;
import com.brimevex.mall.icard.GuessYourFavModel;

public interface CardDataProvider<T> {
    public <T> T convertToListData(GuessYourFavModel.FavData data);
    public Custom getCardData(Object data);
    public String getGoodsId(Object data);
}
