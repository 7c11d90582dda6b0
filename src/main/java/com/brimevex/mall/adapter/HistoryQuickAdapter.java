/*
 * Binds browsing-history rows, each stored as a JSON string of a goods record. convertHistory
 * parses that JSON into a BaseGoodsEntity, lets bindGoodsImages fill the avatar stack and
 * recommendation count, then sets the thumbnail, title, sales line and price. The price's leading
 * icon and format depend on money_type.
 */
package com.brimevex.mall.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.entity.dbEntity.HistoryGoodsId;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.view.RoundImageView;
import com.brimevex.mall.view.StackingLayout;

public class HistoryQuickAdapter extends BaseQuickAdapter<HistoryGoodsId, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, HistoryGoodsId item) {
        convertHistory(helper, item);
    }

    protected void convertHistory(BaseViewHolder helper, HistoryGoodsId item) {
        // Every later line reads fields of goodsEntity directly, so the stored content must parse
        // to a non-null entity.
        BaseGoodsEntity goodsEntity = JsonUtils.parseJsonSafely(item.getContent(), BaseGoodsEntity.class);
        bindGoodsImages(helper, goodsEntity);
        ImageView image = helper.getView(AppResources.IdRes2.image);
        ImageLoader.getInstance().display(goodsEntity.thumb_url, image);
        helper.setText(AppResources.IdRes2.title, goodsEntity.goods_name + "");
        // Builds a line such as "12人拼单・已售" followed by the formatted sales count and "件";
        // formatCountWan receives both the raw sales number and sales_text.
        helper.setText(AppResources.IdRes2.content, goodsEntity.group_customs + "人拼单・已售" + TextFormatter.formatCountWan(goodsEntity.sales, goodsEntity.sales_text) + "件");
        TextView priceTextView = helper.getView(AppResources.IdRes2.price);
        switch (goodsEntity.money_type) {
            // Type 0 clears any icon left by a recycled row and formats market_price with a
            // currency symbol.
            case 0:
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(null,null,null, null);
                helper.setText(AppResources.IdRes2.price, TextFormatter.formatPriceWithSymbol(goodsEntity.market_price));
                break;
            // Types 1 and 2 put a coin or zuanshi icon to the left of the bare number; any other
            // type leaves the price view as it was.
            case 1:
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(
                        helper.getConvertView().getContext().getResources().getDrawable(AppResources.DrawableRes3.coin14), null, null, null);
                helper.setText(AppResources.IdRes2.price, goodsEntity.market_price + "");
                break;
            case 2:
                priceTextView.setCompoundDrawablesWithIntrinsicBounds(
                        helper.getConvertView().getContext().getResources().getDrawable(AppResources.DrawableRes3.zuanshi14), null, null, null);
                helper.setText(AppResources.IdRes2.price, goodsEntity.market_price + "");
                break;
            default:
                break;
        }
    }

    /**
     * Fills the stacking layout with up to three avatars and shows or hides the recommendation
     * count row.
     */
    private void bindGoodsImages(BaseViewHolder helper, BaseGoodsEntity goodsEntity) {
        StackingLayout stackingLayout = helper.getView(AppResources.IdRes2.headview_st);
        RelativeLayout recomandLayout = helper.getView(AppResources.IdRes2.rec_rl);
        RoundImageView head1 = stackingLayout.findViewById(AppResources.IdRes2.image_view1);
        RoundImageView head2 = stackingLayout.findViewById(AppResources.IdRes2.image_view2);
        RoundImageView head3 = stackingLayout.findViewById(AppResources.IdRes2.image_view3);
        if (CollectionUtils.isEmpty(goodsEntity.avatars)) {
            stackingLayout.setVisibility(View.GONE);
        } else {
            stackingLayout.setVisibility(View.VISIBLE);
            // All three heads are hidden first, so a recycled row that showed more avatars does
            // not keep extra ones.
            head1.setVisibility(View.GONE);
            head2.setVisibility(View.GONE);
            head3.setVisibility(View.GONE);

            // Caps the count at three, e.g. five avatars show the first three, while two show only
            // head1 and head2.
            int count = goodsEntity.avatars.size() <= 3 ? goodsEntity.avatars.size() : 3;
            switch (count) {
                case 1:
                    head1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(goodsEntity.avatars.get(0), head1);
                    break;
                case 2:
                    head1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(goodsEntity.avatars.get(0), head1);
                    head2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(goodsEntity.avatars.get(1), head2);
                    break;
                case 3:
                    head1.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(goodsEntity.avatars.get(0), head1);
                    head2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(goodsEntity.avatars.get(1), head2);
                    head3.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayAvatar(goodsEntity.avatars.get(2), head3);
                    break;
                default:
                    break;
            }
        }

        // When review_cnt is 0 or less the recommendation row becomes INVISIBLE rather than GONE,
        // so it still takes up its space.
        if (goodsEntity.review_cnt > 0) {
            recomandLayout.setVisibility(View.VISIBLE);
            helper.setText(AppResources.IdRes2.recomand_count_tv, mContext.getString(AppResources.StringRes2.take_recommend_num, String.valueOf(goodsEntity.review_cnt)));
        } else {
            recomandLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Protected, so instances are created from subclasses or within this package.
     */
    protected HistoryQuickAdapter() {
        super(0);
    }
}
