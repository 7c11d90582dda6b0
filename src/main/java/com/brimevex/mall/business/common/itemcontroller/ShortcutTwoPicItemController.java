/*
 * Binds a two-image shortcut row. The first two entries of items fill the left and right images,
 * each with its own click target and exposure record under the shared posid. A null or empty list
 * hides the whole row.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.itementity.ShortcutTwoPicEntity;
import com.brimevex.mall.business.common.itemview.ShortcutTwoPicItem;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LayoutSizes;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

/**
 * 2图item controller
 */

public class ShortcutTwoPicItemController extends BaseBinder<ShortcutTwoPicItem, ShortcutTwoPicEntity> {

    @Override
    public void bind(final ShortcutTwoPicItem shortcutTwoPicItem,
                     final ShortcutTwoPicEntity twoPicEntry) {
        if (shortcutTwoPicItem == null || twoPicEntry == null) {
            return;
        }
        if (!CollectionUtils.isEmpty(twoPicEntry.items)) {
            shortcutTwoPicItem.setVisibility(View.VISIBLE);
            int size = twoPicEntry.items.size();

            // Entries past the second are ignored and a null entry is skipped, so a one-entry list
            // fills only the first image.
            int max = Math.min(size, 2);
            for (int i = 0; i < max; i++) {
                if (twoPicEntry.items.get(i) == null) {
                    continue;
                }
                // The index picks the view: 0 goes to the first image and 1 to the second. Both
                // are scaled to the two-column width from the two-picture base size.
                if (i == 0) {
                    ImageLoader.getInstance().displayScaledToWidth(twoPicEntry.items.get(0).image, shortcutTwoPicItem.getImageView1(),
                            LayoutSizes.twoColumnWidth(),
                            LayoutSizes.GridImageSizes.twoPicWidth,
                            LayoutSizes.ListImageSizes.twoPicHeight, AppResources.DrawableRes3.ic_default);
                    // The click reads items.get(0) at tap time, not at bind time, and routes with
                    // setPage and openUri instead of the view's context.
                    shortcutTwoPicItem.getImageView1().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router2.forUrl(twoPicEntry.items.get(0).link).setPage(page).withRefPageId(twoPicEntry.posid).openUri();
                        }
                    });

                    String uri = PageReportHelper.normalizeUri(twoPicEntry.items.get(0).link);
                    ResImp resImp = new ResImp(twoPicEntry.posid, uri, null);
                    reportResImp(resImp);
                    // Both exposure records are bound to the whole row view rather than to the
                    // single image.
                    ExposureReporter.bind(resImp, shortcutTwoPicItem);
                } else if (i == 1) {
                    ImageLoader.getInstance().displayScaledToWidth(twoPicEntry.items.get(1).image, shortcutTwoPicItem.getImageView2(),
                            LayoutSizes.twoColumnWidth(),
                            LayoutSizes.GridImageSizes.twoPicWidth,
                            LayoutSizes.ListImageSizes.twoPicHeight, AppResources.DrawableRes3.ic_default);
                    shortcutTwoPicItem.getImageView2().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The second image routes with withPageReporter and navigate, using
                            // the tapped view's context.
                            Router2.forUrl(twoPicEntry.items.get(1).link).withPageReporter(page).withRefPageId(twoPicEntry.posid).navigate(v.getContext());
                        }
                    });

                    String uri = PageReportHelper.normalizeUri(twoPicEntry.items.get(1).link);
                    ResImp resImp = new ResImp(twoPicEntry.posid, uri, null);
                    reportResImp(resImp);
                    ExposureReporter.bind(resImp, shortcutTwoPicItem);
                }
            }
        } else {
            // This hides the row but leaves any click listeners set by an earlier bind in place.
            shortcutTwoPicItem.setVisibility(View.GONE);
        }
    }
}
