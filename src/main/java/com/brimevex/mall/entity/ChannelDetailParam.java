/*
 * Plain serializable bean holding a channel id, a name and a flag for whether the channel-detail
 * fields are present.
 */
package com.brimevex.mall.entity;

import java.io.Serializable;

public class ChannelDetailParam implements Serializable {

    private boolean isWhole;//是否具备频道详情字段

    private String chan_id;

    private String name;

    public String getChan_id() {
        return chan_id;
    }

    public void setChan_id(String chan_id) {
        this.chan_id = chan_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * Under JavaBean naming these accessors give the flag the property name "whole", not
     * "isWhole".
     */
    public boolean isWhole() {
        return isWhole;
    }

    public void setWhole(boolean whole) {
        isWhole = whole;
    }
}
