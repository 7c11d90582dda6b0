/*
 * Connects message-center chat items to the card framework. It reads card data or a goods id from
 * a ChatItem's payload, and it wraps recommendation data into new ChatItems. Input of the wrong
 * type, or a payload of the wrong type, yields null instead of throwing.
 */
package com.brimevex.mall.business.msgcenter.fav;

import com.brimevex.mall.business.common.response.Custom;
import com.brimevex.mall.business.msgcenter.model.ChatItem;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.icard.GuessYourFavModel;
import com.brimevex.mall.icard.adapter.CardDataProvider;

/**
 * 消息中心icard数据适配器
 */
public class MsgCenterDataAdapter implements CardDataProvider<ChatItem> {
    private static final String TAG = "MsgCenterDataAdapter";
    private static final boolean debug = false;

    @Override
    public Custom getCardData(Object itemData) {
        if (itemData instanceof ChatItem) {
            ChatItem chatItem = (ChatItem) itemData;
            if (chatItem.getData() instanceof Custom) {
                return (Custom) chatItem.getData();
            }
        }
        return null;
    }

    @Override
    public ChatItem convertToListData(GuessYourFavModel.FavData favData) {
        // A null favData gives null instead of an empty ChatItem.
        if (favData == null) return null;
        ChatItem chatItem = new ChatItem();
        // favData.customs becomes the new item's payload. getCardData hands it back only when that
        // payload is a Custom.
        chatItem.setData(favData.customs);
        return chatItem;
    }

    /**
     * 获取商品id
     */
    @Override
    public String getGoodsId(Object itemData) {
        // Only a ChatItem whose payload is a GeneralGoodsEntity has a goods id; every other input
        // returns null.
        if (itemData instanceof ChatItem) {
            ChatItem chatItem = (ChatItem) itemData;
            if (chatItem.getData() instanceof GeneralGoodsEntity) {
                return ((GeneralGoodsEntity) chatItem.getData()).goods_id;
            }
        }
        return null;
    }
}
