/*
 * Holds the filter and paging fields of a reviews list request through getter and setter pairs
 * that store values unchanged.
 */
package com.brimevex.mall.entity;

public class ReviewsListEntity {

    /**
     * goods_id	商品ID
     * label_id	商品标签ID
     * append	追加评论筛选
     * img	带图评论筛选
     * offset	分页标识符
     * size	每页返回的评论条数
     */


    private String goods_id;
    private long label_id;
    /**
     * append and img are long, so an unset filter reads 0, as does label_id.
     */
    private long append;
    private long img;
    /**
     * offset and size are kept as Strings and never parsed in this class.
     */
    private String offset;
    private String size;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public long getLabel_id() {
        return label_id;
    }

    public void setLabel_id(long label_id) {
        this.label_id = label_id;
    }

    public long getAppend() {
        return append;
    }

    public void setAppend(long append) {
        this.append = append;
    }

    public long getImg() {
        return img;
    }

    public void setImg(long img) {
        this.img = img;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
