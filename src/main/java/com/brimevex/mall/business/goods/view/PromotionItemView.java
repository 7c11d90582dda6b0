/*
 * Single promotion row: a label, a description and a "more" arrow, inflated from a layout into
 * this RelativeLayout. setPromotionEntity fills the texts and shows the arrow only when the entity
 * has a link. A click opens that link through Router2 only when a link exists and the view's
 * context is a PageReporter, so rows without links do nothing.
 */
package com.brimevex.mall.business.goods.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.entity.PromotionEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.report.PageReporter;

/**
 * @project 活动.
 */

public class PromotionItemView extends RelativeLayout {

    private TextView promotionMarkView, promotionContentView;

    private ImageView moreView;

    private PromotionEntity promotionEntity;

    public PromotionItemView(Context context) {
        this(context, null);
    }

    public PromotionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromotionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views directly to this view, so
        // findViewById below finds them.
        inflate(context, AppResources.LayoutRes2.goods_detail_promotion_item, this);

        // Keeps each row at least 28dp tall even when its texts are empty.
        setMinimumHeight(DisplayUtils.dpToPxDefault(28.0F));

        promotionMarkView = findViewById(AppResources.IdRes2.promotion_mark_tv);
        promotionContentView = findViewById(AppResources.IdRes2.promotion_mark_content);
        moreView = findViewById(AppResources.IdRes2.promotion_more_ic);

        // Reads promotionEntity when clicked, so a later setPromotionEntity changes where the row
        // links.
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (promotionEntity == null || TextUtils.isEmpty(promotionEntity.link)) {
                    return;
                }
                // The coupon dialog passes its Activity here, so the link opens only when that
                // Activity is a PageReporter.
                if (context instanceof PageReporter) {
                    Router2.forUrl(promotionEntity.link)
                            .setPage((PageReporter) context)
                            .openUri();
                }
            }
        });
    }

    /**
     * A null entity clears the click target but leaves the previous texts and arrow shown.
     */
    public void setPromotionEntity(PromotionEntity promotionEntity) {
        this.promotionEntity = promotionEntity;
        if (promotionEntity != null) {
            promotionMarkView.setText(promotionEntity.label);
            promotionContentView.setText(promotionEntity.desc);

            // Hides the arrow exactly when the click handler would do nothing for lack of a link.
            int visibility = TextUtils.isEmpty(promotionEntity.link) ? View.GONE : View.VISIBLE;
            moreView.setVisibility(visibility);
        }
    }
}
