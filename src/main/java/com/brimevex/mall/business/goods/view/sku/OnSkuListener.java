package com.brimevex.mall.business.goods.view.sku;

import com.brimevex.mall.business.goods.entity.Sku;
import com.brimevex.mall.business.goods.entity.SpecView;

/**
 * Callbacks for a spec being selected or unselected, and for a chosen SKU.
 */
public interface OnSkuListener {
    void onSelect(SpecView specView);

    void onUnselected(SpecView specView);

    void onSkuSelected(Sku sku);

    /**
     * After onSelect: the sku the selection now makes up, or null while incomplete.
     */
    void onSelect(SpecView specView, Sku sku);

    /**
     * After onUnselected, with the sku no longer complete (null).
     */
    void onUnselected(SpecView specView, Sku sku);
}
