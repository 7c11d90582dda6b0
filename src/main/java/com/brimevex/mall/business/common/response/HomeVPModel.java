package com.brimevex.mall.business.common.response;

import com.brimevex.mall.business.common.model.ItemModel;

import java.util.List;

/**
 * The pager row under the home page's tab strip: one goods list per tab.
 */
public class HomeVPModel implements ItemModel {

    public List<Data> data;

    @Override
    public int getViewType() {
        return 10005;
    }

    public static class Data {
        /**
         * The tab's label, used in position ids.
         */
        public String navName;
        /**
         * Identifies the list when more pages are requested.
         */
        public String value;
        /**
         * 1 shows one goods per line, otherwise two columns.
         */
        public int list_style;
        public String offset;
        public List<GoodsListV2Response.ItemWrapper> goodsList;
    }
}
