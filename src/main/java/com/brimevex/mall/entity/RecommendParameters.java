package com.brimevex.mall.entity;

/**
 * Query of recommended goods: clue (goods id or search word), referer, page size, offset and the server's ctx.
 */
public class RecommendParameters {

    public String ctx;
    private String clue;
    private int referer;
    private String size;
    private String offset;

    public String getClue() {
        return clue;
    }

    public void setClue(String clue) {
        this.clue = clue;
    }

    public int getReferer() {
        return referer;
    }

    public void setReferer(int referer) {
        this.referer = referer;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
