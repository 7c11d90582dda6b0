package com.brimevex.mall.entity;

/**
 * A search history or result row's title.
 */
public class SearchInfoEntity {

    private String title;

    public String getTitle() {
        return title;
    }
}
