/*
 * Single-method callback that hands a selected Promotion to its implementer.
 */
package com.brimevex.mall.business.shoppingcar.callback;

import com.brimevex.mall.model.bean.Promotion;

public interface ISelectPromotion {
    void onSelectPromotion(Promotion promotion);
}
