/*
 * Holds one image cell's position id, URL, ratio and link, and always reports view type 10003.
 */
package com.brimevex.mall.entity;

import com.brimevex.mall.business.common.model.ItemModel;

/**
 * 瀑布流实体对象.
 */
public class StaggerImgEntity implements ItemModel {

    public String posId;

    public String url;

    public String ratio; //比例

    public String link; //链接

    @Override
    public int getViewType() {
        return 10003;
    }

}
