/*
 * Binds a quick-link row. The plain bind does nothing, and the work happens in bindBaseView. After
 * the base binding, it passes the item's quick links and position id to the provider when the
 * provider is a QuickLinkViewAndController; any other provider gets only the base binding.
 */
package com.brimevex.mall.business.channel.controller;

import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.common.response.ChannelGoodsListResponse;
import com.brimevex.mall.business.common.view.QuickLinkViewAndController;

public class QuickLinkItemController extends BaseBinder<View, ChannelGoodsListResponse.Item> {

    @Override
    public void bind(View mView, ChannelGoodsListResponse.Item item) {
    }


    @Override
    public void bindBaseView(ViewProvider viewProvider, ChannelGoodsListResponse.Item item, int pos) {
        super.bindBaseView(viewProvider, item, pos);
        if (viewProvider instanceof QuickLinkViewAndController) {
            QuickLinkViewAndController quickLinkViewAndController = (QuickLinkViewAndController) viewProvider;
            quickLinkViewAndController.updateView(item.quick_link,item.pos_id);
        }

    }
}
