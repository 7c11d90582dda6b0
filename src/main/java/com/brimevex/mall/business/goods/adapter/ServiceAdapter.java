/*
 * Shows a list of service promises, each with a "· " prefix and its type. The row at selectIndex
 * is drawn in the highlight color with its check icon visible. When a PageReporter is set, each
 * bound row reports an impression for its link and is registered for exposure tracking; the
 * registration is released when the row leaves the window.
 */
package com.brimevex.mall.business.goods.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.goods.entity.ServicePromise;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

import java.util.List;

public class ServiceAdapter extends BaseQuickAdapter<ServicePromise,BaseViewHolder> {
    /**
     * Defaults to 0, so the first row shows as selected until setSelectIndex is called.
     */
    private int selectIndex;
    private PageReporter page;
    public ServiceAdapter(@Nullable List<ServicePromise> data) {
        this(AppResources.LayoutRes2.goods_detail_service_item, data);
    }

    public ServiceAdapter(int layoutResId, @Nullable List<ServicePromise> data) {
        super(layoutResId, data);
    }

    public void setPage(PageReporter page){
        this.page =page;
    }

    /**
     * Left empty: all binding happens in onBindViewHolder, after the base class has bound the row.
     */
    @Override
    protected void convert(BaseViewHolder helper, ServicePromise item) {

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView nameView = holder.getView(AppResources.IdRes2.service_name_tv);
        ImageView selectedImageView = holder.getView(AppResources.IdRes2.service_selected_iv);

        ServicePromise servicePromise  = getItem(position);
        nameView.setText("· "+servicePromise.getType());
        // Every row sets both its color and its icon visibility in either branch, so a recycled
        // row never keeps another row's selected look.
        if (position == selectIndex) {
            nameView.setTextColor(0xFFBA9351);
            selectedImageView.setVisibility(View.VISIBLE);
        }else {
            selectedImageView.setVisibility(View.INVISIBLE);
            nameView.setTextColor(0xFF202020);
        }
        // Without a page nothing is reported and the row is not bound for exposure.
        if (page!=null){
            String rid = PageReportHelper.normalizeUri(servicePromise.link);
            final ResImp resImp = new ResImp(servicePromise.posId,rid,"");
            page.reportResImp(resImp);
            ExposureReporter.bind(resImp, holder.itemView);
        }
    }

    /**
     * Redraws every row, because both the old and the new selected rows must change.
     */
    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ExposureReporter.onViewDetached(holder.itemView, page);
    }
}
