package com.brimevex.mall.entity;

/**
 * A search request posted over EventBus: the words, and the page that asked (for reporting).
 */
public class MessageWrap {

    public String message;
    public String extra_data;
    public String ref_key_params;
    public String ref_page_name;
    public String ref_page_id;
    public String ref_pos_id;
}
