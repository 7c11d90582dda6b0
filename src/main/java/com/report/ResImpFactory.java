/*
 * Builds ResImp resource records from goods entities and brick items.
 */
package com.report;

import com.brimevex.mall.business.common.model.BrickTDataItem;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;

/**
 * ＃ 创建资源模型
 */
public class ResImpFactory {

    /**
     * ＃ 创建资源模型
     *
     * @param goodsEntity 商品信息
     * @return 资源模型
     */
    public static ResImp fromGoodsEntity(BaseGoodsEntity goodsEntity) {
        // goodsEntity must be non-null. Its posid and tdata are passed along with the goods page
        // path, so goods_id 7 gives goods?id=7.
        return new ResImp(goodsEntity.posid, PageReportHelper.goodsUrl(goodsEntity.goods_id), goodsEntity.tdata);
    }

    public static ResImp fromBrickItem(String posId, BrickTDataItem imageEntity) {
        ResImp resImp = new ResImp();
        resImp.posId = posId;
        // A null item leaves resId and tdata at their defaults and keeps only posId.
        if (null != imageEntity) {
            resImp.resId = imageEntity.getResId();
            resImp.tdata = imageEntity.getTdata();
        }
        return resImp;
    }

}
