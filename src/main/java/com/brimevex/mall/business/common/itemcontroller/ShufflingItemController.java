/*
 * Hands a carousel entity to a view provider that is itself a ShufflingController, and keeps that
 * controller so startTime and stopTime can drive its timer.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.home.view.ShufflingController;
import com.brimevex.mall.entity.ShufflingEntity;

/**
 * 轮播图item controller
 */

public class ShufflingItemController extends BaseBinder<View, ShufflingEntity> {

    ShufflingController controller;

    /**
     * Work happens here rather than in bind because the provider must be checked and cast; other
     * providers are skipped.
     */
    @Override
    public void bindBaseView(ViewProvider itemView, ShufflingEntity item, int position) {
        super.bindBaseView(itemView, item, position);
        if (itemView != null && itemView instanceof ShufflingController) {
            controller = (ShufflingController) itemView;
            controller.updateView(item.posId, item);
        }
    }

    @Override
    public void bind(View itemView, ShufflingEntity item) {

    }

    /**
     * Does nothing until a ShufflingController has been bound.
     */
    public void startTime(){
        if (controller != null){
            controller.startTime();
        }
    }

    public void stopTime(){
        if (controller != null){
            controller.stopTime();
        }
    }
}
