package com.brimevex.mall.business.goods.entity;

import com.brimevex.mall.business.goods.entity.remind.RemindEntity;

/**
 * Activity the goods takes part in (seckill, group buying...): the banner bar, the entry row and
 * the reminder.
 */
public class ActivityInfo {
    /**
     * -1 hides the activity row.
     */
    public int show_tag;
    public String float_url;
    public String bg_img;
    public RatioIcon ratio_icon;
    public RemindEntity remind;
    private ActivityBar bar;
    /**
     * Above 0, the goods cannot be ordered during the activity.
     */
    private int no_order;
    private String n_order_hint;
    private String url;
    private String title;
    private String desc;

    public ActivityBar getBar() {
        return bar;
    }

    public int getNo_order() {
        return no_order;
    }

    public String getN_order_hint() {
        return n_order_hint;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Icon with its width / height ratio as text, e.g. "3".
     */
    public static class RatioIcon {
        public String url;
        public String ratio;
    }
}
