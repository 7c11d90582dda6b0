package com.brimevex.mall.business.common.model;

import java.io.Serializable;

/**
 * An item of a brick that reports impressions: tdata is the tracking data the server attached to
 * it, and getResId the resource it points at.
 */
public abstract class BrickTDataItem implements Serializable {
    public String tdata;

    public String getTdata() {
        return tdata;
    }

    public abstract String getResId();
}
