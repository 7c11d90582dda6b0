package com.brimevex.mall.business.search.response;

import com.solrato.base.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the hot-search and the hint requests: the hot words (items) or the suggestions for
 * the typed keyword (hints).
 */
public class SearchHotHintResponse extends BaseResponse {

    public Data data;

    public static class Data implements Serializable {
        public ArrayList<String> items;
        public ArrayList<String> hints;
    }
}
