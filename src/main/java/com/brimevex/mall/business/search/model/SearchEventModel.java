/*
 * Holds one search event: an identifier and the searched word.
 */
package com.brimevex.mall.business.search.model;

public class SearchEventModel{
    public String id;
    public String content; //对应搜索词
}
