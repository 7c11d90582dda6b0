/*
 * Binds a text item that links elsewhere: empty text hides the view, and a non-empty link adds
 * exposure reporting and tap navigation keyed by data.posid.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.business.common.itementity.LinkAllEntity;
import com.brimevex.mall.business.common.itemview.LinkAllItemView;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.router.Router2;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

/**
 * 关联所有的item
 */

public class LInkAllController extends BaseBinder<LinkAllItemView, LinkAllEntity> {
    @Override
    public void bind(final LinkAllItemView itemView, final LinkAllEntity data) {
        if (itemView == null || data == null) {
            return;
        }
        if (TextUtils.isEmpty(data.text)) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            itemView.setText(data.text);
        }

        // The exposure record pairs posid with the normalized link and is bound to the item view;
        // a tap routes to the raw link with this page and posid as referrer. Without a link the
        // click listener is cleared, so a recycled view does not open an earlier target.
        if (!TextUtils.isEmpty(data.link)) {
            String uri = PageReportHelper.normalizeUri(data.link);
            ResImp resImp = new ResImp(data.posid, uri, null);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, itemView);
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    Router2.forUrl(data.link).withPageReporter(page).withRefPageId(data.posid).navigate(v.getContext());
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }
    }
}
