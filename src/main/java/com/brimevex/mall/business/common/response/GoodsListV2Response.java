package com.brimevex.mall.business.common.response;

import com.solrato.base.response.BaseResponse2;
import com.brimevex.mall.entity.ShufflingEntity;
import com.brimevex.mall.entity.StaggerImgEntity;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;

import java.io.Serializable;
import java.util.List;

public class GoodsListV2Response extends BaseResponse2 {
    public Data data;

    public class Data implements Serializable {
        public String offset;
        public int list_style;
        public List<ItemWrapper> items;
        /**
         * Server context for the next page; sent back with it.
         */
        public String ctx;
    }

    /**
     * This is a non-static inner class, so it needs an enclosing GoodsListV2Response instance.
     */
    public class ItemWrapper{
        public int type;
        public GeneralGoodsEntity goods;
        public ShufflingEntity shuffling;
        public StaggerImgEntity img;
        /**
         * Type 5: a configured card.
         */
        public Custom customs;
        /**
         * Position id of the row, used in reports.
         */
        public String pos_id;

        {
            // A wrapper whose type is never assigned reads -1 rather than 0.
            type = -1;
        }
    }
}
