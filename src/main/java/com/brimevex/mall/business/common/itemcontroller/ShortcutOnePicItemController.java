/*
 * Binds a single-image shortcut item: loads entry.image scaled to the content width, opens
 * entry.link on tap and reports an exposure for it, all keyed by posid.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.itementity.ShortcutOnePicEntity;
import com.brimevex.mall.business.common.itemview.ShortcutOnePicItem;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LayoutSizes;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

/**
 * 1图item controller
 */

public class ShortcutOnePicItemController extends BaseBinder<ShortcutOnePicItem, ShortcutOnePicEntity> {

    /**
     * Reassigned on every bind and only read inside bind.
     */
    private int screeImageW = 0;
    private int imageW = 0;
    private int imageH = 0;

    @Override
    public void bind(ShortcutOnePicItem itemView, final ShortcutOnePicEntity item) {
        // entry is required because both the image and the link come from it.
        if (itemView == null || item == null || item.entry == null) {
            return;
        }

        int defaultRes = AppResources.DrawableRes3.ic_default_h;
        // The content width is passed as the target width, together with the base one-picture
        // width and height and the placeholder drawable.
        imageW = LayoutSizes.GridImageSizes.onePicWidth;
        screeImageW = LayoutSizes.contentWidth();
        imageH = LayoutSizes.ListImageSizes.onePicHeight;

        ImageLoader.getInstance().displayScaledToWidth(item.entry.image, itemView.getImageView(), screeImageW, imageW, imageH, defaultRes);

        // Unlike the link item, the click and exposure are attached even when entry.link is empty.
        itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Router2.forUrl(item.entry.link).withPageReporter(page).withRefPageId(item.posid).navigate(v.getContext());
            }
        });

        String uri = PageReportHelper.normalizeUri(item.entry.link);
        ResImp resImp = new ResImp(item.posid, uri, null);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, itemView);
    }
}
