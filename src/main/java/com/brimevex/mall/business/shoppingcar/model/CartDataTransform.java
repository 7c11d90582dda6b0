/*
 * Converts cart and Recommend responses into the flat list of CartItem rows that the cart list
 * shows, and can rebuild one store's goods inside an existing list. Store titles and the disabled
 * title link both ways with their goods rows through correlativeItems: each goods row holds its
 * title as its first link, and the title collects its goods. When rows already shown are passed
 * in, titles found there are reused rather than added again, so a new page can be appended to
 * existing rows. Promotion title and divider flags are set on the goods beans while rows are
 * built, in server order.
 */
package com.brimevex.mall.business.shoppingcar.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.model.bean.Recommend;
import com.brimevex.mall.model.bean.ShoppingCartResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CartDataTransform {

    /**
     * Builds the placeholder row for an empty cart; NotifyDataHelper inserts it at index 0 when
     * deletions leave no cart rows.
     */
    public static CartItem getEmptyCartItem() {
        CartItem cartItem = new CartItem();
        cartItem.type = CartItem.TYPE_VIEW_EMPTY;
        return cartItem;
    }

    /**
     * Builds Recommend rows to append after orgList. A recommend title is added only when orgList
     * does not already end in a recommend title or recommend goods, so paged loading keeps a
     * single title. indexOffset counts the rows already in the section, and a new title raises it
     * by one: with offset 0 and a new title, the goods get positions 1, 2, 3 and posid values
     * recommend.1, recommend.2, recommend.3. Returns null for null input and an empty list when
     * there are no items.
     */
    public static List<CartItem> transform(Recommend recommend, List<CartItem> orgList, int indexOffset) {
        if (recommend == null) {
            return null;
        }
        List<CartItem> dataList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(recommend.items)) {
            CartItem lastCartItem = null;
            if (!CollectionUtils.isEmpty(orgList)) {
                lastCartItem = orgList.get(orgList.size() - 1);
            }
            if (lastCartItem == null || (lastCartItem.type != CartItem.TYPE_TITLE_RECOMMEND && lastCartItem.type != CartItem.TYPE_STAGGERED_GOODS)) {
                CartItem item = new CartItem();
                item.type = CartItem.TYPE_TITLE_RECOMMEND;
                item.data = recommend.title;
                dataList.add(item);
                indexOffset += 1;
            }
            for (int i = 0; i < recommend.items.size(); i++) {
                GeneralGoodsEntity goodsBean = recommend.items.get(i);
                int index = indexOffset + i;
                goodsBean.posid = "recommend." + index;
                goodsBean.position = index;
                CartItem item = new CartItem();
                item.type = CartItem.TYPE_STAGGERED_GOODS;
                item.data = goodsBean;
                dataList.add(item);
            }
        }
        return dataList;
    }

    /**
     * Builds the rows for one cart page: each store with goods becomes a title followed by its
     * goods, and disabled goods go under one shared disabled title at the end. tmpDataList holds
     * rows already shown, and a store title or disabled title found there is reused, so the new
     * goods attach to it and no second title row goes into the returned list.
     */
    public static List<CartItem> transform(ShoppingCartResp data, List<CartItem> tmpDataList) {
        if (data == null) {
            return null;
        }
        List<CartItem> dataList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data.items)) {
            for (ShoppingCartResp.CartMall CartMall : data.items) {
                transformCartMall(tmpDataList, dataList, CartMall);
            }
        }
        if (!CollectionUtils.isEmpty(data.disabled_goods)) {
            // A reused disabled title has the new beans appended to its data list as a side
            // effect, while only a newly created title is added to the returned rows.
            CartItem item = findUnableTitleItem(tmpDataList, data.disabled_goods);
            if (item == null) {
                item = new CartItem();
                item.type = CartItem.TYPE_TITLE_UNABLE;
                item.data = data.disabled_goods;
                dataList.add(item);
            }

            for (ShoppingCartResp.GoodsBean disableCartGoodBean : data.disabled_goods) {
                // Each disabled goods row is linked to the disabled title and collected by it,
                // which lets clearUnableGoods remove them together.
                item.addCorrelativeItem(transformGoods(dataList, disableCartGoodBean, item));
            }
        }
        return dataList;
    }

    /**
     * Returns the first disabled title among the old rows, after adding newUnableGoods to its data
     * when that data is a List, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    private static CartItem findUnableTitleItem(List<CartItem> oldData, @NonNull List<ShoppingCartResp.GoodsBean> newUnableGoods) {
        if (CollectionUtils.isEmpty(oldData)) {
            return null;
        }

        for (CartItem item : oldData) {
            if (item.type == CartItem.TYPE_TITLE_UNABLE) {
                //需要merge
                if (item.data != null && item.data instanceof List) {
                    ((List) item.data).addAll(newUnableGoods);
                }
                return item;
            }
        }
        return null;
    }

    /**
     * Matches old store titles by mall_id, so a store split across pages keeps one title row.
     */
    private static CartItem findCartMallTitleItem(List<CartItem> oldData, ShoppingCartResp.CartMall newCartMall) {
        if (CollectionUtils.isEmpty(oldData)) {
            return null;
        }

        for (CartItem item : oldData) {
            if (item.type == CartItem.TYPE_TITLE_MALL &&
                    item.data != null &&
                    item.data instanceof ShoppingCartResp.CartMall &&
                    ((ShoppingCartResp.CartMall) item.data).mall_id == newCartMall.mall_id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Appends one store's rows to dataList, skipping stores with no goods. curPromotionId tracks
     * the current promotion run. A goods with a non-empty promotion_id that differs from the run
     * gets showPromotionTitle and starts a new run. The first goods without a promotion after a
     * run gets showNoPromotionDivider, and only once until another promotion starts. Example: ids
     * A, A, empty, empty, B put titles on the 1st and 5th goods and a divider on the 3rd.
     */
    private static void transformCartMall(List<CartItem> oldData, @NonNull List<CartItem> dataList, ShoppingCartResp.CartMall data) {
        if (data == null || CollectionUtils.isEmpty(data.goods)) {
            return;
        }

        CartItem item = findCartMallTitleItem(oldData, data);
        if (item == null) {
            item = new CartItem();
            item.type = CartItem.TYPE_TITLE_MALL;
            item.data = data;
            dataList.add(item);

        }
        String curPromotionId = "";
        boolean showNoPromotionDivider = true;
        for (ShoppingCartResp.GoodsBean goodsBean : data.goods) {
            CartItem cartItem = transformGoods(dataList, goodsBean, item);
            // Null ids become empty strings, so TextUtils.equals comparisons here and in
            // removeGoodsItem treat a missing promotion as equal to an empty one.
            if (TextUtils.isEmpty(goodsBean.promotion_id)) {
                goodsBean.promotion_id = "";
            }
            if (TextUtils.isEmpty(goodsBean.promotion_id) && !TextUtils.isEmpty(curPromotionId) && showNoPromotionDivider) {
                goodsBean.showNoPromotionDivider = true;
                showNoPromotionDivider = false;
            }
            if (!TextUtils.equals(curPromotionId, goodsBean.promotion_id) && !TextUtils.isEmpty(goodsBean.promotion_id)) {
                goodsBean.showPromotionTitle = true;
                curPromotionId = goodsBean.promotion_id;
                showNoPromotionDivider = true;
            } else {
                goodsBean.showPromotionTitle = false;
            }
            item.addCorrelativeItem(cartItem);

        }
        // Sets the title's checked and checkEnable from its goods now that all of them are linked;
        // the returned change flag is not needed here.
        NotifyDataHelper.mallCartItemNeedNotify(item);

    }

    /**
     * Maps status 0, 1, 2 and 3 to the normal, sku-out, sold-out and unable goods types, and any
     * other status to type 0. The row links to preMallItem when one is given and is appended to
     * dataList; callers add the reverse link from the title.
     */
    private static CartItem transformGoods(@NonNull List<CartItem> dataList, ShoppingCartResp.GoodsBean cartGoodBean, CartItem preMallItem) {
        CartItem goodsItem = new CartItem();
        int type;
        switch (cartGoodBean.status) {
            case 0:
                type = CartItem.TYPE_GOODS_NORMAL;
                break;

            case 1:
                type = CartItem.TYPE_GOODS_SKU_OUT;
                break;

            case 2:
                type = CartItem.TYPE_GOODS_SALEOUT;
                break;

            case 3:
                type = CartItem.TYPE_GOODS_UNABLE;
                break;

            default:
                type = 0;
                break;
        }
        goodsItem.type = type;
        goodsItem.data = cartGoodBean;

        if (preMallItem != null) {
            goodsItem.addCorrelativeItem(preMallItem);
        }
        dataList.add(goodsItem);
        return goodsItem;
    }

    /**
     * Rebuilds the goods rows of the store with mallId, keeping the checked state and posId of
     * each goods_id plus sku_id key. The first pass removes every goods row linked to that store
     * from data and from the title's links. The second pass builds the new rows and inserts them
     * directly after the store title. If no title with mallId is found, the old rows are still
     * removed but nothing is inserted, because indexOf(null) gives -1.
     */
    public static void replaceGoods(List<CartItem> data, List<ShoppingCartResp.GoodsBean> newGoods, long mallId) {
        if (CollectionUtils.isEmpty(data) || CollectionUtils.isEmpty(newGoods)) {
            return;
        }
        HashSet<String> originChecked = new HashSet<>();
        HashMap<String, String> PosIdCacheMap = new HashMap<>();
        //清空原来的
        CartItem mallTitleItem = null;
        Iterator<CartItem> iterator = data.iterator();
        while (iterator.hasNext()) {
            CartItem item = iterator.next();
            // Once the matching title is found, the next store title starts another store, so the
            // scan can stop there.
            if (mallTitleItem != null && item.type == CartItem.TYPE_TITLE_MALL) {
                break;
            }
            if (item.type == CartItem.TYPE_TITLE_MALL && item.data instanceof ShoppingCartResp.CartMall) {
                CartItem correlativeItem = item;
                if (((ShoppingCartResp.CartMall) correlativeItem.data).mall_id == mallId) {
                    mallTitleItem = item;
                }
            }

            ShoppingCartResp.GoodsBean originGoodsBean = CartItem.getGoodsBean(item);
            if (originGoodsBean == null) {
                continue;
            }
            CartItem correlativeItem = item.getCorrelativeItem();
            if (correlativeItem != null &&
                    correlativeItem.data instanceof ShoppingCartResp.CartMall &&
                    ((ShoppingCartResp.CartMall) correlativeItem.data).mall_id == mallId) {
                iterator.remove();
                if (mallTitleItem != null && !CollectionUtils.isEmpty(mallTitleItem.getCorrelativeItems())) {
                    mallTitleItem.getCorrelativeItems().remove(item);
                }

                if (item.checked) {
                    // Keys join goods_id and sku_id by string concatenation, for example goods 12
                    // with sku 3 gives 123.
                    originChecked.add(originGoodsBean.goods_id + originGoodsBean.sku_id);
                }
                PosIdCacheMap.put(originGoodsBean.goods_id + originGoodsBean.sku_id, originGoodsBean.posId);
            }
        }

        //添加进去新的
        List<CartItem> newAdd = new ArrayList<>();
        String curPromotionId = "";
        boolean showNoPromotionDivider = true;
        for (ShoppingCartResp.GoodsBean goodsBean : newGoods) {
            if (goodsBean == null) {
                continue;
            }
            // Applies the same title and divider rule as transformCartMall, except that null
            // promotion ids are left as they are.
            if (!TextUtils.isEmpty(curPromotionId) && TextUtils.isEmpty(goodsBean.promotion_id) && showNoPromotionDivider) {
                goodsBean.showNoPromotionDivider = true;
                showNoPromotionDivider = false;
            }
            if (!TextUtils.equals(curPromotionId, goodsBean.promotion_id) && !TextUtils.isEmpty(goodsBean.promotion_id)) {
                goodsBean.showPromotionTitle = true;
                curPromotionId = goodsBean.promotion_id;
                showNoPromotionDivider = true;
            } else {
                goodsBean.showPromotionTitle = false;
            }
            // Goods that were not in the store before get an empty posId.
            String posId = PosIdCacheMap.get(goodsBean.goods_id + goodsBean.sku_id);
            if (TextUtils.isEmpty(posId)) {
                posId = "";
            }
            goodsBean.posId = posId;

            CartItem curItem = transformGoods(newAdd, goodsBean, mallTitleItem);
            if (originChecked.contains(goodsBean.goods_id + goodsBean.sku_id)) {
                curItem.checked = true;
            }
            if (mallTitleItem != null && curItem != null) {
                mallTitleItem.addCorrelativeItem(curItem);
            }
        }
        int i = data.indexOf(mallTitleItem);
        if (i >= 0) {
            data.addAll(i + 1, newAdd);
        }
    }
}
