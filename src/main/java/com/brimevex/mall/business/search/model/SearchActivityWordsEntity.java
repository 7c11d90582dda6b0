package com.brimevex.mall.business.search.model;

public class SearchActivityWordsEntity {
}
