/*
 * Models the home brick response: data lists Bricks, each with a brick_type and a Config holding a
 * title, link, deadline, subtitles and goods Items. Only Brick computes anything; the other nested
 * classes just carry parsed fields.
 */
package com.brimevex.mall.business.home.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;
import com.brimevex.mall.business.common.model.ItemModel;

import java.io.Serializable;
import java.util.ArrayList;

//层级response
public class HomeBrickResponse extends BaseResponse2 {
    public Data data;

    public static class Brick implements Bindable, ItemModel {
        public Config conf;
        public String index;
        public int brick_type;

        @Override
        public int getViewType() {
            // Maps brick_type 1 to 4 onto 1000, 2000, 3000 and 4000, that is the type times 1000;
            // any other value, including the int default 0, gives -1000.
            switch (brick_type) {
                case 1:
                    return 1000;
                case 2:
                    return 2000;
                case 3:
                    return 3000;
                case 4:
                    return 4000;
                default:
                    return -1000;
            }
        }

    }

    public static class Config implements Bindable, Serializable {
        public String title;
        public String link;
        /**
         * deadline is a raw long; nothing here checks or converts it.
         */
        public long deadline;
        public ArrayList<SubTitle> sub_titles;
        public ArrayList<Item> items;

    }

    public static class Item implements Bindable, Serializable {
        public String goods_id;
        public long mall_id;
        public String short_name;
        public String goods_name;
        public String image;
        public String thumb_url;
        public String hd_thumb_url;
        public String link;
        /**
         * Prices and sales are doubles with no unit fixed in this class.
         */
        public double market_price;
        public double min_group_price;
        public double sales;
        public double min_normal_price;
        public String footnote;
        public int event_type;
        public boolean sold_out;
        public ArrayList<String> tags;
        public ArrayList<Integer> money_types;
    }

    public static class SubTitle implements Bindable, Serializable {
        public String name;
    }

    public class Data implements Serializable {
        public ArrayList<Brick> bricks;
    }


}
