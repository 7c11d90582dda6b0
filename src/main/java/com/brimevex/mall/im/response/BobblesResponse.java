/*
 * Wraps the reply of getBobbles: a data object whose items list holds entries, each with an int
 * type, a title and a value.
 */
package com.brimevex.mall.im.response;

import com.solrato.base.net.BaseResponse2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * desc   : 气泡Response
 */

public class BobblesResponse extends BaseResponse2 {
    public static class Item implements Serializable {
        public int type;
        public String title;
        public String value;
    }

    public class Data implements Serializable {
        public ArrayList<Item> items;
    }

    public Data data;
}
