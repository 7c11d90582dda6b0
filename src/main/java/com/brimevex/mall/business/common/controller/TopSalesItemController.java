/*
 * Binds one top-sales goods item: its image, current price, struck-through original price, name,
 * an optional rank badge, a click target and an exposure record keyed by the goods URL. The badge
 * depends on state set before bind: setPosition writes a static position shared by all instances,
 * setShowTopAngle enables badges, and setHasHeader shifts the ranked window by one. setPosition
 * has to be called before bind for the badge to match the item.
 */
package com.brimevex.mall.business.common.controller;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.business.common.view.TopSalesItemView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

public class TopSalesItemController extends BaseBinder<TopSalesItemView, BrickConfModel.Item> {

    /**
     * Static, so the last setPosition call on any instance decides the badge for the next bind.
     */
    private static int position;
    private boolean showTopAngle;

    /**
     * Inclusive range of positions that get a badge, and which positions get the first and second
     * images. Other positions in range get the third image.
     */
    private int max = 2;
    private int min = 0;
    private int first = 0;
    private int second = 1;

    public TopSalesItemController(PageReporter page) {
        this.page = page;
    }

    @Override
    public void bind(TopSalesItemView view, final BrickConfModel.Item item) {
        if (view == null || item == null) {
            return;
        }

        ImageLoader.getInstance().display(item.thumb_url, view.getGoodsSampleView());
        view.getCurrentPrice().setText(TextFormatter.formatPriceWithSymbol(item.min_price));

        // Replaces the plain price text set above with a formatted span that includes
        // discount_price.
        CharSequence spannableString = PriceHelper.getInstance().getSpannableString(view.getContext(), item.money_types, item.min_price, item.min_normal_coin, item.min_normal_diamond, item.discount_price, 10);
        view.getCurrentPrice().setText(spannableString);


        view.getOriginPrice().setText(TextFormatter.formatPriceWithSymbol(item.market_price));

        view.getOriginPrice().getPaint().setAntiAlias(true);
        view.getOriginPrice().getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The original price appears only when market_price is positive.
        if (item.market_price > 0) {
            view.getOriginPrice().setVisibility(View.VISIBLE);
        } else {
            view.getOriginPrice().setVisibility(View.GONE);
        }

        view.getGoodsNameView().setText(item.goods_name);
        // Without a header, positions 0, 1 and 2 get the first, second and third badges and 3 gets
        // none. With a header, each position shifts up by one.
        if (position <= max && position >= min && showTopAngle) {

            Drawable drawable = position == first ? MainApp.getContext().getResources().getDrawable(AppResources.DrawableRes3.ic_top_first) : position == second ? MainApp.getContext().getResources().getDrawable(AppResources.DrawableRes3.ic_top_second) : MainApp.getContext().getResources().getDrawable(AppResources.DrawableRes3.ic_top_third);

            view.getGoodsNumberView().setImageDrawable(drawable);
            view.getGoodsNumberView().setVisibility(View.VISIBLE);
        } else {
            view.getGoodsNumberView().setVisibility(View.GONE);
        }

        view.getView().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A non-empty item link is used instead of the generated goods-detail URL.
                if (!TextUtils.isEmpty(item.link)) {
                    Router2.forUrl(item.link).withPageReporter(page).withRefPageId(item.posid).withRefPosId(item.tdata).navigate(v.getContext());
                } else {
                    Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(item)).withRefPosId(item.tdata).withRefPageId(item.posid).withPageReporter(page).navigate(v.getContext());
                }
            }
        });
        String newLink = PageReportHelper.goodsUrl(item.goods_id);
        ResImp resImp = new ResImp(item.posid, newLink, item.tdata);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, view);
    }


    public void setPosition(int position) {
        TopSalesItemController.position = position;
    }

    public void setShowTopAngle(boolean showTopAngle) {
        this.showTopAngle = showTopAngle;
    }


    /**
     * Only true changes the range; false leaves the current values as they are.
     */
    public void setHasHeader(boolean hasHeader) {
        if (hasHeader) {
            max = 3;
            min = 1;
            first = 1;
            second = 2;
        }
    }


}
