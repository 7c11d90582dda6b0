package com.brimevex.mall.business.common.itemcontroller;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.business.common.itemview.HomeNavView;
import com.brimevex.mall.business.common.response.HomeNavModel;

/**
 * Binds the tab strip row: its tabs, the page for reports, and its list position, so the sticky
 * copy of the strip knows when the row has scrolled away.
 */
public class HomeNavController extends BaseBinder<HomeNavView, HomeNavModel> {

    @Override
    public void bind(HomeNavView view, HomeNavModel model, int position) {
        bind(view, model);
        if (view != null) {
            view.setStickyPosition(position);
        }
    }

    @Override
    public void bind(HomeNavView view, HomeNavModel model) {
        if (view == null || model == null) {
            return;
        }
        view.setPage(page);
        view.setTabData(model.tabs);
    }
}
