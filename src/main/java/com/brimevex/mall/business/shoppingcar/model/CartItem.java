/*
 * Models one row of the cart list: type selects the row kind, data holds the bean the row shows,
 * and correlativeItems links rows together. A goods row keeps its store title or disabled title as
 * its first link, and a title row collects its goods. The static helpers read goods beans only
 * from rows of the four goods types.
 */
package com.brimevex.mall.business.shoppingcar.model;

import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brimevex.mall.model.bean.SkuIds;

import java.util.ArrayList;
import java.util.List;

public class CartItem<T> {

    public static final int TYPE_TITLE_MALL = 1001;//店铺

    public static final int TYPE_TITLE_UNABLE = 1002;//已下架

    public static final int TYPE_TITLE_RECOMMEND = 1003;//猜你喜欢

    public static final int TYPE_GOODS_NORMAL = 2001;//正常的sku

    public static final int TYPE_GOODS_SALEOUT = 2002;//sku售罄

    /**
     * Set by CartDataTransform for goods with status 1.
     */
    public static final int TYPE_GOODS_SKU_OUT = 2003;

    public static final int TYPE_GOODS_UNABLE = 2004;//下架商品

    public static final int TYPE_VIEW_EMPTY = 3001;//购物车没有任何数据

    public static final int TYPE_STAGGERED_GOODS = 4001; //瀑布流商品

    public int type;

    public T data;

    public List<CartItem> correlativeItems;//关联数据

    public boolean checked;

    /**
     * NotifyDataHelper clears this on a store title when none of its linked goods is normal, and
     * select-all skips rows where it is false.
     */
    public boolean checkEnable = true;

    public void addCorrelativeItem(CartItem item) {
        if (item == null) {
            return;
        }
        if (correlativeItems == null) {
            correlativeItems = new ArrayList<>();
        }
        correlativeItems.add(item);
    }

    public List<CartItem> getCorrelativeItems() {
        return correlativeItems;
    }

    /**
     * For a goods row the first link is its title; returns null when the row has no links.
     */
    public CartItem getCorrelativeItem() {
        if (CollectionUtils.isEmpty(correlativeItems)) {
            return null;
        }
        return correlativeItems.get(0);
    }

    /**
     * Passes each row's bean to SkuIds, giving null for rows that are not goods rows.
     */
    public static SkuIds getSkuIds(List<CartItem> data) {
        SkuIds skuIds = new SkuIds();
        if (CollectionUtils.isEmpty(data)) {
            return skuIds;
        }
        for (CartItem item : data) {
            skuIds.addData(getGoodsBean(item));
        }
        return skuIds;
    }


    public static SkuIds getSkuId(CartItem CartItem) {
        ShoppingCartResp.GoodsBean goodsBean = getGoodsBean(CartItem);
        if (goodsBean != null) {
            return SkuIds.getSingleSku(goodsBean.goods_id, goodsBean.sku_id);
        }
        return null;
    }

    /**
     * Returns null for empty input; otherwise returns the ids of goods rows in order, dropping
     * empty ids.
     */
    public static List<String> getGoodsIds(List<CartItem> data) {
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        for (CartItem CartItem : data) {
            String id = getGoodsId(CartItem);
            if (!TextUtils.isEmpty(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    public static String getGoodsId(CartItem CartItem) {
        ShoppingCartResp.GoodsBean goodsBean = getGoodsBean(CartItem);
        if (goodsBean != null) {
            return goodsBean.goods_id;
        }
        return "";
    }

    /**
     * Title, recommend and empty rows give null, as does a goods-type row whose data is not a
     * GoodsBean.
     */
    public static ShoppingCartResp.GoodsBean getGoodsBean(CartItem CartItem) {
        if (CartItem == null || !CartItem.isCartGoodsType()) {
            return null;
        }
        if (CartItem.data != null && CartItem.data instanceof ShoppingCartResp.GoodsBean) {
            return (ShoppingCartResp.GoodsBean) CartItem.data;
        }
        return null;
    }

    public boolean isCartGoodsType() {
        switch (type) {
            case CartItem.TYPE_GOODS_NORMAL:
            case CartItem.TYPE_GOODS_SALEOUT:
            case CartItem.TYPE_GOODS_SKU_OUT:
            case CartItem.TYPE_GOODS_UNABLE:
                return true;
        }
        return false;
    }

}
