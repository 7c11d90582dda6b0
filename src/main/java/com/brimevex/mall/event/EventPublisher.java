/*
 * Groups the event classes posted on the event bus; each is static so it needs no outer instance,
 * and the empty ones signal by type alone.
 */
package com.brimevex.mall.event;

import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.ShopInfoEntity;

public class EventPublisher {

    public static class FlagEvent {
        public boolean flag;
    }

    public static class ShopInfoEvent {
        public ShopInfoEntity shopInfo;
    }

    public static class CartUpdateEvent {
    }

    public static class GroupOrderEvent {
        public GroupOrdersEntity.GroupOrdersItem groupOrder;
    }

    public static class RefreshEvent {
    }

    public static class LoginStateEvent {
    }
}
