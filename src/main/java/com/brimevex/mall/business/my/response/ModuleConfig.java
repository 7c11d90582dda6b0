package com.brimevex.mall.business.my.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The modules of the personal center, in display order, as configured by the server.
 */
public class ModuleConfig implements Serializable {

    private static final List<String> KNOWN_TYPES = Arrays.asList(
            "sys_my_account", "sys_my_order", "sys_my_fund", "sys_my_coupon", "sys_my_tools",
            "sys_my_ads", "dep_tpl");

    public List<Item> items;

    public static class Item implements Serializable {
        /**
         * "sys_my_*" for a built-in module, "dep_tpl" for a server template.
         */
        public String type;
        public String pos_id;
        /**
         * Template of a "dep_tpl" module, or empty to use the cached template tpl_id.
         */
        public String tpl;
        public String tpl_id;
        /**
         * Where a template module gets its data; empty when the template needs none.
         */
        public String data_path;

        public Item() {
        }

        Item(String type, String posId) {
            this.type = type;
            this.pos_id = posId;
        }
    }

    /**
     * True for module types this version can show.
     */
    public static boolean isLegal(String type) {
        return type != null && KNOWN_TYPES.contains(type);
    }

    /**
     * Modules shown while no server configuration is available: account, orders, coupons and
     * tools.
     */
    public static List<Item> getStaticBricks() {
        List<Item> items = new ArrayList<>();
        items.add(new Item("sys_my_account", "sys_my_account"));
        items.add(new Item("sys_my_order", "sys_my_order"));
        items.add(new Item("sys_my_coupon", "sys_my_coupon"));
        items.add(new Item("sys_my_tools", "sys_my_tools"));
        return items;
    }
}
