/*
 * Binds one image tile in the channel list. It loads the picture at half the screen width minus
 * 20dp, scaled by the item's ratio, and opens the image's link on tap. It records an exposure when
 * the item has a position id.
 */
package com.brimevex.mall.business.channel.controller;

import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.response.ChannelGoodsListResponse;
import com.brimevex.mall.business.common.view.ListImageView;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

public class ChannelImageItemController extends BaseBinder<ListImageView, ChannelGoodsListResponse.Item> {

    /**
     * Example: on a 1080px screen at density 3, (1080 - 60) / 2 = 510px.
     */
    private int imageViewWidth = (DisplayUtils.getScreenWidth(MainApp.getContext()) - DisplayUtils.dpToPxDefault(20.0F)) / 2;

    @Override
    public void bind(ListImageView view, final ChannelGoodsListResponse.Item itemModel) {
        if (view == null || itemModel == null) {
            return;
        }

        if (itemModel.img != null) {
            // An empty ratio skips loading the image, but the tap action below is still set. A
            // ratio that fails to parse falls back to 1.
            if (!TextUtils.isEmpty(itemModel.img.ratio)) {
                double ratio = 1;
                try {
                    ratio = Double.valueOf(itemModel.img.ratio);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                ImageLoader.getInstance().displayScaledByRatio(view.getImageView(), itemModel.img.url, imageViewWidth, ratio, AppResources.DrawableRes3.ic_default);
            }

            view.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router2.forUrl(itemModel.img.link).withRefPageId(itemModel.pos_id).withPageReporter(page).navigate(view.getContext());
                }
            });
        }

        if (!TextUtils.isEmpty(itemModel.pos_id)) {
            // The exposure URL is the normalized image link, or null when the item has no image.
            String url = itemModel.img != null ? PageReportHelper.normalizeUri(itemModel.img.link) : null;
            ResImp resImp = new ResImp(itemModel.pos_id, url, null);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, view);

        }

    }
}
