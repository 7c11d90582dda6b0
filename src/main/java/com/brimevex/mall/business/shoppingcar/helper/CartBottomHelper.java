/*
 * Drives the shopping cart's bottom bar: taps on the select-all box, the blank area beside it and
 * the checkout button go to ShoppingCarFragment, which sends back price, discount, count and
 * select-all state. Edit mode swaps the bar's group for a separately inflated edit view whose two
 * buttons both call delAllChecked, differing only in the flag. The bar starts hidden until
 * setVisibility shows it.
 */
package com.brimevex.mall.business.shoppingcar.helper;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrato.base.view.layout.BaseLayoutView;
import com.brimevex.mall.R;
import com.brimevex.mall.business.shoppingcar.ShoppingCarFragment;
import com.brimevex.mall.model.bean.CalculatePriceResp;
import com.brimevex.mall.util.TextFormatter;
import com.obvelia.base.status.ViewReplacer;

public class CartBottomHelper extends BaseLayoutView {

    @BindView(R.id.bottom_all_check)
    CheckBox bottomAllCheck;
    @BindView(R.id.bottom_group_n)
    LinearLayout bottomGroupN;
    @BindView(R.id.bottom_label)
    TextView bottomLabel;
    @BindView(R.id.bottom_layout)
    ConstraintLayout bottomLayout;
    @BindView(R.id.total_price)
    TextView totalPrice;
    @BindView(R.id.submit_btn)
    Button submitBtn;

    ViewReplacer modelTool;
    ShoppingCarFragment fragment;

    View editView;

    public CartBottomHelper(Context context, View view, ShoppingCarFragment fragment) {
        super(context, view);
        this.fragment = fragment;
        // bottomGroupN is read here, so it must already be bound when super returns; otherwise the
        // replacer would get null.
        modelTool = new ViewReplacer(bottomGroupN);
        // Inflated once with no parent and kept, so each switch into edit mode reuses this view
        // and the listeners set below.
        editView = View.inflate(getContext(), R.layout.view_car_bottom_edit, null);
        editView.findViewById(R.id.move_to_collect).setOnClickListener(onClickListener);
        editView.findViewById(R.id.del_all_check).setOnClickListener(onClickListener);
        this.view.setVisibility(View.GONE);
    }

    public void setVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    @OnClick(R.id.bottom_all_check)
    public void allCheckedChanged(CheckBox checkBox) {
        fragment.allCheckedChanged(checkBox.isChecked());
    }

    @OnClick(R.id.submit_btn)
    public void gotoPay() {
        fragment.gotoPay();
    }

    @Override
    public int layoutId() {
        return R.layout.view_car_bottom;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any other id falls back to false, meaning delete; with a null fragment the tap does
            // nothing.
            boolean isMove = false;
            switch (v.getId()) {
                case R.id.move_to_collect:
                    isMove = true;
                    break;
                case R.id.del_all_check:
                    isMove = false;
                    break;
            }
            if (fragment != null) {
                fragment.delAllChecked(isMove);
            }
        }
    };

    /**
     * reset passes zeros here; updateCount writes the same button text without touching the price.
     */
    public void updatePrice(int checkNum, int totalPriceNum) {
        totalPrice.setText("¥ " + TextFormatter.formatPriceFixed(totalPriceNum));
        submitBtn.setText(String.format(" 去结算（%s）", checkNum));
    }

    /**
     * Number of checked goods on the checkout button.
     */
    public void updateCount(int checkNum) {
        submitBtn.setText(String.format(" 去结算（%s）", checkNum));
    }

    /**
     * Nothing checked: zero price, no discount and no count.
     */
    public void reset() {
        updatePrice(0, 0);
        bottomLabel.setText("");
        bottomLabel.setVisibility(View.GONE);
    }

    /**
     * Shows the server's payable price and total discount; without a response (not back yet or
     * failed) the locally summed price, in cents, with no discount.
     */
    public void updatePriceAndDiscount(CalculatePriceResp resp, long localPrice) {
        // Example: resp null and localPrice 1990 shows 1990 formatted and hides the discount
        // label. A response whose total_discount is 0 hides it too. The long is cast to int before
        // formatting.
        long price = resp != null ? resp.getPayment_price() : localPrice;
        totalPrice.setText("¥ " + TextFormatter.formatPriceFixed((int) price));
        if (resp != null && resp.getTotal_discount() > 0) {
            bottomLabel.setText("共减¥" + TextFormatter.formatPriceFixed((int) resp.getTotal_discount()));
            bottomLabel.setVisibility(View.VISIBLE);
        } else {
            bottomLabel.setText("");
            bottomLabel.setVisibility(View.GONE);
        }
    }

    public void changeAllButtonChecked(boolean isAllChecked) {
        // setChecked fires no click listener, so this does not call back into the fragment.
        bottomAllCheck.setChecked(isAllChecked);
    }

    public void editModel(boolean isEdit) {
        if (isEdit) {
            modelTool.replace(editView);
        } else {
            modelTool.restore();
        }
    }

    @OnClick(R.id.space_click)
    public void onViewClicked() {
        // The blank area works as a larger tap target: toggle flips the box, then the same handler
        // reports the new state.
        bottomAllCheck.toggle();
        allCheckedChanged(bottomAllCheck);
    }
}
