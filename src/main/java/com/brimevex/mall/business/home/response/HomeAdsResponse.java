/*
 * Models the home ad slot response: data holds two Items, top and personal_page, each pairing an
 * image URL with a link URL.
 */
package com.brimevex.mall.business.home.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;
import com.brimevex.mall.business.common.model.ItemModel;

import java.io.Serializable;

//首页广告位response
public class HomeAdsResponse extends BaseResponse2 {
    public Data data;

    public static class Item implements Bindable, ItemModel {
        public String link_url;
        public String img_url;

        @Override
        public int getViewType() {
            // Returns 101 whichever slot the item fills.
            return 101;
        }
    }

    public class Data implements Serializable {
        public Item top;
        public Item personal_page;
    }
}
