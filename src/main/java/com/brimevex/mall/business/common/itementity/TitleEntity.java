package com.brimevex.mall.business.common.itementity;

import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.business.common.model.SubTitleModel;
import com.brimevex.mall.business.common.model.TitleBackgroundModel;

import java.util.ArrayList;

/**
 * Title row of a combination brick: title, sub titles, background and the page it opens.
 */
public class TitleEntity implements ItemModel {
    public String title;
    public ArrayList<SubTitleModel> sub_titles;
    public TitleBackgroundModel title_background;
    public String link;
    public String posid;

    @Override
    public int getViewType() {
        return 105;
    }
}
