/*
 * Holds one integer share id, zero until setShareId is called.
 */
package com.brimevex.mall.entity;

public class CustomShare {

    private int shareId;

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }
}
