package com.brimevex.mall.business.classify.entity;

import java.io.Serializable;
import java.util.List;

/**
 * What one classification tab shows: an optional banner and its groups, each a title (linking to
 * the group's page) with its goods categories.
 */
public class ClassifyInfoEntity implements Serializable {

    public String banner_url;
    public String banner_link;
    public List<ClassifyItem> list;

    public static class ClassifyItem implements Serializable {
        public String id;
        public String name;
        public String link_addr;
        public List<ClassifyGoodsInfo> list;
    }

    public static class ClassifyGoodsInfo implements Serializable {
        public String id;
        public String name;
        public String image_url;
        public String link;
    }
}
