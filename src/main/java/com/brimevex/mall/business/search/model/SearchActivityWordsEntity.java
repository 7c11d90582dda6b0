package com.brimevex.mall.business.search.model;

import java.io.Serializable;

/**
 * A search word that opens a set page (link) instead of the result list.
 */
public class SearchActivityWordsEntity implements Serializable {
    public String word;
    public String link;
}
