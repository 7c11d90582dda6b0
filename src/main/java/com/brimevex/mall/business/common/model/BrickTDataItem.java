package com.brimevex.mall.business.common.model;

import com.solrato.base.binder.BaseItem;

import java.io.Serializable;

/**
 * An item of a brick that reports impressions: tdata is the tracking data the server attached to
 * it, and getResId the resource it points at.
 */
public abstract class BrickTDataItem implements Serializable, BaseItem {
    public String tdata;

    public String getTdata() {
        return tdata;
    }

    public abstract String getResId();
}
