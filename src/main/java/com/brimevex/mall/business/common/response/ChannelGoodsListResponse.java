package com.brimevex.mall.business.common.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.entity.goodsentity.ChannelListGoodsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelGoodsListResponse extends BaseResponse2 {

    public Data data;

    /**
     * This is a non-static inner class, so instances need an enclosing ChannelGoodsListResponse.
     */
    public class Data implements Serializable {
        public List<Item> items;
        public ArrayList<GoodsListResponse.Opt> opts;
        public String offset;
    }

    public static class Item implements Bindable, ItemModel {

        public String posId;

        public int type;
        public img img;
        public int index;
        public ChannelListGoodsEntity goods;

        @Override
        public int getViewType() {
            // Type 0 gives 103, the same code as GoodsListResponse.Item. Type 1 gives 104, and any
            // other type gives -1500.
            switch (type) {
                case 0:
                    return 103;
                case 1:
                    return 104;
                default:
                    break;

            }
            return -1500;
        }
    }


    /**
     * 图片
     */
    public static class img implements Bindable {
        public String url;
        public String link;
        public String ratio;
    }
}
