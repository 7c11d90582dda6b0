package com.brimevex.mall.entity.response;

import java.util.ArrayList;

/**
 * Recommendation bullets ("danmu") floated over pages: data.list, and data.pin_list for the goods page top.
 */
public class RecommendDanmuResp extends BaseResponse {

    public Data data;

    public static class Data {
        public ArrayList<Item> list;
        public ArrayList<Item> pin_list;
    }

    public static class Item {
        public String icon;
        public String msg;
        public String link;
    }
}
