/*
 * A constraint layout whose image and text child views are filled in by ButterKnife from the
 * annotated ids; tapping the close icon hides the whole view.
 */
package com.brimevex.mall.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimevex.mall.app.R2;

public class CouponDiscountView extends ConstraintLayout {
    @BindView(R2.id.tipIconIv)
    ImageView tipIconIv;
    @BindView(R2.id.tipTitleTv)
    TextView tipTitleTv;
    @BindView(R2.id.tipDescTv)
    TextView tipDescTv;
    @BindView(R2.id.tipKeywordTv)
    TextView tipKeywordTv;
    @BindView(R2.id.tipCloseIv)
    ImageView tipCloseIv;

    @OnClick(R2.id.tipCloseIv)
    public void onClick() {
        // GONE rather than INVISIBLE takes the view out of layout so that siblings reflow into its
        // space, and nothing in this class shows it again.
        setVisibility(GONE);
    }

    protected CouponDiscountView() {
        super(null);
    }

    public CouponDiscountView(Context context) {
        super(context);
    }

    public CouponDiscountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
