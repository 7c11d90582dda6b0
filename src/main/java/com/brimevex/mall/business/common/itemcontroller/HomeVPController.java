package com.brimevex.mall.business.common.itemcontroller;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.business.common.itemview.HomeVPView;
import com.brimevex.mall.business.common.response.HomeVPModel;

/**
 * Binds the pager row: one goods list per tab of the strip above it.
 */
public class HomeVPController extends BaseBinder<HomeVPView, HomeVPModel> {

    @Override
    public void bind(HomeVPView view, HomeVPModel model) {
        if (view == null || model == null) {
            return;
        }
        view.setPage(page);
        view.setData(model.data);
    }
}
