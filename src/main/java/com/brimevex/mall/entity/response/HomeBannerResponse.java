/*
 * Carries a list of HomeBannerEntity banners inside an Items payload. Items also implements
 * MultiItemEntity, so the payload itself can appear as one entry in a multi-type list.
 */
package com.brimevex.mall.entity.response;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.brimevex.mall.entity.HomeBannerEntity;

import java.util.List;

public class HomeBannerResponse extends BaseResponse {



    private Items data;
    public Items getData() {
        return data;
    }
    public void setData(Items data) {
        this.data = data;
    }


    public class Items implements MultiItemEntity {
        private List<HomeBannerEntity> items;
        public List<HomeBannerEntity> getItems() {
            return items;
        }
        public void setItems(List<HomeBannerEntity> items) {
            this.items = items;
        }

        /**
         * Returns the hash code of the Items class object, so every Items instance reports the
         * same type within one run. The number is not fixed and can differ between runs.
         */
        @Override
        public int getItemType() {
            return Items.class.hashCode();
        }
    }
}
