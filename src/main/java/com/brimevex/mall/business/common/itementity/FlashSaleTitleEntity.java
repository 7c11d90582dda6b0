package com.brimevex.mall.business.common.itementity;

import com.brimevex.mall.business.common.model.EntryModel;
import com.brimevex.mall.business.common.model.FlashSaleConfModel;
import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.model.TitleBackgroundModel;

import java.util.ArrayList;

/**
 * Title row of a flash-sale brick: the sessions (series) to switch between, the countdown of the
 * current one (unix seconds) and which session tab is checked (1 = the brick's own goods).
 */
public class FlashSaleTitleEntity implements ItemModel {
    public String id;
    public String title;
    public String link;
    public TitleBackgroundModel title_background;
    public ArrayList<EntryModel> entry;
    public ArrayList<FlashSaleConfModel.Series> series;
    public long start;
    public long deadline;
    public int checkedId;
    public String posid;

    @Override
    public int getViewType() {
        return 113;
    }
}
