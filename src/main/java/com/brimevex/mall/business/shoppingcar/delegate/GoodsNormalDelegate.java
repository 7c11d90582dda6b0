/*
 * Binds a purchasable goods row: image, quantity stepper, promotion area, title tags, price and
 * exposure reporting. A quantity change writes straight into GoodsBean.quantity and then calls
 * fragment.changeCount with the row's CartItem. The checkbox and the wider tap area both route
 * through the base class's shared checked listener. handlePromotion runs first because the final
 * skuLayout visibility depends on the promotion layout and the sku line it and later steps set. In
 * member mode a positive member price is shown next to a greyed regular price.
 */
package com.brimevex.mall.business.shoppingcar.delegate;

import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.view.GoodsImageView;
import com.solrato.libs.TextViewPlus;
import com.brimevex.mall.R;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.shoppingcar.ShoppingCarFragment;
import com.brimevex.mall.business.shoppingcar.model.CartItem;
import com.brimevex.mall.business.shoppingcar.view.CountView;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.model.bean.Promotion;
import com.brimevex.mall.model.bean.ShoppingCartResp;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 有效的商品
 */
public class GoodsNormalDelegate extends BaseCartDelegate<ShoppingCartResp.GoodsBean> {
    /**
     * Screen width minus 124dp, in pixels, computed once when the delegate is created.
     */
    private int suggestWidth = DisplayUtils.getScreenWidth(MainApp.getContext()) - DisplayUtils.dp2px(124.0F);

    public GoodsNormalDelegate(ShoppingCarFragment fragment) {
        super(fragment);
    }

    @Override
    public void cartConvert(ViewHolder holder, final CartItem data, final ShoppingCartResp.GoodsBean item, int positionInAllData) {
        GoodsImageView goods_img = holder.getView(R.id.goods_img);
        ImageLoader.getInstance().display(item.sku_thumb_url, goods_img);
        //数量设置
        final CountView countView = holder.getView(R.id.goods_count);
        countView.changeCount(item.quantity, false);
        //促销
        handlePromotion(holder, data, item);
        //限购提示
        int maxCount;
        String maxTxt;
        // A limit of 0 means unlimited; it is written back into the bean as Integer.MAX_VALUE, so
        // later binds of the same item see that value.
        if (item.goods_buy_limit == 0) {
            item.goods_buy_limit = Integer.MAX_VALUE;
        }
        // Cap is the smaller of limit and stock, e.g. limit 5 and stock 3 give max 3 with the
        // stock message; limit 2 and stock 10 give max 2 with the limit message; equal values use
        // the limit message.
        if (item.goods_buy_limit > item.stock) {
            maxCount = item.stock;
            maxTxt = "该商品没有更多库存了";
        } else {
            maxCount = item.goods_buy_limit;
            maxTxt = "该商品已达到最大限购件数";
        }
        countView.setMaxCount(maxCount);
        countView.setNoMoreToast(maxTxt);
        // A new listener is set on every bind so a recycled stepper updates this row's item, not
        // the one it showed before.
        countView.setCountChangeListener(new CountView.CountChangeListener() {
            @Override
            public void onCountChange(int count) {
                item.quantity = count;
                fragment.changeCount(data);
            }
        });
        TextViewPlus title = holder.getView(R.id.goods_title);
        title.setImgHeightInPx(item.getBackTagHeight());
        title.setImgHeightInPx(item.getFrontTagHeight());
        title.setContent(item.goods_name, item.getImgConfigs());
        TextViewPlus marksBackTag = holder.getView(R.id.marks_back_tag);
        //多标签
        if (CollectionUtils.isNullOrEmpty(item.getImgConfigs_marks_back())) {
            // The marks tag view is hidden when there are no marks configs.
            marksBackTag.setVisibility(View.GONE);
        } else {
            marksBackTag.setVisibility(View.VISIBLE);
            marksBackTag.setImgHeightInPx(item.getBackTagHeight());
            marksBackTag.setContent(null, item.getImgConfigs_marks_back());
        }
        holder.setText(R.id.goods_reward, item.reward_mark)
                .setText(R.id.goods_hint, item.goods_hint)
                .setVisible(R.id.goods_hint, !TextUtils.isEmpty(item.goods_hint))
                .setVisible(R.id.goods_reward, !TextUtils.isEmpty(item.reward_mark))
                .setText(R.id.goods_sku, item.sku_desc);
        // The stepper is re-anchored after reward visibility is set: with no reward it aligns to
        // the bottom of priceLayout, otherwise it sits below the reward; -1 clears the unused
        // constraint.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) countView.getLayoutParams();
        if (holder.getView(R.id.goods_reward).getVisibility() == View.GONE) {
            layoutParams.topToBottom = -1;
            layoutParams.bottomToBottom = R.id.priceLayout;
        } else {
            layoutParams.topToBottom = R.id.goods_reward;
            layoutParams.bottomToBottom = -1;
        }
        // Reassigning the params is what makes the changed constraints take effect.
        countView.setLayoutParams(layoutParams);
        if (!TextUtils.isEmpty(item.sku_desc)) {
            holder.getView(R.id.goods_sku).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the sku line's space in the layout.
            holder.getView(R.id.goods_sku).setVisibility(View.INVISIBLE);
        }
        final CheckBox checkBox = holder.getView(R.id.goods_check);
        setCheckedChangeListener(checkBox, data);
        holder.setOnClickListener(R.id.space_click, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle() does not fire the click listener, so the shared listener is invoked by
                // hand to record the new state.
                checkBox.toggle();
                checkedClickListener.onClick(checkBox);
            }
        });

        final TextView txtNormalPrice = holder.getView(R.id.txtNormalPrice);
        final TextView goods_price = holder.getView(R.id.goods_price);
        // Member mode: a sku_prime_price of 0 or less means no member price, so the regular price
        // stays dark and the member price is hidden; otherwise the regular price is greyed and the
        // member price shown.
        if (isMtVipMode()) {
            txtNormalPrice.setVisibility(View.VISIBLE);
            txtNormalPrice.setText(TextFormatter.buildPriceSpan(11, item.sku_price));
            final boolean primePrice = item.sku_prime_price <= 0;
            if (primePrice) {
                txtNormalPrice.setTextColor(0xFF202020);
            } else {
                txtNormalPrice.setTextColor(0xFF999999);
            }
            goods_price.setText(TextFormatter.buildPriceSpan(11, item.sku_prime_price, "会员价 ¥"));
            goods_price.setVisibility(primePrice ? View.GONE : View.VISIBLE);
        } else {
            txtNormalPrice.setVisibility(View.GONE);
            goods_price.setText(TextFormatter.buildPriceSpan(11, item.sku_price));
            // Set explicitly because a recycled view may still be GONE from a member-mode bind.
            goods_price.setVisibility(View.VISIBLE);
        }


        // skuLayout is shown if either the sku line or the promotion selector is visible; both
        // were set earlier in this bind.
        holder.setVisible(R.id.skuLayout, holder.getView(R.id.goods_sku).getVisibility() == View.VISIBLE || holder.getView(R.id.selectPromotionLayout).getVisibility() == View.VISIBLE);
        // The exposure record is built from the position id and goods URL, reported, then bound to
        // the row view.
        ResImp resImp = new ResImp(item.posId, PageReportHelper.goodsUrl(item.goods_id), null);
        reportResImp(resImp);
        ExposureReporter.bind(resImp, holder.getConvertView());

    }


    /**
     * Sets the no-promotion divider, the promotion selector and the discount banner for one goods
     * row; the banner shows the promotion from item.promotions whose promotion_id equals
     * item.promotion_id.
     */
    private void handlePromotion(ViewHolder holder, final CartItem data, final ShoppingCartResp.GoodsBean item) {
        //无促销时的分割线
        View noPromotionDivider = holder.getView(R.id.noPromotionDivider);
        if (item.showNoPromotionDivider) {
            noPromotionDivider.setVisibility(View.VISIBLE);
        } else {
            noPromotionDivider.setVisibility(View.GONE);
        }

        TextView goods_sku = holder.getView(R.id.goods_sku);
        View selectPromotionLayout = holder.getView(R.id.selectPromotionLayout);
        if (CollectionUtils.isNullOrEmpty(item.promotions)) {
            selectPromotionLayout.setVisibility(View.GONE);
            goods_sku.setMaxLines(2);
        } else {
            // With promotions present the sku line drops to one line to make room for the
            // selector; with none it may use two.
            goods_sku.setMaxLines(1);
            selectPromotionLayout.setVisibility(View.VISIBLE);
            selectPromotionLayout.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.selectPromotion(data);
                }
            });
        }
        View discountLayout = holder.getView(R.id.discountLayout);
        TextView txtCouDan = holder.getView(R.id.txtCouDan);
        // Layouts without a discount area skip the banner step entirely.
        if (discountLayout == null) {
            return;
        }
        if (item.showPromotionTitle) {
            TextView txtDiscountType = discountLayout.findViewById(R.id.txtDiscountType);
            TextView txtDiscountDetail = discountLayout.findViewById(R.id.txtDiscountDetail);
            discountLayout.setVisibility(View.VISIBLE);
            Promotion match = null;
            for (Promotion promotion : item.promotions) {
                // TextUtils.equals also treats two null ids as equal.
                if (TextUtils.equals(item.promotion_id, promotion.promotion_id)) {
                    match = promotion;
                    break;
                }
            }
            if (match == null) {
                // The banner is hidden when no promotion matches the item's current promotion_id.
                discountLayout.setVisibility(View.GONE);
                return;
            }
            final Promotion promotion = match;
            txtDiscountType.setText(promotion.label);
            txtDiscountDetail.setText(promotion.desc);
            txtCouDan.setText(promotion.link_text);
            // Tapping the banner opens the promotion's link and passes the page reporter along.
            discountLayout.setOnClickListener(v -> Router2.forUrl(promotion.link).setPage(page).openUri());
        } else {
            discountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    int getCartItemType() {
        return CartItem.TYPE_GOODS_NORMAL;
    }
}
