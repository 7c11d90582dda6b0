/*
 * Wraps two HomeAdsEntity slots, top and personal_page, in an Items payload on top of
 * BaseResponse.
 */
package com.brimevex.mall.entity.response;

import com.brimevex.mall.entity.HomeAdsEntity;

public class HomeAdsResponse extends BaseResponse {


    private Items data;
    public class Items {

        /**
         * Package-private fields. Code outside this package reaches them only through getTop,
         * getPersonalPage and their setters.
         */
        HomeAdsEntity top;

        HomeAdsEntity personal_page;

        public HomeAdsEntity getTop() {
            return top;
        }

        public void setTop(HomeAdsEntity top) {
            this.top = top;
        }

        public HomeAdsEntity getPersonalPage() {
            return personal_page;
        }

        /**
         * The parameter is named top, but its value is stored in personal_page, and the top field
         * is left unchanged.
         */
        public void setPersonalPage(HomeAdsEntity top) {
            this.personal_page = top;
        }
    }

    public Items getData() {
        return data;
    }

    public void setData(Items data) {
        this.data = data;
    }




}
