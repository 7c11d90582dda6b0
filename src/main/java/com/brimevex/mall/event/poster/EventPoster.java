/*
 * Eagerly created singleton for shop events. Each post method builds a fresh event object, fills
 * its one field and posts it on EventBus's default instance, so only subscribers registered on
 * that default bus receive it.
 */
package com.brimevex.mall.event.poster;

import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.event.ShopEvents;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static EventPoster instance = new EventPoster();

    private EventPoster () {

    }

    public static EventPoster getInstance() {
        return instance;
    }

    public void postRefresh() {
        ShopEvents.RefreshEvent event = new ShopEvents.RefreshEvent();
        EventBus.getDefault().post(event);
    }

    /**
     * The entity is passed through as given, null included.
     */
    public void postShopInfo(ShopInfoEntity shopInfo) {
        ShopEvents.ShopInfoEvent event = new ShopEvents.ShopInfoEvent();
        event.shopInfo = shopInfo;
        EventBus.getDefault().post(event);
    }

    public void postGroupOrder(GroupOrdersEntity.GroupOrdersItem item) {
        ShopEvents.GroupOrderEvent event = new ShopEvents.GroupOrderEvent();
        event.item = item;
        EventBus.getDefault().post(event);
    }

    public void postToggle(boolean enabled) {
        ShopEvents.ToggleEvent event = new ShopEvents.ToggleEvent();
        event.enabled = enabled;
        EventBus.getDefault().post(event);
    }
}
