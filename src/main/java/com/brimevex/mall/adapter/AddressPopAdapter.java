/*
 * Binds customer entries, each a name and a mobile number, into list rows; the name view is hidden
 * when the name is empty. When a reporter has been set, each bind reports an impression, and each
 * row leaving the window is passed to ExposureReporter.
 */
package com.brimevex.mall.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.address.entity.AddressExtraEntity;
import com.brimevex.mall.app.AppResources;
import com.report.ExposureReporter;
import com.report.PageReporter;
import com.report.ResImp;

public class AddressPopAdapter extends BaseQuickAdapter<AddressExtraEntity.CustomerInfo, BaseViewHolder> {

    /**
     * Null until setReporter is called; nothing is reported while it is null.
     */
    PageReporter reporter;

    public AddressPopAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressExtraEntity.CustomerInfo customerInfo) {
        bindCustomer(helper, customerInfo);
    }

    public void setReporter(PageReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


    protected void bindCustomer(BaseViewHolder holder, AddressExtraEntity.CustomerInfo customerInfo) {
        TextView customerNameTv = (TextView) holder.getView(AppResources.IdRes2.customer_name_tv);
        TextView cusomerPhoneNumberTv = (TextView) holder.getView(AppResources.IdRes2.customer_phone_number_tv);
        // A null or empty name hides the name view, but the mobile number is set in every case.
        if (!TextUtils.isEmpty(customerInfo.name)) {
            customerNameTv.setVisibility(View.VISIBLE);
            customerNameTv.setText(customerInfo.name);
        } else {
            customerNameTv.setVisibility(View.GONE);
        }
        cusomerPhoneNumberTv.setText(customerInfo.mobile);

        if (reporter != null) {
            ResImp resImp = new ResImp();
            resImp.posId = customerInfo.posId;
            // The resource id is the name followed directly by the mobile number; a null name
            // becomes the text "null" under Java string concatenation.
            resImp.resId = customerInfo.name + customerInfo.mobile;
            reporter.reportResImp(resImp);
        }

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        // Delegates to reportDetached, which runs the base detach handling first and then the
        // exposure hook.
        reportDetached(holder);
    }

    public void reportDetached(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ExposureReporter.onViewDetached(holder.itemView, reporter);
    }
}
