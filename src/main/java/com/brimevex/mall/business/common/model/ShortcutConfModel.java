/*
 * Holds a shortcut block's config: a brand title header, a flag, a ratio string and items, each
 * with a link, image, text and its own skin; an item's report id is its link passed through
 * PageReportHelper.normalizeUri.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binder.BaseItem;
import com.brimevex.mall.business.common.itementity.BrandTitleEntity;
import com.brimevex.mall.host.ShareDataProvider;
import com.report.PageReportHelper;

import java.util.ArrayList;

public class ShortcutConfModel implements BaseItem {

    public BrandTitleEntity top;
    public ArrayList<Item> items;
    public int flag;
    public String ratio;

    public static class Item extends BrickTDataItem {
        public String link;
        public String image;
        public String text;
        public ShareDataProvider.ShareData skin;

        @Override
        public String getResId() {
            return PageReportHelper.normalizeUri(link);
        }
    }
}
