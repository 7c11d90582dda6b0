/*
 * Binds one horizontally laid out goods entry. It reports an exposure record for the goods, then
 * fills in the image, title, a recommendation or promotion marks, prices, buy button, sales count
 * and buyer avatars, plus a click that opens the goods page. bind does the reporting and hands off
 * to bindNew, which calls bindMarkView and bindHeaderView for the marks and the avatar row. Prices
 * take one of two layouts, chosen by the member's VIP state read at bind time together with the
 * item's member price.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.text.TextUtils;
import android.view.View;

import com.manager.MemberManager;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.itemview.BrickHorizontalItem;
import com.brimevex.mall.business.common.model.BrickConfModel;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

public class BrickHItemController extends BaseBinder<BrickHorizontalItem, BrickConfModel.Item> {

    /**
     * Title chosen by the latest bindNew call: the goods name, or else the short name.
     */
    private String titleName;
    private int markViewWidth = DisplayUtils.getScreenWidth(MainApp.getContext())
            - DisplayUtils.dpToPxDefault(140.0F);

    @Override
    public void bind(BrickHorizontalItem convertView, BrickConfModel.Item item) {
        if (convertView != null && item != null) {
            // The exposure record ties the goods page URL to the item's posid and tdata. It is
            // reported once here and also attached to the view through ExposureReporter.
            String url = PageReportHelper.goodsUrl(item.goods_id);
            ResImp resImp = new ResImp(item.posid, url, item.tdata);
            reportResImp(resImp);
            ExposureReporter.bind(resImp, convertView);
            bindNew(convertView, item);
        }
    }

    private void bindNew(BrickHorizontalItem convertView, BrickConfModel.Item item) {
        // The thumbnail is drawn with rounded corners of radius 4 and falls back to the default
        // drawable.
        ImageLoader.getInstance().displayRounded(item.thumb_url, convertView.getImageView(), 4,
                AppResources.DrawableRes3.ic_default);
        if (TextUtils.isEmpty(item.goods_name)) {
            titleName = item.short_name;
        } else {
            titleName = item.goods_name;
        }
        // The tag image height is set before the content so the front tags are sized for this
        // item.
        convertView.getTvTitle().setImgHeightInPx(item.getFrontTagHeight());
        convertView.getTvTitle().setContent(titleName, item.getImgConfigs());
        // A recommendation with text takes the place of the promotion marks: the marks view is
        // hidden and the recommend layout shows the avatar and text. Without such text,
        // bindMarkView decides on the marks and the recommend layout is hidden.
        if (item.recommend != null && !TextUtils.isEmpty(item.recommend.content)) {
            convertView.getPromotionMarkView().setVisibility(View.GONE);
            convertView.getRecommendLayout().setVisibility(View.GONE);
            if (item.recommend != null) {
                convertView.getRecommendLayout().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayDefault(item.recommend.avatar, convertView.getRecommendImg());
                if (!TextUtils.isEmpty(item.recommend.content)) {
                    convertView.getRecommendText().setText(item.recommend.content);
                }
            }
        } else {
            bindMarkView(convertView, item);
            convertView.getRecommendLayout().setVisibility(View.GONE);
        }
        if (item.market_price > 0) {
            convertView.getTvMarketPrice().setVisibility(View.VISIBLE);
        } else {
            convertView.getTvMarketPrice().setVisibility(View.GONE);
        }
        // The VIP layout applies only when the current member is a VIP and the item has a member
        // price above zero. For example, a non-VIP member, or a VIP viewing an item with
        // prime_min_price 0, gets the normal layout.
        if (isMtVipMode() && item.prime_min_price > 0) {
            // The regular selling price moves to a secondary line at size 11. The main price line
            // shows the member price with the "会员价 ¥" prefix at 15sp.
            CharSequence sellingPrice = PriceHelper.getInstance().getSpannableString(convertView.getContext(), item.money_types, item.min_price, item.min_normal_coin, item.min_normal_diamond, item.discount_price, 11);
            convertView.getTvMarketPrice().setVisibility(View.GONE);
            convertView.getTxtNormalPrice().setVisibility(View.VISIBLE);
            convertView.getTxtNormalPrice().setText(sellingPrice);//非会员价

            CharSequence cs = PriceHelper.getInstance().getSpannableString(convertView.getContext(), item.money_types, item.prime_min_price, item.min_normal_coin, item.min_normal_diamond, item.discount_price, 11, "会员价 ¥");
            convertView.getTvPrice().setText(cs); //会员价
            convertView.getTvPrice().setTextSize(15);
            convertView.getTvPrice().setVisibility(item.prime_min_price <= 0 ? View.INVISIBLE : View.VISIBLE);
            // The member discount badge appears only when the item carries a discount mark.
            if (!TextUtils.isEmpty(item.prime_discount_mark)) {
                convertView.getPrimeDiscountView().setText(item.prime_discount_mark);
                convertView.getPrimeDiscountView().setBackgroundResource(AppResources.DrawableRes3.bg_prime_discount);
                convertView.getPrimeDiscountView().setVisibility(View.VISIBLE);
            } else {
                convertView.getPrimeDiscountView().setVisibility(View.GONE);
            }
        } else {
            // Normal layout: the market price, formatted by formatPriceTight, sits beside the
            // selling price at 16sp, and the member-only views are hidden.
            convertView.getPrimeDiscountView().setVisibility(View.GONE);
            CharSequence sellingPrice = PriceHelper.getInstance().getSpannableString(convertView.getContext(), item.money_types, item.min_price, item.min_normal_coin, item.min_normal_diamond, item.discount_price, 10);
            convertView.getTvMarketPrice().setVisibility(View.VISIBLE);
            convertView.getTvMarketPrice().setText(TextFormatter.formatPriceTight(item.market_price));
            convertView.getTxtNormalPrice().setVisibility(View.GONE);
            convertView.getTvPrice().setText(sellingPrice);
            convertView.getTvPrice().setTextSize(16);
        }

        // A sold-out item swaps both the button background and its label.
        if (item.sold_out) {
            convertView.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.gone_sale_bg);
            convertView.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_gone_sale));
        } else {
            convertView.getSaleBtn().setBackgroundResource(AppResources.DrawableRes2.go_buy_bg);
            convertView.getSaleBtn().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_go_sale));
        }

        //销量
        if (item.sales > 0) {
            // Sales above zero are shown as "已售…件", with the count formatted by formatCountWan
            // using sales_text. Otherwise the view is made INVISIBLE, which keeps its space so the
            // row does not shift.
            convertView.getSaleNum().setVisibility(View.VISIBLE);
            convertView.getSaleNum().setText("已售" + TextFormatter.formatCountWan((long) item.sales, item.sales_text) + "件");
        } else {
            convertView.getSaleNum().setVisibility(View.INVISIBLE);
        }
        bindHeaderView(convertView, item);

        // The listener is replaced on every bind, so it always navigates with the item bound last.
        // The goods URL comes from GoodsDetailHelper, and the ref ids carry the item's posid and
        // tdata.
        convertView.getView().setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(item))
                        .withRefPageId(item.posid)
                        .withRefPosId(item.tdata)
                        .withPageReporter(BrickHItemController.this.page)
                        .navigate(v.getContext());
            }
        });
    }

    /**
     * Shows up to three buyer avatars in a stacked row. A null or empty list hides the whole row.
     */
    private void bindHeaderView(BrickHorizontalItem convertView, BrickConfModel.Item item) {
        if (CollectionUtils.isEmpty(item.avatars)) {
            convertView.getStackingLayout().setVisibility(View.GONE);
            return;
        }
        convertView.getStackingLayout().setVisibility(View.VISIBLE);
        // All three slots are hidden first, so a recycled view that showed three avatars drops the
        // extras when the next item has fewer.
        convertView.getHeadPortrait1().setVisibility(View.GONE);
        convertView.getHeadPortrait2().setVisibility(View.GONE);
        convertView.getHeadPortrait3().setVisibility(View.GONE);

        // The count is capped at 3 and extra avatars are ignored; e.g. 5 avatars take case 3 and
        // fill the slots from indices 0 to 2.
        switch (Math.min(item.avatars.size(), 3)) {
            case 3:
                convertView.getHeadPortrait1().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayAvatar(item.avatars.get(0), convertView.getHeadPortrait1());

                convertView.getHeadPortrait2().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayAvatar(item.avatars.get(1), convertView.getHeadPortrait2());

                convertView.getHeadPortrait3().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayAvatar(item.avatars.get(2), convertView.getHeadPortrait3());
                break;
            case 2:
                convertView.getHeadPortrait1().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayAvatar(item.avatars.get(0), convertView.getHeadPortrait1());

                convertView.getHeadPortrait2().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayAvatar(item.avatars.get(1), convertView.getHeadPortrait2());
                break;
            case 1:
                convertView.getHeadPortrait1().setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayAvatar(item.avatars.get(0), convertView.getHeadPortrait1());
                break;
            default:
                break;
        }
    }

    /**
     * Shows the item's back marks in the promotion mark view, sized by the back tag height, or
     * hides the view when there are none.
     */
    private void bindMarkView(BrickHorizontalItem convertView, BrickConfModel.Item item) {
        if (item == null || item.getImgConfigs_marks_back() == null
                || item.getImgConfigs_marks_back().size() <= 0) {
            convertView.getPromotionMarkView().setVisibility(View.GONE);
        } else {
            convertView.getPromotionMarkView().setImgHeightInPx(item.getBackTagHeight());
            convertView.getPromotionMarkView().setContentWithBackMarks(null, item.getImgConfigs_marks_back(), null);
            convertView.getPromotionMarkView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the VIP state from MemberManager on each call, so the price layout follows the
     * membership at the time of binding.
     */
    private boolean isMtVipMode() {
        return MemberManager.getInstance().isMtVip();
    }
}
