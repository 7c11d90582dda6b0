/*
 * Keeps the cart rows' checked states and the shared row list in step with a RecyclerView adapter.
 * A store title takes its checked and checkEnable flags from its linked normal goods, and each
 * goods edit sends notify calls for the rows it changed. The removal methods take rows out of
 * dataList, unlink them from their title, and put the empty-cart row at index 0 when no cart rows
 * remain ahead of the recommend section. A recommend title marks the end of the cart rows, and
 * select-all and the all-checked test stop there.
 */
package com.brimevex.mall.business.shoppingcar.model;

import android.support.v4.util.ArraySet;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.model.bean.ShoppingCartResp;

import java.util.ArrayList;
import java.util.List;

public class NotifyDataHelper {

    /**
     * Sets checked on store titles and normal goods whose state differs, skips rows with
     * checkEnable false, and notifies each changed position; the other goods types are never
     * selected.
     */
    public static void allItemCheckedChange(RecyclerView.Adapter adapter, List<CartItem> dataList, boolean checked) {
        if (adapter == null || CollectionUtils.isEmpty(dataList)) {
            return;
        }
        for (int i = 0; i < dataList.size(); i++) {
            CartItem item = dataList.get(i);
            if (item.type == CartItem.TYPE_TITLE_RECOMMEND) {
                break;
            }
            if (!item.checkEnable) {
                continue;
            }
            if (item.checked == checked) {
                continue;
            }
            if (item.type == CartItem.TYPE_TITLE_MALL || item.type == CartItem.TYPE_GOODS_NORMAL) {
                item.checked = checked;
                adapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Returns true only when at least one normal goods sits above the recommend section and all of
     * them are checked; an empty list, or a cart holding only sold-out goods, gives false.
     */
    public static boolean isAllChecked(List<CartItem> dataList) {
        if (CollectionUtils.isEmpty(dataList)) {
            return false;
        }
        boolean result = false;
        for (CartItem item : dataList) {
            if (item.type == CartItem.TYPE_TITLE_RECOMMEND) {
                break;
            }
            if (item.type == CartItem.TYPE_GOODS_NORMAL) {
                if (item.checked) {
                    result = true;
                } else {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * 更新item数据时，避免重复notify同一个item
     * @param forceChange 为true时即使checked未变化也会更新并notify
     */
    private static void notifyItemChecked(RecyclerView.Adapter adapter, List<CartItem> dataList, CartItem cartItem, boolean checked, boolean forceChange) {
        if (adapter == null || cartItem == null || CollectionUtils.isEmpty(dataList)) {
            return;
        }
        if(cartItem.checked != checked|| forceChange){
            cartItem.checked = checked;
            adapter.notifyItemChanged(dataList.indexOf(cartItem));
        }
    }

    /**
     * Applies one toggle. A store title with a non-zero mall_id pushes its state to each linked
     * normal goods, notifying only those that change. For a normal goods, the store title becomes
     * checked only when every normal goods of that store is checked; with three goods and two
     * checked, checking the third checks the title. cartItem.checked is set before the switch, so
     * the toggled goods already counts, and it is notified only when forceChange is true.
     */
    public static void singleItemCheckedChange(RecyclerView.Adapter adapter, List<CartItem> dataList, CartItem cartItem, boolean checked, boolean forceChange) {
        if (adapter == null || cartItem == null || CollectionUtils.isEmpty(dataList)) {
            return;
        }
        cartItem.checked = checked;
        switch (cartItem.type) {
            case CartItem.TYPE_TITLE_MALL:
                ShoppingCartResp.CartMall CartMall = (ShoppingCartResp.CartMall) cartItem.data;
                if (CartMall != null && CartMall.mall_id != 0L) {
                    List<CartItem> pCartItems = cartItem.getCorrelativeItems();
                    if (CollectionUtils.isEmpty(pCartItems)) {
                        return;
                    }
                    for (CartItem pCartItem : pCartItems) {
                        if (pCartItem.type == CartItem.TYPE_GOODS_NORMAL) {
                            notifyItemChecked(adapter, dataList, pCartItem, checked, false);
                        }
                    }
                }
                break;
            case CartItem.TYPE_GOODS_NORMAL:
                CartItem mallCartItem = cartItem.getCorrelativeItem();
                if (mallCartItem == null) {
                    return;
                }
                boolean changePromotion = false;
                if (checked) {
                    List<CartItem> promotionCartItems = mallCartItem.getCorrelativeItems();
                    if (CollectionUtils.isEmpty(promotionCartItems)) {
                        return;
                    }
                    boolean isAllCheckedPromotion = true;
                    for (CartItem cartItem1 : promotionCartItems) {
                        if (cartItem1.type == CartItem.TYPE_GOODS_NORMAL) {
                            if (!cartItem1.checked) {
                                isAllCheckedPromotion = false;
                                break;
                            }
                        }
                    }
                    changePromotion = isAllCheckedPromotion;
                }
                if (forceChange) {
                    notifyItemChecked(adapter, dataList, cartItem, checked, true);
                }
                // changePromotion stays false when unchecking, so unchecking any goods also
                // unchecks its store title.
                notifyItemChecked(adapter, dataList, mallCartItem, changePromotion, false);
                break;
        }
    }


    /**
     * Recomputes a store title from its linked normal goods: checked when all of them are checked,
     * and checkEnable when at least one exists; with no normal goods both flags become false.
     * Returns whether either flag changed. A title with no links returns true and keeps its flags,
     * and a null or non-store row returns false.
     */
    public static boolean mallCartItemNeedNotify(CartItem cartItem) {
        boolean hasChange = false;

        if (cartItem == null || cartItem.type != CartItem.TYPE_TITLE_MALL) {
            return false;
        }

        List<CartItem> pCartItems = cartItem.getCorrelativeItems();
        if (CollectionUtils.isEmpty(pCartItems)) {
            return true;
        }
        Boolean isAllCheckedPromotion = null;
        boolean hasEnable = false;
        for (CartItem cartItem1 : pCartItems) {
            if (cartItem1.type == CartItem.TYPE_GOODS_NORMAL) {
                if (isAllCheckedPromotion == null) {
                    isAllCheckedPromotion = true;
                }
                if (!hasEnable) {
                    hasEnable = true;
                }
                if (!cartItem1.checked) {
                    isAllCheckedPromotion = false;
                }
            }
        }
        if (isAllCheckedPromotion == null) {
            isAllCheckedPromotion = false;
        }
        if (cartItem.checked != isAllCheckedPromotion) {
            hasChange = true;
            cartItem.checked = isAllCheckedPromotion;
        }
        if (cartItem.checkEnable != hasEnable) {
            hasChange = true;
            cartItem.checkEnable = hasEnable;
        }
        return hasChange;
    }

    /**
     * Removes one goods row and refreshes its title and the goods that follows it. Returns true
     * when there is nothing more for the caller to do: bad input, a title placed after the goods,
     * or a list reduced to the empty row; otherwise returns false. moreThanOne becomes false when
     * the removed row was the title's last link, and then the title is removed as well.
     */
    public static boolean removeGoodsItem(RecyclerView.Adapter adapter, List<CartItem> dataList, CartItem cartItem) {
        if (adapter == null || cartItem == null || CollectionUtils.isEmpty(dataList)) {
            return true;
        }

        int startIndex = dataList.indexOf(cartItem);
        switch (cartItem.type) {
            case CartItem.TYPE_GOODS_NORMAL:
            case CartItem.TYPE_GOODS_SALEOUT:
            case CartItem.TYPE_GOODS_SKU_OUT:
            case CartItem.TYPE_GOODS_UNABLE:
                CartItem mallCartItem = cartItem.getCorrelativeItem();
                int index = dataList.indexOf(mallCartItem);
                boolean moreThanOne = true;
                if (mallCartItem != null) {
                    List<CartItem> cartItems = mallCartItem.getCorrelativeItems();
                    if (cartItems != null) {
                        boolean remove = cartItems.remove(cartItem);
                        if (remove && cartItems.size() == 0) {
                            moreThanOne = false;
                        }
                    }
                }
                if (moreThanOne) {
                    // A disabled goods always refreshes its title, while other goods refresh it
                    // only when its checked or enable flag changed.
                    if (cartItem.type == CartItem.TYPE_GOODS_UNABLE) {
                        adapter.notifyItemChanged(index);
                    } else if (mallCartItemNeedNotify(mallCartItem)) {
                        adapter.notifyItemChanged(index);
                    }
                }
                //关联的标题在该商品之后时不做删除
                if(index >startIndex){
                    return true;
                }
                int oldGoodsIndex = dataList.indexOf(cartItem);
                dataList.remove(cartItem);
                CartItem lastGoodsItem = null;
                if (!moreThanOne) {
                    dataList.remove(mallCartItem);
                } else {
                    ShoppingCartResp.GoodsBean goodsBean = CartItem.getGoodsBean(cartItem);
                    //商品头信息变化时（优惠信息的title和 divider）,刷新后一个商品
                    if (goodsBean != null && (goodsBean.showPromotionTitle || goodsBean.showNoPromotionDivider)) {
                        // After the removal, the following row has moved into oldGoodsIndex. If it
                        // shares the removed goods' promotion, it takes over the title and divider
                        // flags, and it drops the divider when the row above it is the store title
                        // or has the same promotion.
                        if (oldGoodsIndex < dataList.size()) {
                            lastGoodsItem = dataList.get(oldGoodsIndex);
                            ShoppingCartResp.GoodsBean lastGoodsBean = CartItem.getGoodsBean(lastGoodsItem);
                            if (lastGoodsBean != null) {
                                if (TextUtils.equals(goodsBean.promotion_id, lastGoodsBean.promotion_id)) {
                                    lastGoodsBean.showPromotionTitle = goodsBean.showPromotionTitle;
                                    lastGoodsBean.showNoPromotionDivider = goodsBean.showNoPromotionDivider;
                                }
                                if (oldGoodsIndex >= 1) {
                                    CartItem prevGoodsITem = dataList.get(oldGoodsIndex - 1);
                                    ShoppingCartResp.GoodsBean prevGoodsBean = CartItem.getGoodsBean(prevGoodsITem);
                                    if ((prevGoodsITem != null && prevGoodsITem.type == CartItem.TYPE_TITLE_MALL) ||
                                            (prevGoodsBean != null && TextUtils.equals(prevGoodsBean.promotion_id, lastGoodsBean.promotion_id))) {
                                        lastGoodsBean.showNoPromotionDivider = false;
                                    }
                                }
                            } else {
                                lastGoodsItem = null;
                            }
                        }
                    }
                }
                // Checked before the per-row notifications, so an emptied cart redraws in full
                // with the empty row at the top.
                if (needAddEmptyView(dataList)) {
                    dataList.add(0, CartDataTransform.getEmptyCartItem());
                    adapter.notifyDataSetChanged();
                    return true;
                }
                if (!moreThanOne) {
                    // The title and its only goods are reported as two rows, starting at the
                    // title's index.
                    adapter.notifyItemRangeRemoved(index, 2);
                } else {
                    adapter.notifyItemRemoved(startIndex);
                    int i = dataList.indexOf(lastGoodsItem);
                    if(i >=0 && i< dataList.size()){
                        adapter.notifyItemChanged(i);
                    }
                }

                break;
        }
        return false;
    }

    /**
     * Treats the cart as empty when no rows remain or when the first row already belongs to the
     * recommend section; dataList must be non-null.
     */
    public static boolean needAddEmptyView(List<CartItem> dataList) {
            return dataList.size() == 0
                    ||dataList.get(0).type == CartItem.TYPE_TITLE_RECOMMEND ||
                    dataList.get(0).type == CartItem.TYPE_STAGGERED_GOODS;
    }

    /**
     * Removes the first disabled title and every goods row linked to it, and reports them as one
     * range starting at the title's index. For example, a title at 7 with 3 goods reports 4 rows
     * from 7. When no cart rows remain, the empty row is inserted and the whole list is redrawn
     * instead.
     */
    public static void clearUnableGoods(RecyclerView.Adapter adapter, List<CartItem> dataList) {
        if (adapter == null || dataList == null || CollectionUtils.isEmpty(dataList)) {
            return;
        }
        CartItem unableCartItem = null;
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            CartItem cartItem = dataList.get(i);
            if (cartItem.type == CartItem.TYPE_TITLE_UNABLE) {
                unableCartItem = cartItem;
                index = i;
                break;
            }
        }
        if (unableCartItem == null || index == -1) {
            return;
        }
        dataList.remove(index);
        //看下下架有没有关联数据
        List<CartItem> cartItems = unableCartItem.getCorrelativeItems();
        int removeCount = 1;
        if (cartItems != null) {
            dataList.removeAll(cartItems);
            removeCount += cartItems.size();
        }
        if (needAddEmptyView(dataList)) {
            dataList.add(0, CartDataTransform.getEmptyCartItem());
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeRemoved(index, removeCount);
        }
    }

    /**
     * Returns null for empty input; otherwise returns the checked normal goods rows in list order.
     */
    public static List<CartItem> getAllCheckedNormalGoodsItem(List<CartItem> cartItems) {
        if (CollectionUtils.isEmpty(cartItems)) {
            return null;
        }
        List<CartItem> resultItems = new ArrayList<>();
        for (CartItem item : cartItems) {
            if (item != null &&
                    item.type == CartItem.TYPE_GOODS_NORMAL &&
                    item.checked) {
                resultItems.add(item);
            }
        }
        return resultItems;
    }

    /**
     * Returns null for empty input; otherwise returns every normal goods row, checked or not, in
     * list order.
     */
    public static List<CartItem> getAllNormalGoodsItem(List<CartItem> cartItems) {
        if (CollectionUtils.isEmpty(cartItems)) {
            return null;
        }
        List<CartItem> resultItems = new ArrayList<>();
        for (CartItem item : cartItems) {
            if (item != null &&
                    item.type == CartItem.TYPE_GOODS_NORMAL) {
                resultItems.add(item);
            }
        }
        return resultItems;
    }

    /**
     * Deletes all checked normal goods, plus each store title left with no links, in one
     * removeAll, recomputes the flags of titles that still have goods, and redraws the whole list.
     * The empty row is added only when at least checkedCount goods were deleted and only recommend
     * rows, or none, remain. The return value tells whether the empty row was added.
     */
    public static boolean delCheckedItems(RecyclerView.Adapter adapter, List<CartItem> dataList, int checkedCount) {
        if (adapter == null || dataList == null || CollectionUtils.isEmpty(dataList)) {
            return true;
        }
        ArraySet<CartItem> delTotalSet = new ArraySet<>();
        boolean needAddEmphyView;
        int delCheckedCount = 0;
        for (int i = 0; i < dataList.size(); i++) {
            CartItem cartItem = dataList.get(i);
            if (cartItem.type == CartItem.TYPE_GOODS_NORMAL && cartItem.checked) {
                delCheckedCount++;
                delTotalSet.add(cartItem);
                CartItem mallCartItem = cartItem.getCorrelativeItem();
                if (mallCartItem != null) {
                    List<CartItem> cartItems = mallCartItem.getCorrelativeItems();
                    if (!CollectionUtils.isEmpty(cartItems)) {
                        cartItems.remove(cartItem);
                    }
                    if (CollectionUtils.isEmpty(cartItems)) {
                        delTotalSet.add(mallCartItem);
                    } else {
                        mallCartItemNeedNotify(mallCartItem);
                    }
                }
            }
        }
        dataList.removeAll(delTotalSet);
        needAddEmphyView = delCheckedCount >= checkedCount && needAddEmptyView(dataList);
        if (needAddEmphyView) {
            dataList.add(0, CartDataTransform.getEmptyCartItem());
        }
        adapter.notifyDataSetChanged();
        return needAddEmphyView;
    }
}
