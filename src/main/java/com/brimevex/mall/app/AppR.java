/*
 * Holds aliases of generated R ids in nested holder classes named after resource types. None of
 * its entries appear in AppResources, although three of its nested classes share simple names with
 * classes there.
 */
package com.brimevex.mall.app;

import com.brimevex.mall.R;

/**
 * Resource ids used by the newer screens, named like the generated R.
 */
public final class AppR {
    private AppR() {
    }

    /**
     * Same simple name as AppResources.drawable in this package but different entries, so
     * references have to name the outer class.
     */
    public static final class drawable {
        private drawable() {
        }

        public static final int ic_store_menu_app_home = R.drawable.ic_store_menu_app_home;
        public static final int ic_store_menu_kefu = R.drawable.ic_store_menu_kefu;
        public static final int ic_store_menu_share = R.drawable.ic_store_menu_share;
        public static final int ic_store_menu_shop = R.drawable.ic_store_menu_shop;
        public static final int ic_store_menu_store = R.drawable.ic_store_menu_store;
    }

    /**
     * Unrelated to AppResources.id despite the shared simple name.
     */
    public static final class id {
        private id() {
        }

        public static final int goods_params_item_key = R.id.goods_params_item_key;
        public static final int goods_params_item_line = R.id.goods_params_item_line;
        public static final int goods_params_item_value = R.id.goods_params_item_value;
        public static final int id_tv_scroll_title = R.id.id_tv_scroll_title;
    }

    public static final class layout {
        private layout() {
        }

        public static final int goods_params_item = R.layout.goods_params_item;
        /**
         * A layout separate from AppResources.LayoutRes2.item_home_search_tab.
         */
        public static final int item_home_search_tab_v3 = R.layout.item_home_search_tab_v3;
        public static final int item_home_v3_info_scroll_text = R.layout.item_home_v3_info_scroll_text;
        public static final int layout_privacy_complex_check = R.layout.layout_privacy_complex_check;
        public static final int layout_privacy_toast = R.layout.layout_privacy_toast;
    }

    /**
     * Unrelated to AppResources.LayoutRes, which holds other layouts under the same simple name.
     */
    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int layout_home_dispatcher_v3_top_nav = R.layout.layout_home_dispatcher_v3_top_nav;
    }

    public static final class string {
        private string() {
        }

        /**
         * A string id, not the text; resolve it with getString before building text from it.
         */
        public static final int toast_privacy_msg = R.string.toast_privacy_msg;
    }
}
