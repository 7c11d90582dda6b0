package com.brimevex.mall.business.common.response;

import com.brimevex.mall.business.common.model.ItemModel;
import com.solrato.libs.indicator.SimpleIndicator;

import java.util.List;

/**
 * The tab strip row of the home page's goods section.
 */
public class HomeNavModel implements ItemModel {

    public List<SimpleIndicator.Tab> tabs;

    @Override
    public int getViewType() {
        return 10004;
    }

    /**
     * One tab: text above and below, and a picture with its width / height ratio.
     */
    public static class Data extends SimpleIndicator.Tab {
    }
}
