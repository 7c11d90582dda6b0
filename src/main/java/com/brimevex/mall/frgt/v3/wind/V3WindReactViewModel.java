package com.brimevex.mall.frgt.v3.wind;

import com.brimevex.mall.business.common.model.ItemModel;
import com.obvelia.base.view.react.ReactBean;

/**
 * A dynamic ("react") card of the V3 home list, laid out from its template by a ReactView and
 * shown by the {@link WindAdapter} rather than the template adapter.
 */
public class V3WindReactViewModel implements ItemModel {

    /**
     * The view type of these cards, outside the ranges the template adapter uses.
     */
    public static final int VIEW_TYPE = 30000001;

    public ReactBean reactBean;
    public String posid;
    public String tdata;

    public V3WindReactViewModel() {
    }

    public V3WindReactViewModel(ReactBean reactBean, String posid, String tdata) {
        this.reactBean = reactBean;
        this.posid = posid;
        this.tdata = tdata;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }
}
