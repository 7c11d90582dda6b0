/*
 * Carries the suggestions for the typed text as data.hints, a plain list of strings in the
 * server's order.
 */
package com.brimevex.mall.entity.response;

import java.util.List;

/**
 * Search suggestions for the typed text.
 */
public class SearchHintsResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the server sends no hints key.
         */
        private List<String> hints;

        public List<String> getHints() {
            return hints;
        }
    }
}
