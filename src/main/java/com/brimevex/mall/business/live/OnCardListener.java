package com.brimevex.mall.business.live;

import com.brimevex.mall.business.live.model.LiveGoodsEntity;

/**
 * Told what happens in a live room's shopping bag.
 */
public interface OnCardListener {

    /**
     * How many goods the bag holds.
     */
    void onTakeCount(int total);

    /**
     * A goods was tapped (goods null when the row holds none).
     */
    void onClick(LiveGoodsEntity goods, String posId);

    /**
     * The replay of the host explaining a goods was asked for.
     */
    void onChildLookReplay(int position, LiveGoodsEntity goods);
}
