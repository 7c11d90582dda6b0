package com.brimevex.mall.business.comment.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;
import com.solrato.base.util.CollectionUtil;
import com.evvetro.pictureviewer.other.MediaEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 商品详情页-评论
 */
public class GoodsCommentListResponse extends BaseResponse2 implements Bindable {

    public Data data;

    /**
     *为预览图片准备所有图片地址
     * Gathers the pictures and videos of every item (its own, then those of its appends) into one
     * list for the viewer, with one text and one spec per picture so the lists stay index-aligned,
     * and records per item how many it has (itemImgs, by list index). Items without medias use
     * their imgs.
     * @param items
     * @return ArrayList<Item>
     */
    public static ArrayList<Item> getPicturePreviewData(ArrayList<Item> items){
        // A null or empty list is returned unchanged, and no aggregate fields are set on it.
        if (!CollectionUtil.isEmpty(items)){
            ArrayList<String> imgs = new ArrayList<>();
            ArrayList<String> text = new ArrayList<>();
            ArrayList<String> specs = new ArrayList<>();
            ArrayList<MediaEntity> medias = new ArrayList<>();
            HashMap<Integer, Integer> item_imgs = new HashMap<>(items.size());
            for (int i = 0, size = items.size(); i < size; i++) {
                Item item = items.get(i);
                ArrayList<Medias> own = new ArrayList<>();
                if (!CollectionUtil.isEmpty(item.medias)) {
                    own.addAll(item.medias);
                } else if (!CollectionUtil.isEmpty(item.imgs)) {
                    for (String img : item.imgs) {
                        own.add(new Medias(img, null));
                    }
                }
                if (!CollectionUtil.isEmpty(item.appends)) {
                    for (AppendItem append : item.appends) {
                        if (append != null && !CollectionUtil.isEmpty(append.medias)) {
                            own.addAll(append.medias);
                        }
                    }
                }
                for (Medias media : own) {
                    imgs.add(media.img_url);
                    medias.add(media.toMediaEntity());
                    text.add(item.text);
                    specs.add(item.specs);
                }
                //当前item的图片数量
                item_imgs.put(i, own.size());

                // position is the list index, which is the same key used in itemImgs.
                item.position=i;
            }
            // This is a second pass because the lists are only complete after the first loop.
            // Every item gets the same list and map instances, not copies.
            for (Item item : items) {
                item.allItemImgs = imgs;
                item.allItemText = text;
                item.allItemSpecs = specs;
                item.allMedias = medias;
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
        /**
         * Labels recommended above the reviews (e.g. "quality goods"), and the count text shown
         * after the reviews title.
         */
        public ArrayList<Label> rec_labels;
        public String num_text;
        public ArrayList<Item> items;
        public ArrayList<String> avatars;

    }

    public static class Label implements Bindable, Serializable {

        public int id;
        public int num;
        public String name;
        public boolean positive;
        /**
         * 1 for a quality-goods label, drawn with its icon.
         */
        public int style_type;
        /**
         * Whether the label is the chosen filter; kept on the client only.
         */
        public boolean isSelected;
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
         * Star rating of the review, 1 to 5.
         */
        public int average_rating;
        /**
         * The reviewer is a paying member.
         */
        public boolean is_prime;
        /**
         * Stamp drawn on a highlighted review (e.g. a good-review seal).
         */
        public StampImage special_stamp_image;
        public String link;
        public ArrayList<Medias> medias;
        /**
         * Set on the client: the text is shown in full, and the review's position id.
         */
        public boolean isExpanded;
        public String posId;
        /**
         * Every picture and video of the list for the viewer (see getPicturePreviewData).
         */
        public ArrayList<MediaEntity> allMedias;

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
        public ArrayList<Medias> medias;
        /**
         * Set on the client: the text is shown in full, the position id and the list index.
         */
        public boolean isExpanded;
        public String posId;
        public int position;
    }

    /**
     * A picture of a review, or a video (video_url) with img_url as its cover.
     */
    public static class Medias implements Bindable, Serializable {
        public String img_url;
        public String video_url;

        public Medias() {
        }

        public Medias(String img_url, String video_url) {
            this.img_url = img_url;
            this.video_url = video_url;
        }

        MediaEntity toMediaEntity() {
            MediaEntity entity = new MediaEntity();
            boolean video = video_url != null && video_url.length() > 0;
            entity.type = video ? 1 : 0;
            entity.url = video ? video_url : img_url;
            entity.snapshot_url = img_url;
            return entity;
        }
    }

    public static class StampImage implements Bindable, Serializable {
        public String url;
        /**
         * Width / height as text.
         */
        public String ratio;
    }
}
