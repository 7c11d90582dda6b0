/*
 * Models a home brick response in which brick_type and layout together pick a view type. Each
 * Brick carries a Config of title, link, deadline, subtitles, goods Items and image Entry links.
 * Next to HomeBrickResponse's shape, items add text, mark, coin and diamond prices and a
 * target_type/target_val pair, which Config also carries. Only Brick.getViewType holds logic; the
 * other nested classes are plain field holders.
 */
package com.brimevex.mall.business.home.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;
import com.brimevex.mall.business.common.model.ItemModel;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBrickV2Response extends BaseResponse2 {
    public Data data;

    public static class Item implements Bindable, Serializable {
        public String goods_id;
        public long mall_id;
        public String short_name;
        public String goods_name;
        public String image;
        public String thumb_url;
        public String hd_thumb_url;
        public String link;
        public String text;
        public String mark;
        public double market_price;
        public double min_group_price;
        public double sales;
        public double min_normal_price;
        public int min_normal_coin;
        public int min_normal_diamond;
        public String footnote;
        public int event_type;
        public boolean sold_out;
        public ArrayList<String> tags;
        public ArrayList<Integer> money_types;
        public int target_type;
        public String target_val;
    }

    public static class SubTitle implements Bindable, Serializable {
        public String name;
    }

    public static class Entry implements Bindable, Serializable {
        public String image;
        public String link;
    }

    public static class Config implements Bindable, Serializable {
        public String title;
        public String link;
        public long deadline;
        public ArrayList<SubTitle> sub_titles;
        public ArrayList<Item> items;
        public ArrayList<Entry> entry;
        public int target_type;
        public String target_val;
    }

    public static class Brick implements Bindable, ItemModel {
        public int brick_type;
        public int layout;
        public Config conf;
        public String posid;

        @Override
        public int getViewType() {
            // 未匹配的 layout 会落入下一个 case 继续判断，最终返回 4000
            switch (brick_type) {
                // Type 1 covers layouts 1 to 10 as 1000 plus layout, e.g. layout 7 gives 1007;
                // layout 0 or 11 matches nothing here and drops into case 2.
                case 1:
                    switch (layout) {
                        case 1:
                            return 1001;
                        case 2:
                            return 1002;
                        case 3:
                            return 1003;
                        case 4:
                            return 1004;
                        case 5:
                            return 1005;
                        case 6:
                            return 1006;
                        case 7:
                            return 1007;
                        case 8:
                            return 1008;
                        case 9:
                            return 1009;
                        case 10:
                            return 1010;

                    }
                // Reached directly for type 2 or by fall-through from type 1. Layouts 1 to 7 give
                // 2000 plus layout, but a type 1 brick with layout 1 to 7 never gets this far
                // because case 1 already returned; type 2 with layout 8 goes on to case 3.
                case 2:
                    switch (layout) {
                        case 1:
                            return 2001;
                        case 2:
                            return 2002;
                        case 3:
                            return 2003;
                        case 4:
                            return 2004;
                        case 5:
                            return 2005;
                        case 6:
                            return 2006;
                        case 7:
                            return 2007;
                    }
                // Layouts 1 to 3 map one below the other groups' pattern, to 3000, 3001 and 3002;
                // e.g. type 2 with layout 9 reaches this switch, matches nothing and breaks to the
                // final return.
                case 3:
                    switch (layout) {
                        case 1:
                            return 3000;
                        case 2:
                            return 3001;
                        case 3:
                            return 3002;
                    }
                    break;
                case 4:
                    // Type 4 has no layout cases and goes straight to the final return.
                    break;
                case 5:
                    // Type 5 ignores layout entirely.
                    return 5000;
                default:
                    // Any other brick_type, including the int default 0, gives -1000 without
                    // looking at layout.
                    return -1000;
            }
            return 4000;
        }
    }

    public class Data implements Serializable {
        public ArrayList<Brick> bricks;
    }
}
