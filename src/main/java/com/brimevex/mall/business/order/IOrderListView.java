package com.brimevex.mall.business.order;

import com.brinotia.rxcache.data.DataFromType;
import com.brimevex.mall.business.order.entity.OrderBannerEntity;
import com.brimevex.mall.business.order.entity.OrderDataEntity;

/**
 * The order list page as the presenter sees it.
 */
public interface IOrderListView {

    /**
     * A page of orders (from the network or the cache); isRefresh for the first page.
     */
    void showOrderListView(OrderDataEntity data, boolean isRefresh, DataFromType dataFromType);

    /**
     * The list has no orders.
     */
    void showNoOrderDataView(OrderDataEntity data);

    void showOrderErrorView(Throwable t);

    void showBannerView(OrderBannerEntity entity);
}
