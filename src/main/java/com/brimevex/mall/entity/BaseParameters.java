package com.brimevex.mall.entity;

/**
 * Paging query of a goods list: offset, size, sort and the server's ctx.
 */
public class BaseParameters {

    public String ctx;
    private String offset;
    private String size;
    private String sort;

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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
