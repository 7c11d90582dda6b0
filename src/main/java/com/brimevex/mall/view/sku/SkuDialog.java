/*
 * The whole view tree is built in code in the constructor, which keeps references to the thumb,
 * price, stock and quantity views and the chip container. setDetails rebuilds the chips and resets
 * the choice. Every change to the selected SKU or the quantity goes through refresh(), which
 * restyles all chips from their tags and rewrites the header and the count. confirm passes the
 * choice to the listener and closes the sheet, and every way of closing reaches the optional
 * dismiss listener.
 */
package com.brimevex.mall.view.sku;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brimevex.mall.entity.DetailsEntity;
import com.brimevex.mall.util.PriceFormatter;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.view.QPFlowLayout;

import java.util.List;

/**
 * Sheet at the bottom of the older goods page for choosing a SKU and a quantity: the chosen SKU's
 * picture, price (group price, or the normal price when buying alone) and stock, one chip per SKU
 * (sold-out ones greyed), a quantity stepper and a confirm button that hands the choice to the
 * listener.
 */
public class SkuDialog extends Dialog {

    /**
     * One colour is shared by the price, the selected chip's outline and text, and the confirm
     * button.
     */
    private static final int RED = 0xFFFF0E48;

    private final Activity activity;
    private final boolean singlePurchase;
    private final float density;

    private DetailsEntity details;
    private OnSkuSelectedListener skuSelectedListener;
    private OnDismissListener dismissListener;

    private DetailsEntity.Sku selected;
    /**
     * Starts at 1 and never goes below it. While a SKU is selected, it is capped by that SKU's
     * stock.
     */
    private int quantity = 1;

    private ImageView thumbView;
    private TextView priceView;
    private TextView stockView;
    private TextView quantityView;
    private QPFlowLayout skuLayout;

    public SkuDialog(Activity activity, boolean singlePurchase) {
        super(activity);
        this.activity = activity;
        this.singlePurchase = singlePurchase;
        this.density = activity.getResources().getDisplayMetrics().density;
        // Must run before setContentView, which is why it comes before the content is built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildContent());
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // The transparent background and the full-width, bottom-gravity attributes make the
            // sheet sit flush on the bottom edge.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // Registered once on the platform dialog. It reads dismissListener when the dialog closes,
        // so setSkuDismissListener can be called before or after.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * The goods whose SKUs are offered; listener gets the confirmed SKU and quantity.
     */
    public void setDetails(DetailsEntity details, OnSkuSelectedListener listener) {
        this.details = details;
        this.skuSelectedListener = listener;
        // Clears the choice from earlier goods, so refresh shows the goods' own picture and lowest
        // price.
        selected = null;
        quantity = 1;
        fillSkus();
        refresh();
    }

    public void setSkuDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private int dp(float value) {
        return Math.round(value * density);
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(dp(15), dp(15), dp(15), 0);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        thumbView = new ImageView(activity);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        header.addView(thumbView, new LinearLayout.LayoutParams(dp(90), dp(90)));
        LinearLayout info = new LinearLayout(activity);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dp(10), 0, 0, 0);
        priceView = text(18, RED);
        stockView = text(12, 0xFF999999);
        info.addView(priceView);
        info.addView(stockView);
        header.addView(info, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(header);

        ScrollView scroll = new ScrollView(activity);
        skuLayout = new QPFlowLayout(activity);
        skuLayout.setSpacing(dp(10), dp(10));
        skuLayout.setPadding(0, dp(15), 0, dp(15));
        scroll.addView(skuLayout);
        // The fixed 200dp height makes long SKU lists scroll inside instead of growing the sheet.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        LinearLayout countRow = new LinearLayout(activity);
        countRow.setOrientation(LinearLayout.HORIZONTAL);
        countRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView countLabel = text(14, 0xFF333333);
        countLabel.setText("购买数量");
        countRow.addView(countLabel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView minus = stepButton("-");
        quantityView = text(14, 0xFF333333);
        quantityView.setGravity(Gravity.CENTER);
        TextView plus = stepButton("+");
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity > 1) {
                    quantity--;
                    refresh();
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no SKU chosen there is no upper limit yet; the cap applies on selection.
                // For example, quantity 5 followed by picking a SKU with stock 3 gives 3.
                if (selected == null || quantity < selected.getQuantity()) {
                    quantity++;
                    refresh();
                }
            }
        });
        countRow.addView(minus, new LinearLayout.LayoutParams(dp(30), dp(30)));
        countRow.addView(quantityView, new LinearLayout.LayoutParams(dp(44), dp(30)));
        countRow.addView(plus, new LinearLayout.LayoutParams(dp(30), dp(30)));
        countRow.setPadding(0, 0, 0, dp(15));
        root.addView(countRow);

        TextView confirm = text(16, Color.WHITE);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setBackgroundColor(RED);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        LinearLayout.LayoutParams confirmLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        // Negative margins cancel root's 15dp side padding, so the button spans the full width.
        confirmLp.leftMargin = -dp(15);
        confirmLp.rightMargin = -dp(15);
        root.addView(confirm, confirmLp);
        return root;
    }

    private TextView text(int sp, int color) {
        TextView view = new TextView(activity);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private TextView stepButton(String label) {
        TextView view = text(16, 0xFF333333);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF4F4F4);
        view.setBackground(bg);
        return view;
    }

    private void fillSkus() {
        // Old chips are removed first, so repeated setDetails calls don't stack chips.
        skuLayout.removeAllViews();
        List<DetailsEntity.Sku> skus = details == null ? null : details.getSkus();
        if (skus == null) {
            return;
        }
        for (final DetailsEntity.Sku sku : skus) {
            final TextView chip = text(13, 0xFF333333);
            // The label is the spec combination, or the SKU number when that is empty.
            chip.setText(TextUtils.isEmpty(sku.getSpec_combo()) ? sku.getSku_sn() : sku.getSpec_combo());
            chip.setPadding(dp(12), dp(6), dp(12), dp(6));
            // The tag ties each chip to its SKU, and refresh reads it back to style the chip.
            chip.setTag(sku);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sold-out chips ignore taps, so a SKU with zero or negative stock is never
                    // selected.
                    if (sku.getQuantity() <= 0) {
                        return;
                    }
                    // Tapping the selected chip again deselects it. The comparison is by reference
                    // to an object from the same list.
                    selected = selected == sku ? null : sku;
                    if (selected != null && quantity > selected.getQuantity()) {
                        // Clamps to the new SKU's stock. The stock is positive here, so quantity
                        // stays at least 1.
                        quantity = selected.getQuantity();
                    }
                    refresh();
                }
            });
            skuLayout.addView(chip);
        }
    }

    private void refresh() {
        for (int i = 0; i < skuLayout.getChildCount(); i++) {
            TextView chip = (TextView) skuLayout.getChildAt(i);
            DetailsEntity.Sku sku = (DetailsEntity.Sku) chip.getTag();
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(4));
            // The sold-out style is checked before the selected style.
            if (sku.getQuantity() <= 0) {
                bg.setColor(0xFFF4F4F4);
                chip.setTextColor(0xFFCCCCCC);
            } else if (sku == selected) {
                bg.setColor(0xFFFFF0F3);
                bg.setStroke(dp(1), RED);
                chip.setTextColor(RED);
            } else {
                bg.setColor(0xFFF4F4F4);
                chip.setTextColor(0xFF333333);
            }
            chip.setBackground(bg);
        }
        if (selected != null) {
            ImageLoader.getInstance().display(selected.getThumb_url(), thumbView);
            // Buying alone shows the normal price; otherwise the group price is shown.
            priceView.setText("¥" + PriceFormatter.format(singlePurchase ? selected.getNormal_price() : selected.getGroup_price()));
            stockView.setText("库存" + selected.getQuantity() + "件");
        } else if (details != null) {
            ImageLoader.getInstance().display(details.getThumb_url(), thumbView);
            priceView.setText("¥" + PriceFormatter.format(singlePurchase ? details.getMin_normal_price() : details.getMin_group_price()));
            stockView.setText("请选择规格");
        }
        quantityView.setText(String.valueOf(quantity));
    }

    private void confirm() {
        if (selected == null) {
            // Confirming without a SKU keeps the sheet open and shows the prompt in the stock
            // line.
            stockView.setText("请选择规格");
            return;
        }
        if (skuSelectedListener != null) {
            // The listener runs while the dialog is still showing. dismiss then triggers the
            // dismiss listener.
            skuSelectedListener.onSkuSelected(selected, quantity);
        }
        dismiss();
    }

    public interface OnSkuSelectedListener {
        void onSkuSelected(DetailsEntity.Sku sku, int quantity);
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
