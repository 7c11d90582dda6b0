/*
 * Carries the buttons beside the search bar: the base response fields plus a nested data object
 * whose items list holds one SearchBarResEntity, an icon and a link, per button.
 */
package com.brimevex.mall.business.home.response;

import com.brimevex.mall.business.home.entity.SearchBarResEntity;
import com.brimevex.mall.entity.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The buttons beside the home search bar (v1/config/search_bar).
 */
public class SearchBarResResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<SearchBarResEntity> items;

        public List<SearchBarResEntity> getItems() {
            return items;
        }
    }
}
