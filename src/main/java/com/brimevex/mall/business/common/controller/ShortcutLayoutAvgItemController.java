/*
 * Binds one shortcut item to an image cell and picks the image size, corner radius and placeholder
 * from the layout id given at construction. Layout 1001 instead sizes the image by an aspect ratio
 * parsed from the string passed to setRatio. Each bind also sets a tap handler that routes to the
 * item's link and reports the item's exposure under the posId given at construction.
 */
package com.brimevex.mall.business.common.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.ShortcutConfModel;
import com.brimevex.mall.business.common.view.ShortcutLayoutA;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LayoutSizes;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

public class ShortcutLayoutAvgItemController extends BaseBinder<ShortcutLayoutA, ShortcutConfModel.Item> {

    public ShortcutLayoutAvgItemController(String posId, int layoutId) {
        this.posId = posId;
        this.layoutId = layoutId;
    }

    private float ratio = 5;
    private String posId;
    private String ratioStr;
    private int layoutId;

    /**
     * Stores the raw string, which bind parses each time and uses only for layout 1001.
     */
    public void setRatio(String ratio) {
        this.ratioStr = ratio;
    }

    @Override
    public void bind(final ShortcutLayoutA view, final ShortcutConfModel.Item model) {
        if(view == null) return;
        if(model == null) return;
        int drawable = AppResources.DrawableRes3.ic_default_h;
        // A layout id with no branch below keeps a width, height and radius of zero and the
        // horizontal placeholder.
        int width = 0, height = 0, radius = 0;
        // Sizes by layout id: 1001 takes the full content width; 1002 and 1006 take the two-column
        // width; 1004, 1007 and 1008 take three columns with margin; 1005 and 1009 take the
        // four-column width. All use the default list radius, and only 1001, 1002 and 1006 use the
        // horizontal placeholder.
        if (layoutId == 1001) {
            height = LayoutSizes.GridImageSizes.layout1001Size;
            width = LayoutSizes.contentWidth();
            radius = LayoutSizes.ListImageSizes.defaultSize;
            drawable = AppResources.DrawableRes3.ic_default_h;
        } else if (layoutId == 1002) {
            height = LayoutSizes.GridImageSizes.layout1002Size;
            width = LayoutSizes.twoColumnWidth();
            radius = LayoutSizes.ListImageSizes.defaultSize;
            drawable = AppResources.DrawableRes3.ic_default_h;
        } else if (layoutId == 1004) {
            height = LayoutSizes.GridImageSizes.layout1004Size;
            width = LayoutSizes.threeColumnWithMargin();
            radius = LayoutSizes.ListImageSizes.defaultSize;
            drawable = AppResources.DrawableRes3.ic_default;
        } else if (layoutId == 1005) {
            height = LayoutSizes.GridImageSizes.layout1005Size;
            width = LayoutSizes.fourColumnWidth();
            radius = LayoutSizes.ListImageSizes.defaultSize;
            drawable = AppResources.DrawableRes3.ic_default;
        } else if (layoutId == 1006) {
            height = LayoutSizes.GridImageSizes.layout1006Size;
            width = LayoutSizes.twoColumnWidth();
            radius = LayoutSizes.ListImageSizes.defaultSize;
            drawable = AppResources.DrawableRes3.ic_default_h;
        } else if (layoutId == 1007) {
            height = LayoutSizes.GridImageSizes.layout1007Size;
            width = LayoutSizes.threeColumnWithMargin();
            radius = LayoutSizes.ListImageSizes.defaultSize;
            drawable = AppResources.DrawableRes3.ic_default;
        } else if (layoutId == 1008) {
            height = LayoutSizes.GridImageSizes.layout1008Size;
            width = LayoutSizes.threeColumnWithMargin();
            radius = LayoutSizes.ListImageSizes.defaultSize;
            drawable = AppResources.DrawableRes3.ic_default;
        } else if (layoutId == 1009) {
            height = LayoutSizes.GridImageSizes.layout1009Size;
            width = LayoutSizes.fourColumnWidth();
            radius = LayoutSizes.ListImageSizes.defaultSize;
            drawable = AppResources.DrawableRes3.ic_default;
        }

        if (layoutId == 1001) {
            // The string is parsed on every bind, so a ratio set between binds applies from the
            // next one; for example "2.5" gives 2.5, while null or empty keeps 5.
            float ratio = 5;
            try {
                if (!TextUtils.isEmpty(ratioStr)) {
                    ratio = Float.parseFloat(ratioStr);
                }
            } catch (Exception ignore) {
                // an unparsable ratio keeps the default
            }
            view.getImageView().setRatio(ratio);
            // The new ratio only changes the measured size after a fresh layout pass.
            view.getImageView().requestLayout();
            // FIT_XY stretches the image to fill the view sized by the ratio, and this branch does
            // not use the width and height worked out above.
            view.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayAvatarOrImage(model.image, view.getImageView());
        } else
            ImageLoader.getInstance().displayScaledToWidth(model.image, view.getImageView(),
                    width, height, radius, drawable);

        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Routes with posId as the referring page id and passes no referring position id,
                // unlike the brick-level controllers.
                Router2.forUrl(model.link)
                        .withPageReporter(page)
                        .withRefPageId(posId)
                        .navigate(v.getContext());
            }
        });

        // The exposure record is keyed by the item's normalized link and not built from the item
        // itself.
        String normalizeUri = PageReportHelper.normalizeUri(model.link);
        ResImp resImp = new ResImp(posId, normalizeUri, null);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, view);
    }
}
