package com.brimevex.mall.business.common.itementity;

import com.brimevex.mall.business.common.model.EntryModel;
import com.brimevex.mall.business.common.model.ItemModel;

/**
 * One full-width picture entry of a combination brick.
 */
public class ShortcutOnePicEntity implements ItemModel {
    public EntryModel entry;
    public String posid;

    @Override
    public int getViewType() {
        return 107;
    }
}
