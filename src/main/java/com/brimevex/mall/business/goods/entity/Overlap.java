package com.brimevex.mall.business.goods.entity;

/**
 * Replaces the buy buttons (e.g. for a goods that cannot be bought here): a button and the pop-up
 * it may show.
 */
public class Overlap {
    private OverlapButton button;
    private OverlapPopup popup;

    public OverlapButton getButton() {
        return button;
    }

    public OverlapPopup getPopup() {
        return popup;
    }
}
