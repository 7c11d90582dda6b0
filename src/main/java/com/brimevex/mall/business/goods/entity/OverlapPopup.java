/*
 * Texts of the pop-up that an overlap button may show: title, description, a confirm button with
 * its link, and the cancel label.
 */
package com.brimevex.mall.business.goods.entity;

public class OverlapPopup {
    private String title;
    private String desc;
    private String btn_text;
    private String btn_link;
    private String cancel_btn_text;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getBtn_text() {
        return btn_text;
    }

    public String getBtn_link() {
        return btn_link;
    }

    public String getCancel_btn_text() {
        return cancel_btn_text;
    }
}
