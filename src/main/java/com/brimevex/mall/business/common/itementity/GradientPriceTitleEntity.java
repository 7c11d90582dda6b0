package com.brimevex.mall.business.common.itementity;

import com.brimevex.mall.business.common.model.EntryModel;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.model.TitleBackgroundModel;

import java.util.ArrayList;

/**
 * Title row of a tiered-price brick, with the countdown from start to deadline (unix seconds).
 * id ties the brick's goods to this title.
 */
public class GradientPriceTitleEntity implements ItemModel {
    public String id;
    public String title;
    public TitleBackgroundModel title_background;
    public ArrayList<EntryModel> entry;
    public long start;
    public long deadline;
    public String posid;

    @Override
    public int getViewType() {
        return 112;
    }
}
