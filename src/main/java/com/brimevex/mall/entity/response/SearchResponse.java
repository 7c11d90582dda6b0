/*
 * Parses one page of search results under data. items holds the goods, offset and total describe
 * paging, qc is the corrected query, is_black flags a blocked keyword, and cats lists category
 * tags as ClassifyTagCat id and title pairs.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import java.util.List;

/**
 * Search results: goods items, paging offset, total, the corrected query qc, the category tags and whether the keyword is blocked.
 */
public class SearchResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GeneralGoodsEntity> items;
        /**
         * Kept as text, exactly as the server sends it.
         */
        private String offset;
        private int total;
        private String qc;
        /**
         * False when the server omits the key, because primitive boolean fields default to false.
         */
        private boolean is_black;
        private List<ClassifyTagCat> cats;

        public List<GeneralGoodsEntity> getItems() {
            return items;
        }

        public String getOffset() {
            return offset;
        }

        public int getTotal() {
            return total;
        }

        public String getQc() {
            return qc;
        }

        /**
         * Named isIs_black because the field itself starts with "is".
         */
        public boolean isIs_black() {
            return is_black;
        }

        public List<ClassifyTagCat> getCats() {
            return cats;
        }
    }

    /**
     * Static and top-level in this class rather than nested in DataBean, with public fields read
     * directly.
     */
    public static class ClassifyTagCat {
        public String id;
        public String title;
    }
}
