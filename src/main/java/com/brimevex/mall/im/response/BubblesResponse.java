/*
 * Response holding a list of bubble items, each with a title, a value, an integer type and a list
 * of maps as extra.
 */
package com.brimevex.mall.im.response;

import com.solrato.base.response.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Function：气泡数据
 */
public class BubblesResponse extends BaseResponse {


    public Data data;

    public static class Item implements Serializable {
        public String title;
        public String value;
        public int type;
        /**
         * Raw Map type, so keys and values come back as untyped Objects.
         */
        public ArrayList<Map> extra;
    }

    public class Data implements Serializable {

        public ArrayList<Item> items;
    }
}
