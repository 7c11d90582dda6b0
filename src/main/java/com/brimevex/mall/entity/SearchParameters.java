/*
 * Holds one goods search query as private string fields behind getters and setters; a caller fills
 * them before the request is built.
 */
package com.brimevex.mall.entity;

/**
 * Query of a goods search: words, category, sort, page size and offset.
 */
public class SearchParameters {

    private String q;
    private String cat;
    private String sort;
    /**
     * Page size and offset are strings, so a caller paging from offset 20 with size 20 converts
     * the sum 40 to text before setting it.
     */
    private String size;
    private String offset;

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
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
