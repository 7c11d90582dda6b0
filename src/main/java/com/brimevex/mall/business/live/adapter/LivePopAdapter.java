/*
 * Lists popup entries by name, reporting an impression for each bound entry and forwarding row
 * taps to a listener as the row's position. The report page and the click listener are both set
 * after construction, and rows still render when either is absent. Detached rows go to the
 * exposure reporter with the same page.
 */
package com.brimevex.mall.business.live.adapter;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brimevex.mall.R;
import com.brimevex.mall.business.live.model.LivePopEntity;
import com.brimevex.mall.business.live.view.MtPopWindow;
import com.report.IpvPage;
import com.report.ResImp;
import com.report.ViewExposureReporter;

public class LivePopAdapter extends BaseQuickAdapter<LivePopEntity, BaseViewHolder> {
    private MtPopWindow.OnItemClickListener mOnItemClickListener;
    private IpvPage ipvPage;

    public LivePopAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setIpvPage(IpvPage ipvPage) {
        this.ipvPage = ipvPage;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder helper, LivePopEntity item) {
        if (item == null) {
            return;
        }
        TextView nameTv = helper.getView(R.id.pop_item_name);
        nameTv.setText(item.name);
        // This runs on every bind, so a row scrolled back into view is reported again. The entry
        // name serves as both position id and resource id.
        if (ipvPage != null) {
            ResImp resImp = new ResImp();
            resImp.posId = item.name;
            resImp.resId = item.name;
            ipvPage.reportResImp(resImp);
        }
        // The listener field and the layout position are read at tap time, so a listener set after
        // binding still receives clicks, and the position reflects any later moves.
        helper.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(helper.getLayoutPosition());
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ViewExposureReporter.onViewDetached(holder.itemView, ipvPage);
    }

    public void setOnItemClickListener(MtPopWindow.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
