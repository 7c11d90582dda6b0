package com.brimevex.mall.entity;

import java.util.List;

/**
 * A home channel: its id and its sub-channels.
 */
public class HomeChannerEntity {

    private String id;
    private List<ChannerItem> children;

    public String getId() {
        return id;
    }

    public List<ChannerItem> getChildren() {
        return children;
    }

    /** A sub-channel: its id, name and icon. */
    public static class ChannerItem {
        private String id;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
