package com.brimevex.mall.business.goods.entity.remind;

import java.util.List;

/**
 * Reminder for an activity start. type 0: not set yet, 1: set (texts[0] and texts[1] label the two
 * states).
 */
public class RemindEntity {
    public int type;
    public List<String> texts;
    public String title;
    public String icon;
    public String link;
}
