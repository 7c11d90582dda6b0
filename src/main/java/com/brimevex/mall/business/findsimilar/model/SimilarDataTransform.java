/*
 * Builds the find-similar list's SimilarItem entries: the goods being compared becomes type 1, a
 * section title type 2, and each recommended goods type 3. The source object is kept as the item's
 * data for the delegate of that type to cast back. getEmptyItem gives a type 4 placeholder with no
 * data.
 */
package com.brimevex.mall.business.findsimilar.model;

import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.common.itementity.TitleEntity;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.model.bean.Recommend;
import com.brimevex.mall.model.bean.ShoppingCartResp;

import java.util.ArrayList;
import java.util.List;

public class SimilarDataTransform {

    public static SimilarItem getEmptyItem() {
        SimilarItem emptyItem = new SimilarItem();
        // type 4 marks the empty placeholder item
        emptyItem.type = 4;
        return emptyItem;
    }

    /**
     * Keeps the order of recommend.items; a null recommend or an empty item list gives an empty,
     * modifiable list.
     */
    public static  List<SimilarItem> transform(Recommend recommend) {
        List<SimilarItem> similarItemList = new ArrayList<>();
        if(recommend == null){
            return similarItemList;
        }
        if(!CollectionUtils.isEmpty(recommend.items)){
            for(GeneralGoodsEntity goodsEntity : recommend.items){
                SimilarItem recommendItem = new SimilarItem();
                recommendItem.type = 3;
                recommendItem.data = goodsEntity;
                similarItemList.add(recommendItem);
            }
        }
        return similarItemList;
    }

    public static SimilarItem transform(ShoppingCartResp.GoodsBean data) {
        SimilarItem goodsDetailsItem = new SimilarItem();
        // A null bean still yields a new item, with type and data left unset, so callers never
        // receive null.
        if(data == null){
            return goodsDetailsItem;
        }
        goodsDetailsItem.type = 1;
        goodsDetailsItem.data = data;
        return goodsDetailsItem;
    }

    public static SimilarItem transform(TitleEntity data) {
        SimilarItem titleItem = new SimilarItem();
        // Same rule: a null title yields a new item with no type or data set.
        if(data == null){
            return titleItem;
        }
        titleItem.type = 2;
        titleItem.data = data;
        return titleItem;
    }
}
