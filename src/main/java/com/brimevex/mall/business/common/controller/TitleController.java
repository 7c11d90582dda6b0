/*
 * Binds a section title by setting its title, subtitles and background. With a link, it shows the
 * more view, records exposure for the normalized link and navigates on click. Without a link, the
 * more view turns invisible but keeps its space, and the click listener is removed.
 */
package com.brimevex.mall.business.common.controller;

import android.text.TextUtils;
import android.view.View;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.business.common.itementity.TitleEntity;
import com.brimevex.mall.business.common.itemview.ItemTitleView;
import com.brimevex.mall.router.Router2;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

public class TitleController extends BaseBinder<ItemTitleView, TitleEntity> {
    /**
     * The click listener reads this field at click time, so it navigates with the model from the
     * latest bind on this controller.
     */
    private TitleEntity model;
    @Override
    public void bind(ItemTitleView view, TitleEntity model) {
        if (view == null || model == null) {
            return;
        }

        this.model = model;
        view.setTitleAndSubTitle(this.model.title, this.model.sub_titles, this.model.title_background);
        if (TextUtils.isEmpty(this.model.link)) {
            view.getMore().setVisibility(View.INVISIBLE);
            view.setOnClickListener(null);

        } else {
            view.getMore().setVisibility(View.VISIBLE);
            String normalizedLink = PageReportHelper.normalizeUri(this.model.link);
            ResImp resImp2 = new ResImp(this.model.posid, normalizedLink, null);
            reportResImp(resImp2);
            ExposureReporter.bind(resImp2, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router2.forUrl(TitleController.this.model.link).withRefPageId(TitleController.this.model.posid).withPageReporter(page).navigate(v.getContext());
                }
            });
        }
    }


}
