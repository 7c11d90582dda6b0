/*
 * Renders one goods entity into a shop item cell: name, sold count, a price pair that depends on
 * the money type and on VIP status, and a thumbnail. It also wires click navigation to the goods
 * detail and reports an impression. The PageReporter, given through the constructor or setPage, is
 * used both for navigation and for impression reporting, so it must be non-null before bind. Views
 * can be reused, so bind resets visibility, paint flags and listeners on every call instead of
 * relying on earlier state.
 */
package com.brimevex.mall.business.goods.controller;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.manager.MemberManager;
import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.business.goods.view.ShopItemView;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LayoutSizes;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.view.CenteredImageSpan;
import com.report.ExposureReporter;
import com.report.PageReporter;
import com.report.ResImp;
import com.report.ResImpFactory;

public class ShopItemController extends BaseBinder<ShopItemView, BaseGoodsEntity> {
    /**
     * 0 loads the thumbnail scaled to the three-column width; any other value loads a 100dp image
     * at a 1.0 ratio.
     */
    private int imageType;
    /**
     * Read on every bind through page.reportResImp and again on click, so a null reporter fails at
     * bind time.
     */
    private PageReporter page;
    private boolean isShowMark;
    private int markWidth = DisplayUtils.getScreenWidth(MainApp.getContext()) / 3 - DisplayUtils.dpToPxDefault(10.0F);

    public ShopItemController(PageReporter page) {
        this.page = page;
    }

    @Override
    public void setPage(PageReporter page) {
        this.page = page;
    }

    public void setShowMark(boolean showMark) {
        isShowMark = showMark;
    }

    public void setImageType(int type) {
        imageType = type;
    }

    @Override
    public void bind(ShopItemView view, BaseGoodsEntity item) {
        if (view == null || item == null) return;
        view.getTwoColumnText().setText(item.goods_name);
        view.getTwoColumnNum().setVisibility(View.VISIBLE);
        // The sold label is built from sales and sales_text through TextFormatter.
        view.getTwoColumnNum().setText("已售" + TextFormatter.formatCountWan(item.sales, item.sales_text) + "件");
        // Entered when there are no money types or the first type is nonzero; a first type of 0
        // goes to the else branch instead. Inside, an empty list gives a symbol price and type 1
        // gives a coin price. Any other type leaves formatPrice as an empty string, which clears
        // the text.
        if (CollectionUtils.isEmpty(item.money_types) || item.money_types.get(0) != 0) {
            CharSequence formatPrice = "";
            if (CollectionUtils.isEmpty(item.money_types)) {
                formatPrice = TextFormatter.formatPriceWithSymbol(item.min_price);
            } else if (item.money_types.get(0) == 0) {
                formatPrice = TextFormatter.formatPriceWithSymbol(item.min_price);
            } else if (item.money_types.get(0) == 1) {
                // Type 1, for example min_normal_coin 50, gives "  50". The first space is covered
                // by the coin image and the second separates the icon from the number.
                String temp = "  " + item.min_normal_coin;
                Drawable drawable = view.getResources().getDrawable(AppResources.DrawableRes3.coin14);
                // Bounds must be set so the image span draws the drawable at its intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                SpannableString ss = new SpannableString(temp);
                CenteredImageSpan span = new CenteredImageSpan(drawable);
                // The coin span covers only the first character of the string.
                ss.setSpan(span, 0, 1, 1);
                formatPrice = ss;
            }
            view.getTwoColumnPrice().setText(formatPrice);
        } else {
            // A first money type of 0 uses TextFormatter's price text at size 9.
            TextFormatter.setPriceText(view.getTwoColumnPrice(), 9, item.min_price);
        }

        // A VIP with a positive prime price sees the prime price in primePrice. The base price in
        // twoColumnPrice stays unstruck and grey.
        if (isMtVipMode() && item.prime_min_price > 0) {
            view.getPrimePrice().setVisibility(View.VISIBLE);
            TextFormatter.setPriceText(view.getPrimePrice(), 9, item.prime_min_price);
            // Measures with unspecified constraints, because a 0 spec equals
            // MeasureSpec.UNSPECIFIED.
            view.getPrimePrice().measure(0, 0);
            // The prime text view is hidden only when all three prime texts are empty.
            if (TextUtils.isEmpty(item.prime_text) && TextUtils.isEmpty(item.prime_discount_text) && TextUtils.isEmpty(item.prime_save_text)) {
                view.getPrimePriceView().setVisibility(View.GONE);
            } else {
                view.getPrimePriceView().setPrimeTexts(item.prime_text, item.prime_discount_text, item.prime_save_text);
                view.getPrimePriceView().setVisibility(View.VISIBLE);
            }

            // Clears only the strike-through bit and keeps the other paint flags, since a reused
            // view may still be struck from the non-VIP branch.
            view.getTwoColumnPrice().getPaint().setFlags(view.getTwoColumnPrice().getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            view.getTwoColumnPrice().setTextColor(0xff999999);

        } else {
            // Non-VIP, or no prime price: primePrice shows min_price, and twoColumnPrice is
            // overwritten with market_price struck through, replacing the text set above.
            view.getPrimePrice().setVisibility(View.VISIBLE);
            view.getPrimePriceView().setVisibility(View.GONE);

            TextFormatter.setPriceText(view.getPrimePrice(), 11, item.min_price);
            view.getTwoColumnPrice().getPaint().setAntiAlias(true);
            // Replaces every paint flag with anti-alias plus strike-through.
            view.getTwoColumnPrice().getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            TextFormatter.setPriceText(view.getTwoColumnPrice(), 11, item.market_price);

            view.getTwoColumnPrice().setTextColor(0xff999999);
        }

        if (imageType == 0) {
            ImageLoader.getInstance().displayScaledToWidth(item.thumb_url, view.getTwoColumnIcon(), LayoutSizes.threeColumnWidth(), 100, LayoutSizes.ListImageSizes.defaultSize, AppResources.DrawableRes3.ic_default);
        } else {
            ImageLoader.getInstance().displayScaledByRatio(view.getTwoColumnIcon(), item.thumb_url, DisplayUtils.dpToPxDefault(100.0F), 1.0, AppResources.DrawableRes3.ic_default);
        }

        // The listener is set again on each bind, so a reused cell opens the item it currently
        // shows.
        view.getLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // posid is passed as the referring page id and tdata as the referring position id.
                Router2.forUrl(GoodsDetailHelper.buildGoodsUrl(item)).withRefPageId(item.posid).withRefPosId(item.tdata).withPageReporter(page).navigate(v.getContext());
            }
        });

        // A new impression is built each bind, reported to the page, and tied to the view for
        // exposure tracking.
        ResImp imp = ResImpFactory.fromGoodsEntity(item);
        page.reportResImp(imp);
        ExposureReporter.bind(imp, view);
    }

    /**
     * 如果是VIP会员,返回TRUE，反之FALSE
     */
    private boolean isMtVipMode() {
        // Read from the MemberManager singleton on each bind, so a membership change shows on the
        // next bind.
        return MemberManager.getInstance().isVip();
    }
}
