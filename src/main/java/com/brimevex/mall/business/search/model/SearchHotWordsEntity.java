/*
 * Serializable holder for one hot word with its integer style and bg codes.
 */
package com.brimevex.mall.business.search.model;

import java.io.Serializable;

public class SearchHotWordsEntity implements Serializable{
    public String word;
    public int style;
    public int bg;

}
