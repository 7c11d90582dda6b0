/*
 * Passes a staggered image entity's posId, url, ratio and link to a view provider that is a
 * StaggerImgController. Null inputs or other providers are ignored, and bind stays empty because
 * all work happens in bindBaseView.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.brimevex.mall.business.home.view.StaggerImgController;
import com.brimevex.mall.entity.StaggerImgEntity;

public class StaggerImgNormalController extends BaseBinder<View, StaggerImgEntity> {

    @Override
    public void bindBaseView(ViewProvider itemView, StaggerImgEntity item, int position) {
        super.bindBaseView(itemView, item, position);
        if (itemView == null || item == null || !(itemView instanceof StaggerImgController)) return;
        StaggerImgController controller = (StaggerImgController) itemView;
        controller.updateView(item.posId, item.url, item.ratio, item.link);
    }

    @Override
    public void bind(View itemView, StaggerImgEntity item) {
    }

}
