/*
 * Binds collected goods into rows with thumbnail, sale state, up to three buyer avatars, review
 * count, title, price and the label of the action button. The first element of money_types picks
 * the price display: 1 shows a coin icon and a coin amount, 2 a diamond icon and a diamond amount,
 * and an empty list the group price with a currency symbol; all three get the exchange label,
 * while any other first value shows the group price and a label chosen by order_mode. Impressions
 * are reported only when a reporter is set and the item has a posid, and detached rows are passed
 * to ExposureReporter.
 */
package com.brimevex.mall.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.view.CenteredImageSpan;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;
import com.report.ExposureReporter;
import com.report.PageReporter;
import com.report.ResImp;
import com.report.ResImpFactory;

import java.util.List;

public class ColllectGoodsQuickAdapter extends BaseQuickAdapter<BaseGoodsEntity, BaseViewHolder> {

    /**
     * Null until setReporter is called; no reporting happens while it is null.
     */
    private PageReporter reporter;

    public ColllectGoodsQuickAdapter(@Nullable List<BaseGoodsEntity> data) {
        super(AppResources.LayoutRes2.c_goods, data);
    }

    public void setReporter(PageReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseGoodsEntity baseGoodsEntity) {
        bindGoods(helper, baseGoodsEntity);
    }

    protected void bindGoods(BaseViewHolder holder, BaseGoodsEntity baseGoodsEntity) {
        // Taps on the action and delete views go to the adapter's child-click listener.
        holder.addOnClickListener(AppResources.IdRes2.detail);
        holder.addOnClickListener(AppResources.IdRes2.delete_tv);
        ImageView uploadImageView = (ImageView) holder.getView(AppResources.IdRes2.image);
        // Goods that are off sale get a disabled action button and a visible off-sale label; both
        // branches set both views, so a recycled row never keeps a previous item's state.
        if (baseGoodsEntity.is_onsale) {
            holder.getView(AppResources.IdRes2.detail).setEnabled(true);
            holder.getView(AppResources.IdRes2.onsale_tv).setVisibility(View.GONE);
        } else {
            holder.getView(AppResources.IdRes2.detail).setEnabled(false);
            holder.getView(AppResources.IdRes2.onsale_tv).setVisibility(View.VISIBLE);
        }


        ImageLoader.getInstance().display(baseGoodsEntity.thumb_url, uploadImageView);
        bindAvatars(holder, baseGoodsEntity);
        // A null goods name shows as the text "null" because of the concatenation.
        holder.setText(AppResources.IdRes2.title, "" + baseGoodsEntity.goods_name);
        TextView priceTv = (TextView) holder.getView(AppResources.IdRes2.price);

        // Reporting needs both a reporter and a non-empty posid.
        if (this.reporter != null && !TextUtils.isEmpty(baseGoodsEntity.posid)) {
            ResImp resImp = ResImpFactory.fromGoodsEntity(baseGoodsEntity);
            reporter.reportResImp(resImp);
            ExposureReporter.bind(resImp, holder.itemView);
        }

        // Entered for an empty or null type list, or when the first type is 1 or 2; the inner
        // branches then pick the coin, diamond or group-price display.
        if(CollectionUtils.isEmpty(baseGoodsEntity.money_types) || baseGoodsEntity.money_types.get(0) == 1  || baseGoodsEntity.money_types.get(0) == 2){
            if(!CollectionUtils.isEmpty(baseGoodsEntity.money_types) && baseGoodsEntity.money_types.get(0) == 1){
                // Two leading spaces: the image span replaces the first one and the second
                // separates the icon from the number; the cast drops decimals, so 120.7 coins
                // becomes "  120".
                String priceStr = "  "+(int) baseGoodsEntity.min_normal_coin;
                Drawable   drawable = mContext.getResources().getDrawable(AppResources.DrawableRes3.coin14);
                // An image span draws its drawable within its bounds, so they are set to the
                // intrinsic size first.
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                SpannableString  ss = new SpannableString(priceStr);
                CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                ss.setSpan(imageSpan,0,1, 1);
                 priceTv.setText(ss);
            }else if(!CollectionUtils.isEmpty(baseGoodsEntity.money_types)&&  baseGoodsEntity.money_types.get(0) == 2){
                String priceStr =  "  "+(int) baseGoodsEntity.min_normal_diamond;
                Drawable drawable = mContext.getResources().getDrawable(AppResources.DrawableRes3.zuanshi14);
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                SpannableString  ss = new SpannableString(priceStr);
                CenteredImageSpan imageSpan2 = new CenteredImageSpan(drawable);
                ss.setSpan(imageSpan2,0,1, 1);
                priceTv.setText(ss);
            }else{
                // Reached only for an empty or null type list, which still gets the exchange label
                // below.
                priceTv.setText(TextFormatter.formatPriceWithSymbol(baseGoodsEntity.min_group_price));
            }
            holder.setText(AppResources.IdRes2.detail, "立即兑换");
        }else{
            priceTv.setText(TextFormatter.formatPriceWithSymbol(baseGoodsEntity.min_group_price));
            // For any first type other than 1 or 2, order_mode 1 selects the buy-now label and
            // every other mode the group-buy label.
            if (baseGoodsEntity.order_mode == 1) {
                holder.setText(AppResources.IdRes2.detail, "立即购买");
            } else {
                holder.setText(AppResources.IdRes2.detail, "一键拼单");
            }
        }
    }

    private void bindAvatars(BaseViewHolder holder, BaseGoodsEntity baseGoodsEntity) {
        StackingLayout headviewSt = (StackingLayout) holder.getView(AppResources.IdRes2.headview_st);
        RelativeLayout recRl = (RelativeLayout) holder.getView(AppResources.IdRes2.rec_rl);
        RoundImageView imageView1 = (RoundImageView) headviewSt.findViewById(AppResources.IdRes2.image_view1);
        RoundImageView imageView2 = (RoundImageView) headviewSt.findViewById(AppResources.IdRes2.image_view2);
        RoundImageView imageView3 = (RoundImageView) headviewSt.findViewById(AppResources.IdRes2.image_view3);
        if (CollectionUtils.isEmpty(baseGoodsEntity.avatars)) {
            headviewSt.setVisibility(View.GONE);
        } else {
            headviewSt.setVisibility(View.VISIBLE);
            // All three avatar views are hidden first, because a recycled row may still show
            // avatars from a previous item.
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            // At most three avatars are shown; a list of five shows the first three, and a list of
            // two shows views one and two.
            int size = baseGoodsEntity.avatars.size() <= 3 ? baseGoodsEntity.avatars.size() : 3;
            switch (size) {
                case 1:
                    imageView1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(baseGoodsEntity.avatars.get(0), imageView1);
                    break;
                case 2:
                    imageView1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(baseGoodsEntity.avatars.get(0), imageView1);
                    imageView2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(baseGoodsEntity.avatars.get(1), imageView2);
                    break;
                case 3:
                    imageView1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(baseGoodsEntity.avatars.get(0), imageView1);
                    imageView2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(baseGoodsEntity.avatars.get(1), imageView2);
                    imageView3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(baseGoodsEntity.avatars.get(2), imageView3);
                    break;
            }
        }
        // A positive review count shows the count in a formatted string; otherwise the block is
        // INVISIBLE, keeping its space in the layout.
        if (baseGoodsEntity.review_cnt > 0) {
            recRl.setVisibility(View.VISIBLE);
            holder.setText(AppResources.IdRes2.recomand_count_tv, mContext.getString(AppResources.StringRes2.take_recommend_num, String.valueOf(baseGoodsEntity.review_cnt)));
        } else {
            recRl.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        // Delegates to reportDetached, which runs the base detach handling and then notifies
        // ExposureReporter with the current reporter.
        reportDetached(holder);
    }

    public void reportDetached(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        ExposureReporter.onViewDetached(holder.itemView, reporter);
    }
}
