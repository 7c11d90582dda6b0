/*
 * Shows a shop's recommended goods in a three-column grid. Each controller keeps one adapter and
 * one grid layout manager and reuses them on every bind.
 */
package com.brimevex.mall.business.goods.controller;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.goods.adapter.ShopGoodsAdapter;
import com.brimevex.mall.entity.ShopInfoEntity;

public class ShopGoodsController extends BaseBinder<RecyclerView, ShopInfoEntity> {
    private ShopGoodsAdapter adapter = new ShopGoodsAdapter(AppResources.LayoutRes2.shop_recommend_item);
    /**
     * A single layout manager instance per controller; RecyclerView lets a layout manager be
     * attached to only one RecyclerView at a time.
     */
    private GridLayoutManager layoutManager = new GridLayoutManager(MainApp.getContext(), 3);

    @Override
    public void bind(RecyclerView recyclerView, ShopInfoEntity shopInfoEntity) {
        // With no entity or no recommended goods, it returns before touching the view, so earlier
        // content stays.
        if (shopInfoEntity == null || CollectionUtils.isEmpty(shopInfoEntity.recommend_goods)) return;
        // The page reporter goes to the adapter before the new data is set.
        adapter.setIpvPage(page);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(shopInfoEntity.recommend_goods);
    }
}
