/*
 * Wraps the home shortcut list: getData().getItems() yields HomeShortcutEntity.Items, and getData
 * returns null when the body has no data object.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.HomeShortcutEntity;
import java.util.List;

/**
 * The home page shortcut icons.
 */
public class HomeShortcutResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Reuses HomeShortcutEntity's item type, so changes to that class change what this
         * response parses.
         */
        private List<HomeShortcutEntity.Items> items;

        public List<HomeShortcutEntity.Items> getItems() {
            return items;
        }
    }
}
