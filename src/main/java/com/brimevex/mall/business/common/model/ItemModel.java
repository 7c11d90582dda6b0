/*
 * The contract for list rows: each implementer reports the view type that draws it.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;

public interface ItemModel extends Bindable {
    /**
     * 获得item的类型
     */
    int getViewType();
}
