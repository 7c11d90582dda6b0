/*
 * Models the home shortcut response: data holds a list of shortcut Items with title, link and icon
 * URLs, and the list as a whole reports view type 102.
 */
package com.brimevex.mall.business.home.response;

import com.solrato.base.binding.Bindable;
import com.solrato.base.response.BaseResponse2;
import com.brimevex.mall.business.common.model.ItemModel;

import java.util.List;

//首页快捷入口
public class HomeShortcutResponse extends BaseResponse2 {
    public Data data;

    public static class Item implements Bindable {
        /**
         * status and priority arrive as plain ints; nothing here filters or sorts by them.
         */
        public int status;
        public int priority;
        public long id;
        public String title;
        public String link_url;
        public String icon_url;
    }

    public class Data implements ItemModel {
        public List<Item> items;

        @Override
        public int getViewType() {
            return 102;
        }
    }
}
