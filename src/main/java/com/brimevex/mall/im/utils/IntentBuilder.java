package com.brimevex.mall.im.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the intent that opens a chat with a shop or the official customer service: the chat
 * screen to open and what the chat is about (the shop, the goods with its price, an order, a
 * complaint or feedback, and the shop the user came from), each under the extra key the chat
 * screens read.
 */
public class IntentBuilder {

    public static final String EXTRA_SERVICE_IM_NUMBER = "extra_service_im_number";
    public static final String EXTRA_IS_KEFU = "extra_is_kefu";
    public static final String EXTRA_GOODS_ID = "wo shi GOODSID fu";
    public static final String EXTRA_ORDER_ID = "ORDER_ID";
    public static final String EXTRA_PRICE = "wo shi GOODSID fuPRICE";
    public static final String EXTRA_PRICE_VALUE = "PRICE_VALUE";
    public static final String EXTRA_MONEY_TYPE = "MONEY_TYPE";
    public static final String EXTRA_MALL_ID = "wo shi GOODSID MALL";
    public static final String EXTRA_SHOP_IMG = "EXTRA_SHOP_IMG shi ke fu";
    public static final String EXTRA_SHOP_NAME = "wo shi EXTRA_SHOP_NAME fu";
    public static final String EXTRA_TITLE_NAME = "extra_title_name";
    public static final String EXTRA_TO_ROLE = "to_role";
    public static final String EXTRA_COMPLAINT_REASON = "complaint_reason";
    public static final String EXTRA_REF_MALL_ID = "ref_mall_id";
    public static final String EXTRA_REF_MALL_NAME = "ref_mall_name";
    public static final String EXTRA_REF_MALL_IM = "ref_mall_im";
    public static final String EXTRA_SUGGESTION_ID = "suggestion_id";
    public static final String EXTRA_SHOW_USER_NICK = "extra_show_user_nick";

    private final Intent intent = new Intent();
    private final Context context;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    /**
     * The chat screen to open.
     */
    public IntentBuilder setTargetClass(Class<?> target) {
        if (context != null && target != null) {
            intent.setClass(context, target);
        }
        return this;
    }

    public IntentBuilder setServiceIMNumber(String imNumber) {
        intent.putExtra(EXTRA_SERVICE_IM_NUMBER, imNumber);
        return this;
    }

    /**
     * True for the official customer service.
     */
    public IntentBuilder setKefu(boolean kefu) {
        intent.putExtra(EXTRA_IS_KEFU, kefu);
        return this;
    }

    public IntentBuilder setGoodsId(String goodsId) {
        intent.putExtra(EXTRA_GOODS_ID, goodsId);
        return this;
    }

    public IntentBuilder setOrderId(String orderId) {
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return this;
    }

    public IntentBuilder setPrice(String price) {
        intent.putExtra(EXTRA_PRICE, price);
        return this;
    }

    public IntentBuilder setPriceValue(String priceValue) {
        intent.putExtra(EXTRA_PRICE_VALUE, priceValue);
        return this;
    }

    public IntentBuilder setMoneyType(String moneyType) {
        intent.putExtra(EXTRA_MONEY_TYPE, moneyType);
        return this;
    }

    public IntentBuilder setMallId(String mallId) {
        intent.putExtra(EXTRA_MALL_ID, mallId);
        return this;
    }

    public IntentBuilder setShopImg(String shopImg) {
        intent.putExtra(EXTRA_SHOP_IMG, shopImg);
        return this;
    }

    public IntentBuilder setShopName(String shopName) {
        intent.putExtra(EXTRA_SHOP_NAME, shopName);
        return this;
    }

    public IntentBuilder setTitleName(String titleName) {
        intent.putExtra(EXTRA_TITLE_NAME, titleName);
        return this;
    }

    public IntentBuilder setToRole(String toRole) {
        intent.putExtra(EXTRA_TO_ROLE, toRole);
        return this;
    }

    public IntentBuilder setComplainReason(String reason) {
        intent.putExtra(EXTRA_COMPLAINT_REASON, reason);
        return this;
    }

    public IntentBuilder setRefMallId(String refMallId) {
        intent.putExtra(EXTRA_REF_MALL_ID, refMallId);
        return this;
    }

    public IntentBuilder setRefMallName(String refMallName) {
        intent.putExtra(EXTRA_REF_MALL_NAME, refMallName);
        return this;
    }

    public IntentBuilder setRefMallIm(String refMallIm) {
        intent.putExtra(EXTRA_REF_MALL_IM, refMallIm);
        return this;
    }

    public IntentBuilder setSuggestionId(String suggestionId) {
        intent.putExtra(EXTRA_SUGGESTION_ID, suggestionId);
        return this;
    }

    /**
     * Whether the chat shows the user's nickname on their messages.
     */
    public IntentBuilder setShowUserNick(boolean show) {
        intent.putExtra(EXTRA_SHOW_USER_NICK, show);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
