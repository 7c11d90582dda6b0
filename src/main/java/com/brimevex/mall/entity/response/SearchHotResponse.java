/*
 * Parses the hot search words as data.items, a list of strings; data is null if the body has none.
 */
package com.brimevex.mall.entity.response;

import java.util.List;

/**
 * Hot search words.
 */
public class SearchHotResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Strings only; no ranking or link is parsed.
         */
        private List<String> items;

        public List<String> getItems() {
            return items;
        }
    }
}
