/*
 * Wraps one ShareEntity in a data field, read and written through a plain getter and setter.
 */
package com.brimevex.mall.entity.webview;

import com.brimevex.mall.entity.ShareEntity;

public class InviteGroupingEntity {

    /**
     * data：包含分享信息
     */
    private ShareEntity data;

    public ShareEntity getData() {
        return data;
    }

    public void setData(ShareEntity data) {
        this.data = data;
    }
}
