/*
 * Holds the user-center bricks answer, where data.bricks carries each brick as a raw ordered map.
 * Bricks, Item, DataModel, Conf and Onclick describe a typed brick: it has a type, style, header,
 * footer and items, and each item has a type, style and data made of display config and a click
 * action.
 */
package com.brimevex.mall.business.my.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UserCenterBrickResponse extends BaseResponse2 {
    public Data data;

    /**
     * Data, Bricks, Item and Onclick are non-static inner classes, so Java code can create them
     * only through an enclosing UserCenterBrickResponse instance.
     */
    public class Data implements Bindable {
        public ArrayList<LinkedHashMap<String, Object>> bricks;
    }

    public class Bricks implements Bindable {
        public String type;
        public LinkedHashMap<String, Object> style;
        public LinkedHashMap<String, Object> header;
        public LinkedHashMap<String, Object> footer;
        public ArrayList<Item> items;
    }

    public class Item implements Bindable {
        public String type;
        public LinkedHashMap<String, Object> style;
        public DataModel data;
    }

    public static class DataModel implements Bindable {
        public Conf conf;
        public Onclick onclick;
    }

    public static class Conf implements Bindable {
        public String text_color;
        public int font_size;  //字体大小
        public int font_weight; //是否粗体 0正常 1粗体
        public String bg;
        public String url; //图片链接
        public String title; //标题

    }

    public class Onclick implements Bindable {
        public int type;
        public String link;
        public String link_method;
        public LinkedHashMap<String, Object> link_params;
        public boolean refresh;
        public String toast_key;
    }
}
