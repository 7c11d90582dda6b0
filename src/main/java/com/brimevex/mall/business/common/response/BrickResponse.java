/*
 * Models a brick page response: page data holding a list of bricks, each with a raw conf map, a
 * type and layout, optional skin data and a bottom spacing code. A list adapter can read
 * getViewType to choose a row view for each brick. BrickEndTag wraps a brick to report the gap
 * below it. Skin getters read the HomeSkin that initSkin parses.
 */
package com.brimevex.mall.business.common.response;

import android.text.TextUtils;

import com.solrato.base.binder.BaseItem;
import com.solrato.base.response.BaseResponse;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.model.ShareParamModel;
import com.brimevex.mall.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BrickResponse extends BaseResponse{
    public Data data;

    public static class Data implements Serializable{
        public String title;
        public FloatItem float_item;
        public ArrayList<Brick> bricks;
        public String offset;
        public String recommend_search;
        public String[] search_wheel_words;
        public ShareParamModel share_param;
    }

    public static class Brick implements BaseItem, ItemModel{
        public int originIndex;
        public String posid;
        public LinkedHashMap<String, Object> conf;
        public int brick_type;
        public int layout;

        public boolean useSkin;
        public HomeSkin homeSkin;
        public int brick_bottom_space;   //底部间隔 0不间隔 1间隔一个间距 2铺满

        /**
         * Each skin getter treats a missing homeSkin as no skin: false for the flags and an empty
         * string for text values.
         */
        public boolean isStart(){
            return homeSkin == null ? false : homeSkin.isStart;
        }
        public boolean isEnd(){
            return homeSkin == null ? false : homeSkin.isEnd;
        }
        public boolean isTile(){
            return homeSkin == null ? false : homeSkin.repeat;
        }
        public String getSkinUrl(){
            return homeSkin == null ? "" : homeSkin.img;
        }

        public String getRatio(){
            return homeSkin == null ? "" : homeSkin.ratio;
        }

        public String getColorStr(){
            return homeSkin == null ? "" : homeSkin.color;
        }

        public void setHomeSkin(HomeSkin skin){
            homeSkin = skin;
        }

        public HomeSkin getHomeSkin(){
            return homeSkin;
        }

        /**
         * Clears any earlier skin first, so a brick with no data or no skin entry ends with null;
         * otherwise the skin value's string form goes to parseJsonSafely.
         */
        public void initSkin(){
            homeSkin = null;
            if (CollectionUtils.isEmpty(data)) return;
            Object skin = data.get("skin");
            if (skin == null) return;

            homeSkin = JsonUtils.parseJsonSafely(skin + "", HomeSkin.class);

        }

        public Map data;
        /**
         * True only when conf holds a data map whose show_with_mask prints as "1": a string "1" or
         * an integer 1 match, but a double 1.0 prints as "1.0" and does not.
         */
        public boolean showMask(){
            if (CollectionUtils.isEmpty(conf)) return false;
            Object object = conf.get("data");
            if (object instanceof Map){
                return TextUtils.equals(((Map) object).get("show_with_mask")+"", "1");
            }
            return false;
        }

        /**
         * Transient, so Java serialization skips it; only brick type 8 reads it, to derive a view
         * type.
         */
        public transient BaseItem targetModel;

        @Override
        public int getViewType() {
            switch (brick_type){
                case 1:{
                    switch (layout){
                        case 1: return 1001;
                        case 2: return 1002;
                        case 3: return 1003;
                        case 4: return 1004;
                        case 5: return 1005;
                        case 6: return 1006;
                        case 7: return 1007;
                        case 8: return 1008;
                        case 9: return 1009;
                        case 10: return 1010;
                        case 12: return 1012;
                        case 13: return 1013;

                    }
                    break;
                }case 2:{
                    switch (layout){
                        case 1: return 2001;
                        case 2: return 2002;
                        case 3: return 2003;
                        case 4: return 2004;
                        case 5: return 2005;
                        case 6: return 2006;
                        case 7: return 2007;

                    }
                    break;
                }case 3:{
                    switch (layout){
                        case 1: return 3000;
                        case 2: return 3001;
                        case 3: return 3002;
                        case 4: return 3003;
                        case 5: return 3004;
                        case 6: return 3005;
                        case 7: return 3007;
                        case 8: return 3008;
                    }
                    break;
                }case 4:{
                    switch (layout){
                        case 1: return 4000;
                        case 2: return 4001;
                        case 3: return 4003;
                        case 4: return 4004;

                    }
                    break;
                }case 5:{
                    return 5000;
                }case 6:{
                    return 6000;
                }case 7:{
                    return 7000;
                }case 8:{ // view type derived from the target model's hash
                    // Lands in 10000000..19999999, so equal hashes share a type and a null target
                    // gives 10000000; a hash of Integer.MIN_VALUE stays negative under Math.abs
                    // and yields 2516352.
                    return 10000000 + Math.abs(targetModel == null ? 0 : targetModel.hashCode()) % 10000000;
                }
            }
            return -1500;
        }

        /**
         * These codes match brick_bottom_space values and a BrickEndTag's manual type.
         */
        public static final int SPACE_TYPE_NONE = 0;
        public static final int SPACE_TYPE_LINE = 1;
        public static final int SPACE_TYPE_BLOCK = 2;

    }

    public static class FloatItem implements BaseItem {
        public String link;
        public String icon_url;
        public String tdata;
    }

    public static class BrickEndTag implements ItemModel{
        public Brick brick;
        public int manualSpaceType;
        public BrickEndTag(Brick brick){
            this.brick = brick;
        }
        public BrickEndTag(Brick brick, int type){
            this.brick = brick;
            manualSpaceType = type;
        }

        /**
         * A positive manual type wins, e.g. manual 2 over a brick value of 1. The one-argument
         * constructor leaves it at 0, so the brick's own spacing is used, and a null brick gives
         * SPACE_TYPE_NONE.
         */
        public int getBottomType(){
            if (manualSpaceType > 0) {
                return manualSpaceType;
            }
            return brick == null ? Brick.SPACE_TYPE_NONE : brick.brick_bottom_space;
        }

        @Override
        public int getViewType() {
            return 106;
        }
    }
}
