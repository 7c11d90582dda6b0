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

    public static class ChannerItem {
    }
}
