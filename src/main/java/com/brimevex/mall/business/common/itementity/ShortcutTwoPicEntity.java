package com.brimevex.mall.business.common.itementity;

import com.brimevex.mall.business.common.model.EntryModel;
import com.brimevex.mall.business.common.model.ItemModel;

import java.util.ArrayList;

/**
 * The picture entries of a combination brick shown side by side in one row.
 */
public class ShortcutTwoPicEntity implements ItemModel {
    public ArrayList<EntryModel> items;
    public String posid;

    @Override
    public int getViewType() {
        return 108;
    }
}
