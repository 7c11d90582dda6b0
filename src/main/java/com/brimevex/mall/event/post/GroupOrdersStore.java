/*
 * Posts events on the default EventBus through one eagerly created instance. Each method builds a
 * new event, sets its payload and posts it to subscribers of that event class. Payloads are passed
 * as given, including null.
 */
package com.brimevex.mall.event.post;

import com.brimevex.mall.event.EventPublisher;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.ShopInfoEntity;

import org.greenrobot.eventbus.EventBus;

public class GroupOrdersStore {
    private static GroupOrdersStore instance = new GroupOrdersStore();

    private GroupOrdersStore() {
    }

    public static GroupOrdersStore getInstance() {
        return instance;
    }

    public void postGroupOrder(GroupOrdersEntity.GroupOrdersItem groupOrdersItem) {
        EventPublisher.GroupOrderEvent event = new EventPublisher.GroupOrderEvent();
        event.groupOrder = groupOrdersItem;
        EventBus.getDefault().post(event);
    }

    /**
     * The refresh event has no payload; its type is the whole message.
     */
    public void postRefresh() {
        EventPublisher.RefreshEvent event = new EventPublisher.RefreshEvent();
        EventBus.getDefault().post(event);
    }

    public void postShopInfo(ShopInfoEntity shopInfo) {
        EventPublisher.ShopInfoEvent event = new EventPublisher.ShopInfoEvent();
        event.shopInfo = shopInfo;
        EventBus.getDefault().post(event);
    }

    /**
     * A new FlagEvent is made per call, so each posted event keeps its own value.
     */
    public void postFlag(boolean flag) {
        EventPublisher.FlagEvent event = new EventPublisher.FlagEvent();
        event.flag = flag;
        EventBus.getDefault().post(event);
    }
}
