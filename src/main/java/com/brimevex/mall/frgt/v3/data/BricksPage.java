package com.brimevex.mall.frgt.v3.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the home list: its items and the paging cursor to ask for the next page with.
 */
public class BricksPage<T> {

    private final List<T> items;
    private final String offset;

    public BricksPage(List<T> items, String offset) {
        this.items = items == null ? new ArrayList<T>() : items;
        this.offset = offset;
    }

    /**
     * Never null; empty when the page had nothing.
     */
    public List<T> getItems() {
        return items;
    }

    public String getOffset() {
        return offset;
    }

    @Override
    public String toString() {
        return "BricksPage{items=" + items.size() + ", offset='" + offset + "'}";
    }
}
