/*
 * Holds a shop's display data: name, description, logo, link, button title, score, recommended
 * goods, name and description marks, a hint with its link, and two lists of key/value rows.
 * Because it is Serializable, the objects it holds must also be Serializable for serialization to
 * succeed.
 */
package com.brimevex.mall.business.goods.entity;

import com.solrato.base.binder.BaseItem;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;

import java.io.Serializable;
import java.util.List;

public class MallExpoEntity implements BaseItem, Serializable {

    public String name;
    public String desc;
    public String logo;
    public String link;
    public String btn_title;
    public ShopInfoEntity.MallScore mall_score;
    public List<KeyValueEntity> referer;


    public List<BaseGoodsEntity> recommend_goods;
    public List<MarkModel> desc_marks;
    public List<MarkModel> name_marks;
    public String hint;
    public String hint_link;

    public List<KeyValueEntity> brief;

    public static class  KeyValueEntity implements Serializable {
        public String key;
        public String value;
        public String redirect;
    }
}
