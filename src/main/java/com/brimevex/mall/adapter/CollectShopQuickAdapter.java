/*
 * Binds collected shops into rows with the shop name, logo and an enter-shop button that is
 * enabled only while the shop is open. When a reporter is set, each bind reports an impression
 * whose resource is the shop's mall URL and attaches it to the row view for exposure tracking.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.response.CollectShopListEntity;
import com.brimevex.mall.utils.ImageLoader;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

import java.util.List;

public class CollectShopQuickAdapter extends BaseQuickAdapter<CollectShopListEntity.DataBean.ItemsBean, BaseViewHolder> {

    /**
     * Null until setReporter is called; impressions and exposure binding are skipped while it is
     * null.
     */
    private PageReporter reporter;

    public CollectShopQuickAdapter(@Nullable List<CollectShopListEntity.DataBean.ItemsBean> data) {
        super(AppResources.LayoutRes2.c_shop, data);
    }

    public void setReporter(PageReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectShopListEntity.DataBean.ItemsBean itemsBean) {
        bindShop(helper, itemsBean);
    }

    protected void bindShop(BaseViewHolder holder, CollectShopListEntity.DataBean.ItemsBean itemsBean) {
        // Taps on the button reach the adapter's child-click listener, and a disabled button
        // delivers no taps, so a closed shop cannot be entered from here.
        holder.addOnClickListener(AppResources.IdRes2.inside);
        Button intoShopBtn = (Button) holder.getView(AppResources.IdRes2.inside);

        if (itemsBean.isIs_open()){
            intoShopBtn.setEnabled(true);
            intoShopBtn.setText("进入店铺");
        }else {
            intoShopBtn.setEnabled(false);
            intoShopBtn.setText("店铺关闭");
        }

        // Concatenation with an empty string turns a null name into the text "null" rather than
        // failing.
        holder.setText(AppResources.IdRes2.text, "" + itemsBean.getMall_name());
        ImageView uploadImageView = (ImageView) holder.getView(AppResources.IdRes2.shopLogo);

        ImageLoader.getInstance().display(itemsBean.getLogo(), uploadImageView);

        if (reporter != null) {
            // The resource is the mall URL built from the shop's numeric mall id converted to
            // text.
            ResImp resImp = new ResImp(itemsBean.getPosId(), PageReportHelper.mallUrl(String.valueOf(itemsBean.getMall_id())), null);
            reporter.reportResImp(resImp);
            // Attaches the impression to the row view so exposure is tracked against this view.
            ExposureReporter.bind(resImp, holder.itemView);
        }
    }

}
