/*
 * Gives the home page its channel tabs: the base response fields plus a nested data object whose
 * items list holds one HomeNavEntity for each tab.
 */
package com.brimevex.mall.business.home.response;

import com.brimevex.mall.business.home.entity.HomeNavEntity;
import com.brimevex.mall.entity.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The channel tabs of the home page (v2/home/nav).
 */
public class HomeNavResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private ArrayList<HomeNavEntity> items;

        public ArrayList<HomeNavEntity> getItems() {
            return items;
        }
    }
}
