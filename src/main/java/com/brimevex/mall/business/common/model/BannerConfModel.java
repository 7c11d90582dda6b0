/*
 * Holds a banner block's config: slide items, each with a link, tracking data and an image, plus a
 * ratio string and skin data, typed for a multi-type adapter.
 */
package com.brimevex.mall.business.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.solrato.base.binder.BaseItem;
import com.brimevex.mall.host.ShareDataProvider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Banner
 */


public class BannerConfModel implements MultiItemEntity, BaseItem {
    public ArrayList<Item> items;
    public String ratio;

    public ArrayList<ShareDataProvider.ShareData> sloganSkins;

    @Override
    public int getItemType() {
        // The Class object's identity hash is the same for every instance in one process, but it
        // can change between runs.
        return BannerConfModel.class.hashCode();
    }

    public static class Item implements BaseItem, Serializable {
        public String link;
        public String tdata;
        public String image;
    }
}
