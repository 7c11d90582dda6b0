/*
 * Mutable event payload with public checkedId and id fields only.
 */
package com.brimevex.mall.business.common.event;

public class FlashSaleTabCheckEvent {
    public int checkedId;
    public String id;
}
