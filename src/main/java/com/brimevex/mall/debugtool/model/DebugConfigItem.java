package com.brimevex.mall.debugtool.model;

/**
 * One choice of a debug setting: a name shown in the list and its value (the comment), e.g. a
 * server address.
 */
public class DebugConfigItem {

    /**
     * Keys of an item's parts, as used in the Bundle a chosen value is saved with.
     */
    public enum ConfigKey {
        NAME,
        COMMENT
    }

    private final String name;
    private final String comment;

    public DebugConfigItem(String name, String comment) {
        this.name = name == null ? "" : name;
        this.comment = comment == null ? "" : comment;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }
}
