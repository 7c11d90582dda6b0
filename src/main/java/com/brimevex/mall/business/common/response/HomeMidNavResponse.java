package com.brimevex.mall.business.common.response;

import com.brimevex.mall.entity.response.BaseResponse;

import java.util.List;

/**
 * Tabs of the goods section in the middle of the home page (v2/home/mid-nav): each tab's label,
 * description and picture, and the first page of its goods.
 */
public class HomeMidNavResponse extends BaseResponse {

    public Data data;

    public static class Data {
        public List<DataNav> navs;
    }

    public static class DataNav {
        public String label;
        public String desc;
        public String image;
        /**
         * Width / height of image as text.
         */
        public String image_ratio;
        /**
         * Identifies the tab's goods list when more pages are requested.
         */
        public String value;
        /**
         * 1 shows one goods per line, otherwise two columns.
         */
        public int list_style;
        /**
         * Where the next page starts; empty when there is none.
         */
        public String offset;
        public List<GoodsListV2Response.ItemWrapper> items;
    }
}
