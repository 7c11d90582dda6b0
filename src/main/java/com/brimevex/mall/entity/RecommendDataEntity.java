package com.brimevex.mall.entity;

/**
 * The "no result, here are recommendations" header of a search result list.
 */
public class RecommendDataEntity {

    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
