/*
 * Shows only the first carousel item in a staggered image view. After checking that the provider
 * is a StaggerImgController and that items is non-empty, it passes posId along with that item's
 * thumb_url, ratio and link.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.business.home.view.StaggerImgController;
import com.brimevex.mall.entity.ShufflingEntity;

public class StaggerImgShufflingController extends BaseBinder<View, ShufflingEntity> {

    @Override
    public void bindBaseView(ViewProvider itemView, ShufflingEntity item, int position) {
        super.bindBaseView(itemView, item, position);
        if (itemView == null || item == null || !(itemView instanceof StaggerImgController))
            return;
        if (CollectionUtils.isEmpty(item.items)) return;
        // A null first item leaves the view untouched even when later items exist.
        final ShufflingEntity.Item it = item.items.get(0);
        if (it != null) {
            StaggerImgController controller = (StaggerImgController) itemView;
            controller.updateView(item.posId, it.thumb_url, it.ratio, it.link);
        }
    }

    @Override
    public void bind(View itemView, ShufflingEntity item) {
    }

}
