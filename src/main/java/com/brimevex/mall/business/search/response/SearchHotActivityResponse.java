/*
 * Response for the hot-search request. It extends BaseResponse with a nested Data payload that
 * holds activity words, hot words and an integer partition. Data implements Serializable, as does
 * SearchHotWordsEntity.
 */
package com.brimevex.mall.business.search.response;

import com.solrato.base.response.BaseResponse;
import com.brimevex.mall.business.search.model.SearchActivityWordsEntity;
import com.brimevex.mall.business.search.model.SearchHotWordsEntity;

import java.io.Serializable;
import java.util.List;

public class SearchHotActivityResponse extends BaseResponse {
    public Data data;

    public static class Data implements Serializable{

        public List<SearchActivityWordsEntity> activity_words;
        public List<SearchHotWordsEntity> hot_words;
        public int partition;
    }
}
