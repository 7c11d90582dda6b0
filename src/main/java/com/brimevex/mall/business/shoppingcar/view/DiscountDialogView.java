/*
 * Shows a list of discount rows, each a name and a minus-prefixed amount, inside a bubble-shaped
 * vertical container. Every constructor runs init, which inflates layout_discount_detail, binds
 * discountContainerLayout through ButterKnife and sets the background and minimum size.
 * setDiscount then rebuilds the rows from a list of DiscountDetail.
 */
package com.brimevex.mall.business.shoppingcar.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevex.mall.R;
import com.brimevex.mall.model.bean.DiscountDetail;
import com.brimevex.mall.utils.DisplayUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DiscountDialogView extends LinearLayout {


    @BindView(R.id.discountContainerLayout)
    LinearLayout discountContainerLayout;


    /**
     * Prints at most two decimals and drops trailing zeros, for example 12.50 as "12.5" and 12.00
     * as "12".
     */
    final DecimalFormat decimalFormat = new DecimalFormat("#######0.##");

    public DiscountDialogView(Context context) {
        super(context);
        init();
    }

    public DiscountDialogView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscountDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_discount_detail, this);
        ButterKnife.bind(this);
        setBackground(getResources().getDrawable(R.drawable.qipao));
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        setMinimumHeight(DisplayUtils.dpToPxRounded(120.0F));
        setMinimumWidth(DisplayUtils.dpToPxRounded(160.0F));
    }


    /**
     * Clears the container and adds one row per entry. A null entry ends the whole method, so rows
     * before it stay and later entries are skipped. If the container was not bound, nothing
     * happens.
     */
    public void setDiscount(List<DiscountDetail> data) {
        if (discountContainerLayout == null) {
            return;
        }
        discountContainerLayout.removeAllViews();
        for (DiscountDetail dis : data) {
            if (dis == null) {
                return;
            }
            // Inflated without a parent, so the row's size and its 10dp top margin come from the
            // LayoutParams passed to addView.
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_discount, null);
            TextView txtDiscountTip = item.findViewById(R.id.txtDiscountTip);
            TextView txtDiscount = item.findViewById(R.id.txtDiscount);

            txtDiscountTip.setText(dis.name);
            txtDiscount.setText(format(dis.amount));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = DisplayUtils.dpToPxRounded(10.0F);
            discountContainerLayout.addView(item, lp);
        }
    }

    /**
     * Treats the amount as hundredths of a yuan: 1250 becomes 12.5 and is shown as "-¥12.5".
     */
    private String format(double val) {
        return "-¥" + decimalFormat.format(val / 100d);
    }
}
