/*
 * Carries a list of HomeChannerEntity entries in an Items payload on top of BaseResponse, with no
 * paging offset.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.HomeChannerEntity;

import java.util.List;

public class HomeChannelResponse extends BaseResponse {


    private Items data;
    public Items getData() {
        return data;
    }
    public void setData(Items data) {
        this.data = data;
    }


    /**
     * Non-static inner class that needs an enclosing response. getItems returns the stored list
     * reference, or null if no list was ever set.
     */
    public class Items {


        private List<HomeChannerEntity> items;

        public List<HomeChannerEntity> getItems() {
            return items;
        }
        public void setItems(List<HomeChannerEntity> items) {
            this.items = items;
        }

    }
}
