/*
 * Models the home banner response: data holds a list of banner Items, and the list as a whole
 * reports one view type rather than each banner reporting its own.
 */
package com.brimevex.mall.business.home.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;
import com.brimevex.mall.business.common.model.ItemModel;

import java.util.List;

//首页Banner栏response
public class HomeBannerResponse extends BaseResponse2 {

    public Data data;

    public class Data implements ItemModel {
        public List<Item> items;

        @Override
        public int getViewType() {
            // Fixed code 100 for the whole list.
            return 100;
        }
    }


    public static class Item implements Bindable {
        public long id;
        public String title;
        public String img_url;
        public String link_url;
        /**
         * start_time and end_time are raw longs with no unit or check here, and status and
         * priority are likewise never read by this class.
         */
        public int platform;
        public long start_time;
        public long end_time;
        public int priority;
        public int status;
    }


}
