package com.brimevex.mall.business.common.itementity;

import com.brimevex.mall.business.common.model.ItemModel;

import java.io.Serializable;

/**
 * "See all" row closing a brick: its text, the label shown at the end of a sliding list and the
 * page it opens.
 */
public class LinkAllEntity implements ItemModel, Serializable {
    public String text;
    public String text_right;
    public String link;
    public String posid;

    @Override
    public int getViewType() {
        return 110;
    }
}
