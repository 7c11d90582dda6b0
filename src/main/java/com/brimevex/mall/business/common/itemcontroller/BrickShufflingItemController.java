/*
 * Binds a rotating flash-sale brick by passing its posid and FlashSaleConfModel to a
 * BrickShufflingController supplied as the view provider. Timer start and stop calls are forwarded
 * to the last controller it bound.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.response.BrickResponse;
import com.brimevex.mall.business.home.view.BrickShufflingController;

/**
 * 轮换显示的秒杀。
 */
public class BrickShufflingItemController extends BaseBinder<View, BrickResponse.Brick> {

    /**
     * Controller from the last matching bindBaseView; null until then.
     */
    BrickShufflingController controller;
    /**
     * Left empty because the work happens in bindBaseView, which receives the provider rather than
     * a plain view.
     */
    @Override
    public void bind(View view, BrickResponse.Brick brick) {
    }

    @Override
    public void bindBaseView(ViewProvider light, BrickResponse.Brick brick, int priorityLevel) {
        super.bindBaseView(light, brick, priorityLevel);
        // Anything other than a BrickShufflingController with a FlashSaleConfModel is left unbound
        // and does not replace the stored controller.
        if(light instanceof BrickShufflingController && brick.targetModel instanceof FlashSaleConfModel ){
            controller = ((BrickShufflingController) light);
            controller.updateView(brick.posid,(FlashSaleConfModel)brick.targetModel);
        }

    }

    /**
     * Does nothing before the first matching bind, and the same holds for stopTime.
     */
    public void startTime(){
        if(controller!=null)
            controller.startTime();
    }
    public void stopTime(){
        if(controller!=null)
            controller.stopTime();
    }
}
