/*
 * Shows a mixed list of objects in a RecyclerView. getItemViewType picks a numeric type by
 * instanceof, onCreateViewHolder builds the matching holder, and onBindViewHolder fills it using
 * the same order of checks. GeneralGoodsEntity items are drawn by a StaggeredGridItemController in
 * single-column cells, and other BaseGoodsEntity items in a two-column card layout. Every other
 * holder spans the full width. sortType and reportPage are read at bind time, so they should be
 * set before setItems.
 */
package com.brimevex.mall.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.controller.StaggeredGridItemController;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.common.utils.PriceHelper;
import com.brimevex.mall.business.common.view.StaggeredGridItemView;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.RecommendDataEntity;
import com.brimevex.mall.entity.goodsentity.BaseGoodsEntity;
import com.brimevex.mall.entity.goodsentity.GeneralGoodsEntity;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.util.ImageLoader;
import com.brimevex.mall.util.ScreenUtil;
import com.brimevex.mall.util.TextFormatter;
import com.brimevex.mall.util.UiUtils;
import com.brimevex.mall.view.GridViewForScrollView;
import com.brimevex.mall.view.RecommendItemView;
import com.report.PageTracker;

import java.util.ArrayList;
import java.util.List;

public class TwoColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list. setItems may replace it with null, which the count and type methods
     * treat as empty.
     */
    private List<Object> items = new ArrayList<>();
    private Context mContext;
    /**
     * Half the screen width after 20 dp of margins, for example 1080 px at density 3 gives (1080 -
     * 60) / 2 = 510 px. It is used as the image target width.
     */
    private int itemWidth = (ScreenUtil.screenWidth(MainApp.getContext()) - ScreenUtil.dpToPxDefault(20.0F)) / 2;
    private PageTracker reportPage;
    /**
     * Only values 1 and 3 change the position id written on goods items, and other values leave it
     * as it is.
     */
    private int sortType;

    /**
     * onCreateViewHolder never creates this holder. Its grid field is set by the matching binding
     * class.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.ViewIds.gridView)
        GridViewForScrollView mGridViewForScrollView;

        protected HeaderHolder() {
            super(null);
        }
    }

    class NoDataHolder extends RecyclerView.ViewHolder {
        public NoDataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class TwoColumnHolder extends RecyclerView.ViewHolder {
        @BindView(AppResources.ViewIds.layout)
        LinearLayout mLayout;
        @BindView(AppResources.ViewIds.mark_layout)
        RelativeLayout markLayout;
        @BindView(AppResources.ViewIds.two_column_icon)
        ImageView mTwoColumnIcon;
        @BindView(AppResources.ViewIds.img_brand)
        ImageView imgBrand;
        @BindView(AppResources.ViewIds.two_column_text)
        TextView mTwoColumnText;
        @BindView(AppResources.ViewIds.two_column_price)
        TextView mTwoColumnPrice;
        @BindView(AppResources.ViewIds.one_column_num)
        TextView mTwoColumnNum;
        @BindView(AppResources.ViewIds.two_column_shot_des)
        TextView two_column_shot_des;
        @BindView(AppResources.ViewIds.tv_mark)
        TextView mark;
        @BindView(AppResources.ViewIds.tv_coin)
        TextView rewardMark;
        /**
         * The mark's original background and text colors are saved when the holder is built, so a
         * recycled card can undo the coupon styling.
         */
        Drawable markBackground;
        ColorStateList markTextColors;

        public TwoColumnHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            markBackground = mark.getBackground();
            markTextColors = mark.getTextColors();
        }
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        StaggeredGridItemView itemView;

        public GoodsHolder(View itemView) {
            super(itemView);
            // The item view must be a StaggeredGridItemView, which the type 9 case supplies.
            this.itemView = (StaggeredGridItemView) itemView;
        }
    }

    class RecommendHolder extends RecyclerView.ViewHolder {
        RecommendItemView itemView;

        public RecommendHolder(View itemView) {
            super(itemView);
            this.itemView = (RecommendItemView) itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public TwoColumnAdapter(Context context) {
        this.mContext = context;
    }

    public void setSortType(int type){
        sortType = type;
    }

    public void setReportPage(PageTracker reportPage) {
        this.reportPage = reportPage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case 9:
                StaggeredGridItemView item = StaggeredGridItemView.newInstance(parent);
                holder = new GoodsHolder(item);
                break;
            case 10:
                View twoColumnVIew = UiUtils.inflateView(AppResources.LayoutIds.two_column_item, parent);
                holder = new TwoColumnHolder(twoColumnVIew);
                break;
            case 10004:
                RecommendItemView itemView = new RecommendItemView(mContext);
                holder = new RecommendHolder(itemView);
                break;
            case 10005:
                RecommendItemView recommendItemView = new RecommendItemView(mContext);
                holder = new RecommendHolder(recommendItemView);
                break;
            case 10000:
                View view = UiUtils.inflateView(AppResources.LayoutIds.no_data_list, parent);
                holder = new NoDataHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Keeps the given list itself and redraws everything, since no finer change notice is sent.
     */
    public void setItems(List<Object> list) {
        items = list;
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        //瀑布流布局需要全屏显示

        if (!(holder instanceof GoodsHolder)) {
            // Only GoodsHolder cells share a row, and every other holder spans all columns.
            com.zhy.adapter.recyclerview.utils.WrapperUtils.setFullSpan(holder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The checks follow the same order as getItemViewType, so each cast below matches the
        // holder created for that position.
        if (items != null && items.size() > 0) {
            Object o = items.get(position);
            if (o instanceof RecommendDataEntity) {
                final RecommendHolder recommendHolder = (RecommendHolder) holder;
                RecommendDataEntity recommendDataEntity = (RecommendDataEntity) o;
                recommendHolder.itemView.getRecomment_one_data_tv().setText(recommendDataEntity.getTitle());
                recommendHolder.itemView.getRecomment_two_data_tv().setText(recommendDataEntity.getMsg());
            } else if (o instanceof GeneralGoodsEntity) {
                GoodsHolder goodsHolder = (GoodsHolder) holder;
                // A new controller is made on every bind and given the report page before binding.
                StaggeredGridItemController controller = new StaggeredGridItemController();
                controller.setPage(reportPage);
                GeneralGoodsEntity goodsEntity = (GeneralGoodsEntity) o;
                // The position id is written onto the entity itself. At position 4, sortType 3
                // gives "recommend.4" and sortType 1 gives the one-based "list.5".
                if(sortType==3){
                    goodsEntity.posid="recommend."+position;
                }
                if(sortType==1){
                    goodsEntity.posid="list."+(position+1);
                }
                controller.bind(goodsHolder.itemView, goodsEntity);
            } else if (o instanceof BaseGoodsEntity) {
                TwoColumnHolder twoColumnHolder = (TwoColumnHolder) holder;
                // 显示商品信息
                final BaseGoodsEntity goods = (BaseGoodsEntity) o;
                twoColumnHolder.mTwoColumnText.setText(goods.goods_name);
                // When the first money type is 0 the price is shown as plain yuan. Otherwise
                // PriceHelper builds a mixed text from the price, coin and diamond amounts.
                if (!CollectionUtil.isEmpty(goods.money_types) && goods.money_types.get(0) == 0) {
                    twoColumnHolder.mTwoColumnPrice.setText(TextFormatter.formatPriceYuan(goods.min_price));
                } else {
                    CharSequence spannableString = PriceHelper.getInstance().getSpannableString(twoColumnHolder.mTwoColumnPrice.getContext(), goods.money_types, goods.min_price, goods.min_normal_coin, goods.min_normal_diamond);
                    twoColumnHolder.mTwoColumnPrice.setText(spannableString);
                }
                twoColumnHolder.mTwoColumnNum.setVisibility(View.VISIBLE);
                twoColumnHolder.mTwoColumnNum.setText("已售" + TextFormatter.formatCount(goods.sales) + "件");
                // Both labels are reset before the choice because the holder is recycled. A reward
                // mark wins over the footnote, and an empty footnote leaves the label INVISIBLE so
                // the layout keeps its space.
                twoColumnHolder.rewardMark.setVisibility(View.GONE);
                twoColumnHolder.two_column_shot_des.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(goods.reward_mark)) {
                    twoColumnHolder.rewardMark.setVisibility(View.VISIBLE);
                    twoColumnHolder.rewardMark.setText(goods.reward_mark);
                } else {
                    if (!TextUtils.isEmpty(goods.footnote)) {
                        twoColumnHolder.two_column_shot_des.setVisibility(View.VISIBLE);
                        twoColumnHolder.two_column_shot_des.setText(goods.footnote);
                    } else {
                        twoColumnHolder.two_column_shot_des.setVisibility(View.INVISIBLE);
                        twoColumnHolder.two_column_shot_des.setText("");
                    }

                }
                // The mark area is shown again first, since an earlier item may have hidden it. A
                // coupon mark wins over the marks list, and with neither the area goes INVISIBLE
                // and keeps its space.
                twoColumnHolder.markLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(goods.coupon_mark)) {
                    twoColumnHolder.mark.setVisibility(View.VISIBLE);
                    twoColumnHolder.mark.setText(goods.coupon_mark);
                    // Coupon styling replaces the saved background and colors, and the marks
                    // branch puts them back.
                    twoColumnHolder.mark.setBackgroundResource(AppResources.DrawableIds.coupon_mark_bg);
                    twoColumnHolder.mark.setTextColor(Color.WHITE);
                } else {
                    if (CollectionUtil.isEmpty(goods.marks)) {
                        twoColumnHolder.markLayout.setVisibility(View.INVISIBLE);
                    } else {
                        twoColumnHolder.mark.setVisibility(View.GONE);
                        twoColumnHolder.mark.setBackgroundDrawable(twoColumnHolder.markBackground);
                        twoColumnHolder.mark.setTextColor(twoColumnHolder.markTextColors);
                        twoColumnHolder.imgBrand.setVisibility(View.GONE);
                        // Only the first mark is shown, and a null mark or empty text keeps the
                        // label GONE.
                        MarkModel mark = goods.marks.get(0);
                        if (mark != null && !TextUtils.isEmpty(mark.text)) {
                            twoColumnHolder.mark.setVisibility(View.VISIBLE);
                            twoColumnHolder.mark.setText(mark.text);
                        }
                    }
                }
                // The thumbnail is fitted to itemWidth at a 1.0 ratio, with ic_default as the
                // placeholder.
                ImageLoader.getInstance().loadFitCenterImage(twoColumnHolder.mTwoColumnIcon, goods.thumb_url, itemWidth, 1.0, AppResources.DrawableIds2.ic_default);
                twoColumnHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap opens the goods page by id and passes the item's position id as
                        // the referring page id.
                        UrlRouter.fromPath("goods").
                                withPageReporter(reportPage).
                                withRefPageId(goods.posid).
                                withId(goods.goods_id).
                                navigate(view.getContext());
                    }
                });
            } else if (o instanceof NoDataEntity) {

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list skips the checks and falls through to type 0.
        if (items != null && items.size() > 0) {
            Object o = items.get(position);
            if (o instanceof RecommendDataEntity) {
                return 10004;
            } else if (o instanceof GeneralGoodsEntity) {
                return 9;
            } else if (o instanceof BaseGoodsEntity) {
                return 10;
            } else if (o instanceof NoDataEntity) {
                return 10000;
            }
        }
        // Objects of no known class get type 0, which onCreateViewHolder has no case for.
        return 0;
    }
}
