package com.brimevex.mall.entity;

/**
 * Home page shortcut entries.
 */
public class HomeShortcutEntity {

    /** One shortcut: its icon, title and the link it opens. */
    public static class Items {
        private String icon_url;
        private String title;
        private String link_url;

        public String getIcon_url() {
            return icon_url;
        }

        public String getTitle() {
            return title;
        }

        public String getLink_url() {
            return link_url;
        }
    }
}
