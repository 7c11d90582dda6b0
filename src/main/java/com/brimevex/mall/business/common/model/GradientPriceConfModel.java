/*
 * Holds the settings of a gradient-price module: a title with its background, a time window from
 * start to deadline, entry images, a link-to-all and the goods as GradientPriceGoodsEntity
 * objects.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binding.Bindable;
import com.brimevex.mall.business.common.itementity.LinkAllEntity;
import com.brimevex.mall.entity.goodsentity.GradientPriceGoodsEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class GradientPriceConfModel implements Bindable, Serializable {
    public String title;
    public long start;
    public long deadline;
    public TitleBackgroundModel title_background;
    public LinkAllEntity link_to_all;
    public ArrayList<EntryModel> entry;
    public ArrayList<GradientPriceGoodsEntity> items;
}
