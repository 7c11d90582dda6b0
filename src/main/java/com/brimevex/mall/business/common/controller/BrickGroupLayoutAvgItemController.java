/*
 * Binds one cell of the averaged grid. It chooses a cell width and image size constants from
 * layoutId, loads the item image scaled to that width, routes taps to the item link and reports
 * the cell's exposure. The constructor fixes the posid and variant for every item this controller
 * binds.
 */
package com.brimevex.mall.business.common.controller;

import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.BrickGroupConfModel;
import com.brimevex.mall.business.common.view.BrickGroupItemView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LayoutSizes;
import com.report.ExposureReporter;
import com.report.ResImp;
import com.report.ResImpFactory;

public class BrickGroupLayoutAvgItemController extends BaseBinder<BrickGroupItemView, BrickGroupConfModel.Item> {


    /**
     * Variant id; it selects the size constants used below.
     */
    private int layoutId;

    /**
     * Image width constant from LayoutSizes.GridImageSizes for the current variant.
     */
    private int width;

    /**
     * Image height constant from LayoutSizes.ListImageSizes for the current variant.
     */
    private int height;

    /**
     * Despite its name, this holds the cell's share of the screen: half with a divider, a third or
     * a quarter, depending on the variant.
     */
    private int screenWidth;

    private String posId;

    public BrickGroupLayoutAvgItemController(String posid, int layoutId) {
        this.posId = posid;
        this.layoutId = layoutId;
    }

    @Override
    public void bind(BrickGroupItemView view, final BrickGroupConfModel.Item model) {
        if (view == null || model == null) return;
        // 2001 and 2005 use half width, 2003, 2006 and 2007 use a third, and 2004 uses a quarter.
        // Any other id leaves the three size fields at their previous values, or 0 before the
        // first match.
        if (this.layoutId == 2001) {
            screenWidth = LayoutSizes.halfWidthDivider();
            width = LayoutSizes.GridImageSizes.AVG_2001_WIDTH;
            height = LayoutSizes.ListImageSizes.AVG_2001_HEIGHT;
        } else if (this.layoutId == 2003) {
            screenWidth = LayoutSizes.thirdWidth();
            width = LayoutSizes.GridImageSizes.AVG_2003_WIDTH;
            height = LayoutSizes.ListImageSizes.AVG_2003_HEIGHT;
        } else if (this.layoutId == 2004) {
            screenWidth = LayoutSizes.quarterWidth();
            width = LayoutSizes.GridImageSizes.AVG_2004_WIDTH;
            height = LayoutSizes.ListImageSizes.AVG_2004_HEIGHT;
        } else if (this.layoutId == 2005) {
            screenWidth = LayoutSizes.halfWidthDivider();
            width = LayoutSizes.GridImageSizes.AVG_2005_WIDTH;
            height = LayoutSizes.ListImageSizes.AVG_2005_HEIGHT;
        } else if (this.layoutId == 2006) {
            screenWidth = LayoutSizes.thirdWidth();
            width = LayoutSizes.GridImageSizes.AVG_2006_WIDTH;
            height = LayoutSizes.ListImageSizes.AVG_2006_HEIGHT;
        } else if (this.layoutId == 2007) {
            screenWidth = LayoutSizes.thirdWidth();
            width = LayoutSizes.GridImageSizes.AVG_2007_WIDTH;
            height = LayoutSizes.ListImageSizes.AVG_2007_HEIGHT;
        }
        ImageLoader.getInstance().displayScaledToWidth(model.image,
                view.getImageView(),
                screenWidth,
                width,
                height,
                AppResources.DrawableRes3.ic_default_h);

        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The route carries the item's tdata as the referring position and the brick posid
                // as the referring page.
                Router2.forUrl(model.link)
                        .withPageReporter(page)
                        .withRefPosId(model.getTdata())
                        .withRefPageId(posId)
                        .navigate(v.getContext());
            }
        });
        // Each bound cell reports its own exposure and binds it to the cell view.
        ResImp resImp = ResImpFactory.fromBrickItem(posId, model);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, view);
    }

}
