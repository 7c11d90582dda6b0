// Stand-in for the Easemob helpdesk SDK: an order or goods card carried by a message.
package com.hyphenate.helpdesk.model;

public class OrderInfo implements Content {
    private String title;
    private String imageUrl;
    private String desc;
    private String price;
    private String orderTitle;
    private String itemUrl;

    public OrderInfo title(String title) {
        this.title = title;
        return this;
    }

    public OrderInfo imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public OrderInfo desc(String desc) {
        this.desc = desc;
        return this;
    }

    public OrderInfo price(String price) {
        this.price = price;
        return this;
    }

    public OrderInfo orderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
        return this;
    }

    public OrderInfo itemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderTitle() {
        return orderTitle;
    }
}
