/*
 * Models a response whose data part carries a list of search banner entities, on top of the fields
 * inherited from BaseResponse.
 */
package com.brimevex.mall.entity.response;

import com.solrato.base.response.BaseResponse;
import com.brimevex.mall.entity.SearchBannerEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchBannerResponse extends BaseResponse {

    public Data data;

    /**
     * Non-static inner class, so each Data instance is tied to an enclosing SearchBannerResponse.
     */
    public class Data implements Serializable {
        public ArrayList<SearchBannerEntity> resources_info;
    }
}
