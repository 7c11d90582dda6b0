package com.brimevex.mall.business.comment.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;
import com.solrato.base.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品详情页-评论
 */
public class GoodsCommentListResponse extends BaseResponse2 {

    public Data data;

    /**
     *为预览图片准备所有图片地址
     * @param items
     * @return ArrayList<Item>
     */
    public static ArrayList<Item> getPicturePreviewData(ArrayList<Item> items){
        // A null or empty list is returned unchanged, and no aggregate fields are set on it.
        if (!CollectionUtil.isEmpty(items)){
            ArrayList<String> imgs = new ArrayList<>();
            ArrayList<String> text = new ArrayList<>();
            ArrayList<String> specs = new ArrayList<>();
            HashMap<Integer, Integer> item_imgs = new HashMap<>(items.size());
            for (int i = 0, size = items.size(); i < size; i++) {
                imgs.addAll(items.get(i).imgs);
                if (!CollectionUtil.isEmpty(items.get(i).imgs)){
                    // Add one text and one spec per picture, so that allItemText and allItemSpecs
                    // stay index-aligned with allItemImgs. For example, items with 2, 0 and 3
                    // pictures give 5 images, 5 texts and 5 specs, and itemImgs becomes {0=2, 1=0,
                    // 2=3}.
                    for (int j = 0,jsize = items.get(i).imgs.size(); j < jsize; j++) {
                        text.add(items.get(i).text);
                        specs.add(items.get(i).specs);
                    }
                }
                //当前item的图片数量
                item_imgs.put(i,items.get(i).imgs.size());

                // position is the list index, which is the same key used in itemImgs.
                items.get(i).position=i;
            }
            // This is a second pass because the lists are only complete after the first loop.
            // Every item gets the same list and map instances, not copies.
            for (Item item : items) {
                item.allItemImgs = imgs;
                item.allItemText = text;
                item.allItemSpecs = specs;
                item.itemImgs = item_imgs;
            }
        }
        // The list passed in is modified in place and then returned.
        return items;
    }

    public static class Data {
        public int num;
        public String positive_rate;
        public int review_cnt;
        public String offset;
        public ArrayList<Label> labels;
        public ArrayList<Item> items;
        public ArrayList<String> avatars;

    }

    public static class Label implements Bindable, Serializable {

        public int id;
        public int num;
        public String name;
        public boolean positive;
    }

    public static class Item implements Bindable, Serializable {

        public String name;
        public String avatar;
        public long time;
        public String text;
        public String specs;
        public int service_rating;
        public int logistic_rating;
        public int desc_rating;
        public String response_text;
        public ArrayList<String> imgs;
        public ArrayList<AppendItem> appends;
        public String member_badge;
        public String review_id;
        public int member;

        /**
         * 按list下标记录每个item的图片数量
         */
        public HashMap<Integer,Integer> itemImgs;
        /**
         * 整个评论区的具有图的所有item的评论文字
         */
        public ArrayList<String> allItemText;
        /**
         * 整个评论区的具有图的所有item的规格
         */
        public ArrayList<String> allItemSpecs;
        /**
         * 所有item图片
         */
        public ArrayList<String> allItemImgs;
        /**
         * list下标
         */
        public int position;
    }

    public static class AppendItem implements Bindable, Serializable {
        public String review_id;
        public String text;
        public long time;
        public String response_text;
        public long startTime;//开始时间
    }
}
