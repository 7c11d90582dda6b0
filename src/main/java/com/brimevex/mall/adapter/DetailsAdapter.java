/*
 * Feeds a product page in a RecyclerView from one mixed list of row objects. Each object's class
 * picks a view type; onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it. Alongside the rows, the adapter keeps the product (details) and shop
 * (shopInfo) data that several rows read, plus galleryUrls and galleryStartIndex for opening
 * gallery images in a viewer. setDetails should come before setItems, because the banner holder
 * reads details in its constructor. Flash-sale state is worked out again from the activity's start
 * and end times on each bind and on each tap.
 */
package com.brimevex.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownView;

import com.evvetro.pictureviewer.activity.ImagePagerActivity;
import com.brimevex.mall.R;
import com.brimevex.mall.imageloader.BannerImageLoader;
import com.brimevex.mall.entity.DetailsBannerEntity;
import com.brimevex.mall.entity.DetailsEntity;
import com.brimevex.mall.entity.DetailsFightGroupsEntity;
import com.brimevex.mall.entity.DetailsGoodsCommentEntity;
import com.brimevex.mall.entity.DetailsGoodsDetailsEntity;
import com.brimevex.mall.entity.DetailsGoodsRecommendTitleEntity;
import com.brimevex.mall.entity.DetailsPriceListEntity;
import com.brimevex.mall.entity.GoodsBaseEntity;
import com.brimevex.mall.entity.GroupOrdersEntity;
import com.brimevex.mall.entity.NoDataEntity;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.utils.GoodsNavigator;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LogUtils;
import com.brimevex.mall.utils.PriceFormatter;
import com.brimevex.mall.utils.TimeUtil;
import com.brimevex.mall.utils.ToastUtils;
import com.brimevex.mall.utils.ViewInflater;
import com.brimevex.mall.model.CommonModel;
import com.brimevex.mall.model.GroupOrdersModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.view.GoodsDetailCouponView;
import com.brimevex.mall.view.LimitScrollerView;
import com.brimevex.mall.view.ServicePromiseView;
import com.brimevex.mall.view.VerticalImageSpan;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 商品详情
 */
public class DetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to load drawables and strings, and cast to Activity for the screens opened on tap, so
     * it must be an Activity whenever a row is clicked.
     */
    private Context context;
    /**
     * Rows in display order, where each object's class decides its view type. After setItems this
     * holds the caller's list itself, not a copy.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Product data read during binding and by click handlers. setDetails also rebuilds galleryUrls
     * from it.
     */
    private DetailsEntity details;
    /**
     * Source of the coupon labels and the coupon dialog in the banner row. While it is null or has
     * no coupons, the coupon row is hidden.
     */
    private ShopInfoEntity shopInfo;
    /**
     * Replaced by each DetailsFightGroupsViewHolder constructor, so it is null until such a holder
     * exists and then refers to the one created most recently.
     */
    private LimitScrollAdapter limitScrollAdapter;
    /**
     * Position of the first GoodsGallery row in items. Subtracting it from an adapter position
     * gives the index into galleryUrls.
     */
    private int galleryStartIndex = 0;
    // 详情图列表所有GoodsDetailURL
    private ArrayList<String> galleryUrls = new ArrayList<String>();

    public DetailsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds galleryUrls to match getGallery_detail() one to one, so entry i is the URL of
     * gallery image i. When details or its gallery list is null, the old URLs stay as they were.
     */
    private void updateGalleryUrls() {
        if (details != null && details.getGallery_detail() != null) {
            if (galleryUrls != null && galleryUrls.size() > 0) {
                galleryUrls.clear();
            }
            for (int i = 0; i < details.getGallery_detail().size(); i++) {
                galleryUrls.add(details.getGallery_detail().get(i).getUrl());
            }
        }
    }

    /**
     * Scans items from the top and returns the index of the first GoodsGallery. With no such row,
     * or with an empty or null list, it returns 0. Example: rows banner, price, shop, gallery give
     * 3.
     */
    private int findGalleryStartIndex() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof DetailsEntity.GoodsGallery) {
                    return i;
                }
            }
        }
        return 0;
    }

    public LimitScrollAdapter getLimitScrollAdapter() {
        return limitScrollAdapter;
    }

    /**
     * The banner holder reads details when it is constructed, so a banner created before this call
     * shows no carousel. This method does not notify the list, so rows already bound keep their
     * old content until the next bind.
     */
    public void setDetails(DetailsEntity details) {
        this.details = details;
        updateGalleryUrls();
    }

    public void setShopInfo(ShopInfoEntity shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Recomputes galleryStartIndex for the new list before notifying, so gallery rows bind with
     * offsets for this list. Changes made directly to the same list afterwards skip that step and
     * need another setItems call.
     */
    public void setItems(List<Object> items) {
        this.items = items;
        galleryStartIndex = findGalleryStartIndex();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (items != null && items.size() > 0) {
            return items.size();
        }
        return 0;
    }

    /**
     * Maps each row's class to a number that onCreateViewHolder switches on and that
     * onBindViewHolder relies on for its casts. The checks run top-down, so the first matching
     * class wins. A position past the end or an unlisted class gives 0, and the number 2 is never
     * returned.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        if (items != null && items.size() > 0 && position < items.size()) {
            Object obj = items.get(position);
            if (obj instanceof DetailsBannerEntity) {
                type = 1;
            } else if (obj instanceof DetailsFightGroupsEntity) {
                type = 3;
            } else if (obj instanceof DetailsGoodsCommentEntity) {
                type = 4;
            } else if (obj instanceof ShopInfoEntity) {
                type = 5;
            } else if (obj instanceof DetailsGoodsDetailsEntity) {
                type = 6;
            } else if (obj instanceof DetailsEntity.GoodsGallery) {
                type = 7;
            } else if (obj instanceof DetailsPriceListEntity) {
                type = 8;
            } else if (obj instanceof DetailsGoodsRecommendTitleEntity) {
                type = 9;
            } else if (obj instanceof GoodsBaseEntity) {
                type = 10;
            } else if (obj instanceof NoDataEntity) {
                type = 10000;
            }
        }
        return type;
    }

    /**
     * Chooses the branch from the row object's class again, the same way getItemViewType does, and
     * casts holder to match, so the two methods must stay in step. Comment, recommendation-title
     * and no-data rows carry no per-row data, so their branches are empty. Positions past the end
     * do nothing.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items != null && items.size() > 0 && position < items.size()) {
            Object obj = items.get(position);
            if (obj instanceof DetailsBannerEntity) {
                final DetailsBannerViewHolder detailsBannerViewHolder = (DetailsBannerViewHolder) holder;
                // Without details, the whole banner row is left as it was inflated.
                if (details != null) {
                    // onsale_tv is shown only when the product is not on sale.
                    if (details.isIs_onsale()) {
                        detailsBannerViewHolder.onsale_tv.setVisibility(View.GONE);
                    } else {
                        detailsBannerViewHolder.onsale_tv.setVisibility(View.VISIBLE);
                    }

                    // For a flash-sale product, the three branches below pick running, not started
                    // or ended. They compare start and end, both in seconds, scaled by 1000L (a
                    // long, so the product cannot wrap as an int) against
                    // TimeUtil.getCurrentTime(). When the current time equals start or end
                    // exactly, no branch matches and both layouts keep their state. For any other
                    // event type, both layouts are hidden.
                    if (details.getEvent_type() == 100) {  //秒杀活动商品
                        if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L < TimeUtil.getCurrentTime()
                                && details.getActivity_Info().getActivity_end() * 1000L > TimeUtil.getCurrentTime()) {     //秒杀活动时间中
                            // While the sale runs, the countdown layout is switched on only if the
                            // product is on sale. Otherwise neither layout is changed here.
                            if (details.isIs_onsale()) {
                                detailsBannerViewHolder.details_second_killing_activity_layout_one.setVisibility(View.GONE);
                                detailsBannerViewHolder.details_second_killing_activity_layout.setVisibility(View.VISIBLE);
                                long activity_end = details.getActivity_Info().getActivity_end() * 1000L;
                                // Milliseconds left in the sale. Example: with end 4600 s and now
                                // 2,000,000 ms, 4,600,000 − 2,000,000 gives 2,600,000 ms, so the
                                // countdown starts at about 43 minutes.
                                long endDiff = activity_end - TimeUtil.getCurrentTime();
                                //秒杀活动结束时间距离当前时间的差值
                                detailsBannerViewHolder.details_second_killing_activity_scountdownView.customTimeShow(TimeUtil.shouldShowDay(endDiff), true, true, true, true);
                                detailsBannerViewHolder.updateCountdown(detailsBannerViewHolder.details_second_killing_activity_scountdownView, endDiff);
                                // The remaining stock is passed through PriceFormatter.format
                                // before it goes into the text.
                                detailsBannerViewHolder.details_second_killing_activity_sku_num.setText("仅剩" + PriceFormatter.format(details.getActivity_Info().getRemain()) + "件");
                            }
                        } else if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L > TimeUtil.getCurrentTime()) {    //秒杀活动未开始
                            // Not started yet: shows the static layout with the limited quantity
                            // instead of a countdown.
                            detailsBannerViewHolder.details_second_killing_activity_layout_one.setVisibility(View.VISIBLE);
                            detailsBannerViewHolder.details_second_killing_activity_layout.setVisibility(View.GONE);
                            detailsBannerViewHolder.details_second_killing_activity_sku_num_one.setText("限量" + PriceFormatter.format(details.getActivity_Info().getRemain()) + "件");
                        } else if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L < TimeUtil.getCurrentTime() && details.getActivity_Info().getActivity_end() * 1000L < TimeUtil.getCurrentTime()) {  //秒杀活动结束
                            // Ended: shows the same static layout and quantity text as before the
                            // start.
                            detailsBannerViewHolder.details_second_killing_activity_layout_one.setVisibility(View.VISIBLE);
                            detailsBannerViewHolder.details_second_killing_activity_layout.setVisibility(View.GONE);
                            detailsBannerViewHolder.details_second_killing_activity_sku_num_one.setText("限量" + PriceFormatter.format(details.getActivity_Info().getRemain()) + "件");
                        }
                    } else {
                        detailsBannerViewHolder.details_second_killing_activity_layout_one.setVisibility(View.GONE);
                        detailsBannerViewHolder.details_second_killing_activity_layout.setVisibility(View.GONE);
                    }
                    // Types 100 and 101 show getMin_gold with an icon, and every other type shows
                    // the formatted group price.
                    if (details.getType() == 100 || details.getType() == 101) {
                        if (details.getType() == 100) {
                            // The two leading spaces let the span cover index 0 only, so the icon
                            // replaces the first space and the second space keeps a gap. Example:
                            // a min gold of 50 gives "  50" with the coin over character 0.
                            String goldCoinSpan = "  " + details.getMin_gold();
                            Drawable pic = context.getResources().getDrawable(R.mipmap.coin14);
                            // Bounds are set to the drawable's own size so the span has an area to
                            // draw into.
                            pic.setBounds(0, 0, pic.getIntrinsicWidth(), pic.getIntrinsicHeight());
                            SpannableString myGoldCoinSpan = new SpannableString(goldCoinSpan);
                            myGoldCoinSpan.setSpan(new VerticalImageSpan(pic), 0, 1, 1);
                            detailsBannerViewHolder.fight_groups_price.setText(myGoldCoinSpan);
                        } else if (details.getType() == 101) {
                            // Same layout as the coin case, with the diamond icon instead.
                            String diamondSpan = "  " + details.getMin_gold();
                            Drawable pic_diamond = context.getResources().getDrawable(R.mipmap.zuanshi14);
                            pic_diamond.setBounds(0, 0, pic_diamond.getIntrinsicWidth(), pic_diamond.getIntrinsicHeight());
                            SpannableString myDiamondSpan = new SpannableString(diamondSpan);
                            myDiamondSpan.setSpan(new VerticalImageSpan(pic_diamond), 0, 1, 1);
                            detailsBannerViewHolder.fight_groups_price.setText(myDiamondSpan);
                        }
                    } else {
                        detailsBannerViewHolder.fight_groups_price.setText(PriceFormatter.format(details.getMin_group_price()));
                    }
                    // For pre-sale, a space is appended to the name and the icon span covers that
                    // last character. Example: "Tea" becomes "Tea " with the icon over index 3.
                    // The icon is added only when context is non-null.
                    if (details.isIs_pre_sale()) {
                        if (context != null) {
                            String str = details.getGoods_name() + " ";
                            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_details_pre_sale);
                            // The left bound of 5 moves the image's left edge 5 in from the span's
                            // start.
                            drawable.setBounds(5, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            SpannableString span = new SpannableString(str);
                            span.setSpan(new VerticalImageSpan(drawable), str.length() - 1, str.length(), 1);
                            detailsBannerViewHolder.goods_detalis_tv.setText(span);
                        }
                    } else {
                        detailsBannerViewHolder.goods_detalis_tv.setText(details.getGoods_name());
                    }
                    detailsBannerViewHolder.original_price.setText(PriceFormatter.format(details.getMarket_price()));
                    // setFlags replaces the paint's whole flag set with the strike-through flag,
                    // rather than adding to the existing flags.
                    detailsBannerViewHolder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    // With zero sales the text is left untouched.
                    if (details.getSales() > 0) {
                        detailsBannerViewHolder.fight_and_alone.setText("已拼" + details.getSales() + "件");
                    }

                    // The listener reads details when tapped, so the dialog uses whatever details
                    // holds at that moment.
                    detailsBannerViewHolder.goods_detalis_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new ServicePromiseView((Activity) context, details.getService_promises()).show();
                        }
                    });
                    if (details.getService_promises() != null && details.getService_promises().size() > 0) {
                        detailsBannerViewHolder.goods_detalis_layout.setVisibility(View.VISIBLE);
                        // There are at most four label views. Two promises fill textViews[0] and
                        // [1]; six promises fill all four and the rest are dropped. Slots past the
                        // count keep their current visibility.
                        if (details.getService_promises().size() <= detailsBannerViewHolder.textViews.length) {
                            for (int i = 0; i < details.getService_promises().size(); i++) {
                                detailsBannerViewHolder.textViews[i].setVisibility(View.VISIBLE);
                                detailsBannerViewHolder.textViews[i].setText(details.getService_promises().get(i).getType());
                            }
                        } else {
                            for (int i = 0; i < detailsBannerViewHolder.textViews.length; i++) {
                                detailsBannerViewHolder.textViews[i].setVisibility(View.VISIBLE);
                                detailsBannerViewHolder.textViews[i].setText(details.getService_promises().get(i).getType());
                            }
                        }
                    } else {
                        detailsBannerViewHolder.goods_detalis_layout.setVisibility(View.GONE);
                    }
                    // The coupon check is repeated at tap time, because shopInfo can change after
                    // binding. The dialog opens only if coupons exist then.
                    detailsBannerViewHolder.goods_detalis_coupon_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (shopInfo != null && shopInfo.getCoupons() != null && shopInfo.getCoupons().size() > 0) {
                                new GoodsDetailCouponView((Activity) context, shopInfo).show();
                            }
                        }
                    });
                    if (shopInfo != null && shopInfo.getCoupons() != null && shopInfo.getCoupons().size() > 0) {
                        detailsBannerViewHolder.goods_detalis_coupon_layout.setVisibility(View.VISIBLE);
                        // Same four-slot cap as the promise labels, following the order of the
                        // coupon list.
                        if (shopInfo.getCoupons().size() <= detailsBannerViewHolder.textCouponViews.length) {
                            for (int i = 0; i < shopInfo.getCoupons().size(); i++) {
                                detailsBannerViewHolder.textCouponViews[i].setVisibility(View.VISIBLE);
                                detailsBannerViewHolder.textCouponViews[i].setText(shopInfo.getCoupons().get(i).getName());
                            }
                        } else {
                            for (int i = 0; i < detailsBannerViewHolder.textCouponViews.length; i++) {
                                detailsBannerViewHolder.textCouponViews[i].setVisibility(View.VISIBLE);
                                detailsBannerViewHolder.textCouponViews[i].setText(shopInfo.getCoupons().get(i).getName());
                            }
                        }
                    } else {
                        detailsBannerViewHolder.goods_detalis_coupon_layout.setVisibility(View.GONE);
                    }
                }
            } else if (obj instanceof DetailsFightGroupsEntity) {
                DetailsFightGroupsViewHolder detailsFightGroupsViewHolder = (DetailsFightGroupsViewHolder) holder;
                // The participant count comes from the GroupOrdersModel singleton, not from this
                // row's object.
                detailsFightGroupsViewHolder.mFightNum.setText(GroupOrdersModel.getInstance().getGroupOrdersEntity().getTotal() + "人在拼单，可直接参与");
                detailsFightGroupsViewHolder.mFightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same flash-sale timing as the banner. The group list opens
                        // during the sale or for ordinary products; before or after the sale a
                        // toast is shown instead. details must be set by the time of a tap.
                        if (details.getEvent_type() == 100) {   //秒杀活动商品
                            if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L < TimeUtil.getCurrentTime() && details.getActivity_Info().getActivity_end() * 1000L > TimeUtil.getCurrentTime()) {     //秒杀活动时间中
                                GoodsNavigator.openGroupList((Activity) context);
                            } else if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L > TimeUtil.getCurrentTime()) {   //秒杀活动未开始
                                ToastUtils.show(context.getString(R.string.details_second_killing_activity));
                            } else if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L < TimeUtil.getCurrentTime() && details.getActivity_Info().getActivity_end() * 1000L < TimeUtil.getCurrentTime()) {   //秒杀活动结束
                                ToastUtils.show(context.getString(R.string.details_second_killing_activity_finish));
                            }
                        } else {
                            GoodsNavigator.openGroupList((Activity) context);
                        }
                    }
                });
            } else if (obj instanceof DetailsGoodsCommentEntity) {

            } else if (obj instanceof ShopInfoEntity) {
                DetailsShopDetailsViewHolder detailsShopDetailsViewHolder = (DetailsShopDetailsViewHolder) holder;
                // Final so the click listener below can capture the shop shown in this row. The
                // row reads this object rather than the adapter's shopInfo field.
                final ShopInfoEntity shop = (ShopInfoEntity) obj;
                detailsShopDetailsViewHolder.detail_shop_name.setText(shop.getMall_name());
                // The goods count is written only when it is above zero, while the sales count
                // toggles its view's visibility.
                if (shop.getGoods_num() > 0) {
                    detailsShopDetailsViewHolder.detail_shop_goods_nums.setText("商品数量" + shop.getGoods_num());
                }
                if (shop.getMall_sales() > 0) {
                    detailsShopDetailsViewHolder.detail_shop_fight.setVisibility(View.VISIBLE);
                    detailsShopDetailsViewHolder.detail_shop_fight.setText("已拼" + shop.getMall_sales() + "件");
                } else {
                    detailsShopDetailsViewHolder.detail_shop_fight.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().display(shop.getLogo(), detailsShopDetailsViewHolder.detail_shop_icon);
                detailsShopDetailsViewHolder.detail_shop_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsNavigator.openShop((Activity) context, false, shop);
                    }
                });
            } else if (obj instanceof DetailsGoodsDetailsEntity) {
                DetailsGoodsDetailsViewHolder detailsGoodsDetailsViewHolder = (DetailsGoodsDetailsViewHolder) holder;
                // The description is set only when details has non-empty text; otherwise the view
                // keeps its current text.
                if (details != null && !TextUtils.isEmpty(details.getGoods_desc())) {
                    detailsGoodsDetailsViewHolder.mGoodsDetalisTv.setText(details.getGoods_desc());
                }
            } else if (obj instanceof DetailsEntity.GoodsGallery) {
                DetailsPictureListViewHolder detailsPictureListViewHolder = (DetailsPictureListViewHolder) holder;
                if (details != null && details.getGallery_detail() != null) {
                    DetailsEntity.GoodsGallery goodsGallery = (DetailsEntity.GoodsGallery) obj;

                    ImageLoader.getInstance().displayWithPlaceholder(goodsGallery.getUrl(), detailsPictureListViewHolder.mDetailsPicIcon, R.mipmap.ic_default_h);
                    if (details != null && details.getGallery_detail() != null) {
                        // Stores this row's index into galleryUrls on the view, computed as
                        // position minus galleryStartIndex. Example: if the gallery starts at 4,
                        // row 6 gets tag 2 and opens the third URL. This holds only while the
                        // gallery rows form one unbroken run in getGallery_detail() order.
                        detailsPictureListViewHolder.mDetailsPicIcon.setTag(R.id.tag_id, position - galleryStartIndex);
                        detailsPictureListViewHolder.mDetailsPicIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The tag is read at tap time, so a recycled view opens the index
                                // of the row it currently shows.
                                LogUtils.debug("Tag_ID----" + view.getTag(R.id.tag_id));
                                com.evvetro.pictureviewer.utils.PictureConfig params = new com.evvetro.pictureviewer.utils.PictureConfig.Builder()
                                        .setListData(galleryUrls)
                                        .setPosition(((Integer) view.getTag(R.id.tag_id)).intValue())
                                        .setIsShowNumber(true)
                                        .needDownload(true)
                                        .setPlacrHolder(R.mipmap.ic_default_h)
                                        .build();
                                ImagePagerActivity.a(context, params);
                            }
                        });
                    }
                }
            } else if (obj instanceof DetailsPriceListEntity) {
                final DetailsPriceListViewHolder detailsPriceListViewHolder = (DetailsPriceListViewHolder) holder;
                // expanded lives on the holder, so once it is set, every later bind keeps the
                // header hidden.
                if (detailsPriceListViewHolder.expanded) {
                    detailsPriceListViewHolder.details_price_layout.setVisibility(View.GONE);
                } else {
                    detailsPriceListViewHolder.details_price_layout.setVisibility(View.VISIBLE);
                }

                // With no instruction text in CommonModel, a fixed HTML explanation of the price
                // terms is shown. Otherwise CommonModel's text is parsed as HTML.
                if (TextUtils.isEmpty(CommonModel.getInstance().getPriceInstruction())) {
                    detailsPriceListViewHolder.details_price_msg_tv.setText(Html.fromHtml("<div style=\"padding:0 10px;margin:0;color:#999;\">\n" +
                            "      <div>\n" +
                            "        <span style=\"color:#333;\">单独购买价：</span>是您单独购买商品的价格\n" +
                            "      </div>\n" +
                            "      <div>\n" +
                            "        <span style=\"color:#333;\">一键拼单价：</span>是您拼单购买商品的价格\n" +
                            "      </div>\n" +
                            "      <div>\n" +
                            "        <span style=\"color:#333;\">划线价：</span>可能是商品的专柜价、吊牌价、零售价、指导价或该商品曾经展示过的销售价等，\n" +
                            "        <span style=\"color:#333;\">并非《价格法》、《禁止价格欺诈行为的规定》规定的“原价”，</span>\n" +
                            "        仅供您参考\n" +
                            "      </div>\n" +
                            "      <div>\n" +
                            "        <span style=\"color:#333;\">特别提示：</span>\n" +
                            "        实际的成交价格可能因您使用优惠券等发生变化，最终以订单结算页的价格为准。若商家单独对价格进行说明的，以商家的表述为准\n" +
                            "      </div>\n" +
                            "    </div>"));
                } else {
                    detailsPriceListViewHolder.details_price_msg_tv.setText(Html.fromHtml(CommonModel.getInstance().getPriceInstruction()));
                }

                // A tap marks the holder expanded, swaps the header for the message and rebinds
                // every row. On that rebind the header stays hidden because expanded is now true.
                detailsPriceListViewHolder.details_price_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailsPriceListViewHolder.expanded = true;
                        detailsPriceListViewHolder.details_price_layout.setVisibility(View.GONE);
                        detailsPriceListViewHolder.details_price_msg_layout.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                    }
                });

            } else if (obj instanceof DetailsGoodsRecommendTitleEntity) {
            } else if (obj instanceof GoodsBaseEntity) {
                TwoColumnHolder mTwoColumnHolder = (TwoColumnHolder) holder;
                final GoodsBaseEntity entity = (GoodsBaseEntity) obj;
                mTwoColumnHolder.mTwoColumnText.setText(entity.getGoods_name());
                mTwoColumnHolder.mTwoColumnPrice.setText(PriceFormatter.format(entity.getMin_group_price()));
                // Sales above zero show the count, and zero hides the view, so a recycled tile
                // never keeps an older product's count visible.
                if (entity.getSales() > 0) {
                    mTwoColumnHolder.mTwoColumnNum.setVisibility(View.VISIBLE);
                    mTwoColumnHolder.mTwoColumnNum.setText("已拼" + entity.getSales() + "件");
                } else {
                    mTwoColumnHolder.mTwoColumnNum.setVisibility(View.GONE);
                }
                ImageLoader.getInstance().display(entity.getThumb_url(), mTwoColumnHolder.mTwoColumnIcon);
                mTwoColumnHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the product page for this tile's goods id. context must be an
                        // Activity.
                        GoodsNavigator.openGoodsDetails((Activity)context, entity.getGoods_id());
                    }
                });
            } else if (obj instanceof NoDataEntity) {

            }
        }
    }

    /**
     * Inflates one layout per view-type number and wraps it in the holder whose fields that layout
     * must supply. The numbers must match those returned by getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType) {
            case 1:  //秒杀倒计时、头图、标题
                // The banner holder builds its carousel in its constructor, from details as it is
                // at that moment.
                view = ViewInflater.inflate(R.layout.details_banner, parent);
                viewHolder = new DetailsBannerViewHolder(view);
                break;
            case 3:  //滚动拼团信息、跳转拼团页面
                // Creating this holder replaces limitScrollAdapter and starts the scroller.
                view = ViewInflater.inflate(R.layout.details_fight_groups, parent);
                viewHolder = new DetailsFightGroupsViewHolder(view);
                break;
            case 4:  //商品评价
                view = ViewInflater.inflate(R.layout.details_goods_comment, parent);
                viewHolder = new GoodsCommentViewHolder(view);
                break;
            case 5:  //店铺详情
                view = ViewInflater.inflate(R.layout.details_shop_details, parent);
                viewHolder = new DetailsShopDetailsViewHolder(view);
                break;
            case 6:  //商品详情
                view = ViewInflater.inflate(R.layout.details_goods_details, parent);
                viewHolder = new DetailsGoodsDetailsViewHolder(view);
                break;
            case 7:  //商品详情图片列表
                view = ViewInflater.inflate(R.layout.details_picture_list, parent);
                viewHolder = new DetailsPictureListViewHolder(view);
                break;
            case 8:  //价格说明
                view = ViewInflater.inflate(R.layout.details_price_list, parent);
                viewHolder = new DetailsPriceListViewHolder(view);
                break;
            case 9:  //猜你喜欢标题
                view = ViewInflater.inflate(R.layout.detalis_goods_list, null);
                viewHolder = new GoodsListViewHolder(view);
                break;
            case 10:  //猜你喜欢列表
                view = ViewInflater.inflate(R.layout.two_column_item, null);
                viewHolder = new TwoColumnHolder(view);
                break;
            case 10000:  //空布局
                view = ViewInflater.inflate(R.layout.no_data_list, parent);
                viewHolder = new NoDataViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Holds the header row's views. It also listens for carousel clicks and opens the picture
     * viewer on the tapped image. It is an inner class so it can read the adapter's details and
     * context.
     */
    class DetailsBannerViewHolder extends RecyclerView.ViewHolder implements com.youth.banner.a.OnBannerClickListener {
        @BindView(R.id.details_second_killing_activity_sku_num_one)
        TextView details_second_killing_activity_sku_num_one;
        @BindView(R.id.details_second_killing_activity_layout_one)
        LinearLayout details_second_killing_activity_layout_one;
        @BindView(R.id.details_second_killing_activity_scountdownView)
        CountdownView details_second_killing_activity_scountdownView;
        @BindView(R.id.details_second_killing_activity_sku_num)
        TextView details_second_killing_activity_sku_num;
        @BindView(R.id.details_second_killing_activity_layout)
        LinearLayout details_second_killing_activity_layout;
        @BindView(R.id.onsale_tv)
        TextView onsale_tv;
        @BindView(R.id.banner)
        Banner mBanner;
        @BindView(R.id.goods_detalis_tv)
        TextView goods_detalis_tv;
        @BindView(R.id.fight_groups_price)
        TextView fight_groups_price;
        @BindView(R.id.original_price)
        TextView original_price;
        @BindView(R.id.fight_and_alone)
        TextView fight_and_alone;
        @BindViews({R.id.goods_detalis_one, R.id.goods_detalis_two, R.id.goods_detalis_three, R.id.goods_detalis_four})
        TextView[] textViews;
        @BindViews({R.id.goods_detalis_coupon_one, R.id.goods_detalis_coupon_two, R.id.goods_detalis_coupon_three, R.id.goods_detalis_coupon_four})
        TextView[] textCouponViews;
        @BindView(R.id.goods_detalis_coupon_layout)
        LinearLayout goods_detalis_coupon_layout;
        @BindView(R.id.goods_detalis_layout)
        LinearLayout goods_detalis_layout;

        /**
         * Carousel URLs in display order. The click handler passes this list to the viewer, so
         * banner index i maps to imageUrls[i].
         */
        final ArrayList<String> imageUrls = new ArrayList<>();

        public DetailsBannerViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Carousel images are loaded only here. A holder built while details is null or has no
            // carousel images keeps an empty banner, even if rebound later.
            if (details != null && details.getGallery_carousel() != null && details.getGallery_carousel().size() > 0) {
                mBanner.setIndicatorGravity(7);
                mBanner.setBannerStyle(2);
                mBanner.setResId(R.mipmap.ic_default);
                mBanner.setImages(new ArrayList()).setImageLoader(new BannerImageLoader()).setOnBannerClickListener(this);
                if (imageUrls != null) {
                    imageUrls.clear();
                }
                for (DetailsEntity.GoodsGallery item : details.getGallery_carousel()) {
                    imageUrls.add(item.getUrl());
                }
                mBanner.update(imageUrls);
            }
        }

        /**
         * position is the tapped banner index, and it goes straight to the viewer as the start
         * page within imageUrls.
         */
        @Override
        public void OnBannerClick(int position) {
            com.evvetro.pictureviewer.utils.PictureConfig params = new com.evvetro.pictureviewer.utils.PictureConfig.Builder()
                    .setListData(imageUrls)
                    .setPosition(position)
                    .setIsShowNumber(true)
                    .needDownload(true)
                    .setPlacrHolder(R.mipmap.ic_default_h)
                    .build();
            ImagePagerActivity.a(context, params);
        }

        /**
         * Starts the countdown when the remainder is positive. Zero or a negative value stops it
         * and shows all zeros, and a null view does nothing.
         */
        public void updateCountdown(CountdownView countdownView, long endDiff) {
            if (countdownView != null) {
                if (endDiff > 0) {
                    countdownView.start(endDiff);
                } else {
                    countdownView.stop();
                    countdownView.allShowZero();
                }
            }
        }
    }

    /**
     * Static, because it reads nothing from the adapter instance; onBindViewHolder sets all of its
     * content and its click.
     */
    static class TwoColumnHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout)
        LinearLayout mLayout;
        @BindView(R.id.two_column_icon)
        ImageView mTwoColumnIcon;
        @BindView(R.id.two_column_text)
        TextView mTwoColumnText;
        @BindView(R.id.two_column_price)
        TextView mTwoColumnPrice;
        @BindView(R.id.one_column_num)
        TextView mTwoColumnNum;

        public TwoColumnHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Title row for recommended goods. It has no bound fields, and onBindViewHolder leaves it as
     * inflated.
     */
    class GoodsListViewHolder extends RecyclerView.ViewHolder {
        public GoodsListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    class DetailsPriceListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.details_price_layout)
        RelativeLayout details_price_layout;
        @BindView(R.id.details_price_msg_tv)
        TextView details_price_msg_tv;
        @BindView(R.id.details_price_msg_layout)
        LinearLayout details_price_msg_layout;

        /**
         * Starts false. The header tap sets it to true and nothing here resets it, so every later
         * bind of this holder hides the header.
         */
        public boolean expanded = false;

        public DetailsPriceListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One detail image per row. The adapter sets its picture, index tag and click listener.
     */
    class DetailsPictureListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dtails_picture_icon)
        ImageView mDetailsPicIcon;

        public DetailsPictureListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    class DetailsGoodsDetailsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.goods_detalis_tv)
        TextView mGoodsDetalisTv;

        public DetailsGoodsDetailsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Shop card row. Its content comes from the ShopInfoEntity row object, not from the adapter's
     * shopInfo field.
     */
    class DetailsShopDetailsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.detail_shop_layout)
        RelativeLayout detail_shop_layout;
        @BindView(R.id.detail_shop_icon)
        ImageView detail_shop_icon;
        @BindView(R.id.detail_shop_name)
        TextView detail_shop_name;
        @BindView(R.id.detail_shop_goods_nums)
        TextView detail_shop_goods_nums;
        @BindView(R.id.detail_shop_fight)
        TextView detail_shop_fight;

        public DetailsShopDetailsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Has no bound fields, so it skips ButterKnife.bind, and its layout is shown as inflated.
     */
    class GoodsCommentViewHolder extends RecyclerView.ViewHolder {

        public GoodsCommentViewHolder(View view) {
            super(view);
        }
    }

    class DetailsFightGroupsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.limitScroll)
        LimitScrollerView mLimitScrollerView;
        @BindView(R.id.fight_layout)
        RelativeLayout mFightLayout;
        @BindView(R.id.fight_num)
        TextView mFightNum;

        /**
         * Builds a new LimitScrollAdapter over the scroller, stores it in the adapter field, loads
         * the current groups from GroupOrdersModel and starts scrolling. All of this happens once
         * per holder, so rebinding the row does not reload the groups.
         */
        public DetailsFightGroupsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            limitScrollAdapter = new LimitScrollAdapter(context, mLimitScrollerView);
            mLimitScrollerView.setDataAdapter(limitScrollAdapter);
            limitScrollAdapter.setData(GroupOrdersModel.getInstance().getGroupOrdersEntity().getGroups());
            mLimitScrollerView.startScroll();
            mLimitScrollerView.setOnItemClickListener(new LimitScrollerView.OnItemClickListener() {
                @Override
                public void onItemClick(Object item) {
                    // Splits on timing the same way as the row's click. During a flash sale, or
                    // for other products, a tapped group item opens the join screen. Before or
                    // after the sale, a toast is shown instead.
                    if (details.getEvent_type() == 100) {   //秒杀活动商品
                        if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L < TimeUtil.getCurrentTime() && details.getActivity_Info().getActivity_end() * 1000L > TimeUtil.getCurrentTime()) {     //秒杀活动时间中
                            if (item instanceof GroupOrdersEntity.GroupOrdersItem) {
                                // A missing user profile or a false login flag sends the user to
                                // the login screen instead of joining.
                                if (UserInfoModel.getInstance().getUserProfile() == null || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                                    GoodsNavigator.openLogin(context);
                                } else {
                                    GoodsNavigator.openJoinGroup((Activity) context, (GroupOrdersEntity.GroupOrdersItem) item);
                                }
                            }
                        } else if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L > TimeUtil.getCurrentTime()) {  //秒杀活动未开始
                            ToastUtils.show(context.getString(R.string.details_second_killing_activity));
                        } else if (details.getActivity_Info() != null && details.getActivity_Info().getActivit_start() * 1000L < TimeUtil.getCurrentTime() && details.getActivity_Info().getActivity_end() * 1000L < TimeUtil.getCurrentTime()) {   //秒杀活动结束
                            ToastUtils.show(context.getString(R.string.details_second_killing_activity_finish));
                        }
                    } else {
                        if (item instanceof GroupOrdersEntity.GroupOrdersItem) {
                            if (UserInfoModel.getInstance().getUserProfile() == null || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                                GoodsNavigator.openLogin(context);
                            } else {
                                GoodsNavigator.openJoinGroup((Activity) context, (GroupOrdersEntity.GroupOrdersItem) item);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Empty-state row with no bound fields.
     */
    class NoDataViewHolder extends RecyclerView.ViewHolder {

        public NoDataViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
