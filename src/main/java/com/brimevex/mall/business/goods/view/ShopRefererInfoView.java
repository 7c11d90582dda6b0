/*
 * Shows one key/value row of shop info, with an arrow when the row has a redirect. bindDataToView
 * fills the texts and, when a PageReporter was given, reports an impression using the value as
 * position id and the normalized redirect as resource id. Tapping a row that has a redirect
 * reports a click and opens the redirect through Router2.
 */
package com.brimevex.mall.business.goods.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.app.R;
import com.brimevex.mall.business.goods.entity.MallExpoEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.ResImp;
import com.report.PageReporter;
import com.report.PageReportHelper;

public class ShopRefererInfoView extends ConstraintLayout {

    @BindView(2131428010)
    TextView keyNameView;

    @BindView(2131429102)
    TextView valueNameView;

    @BindView(2131428146)
    ImageView moreView;

    private MallExpoEntity.KeyValueEntity data;
    private PageReporter page;

    /**
     * Only this constructor sets the page; the others leave it null, so they report no impression.
     */
    public ShopRefererInfoView(Context context, PageReporter page) {
        super(context);
        this.page = page;
        initView(context);
    }

    public ShopRefererInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShopRefererInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_shop_referer_layout, this);
        ButterKnife.bind(this);
        // The whole row is clickable; with no bound data or no redirect, a tap does nothing.
        setOnClickListener(v -> {
            if (data == null
                    || TextUtils.isEmpty(data.redirect)) {
                return;
            }

            // The value serves as both the action name and the position id, matching the posId of
            // the impression.
            ReportDataUtils.reportClick(data.value,
                    "1", PageReportHelper.normalizeUri(data.redirect), page, data.value, null);

            Router2.forUrl(data.redirect)
                    .setPage(page)
                    .openUri();
        });
    }

    public void bindDataToView(MallExpoEntity.KeyValueEntity data) {
        // Stored before the null checks, so binding null also turns the click into a no-op.
        this.data = data;
        if (data == null || keyNameView == null) {
            return;
        }
        // An empty key leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(data.key)) {
            keyNameView.setText(data.key + ":");
        }
        valueNameView.setText(data.value);

        if (!TextUtils.isEmpty(data.redirect)) {
            moreView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            moreView.setVisibility(INVISIBLE);
        }

        String redirect = PageReportHelper.normalizeUri(data.redirect);
        String posId = data.value;
        // An impression is reported on each bind, even when the redirect is empty.
        if (page != null) {
            ResImp resImp = new ResImp();
            resImp.posId = posId;
            resImp.resId = redirect;
            page.reportResImp(resImp);
        }
    }
}
