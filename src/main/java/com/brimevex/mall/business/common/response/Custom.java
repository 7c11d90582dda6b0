/*
 * A list item whose view type is always 5. It carries a path and a raw value map through plain
 * accessors, plus public ratio and card type strings and an iCard page entity.
 */
package com.brimevex.mall.business.common.response;

import com.brimevex.mall.business.common.model.ItemModel;
import com.brimevex.mall.icard.ICardAdapterWrapper;

import java.util.Map;

public class Custom implements ItemModel {

    public static final String FAV = "fav";

    private String path;
    private Map vals;

    public String ratio;
    public String cardType;

    public ICardAdapterWrapper.ICardPageEntity iCardPageEntity;

    @Override
    public int getViewType() {
        return 5;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Map getVals() {
        return vals;
    }

    public void setVals(Map vals) {
        this.vals = vals;
    }
}
