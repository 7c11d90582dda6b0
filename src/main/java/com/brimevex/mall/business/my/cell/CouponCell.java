/*
 * Tangram cell that fills the coupon section of the user page from two JSON strings in its extras:
 * the user's coupon list and an optional advertising banner. bindView parses both, shows or hides
 * the banner icon, and hands the coupon data to a new CouponController; when no coupon data
 * arrived it hides the list and divider and clears the count instead. The page tracker stored as a
 * view tag is passed to the view, the controller and the banner navigation.
 */
package com.brimevex.mall.business.my.cell;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.my.controller.CouponController;
import com.brimevex.mall.business.my.response.UserCouponResponse;
import com.brimevex.mall.business.my.view.MyCouponView;
import com.brimevex.mall.entity.HomeAdsEntity;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.util.JsonUtils;
import com.report.PageTracker;
import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * 优惠券cell
 */

public class CouponCell extends BaseCell<MyCouponView> {

    private PageTracker pvPage;
    /**
     * Kept as a field because the click listener reads it after bindView returns. It is not reset
     * on each bind, so a later bind without my_coupon_ad keeps the earlier banner.
     */
    private HomeAdsEntity adsEntity = null;

    @Override
    public void bindView(@NonNull MyCouponView view) {
        super.bindView(view);
        pvPage = (PageTracker) view.getTag(AppResources.ViewIds.myfragment_pageinfo_id);
        UserCouponResponse userCouponResponse = null;
        
        // Any parse error is swallowed; if the coupon string fails, the banner string is not
        // parsed in that bind.
        try {
            if (extras != null) {
                if (extras.has("my_coupon") && !TextUtils.isEmpty(extras.optString("my_coupon"))) {
                    userCouponResponse = JsonUtils.parseJson(extras.optString("my_coupon"), UserCouponResponse.class);
                }

                if (extras.has("my_coupon_ad") && !TextUtils.isEmpty(extras.optString("my_coupon_ad"))) {
                    adsEntity = JsonUtils.parseJson(extras.optString("my_coupon_ad"), HomeAdsEntity.class);
                }
            }
        } catch (Exception e) {
        }

        view.setPage(pvPage);
        if (adsEntity != null && !TextUtils.isEmpty(adsEntity.getImg_url())) {
            view.getActivityIcon().setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(adsEntity.getImg_url(), view.getActivityIcon(), 5
                    , AppResources.DrawableIds.icon_default);

            view.getActivityIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adsEntity != null && TextUtils.isEmpty(adsEntity.getLink_url())) {
                        return;
                    }
                    UrlRouter.fromUrl(adsEntity.getLink_url()).withPageReporter(pvPage).navigate(v.getContext());
                }
            });
        } else {
            view.getActivityIcon().setVisibility(View.GONE);
        }

        // A missing response and a response without data both lead to the hidden state, and the
        // count text is cleared so a recycled view shows no old number.
        if (userCouponResponse != null && userCouponResponse.data != null) {
            CouponController controller = new CouponController(pvPage);
            controller.bind(view, userCouponResponse);
        } else {
            view.getRecyclerView().setVisibility(View.GONE);
            view.getLine().setVisibility(View.GONE);
            view.getCouponSize().setText("");
        }
    }
}
