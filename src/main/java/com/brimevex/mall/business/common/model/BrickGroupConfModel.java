/*
 * Holds a brick group's config: items, a title, a link, a background model and subtitle models; an
 * item's report id is its link passed through PageReportHelper.normalizeUri.
 */
package com.brimevex.mall.business.common.model;

import com.solrato.base.binder.BaseItem;
import com.report.PageReportHelper;

import java.util.ArrayList;

public class BrickGroupConfModel implements BaseItem {

    public ArrayList<Item> items;
    public TitleBackgroundModel title_background;
    public ArrayList<SubTitleModel> sub_titles;
    public String title;
    public String link;

    public static class Item extends BrickTDataItem {
        public String link;
        public String image;

        @Override
        public String getResId() {
            return PageReportHelper.normalizeUri(link);
        }
    }
}
