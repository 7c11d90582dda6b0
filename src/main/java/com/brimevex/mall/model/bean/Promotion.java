/*
 * Public-field record of one promotion: amount, minimum price, usage window, link texts, and
 * whether it is reached and selected.
 */
package com.brimevex.mall.model.bean;

public class Promotion {

    public String promotion_id;
    public String desc;
    public String name;
    public String label;
    public long amount;
    public long min_price;
    public long use_start_time;
    public long use_end_time;
    public String link;
    public String link_text;
    public String remind_text;
    public boolean reach;
    public boolean selected;

}
