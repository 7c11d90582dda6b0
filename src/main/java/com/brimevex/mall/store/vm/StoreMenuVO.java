/*
 * Describes one entry of the store menu: the constructor fills the title, the icon and, for the
 * cart, details and home entries, a navigation builder chosen by the type constant. Share and
 * customer-service entries get no builder, so getRouter returns null for them and callers tell
 * them apart with isShare or getType. A type outside 0 to 4 leaves title null, icon 0 and builder
 * null.
 */
package com.brimevex.mall.store.vm;

import android.support.annotation.IdRes;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;
import com.brimevex.mall.app.AppR;
import com.brimevex.mall.router.EventTracker;

public class StoreMenuVO implements IBaseDTO {

    public static final int TYPE_SHARE = 0;
    public static final int TYPE_CART = 1;
    public static final int TYPE_DETAILS = 2;
    public static final int TYPE_KEFU = 3;
    public static final int TYPE_HOME = 4;

    @IdRes
    private int iconRes;
    private String title;
    private EventTracker.NavigationBuilder builder;
    /**
     * Final, so an entry cannot change kind after construction, though its title and icon can
     * still be replaced through the setters.
     */
    private final int type;

    public StoreMenuVO(int type) {
        if (type == TYPE_SHARE) {
            title = "分享";
            iconRes = AppR.drawable.ic_store_menu_share;
        } else if (type == TYPE_CART) {
            title = "购物车";
            iconRes = AppR.drawable.ic_store_menu_shop;
            builder = EventTracker.route("brimevex://shopping_cart");
        } else if (type == TYPE_DETAILS) {
            title = "店铺详情";
            iconRes = AppR.drawable.ic_store_menu_store;
            builder = EventTracker.route("/x/mall_info.html");
        } else if (type == TYPE_KEFU) {
            title = "联系客服";
            iconRes = AppR.drawable.ic_store_menu_kefu;
        } else if (TYPE_HOME == type) {
            title = "首页";
            iconRes = AppR.drawable.ic_store_menu_app_home;
            builder = EventTracker.route("brimevex://main");
        }
        this.type = type;
    }

    public boolean isShare() {
        return type == TYPE_SHARE;
    }

    public EventTracker.NavigationBuilder getRouter(long mallId) {
        if (builder != null) {
            // The mall_id param is appended to this instance's own builder on every call, and that
            // same builder is returned.
            builder.appendParam("mall_id", mallId + "");
        }
        return builder;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "StoreMenuVO{" +
                "iconRes=" + iconRes +
                ", title='" + title + '\'' +
                ", builder=" + builder +
                ", type=" + type +
                '}';
    }
}
