/*
 * Shows one tappable image for a staggered home-page brick, with its aspect ratio taken from a
 * string. updateView stores the link and position id that the root view's click listener later
 * passes to router, then sizes and loads the image and reports an impression for it.
 */
package com.brimevex.mall.business.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.view.controller.ViewController;
import com.brimevex.mall.app.AppResources.LayoutRes2;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.view.RatioImageView;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

public class StaggerImgController extends ViewController implements View.OnClickListener, ViewProvider {
    private String link;
    public boolean full;
    PageReporter page;
    String posId;

    @Override
    public int layoutId() {
        return LayoutRes2.item_brick_stagger_img;
    }

    public StaggerImgController(Context context, PageReporter page, boolean full) {
        super(context);
        this.page = page;
        this.full = full;
        // The root view stays the click target for the controller's whole life; updateView only
        // swaps the link it navigates to.
        getView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        router(link);
    }

    private void router(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Router2
                .forUrl(link)
                .withPageReporter(page)
                .withRefPageId(posId)
                .navigate(context);
    }

    public void updateView(String posId, String image, String ratio, String link) {
        // An empty image hides the view and returns before link or posId are stored.
        if (TextUtils.isEmpty(image)) {
            getView().setVisibility(View.GONE);
            return;
        }
        getView().setVisibility(View.VISIBLE);
        this.link = link;
        this.posId = posId;

        try {
            // The root view must be a RatioImageView for these casts. A null or unparsable ratio
            // throws and is ignored, as is a value of zero or below; either way the ratio from an
            // earlier call stays.
            float value = Float.parseFloat(ratio);
            if (value > 0) {
                ((RatioImageView)getView()).setRatio(value);
                getView().requestLayout();
            }
        } catch (Exception ex) {}

        ImageLoader.getInstance().display(image, (RatioImageView)getView());
        String mlink = PageReportHelper.normalizeUri(link);
        ResImp resImp = new ResImp(posId, mlink, null);
        page.reportResImp(resImp);
        ExposureReporter.bind(resImp, getView());
    }

}
