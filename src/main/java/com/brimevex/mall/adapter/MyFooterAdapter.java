/*
 * Binds goods rows showing an optional date label, thumbnail, title, price, sales count and
 * struck-through original price. When a PageReporter has been set and an item carries a posid,
 * binding reports an impression and attaches exposure tracking to the row.
 * onViewDetachedFromWindow hands detached rows back to ExposureReporter through detachReport.
 * setReporter must be called before rows bind for any impression to be reported.
 */
package com.brimevex.mall.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.report.ExposureReporter;
import com.report.PageReporter;
import com.report.ResImp;
import com.report.ResImpFactory;

import java.util.List;

public class MyFooterAdapter extends BaseQuickAdapter<BaseGoodsEntity , BaseViewHolder> {
    /**
     * Null until setReporter is called; while it is null, binding reports no impressions.
     */
    private PageReporter reporter;

    @Override
    protected void convert(BaseViewHolder viewHolder, BaseGoodsEntity item) {
        bindEntity(viewHolder, item);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        detachReport(holder);
    }

    public MyFooterAdapter(@Nullable List<BaseGoodsEntity> data) {
        super(AppResources.LayoutRes2.item_my_footer, data);
    }

    public void setReporter(PageReporter reporter) {
        this.reporter = reporter;
    }

    protected void bindEntity(BaseViewHolder viewHolder, BaseGoodsEntity goods) {
        // A null item leaves the recycled row's views unchanged.
        if (goods != null) {

            // Reporting needs both a reporter and a non-empty posid; the same ResImp is reported
            // once here and bound to the item view for exposure tracking.
            if (reporter != null && !TextUtils.isEmpty(goods.posid)) {
                ResImp resImp = ResImpFactory.fromGoodsEntity(goods);
                reporter.reportResImp(resImp);
                ExposureReporter.bind(resImp, viewHolder.itemView);
            }

            TextView tvDate = viewHolder.getView(AppResources.IdRes2.tv_time_date);
            String createTimeFormat = goods.createTimeFormat;
            // The date label shows only when a formatted time exists and the item is flagged
            // isShowFooterDate.
            if (!TextUtils.isEmpty(createTimeFormat) && goods.isShowFooterDate) {
                tvDate.setVisibility(View.VISIBLE);
                tvDate.setText(createTimeFormat);
            } else {
                tvDate.setVisibility(View.GONE);
            }

            ImageView imGoods = viewHolder.getView(AppResources.IdRes2.im_goods);
            // Loads the thumbnail with the application context rather than the row's.
            ImageLoader.getInstance().displaySafely(MainApp.getContext(), goods.thumb_url, imGoods);

            if (TextUtils.isEmpty(goods.goods_name)) {
                viewHolder.setVisible(AppResources.IdRes2.tv_goods_title, false);
            } else {
                viewHolder.setVisible(AppResources.IdRes2.tv_goods_title, true);
                viewHolder.setText(AppResources.IdRes2.tv_goods_title, goods.goods_name);
            }

            TextView tvPriceTextView = viewHolder.getView(AppResources.IdRes2.tv_price);
            TextView tvOriginPrice = viewHolder.getView(AppResources.IdRes2.tv_origin_price);
            TextView saleNum = viewHolder.getView(AppResources.IdRes2.tv_sale_num);
            // Prefix for the fallback sales text: "已售" for money, "已兑换" for coin and zuanshi, and
            // empty for any other money_type.
            String sold = "";
            tvPriceTextView.setVisibility(View.VISIBLE);
            switch (goods.money_type) {
                // Money prices go through setPriceText with 11, and the original price gets
                // anti-aliased strike-through.
                case 0:
                    tvPriceTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
                    TextFormatter.setPriceText(tvPriceTextView, 11 , goods.min_price);
                    tvOriginPrice.getPaint().setAntiAlias(true);//抗锯齿
                    tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    sold = "已售";
                    break;
                case 1:
                    tvPriceTextView.setCompoundDrawablesWithIntrinsicBounds(
                            viewHolder.itemView.getContext().getResources().getDrawable(AppResources.DrawableRes3.coin14), null, null, null);
                    tvPriceTextView.setText(String.format("%s", (goods.min_price)));
                    sold = "已兑换";
                    break;
                case 2:
                    tvPriceTextView.setCompoundDrawablesWithIntrinsicBounds(
                            viewHolder.itemView.getContext().getResources().getDrawable(AppResources.DrawableRes3.zuanshi14), null, null, null);
                    tvPriceTextView.setText(String.format("%s", (goods.min_price)));
                    sold = "已兑换";
                    break;
                // Unknown money types hide the price entirely.
                default:
                    tvPriceTextView.setVisibility(View.GONE);
                    break;
            }
            // A supplied sales_whole_text is used as is; otherwise the line is built, e.g. type 1
            // gives "已兑换" plus the formatted count plus "件".
            if (!TextUtils.isEmpty(goods.sales_whole_text)) {
                saleNum.setText(goods.sales_whole_text);
            } else {
                //已售x件
                saleNum.setText(String.format("%s%s件", sold, TextFormatter.formatCountWan(goods.sales, goods.sales_text)));
            }

            // The original price appears only for a positive market_price, always with a currency
            // symbol whatever the money type.
            if (goods.market_price > 0) {
                tvOriginPrice.setVisibility(View.VISIBLE);
                tvOriginPrice.setText(TextFormatter.formatPriceWithSymbol(goods.market_price));
            } else {
                tvOriginPrice.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs the base detach handling first, then tells ExposureReporter the row left the window
     * using the current reporter, which may be null.
     */
    public void detachReport(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ExposureReporter.onViewDetached(holder.itemView,reporter);
    }
}
