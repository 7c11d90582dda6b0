/*
 * Checks handleGoodsUrl on chat card links. A hash-route goods link with goods_id becomes
 * /goods?id=, and a later productDetail marker decides the id. Links lacking the id or the goods
 * marker come back unchanged.
 */
package com.brimevex.mall.im.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Goods links in chat cards: old H5 hash links become the native goods route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoodsUrlHelperTest {

    @Test
    public void oldGoodsLinkInChatCardOpensNativeGoodsRoute() {
        // Only the id survives: from=im and the host are dropped.
        assertEquals("/goods?id=7", GoodsUrlHelper.handleGoodsUrl("https://m.mall.example/index.html#/goods?goods_id=7&from=im"));
    }

    @Test
    public void productDetailMarkerWinsOverGoodsMarker() {
        // The id comes from the productDetail part (9), not from the earlier goods part (7).
        assertEquals("/goods?id=9",
                GoodsUrlHelper.handleGoodsUrl("https://m.mall.example/#/goods?goods_id=7#/productDetail?goods_id=9"));
    }

    @Test
    public void linksWithoutGoodsIdOrMarkerStayAsTheyAre() {
        String noId = "https://m.mall.example/#/goods?shop_id=3";
        assertEquals(noId, GoodsUrlHelper.handleGoodsUrl(noId));
        String other = "https://m.mall.example/#/order?goods_id=3";
        assertEquals(other, GoodsUrlHelper.handleGoodsUrl(other));
    }
}
