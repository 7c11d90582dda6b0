/*
 * Payload types for shop events: three are empty signals, and three carry shop info, a group order
 * item or an enabled flag.
 */
package com.brimevex.mall.event;

import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.ShopInfoEntity;

public class ShopEvents {


    public static class RefreshEvent {}
    public static class ResetEvent {}
    public static class ClearEvent {}
    public static class ShopInfoEvent {
        public ShopInfoEntity shopInfo;
    }
    public static class GroupOrderEvent {
        public GroupOrdersEntity.GroupOrdersItem item;
    }

    public static class ToggleEvent {
        public boolean enabled;
    }

}
