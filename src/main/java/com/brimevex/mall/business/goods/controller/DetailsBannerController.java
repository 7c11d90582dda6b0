package com.brimevex.mall.business.goods.controller;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownTimeView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylelix.videoplayer.VideoPlayerUtils;
import com.sylelix.videoplayer.VideoPlayerView;
import com.sylelix.videoplayer.VideoReportListener;
import com.solrato.base.binder.BaseItem;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.libs.ImgMark;
import com.solrato.libs.TextViewPlus;
import com.solrato.track.pagebehavior.ResumeTrackProvider;
import com.solrato.track.pagebehavior.TagViewPageChangeListener;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.model.MarkModel;
import com.brimevex.mall.business.common.utils.MarkDataHelper;
import com.brimevex.mall.business.common.widget.OnMultiClickListener;
import com.brimevex.mall.business.goods.activity.GoodsDetailsActivity;
import com.brimevex.mall.business.goods.adapter.SkuPictureAdapter;
import com.brimevex.mall.business.goods.entity.ActivityBar;
import com.brimevex.mall.business.goods.entity.DeliveryInfoEntity;
import com.brimevex.mall.business.goods.entity.DetailsBarDescribe;
import com.brimevex.mall.business.goods.entity.GoodsAdapterEntity;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.entity.GoodsGallery;
import com.brimevex.mall.business.goods.entity.GoodsGalleryCarousel;
import com.brimevex.mall.business.goods.entity.GoodsNoticeEntity;
import com.brimevex.mall.business.goods.entity.GuideBarEntity;
import com.brimevex.mall.business.goods.entity.OnClickEntity;
import com.brimevex.mall.business.goods.helper.GoodsDetailHelper;
import com.brimevex.mall.business.goods.holder.DetailsBannerViewHolder;
import com.brimevex.mall.business.goods.listener.OnClickSelectListener;
import com.brimevex.mall.business.goods.response.GoodsDiscountResponse;
import com.brimevex.mall.business.goods.view.GoodsDetailsCouponView;
import com.brimevex.mall.business.goods.view.ServiceView;
import com.brimevex.mall.business.goods.view.TextProgressBar;
import com.brimevex.mall.business.goods.view.sku.ProductDialogHelper;
import com.brimevex.mall.entity.ShopInfoEntity;
import com.brimevex.mall.im.dialog.WebViewDialogFragment;
import com.brimevex.mall.loader.GlideImageLoader;
import com.brimevex.mall.mtenum.NoOrder;
import com.brimevex.mall.mtenum.OrderMode;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.CoinTextFormatter;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.LayoutSizes;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.view.CenteredImageSpan;
import com.report.PageReportHelper;
import com.report.ResImp;
import com.obvelia.base.view.react.ReactBean;
import com.obvelia.base.view.react.ReactView;
import com.youth.banner.BannerData;
import com.youth.banner.a.OnBannerClickListener;
import com.youth.banner.a.OnPageSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One controller serves one details activity. It keeps that activity so it can show dialogs, hand
 * the banner and video player back, open full-screen browsing and reload data when a countdown
 * ends.
 */
public class DetailsBannerController extends BaseHolderViewController {

    private GoodsDetailsActivity mContext;
    private VideoPlayerView videoPlayerView;
    /**
     * Carousel entries from the last build. bindDataToBanner compares their count with the new
     * gallery size to skip a rebuild, and the page-selected listener looks up entries here by
     * banner position, so the list must stay aligned with the pages passed to mBanner.update.
     */
    private ArrayList<BannerData> arrayList = new ArrayList<>();
    /**
     * Created on the first bind that has service promises and added to the layout once; later
     * binds only call updateView on it.
     */
    private ServiceView serviceView;
    private int proMarkwidth;
    /**
     * Stays null until the SKU picture row is first set up. handleSkuInfoView only configures the
     * row while this is null, so later binds keep the first list and count.
     */
    private SkuPictureAdapter skuPictureAdapter;
    private ShopInfoEntity shopInfoEntity;
    /**
     * When non-null, bind skips the whole activity-bar branch and hides its views, and
     * addPriceBarView may render it instead of the native price row.
     */
    private ReactBean reactBean;
    /**
     * Expected in the form "status:value". handleSkuInfoView splits it on the first
     * colon-separated parts, and an empty value hides the SKU row.
     */
    private String skuInfo;
    private OnClickSelectListener onClickSelectListener;
    /**
     * Created on the first tap of the cross-border row and reused for later taps, so arguments
     * from an earlier tap remain when the current entity has no detail URL.
     */
    private WebViewDialogFragment webViewDialogFragment;
    private WebViewDialogFragment activityDialog;
    private GoodsDetailsEntity mGoodsDetailsEntity;
    private GoodsAdapterEntity goodsAdapterEntity;

    /**
     * Rendered into the guide container only when goods_guide also has data and a template;
     * otherwise the container is hidden.
     */
    private ReactBean guideReactBean;

    public DetailsBannerController(GoodsDetailsActivity mContext) {
        this.mContext = mContext;
        // Computed once here from the screen width less 65 dp; for example, a 1080 px screen at 3
        // px per dp gives 1080 - 195 = 885 px.
        proMarkwidth = DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dpToPxDefault(65);
    }

    @Override
    public void bind(RecyclerView.ViewHolder holder, BaseItem data) {
        // The cast throws ClassCastException if the adapter passes any other BaseItem type.
        goodsAdapterEntity = (GoodsAdapterEntity) data;
        mGoodsDetailsEntity = goodsAdapterEntity.goodsDetailsEntity;
        // Without a details entity, bind returns before touching the holder, so the views keep
        // whatever an earlier bind put on them.
        if (mGoodsDetailsEntity == null) return;
        reactBean = goodsAdapterEntity.reactBean;
        skuInfo = goodsAdapterEntity.skuInfo;
        shopInfoEntity = goodsAdapterEntity.shopInfoEntity;
        onClickSelectListener = ((GoodsAdapterEntity) data).onClickSelectListener;
        guideReactBean = goodsAdapterEntity.guideReactBean;

        // Every helper reads this field instead of taking a parameter, so it must be set before
        // bindDataToBanner and the later handle calls.
        detailsBannerViewHolder = (DetailsBannerViewHolder) holder;
        detailsBannerViewHolder.setPage(getPage());
        // The carousel is built first and returns early when nothing needs rebuilding, so the rest
        // of bind still runs on every call.
        bindDataToBanner();

        // A no_order above zero is a goods-level state that setGoodsStatus maps to a message. A
        // zero value leads into the activity branch, which also falls back to setGoodsStatus when
        // there is no activity_info.
        if (mGoodsDetailsEntity != null) {
            //商品状态
            if (mGoodsDetailsEntity.getNo_order() > 0) {
                //非活动订单状态 非活动商品
                setGoodsStatus(detailsBannerViewHolder);
            } else {
                //活动商品
                if (mGoodsDetailsEntity.getActivity_info() != null) {
                    // The activity bar is drawn only when no React price bar is supplied. With a
                    // React bean, or with no bar, the else at the end hides the status text and
                    // both bar layouts.
                    ActivityBar bar = mGoodsDetailsEntity.getActivity_info().getBar();
                    if (bar != null && reactBean == null) {
                        DetailsBarDescribe detailsBarDescribe = bar.getDetail();
                        // skin stays 0 unless the bar is type 2 and has a detail with a non-zero
                        // skin. A value of 0 routes every bind call below to the classic top-bar
                        // views, and a non-zero value routes them to the newC views.
                        int skin = 0;
                        if (bar.getType() == 2) {
                            detailsBannerViewHolder.second_kill_price.setVisibility(View.VISIBLE);
                            if (detailsBarDescribe != null) {
                                skin = detailsBarDescribe.skin;
                                // A non-zero skin sizes the newC layout to the screen before its
                                // background image is loaded. A zero skin hides that layout, and
                                // when the detail is null its visibility is left as it was.
                                if (detailsBarDescribe.skin != 0) {
                                    detailsBannerViewHolder.newClayout.setVisibility(View.VISIBLE);
                                    setNewCBarLayout(detailsBannerViewHolder);

                                    ImageLoader.getInstance()
                                            .displayWithPlaceholder(detailsBarDescribe.bg_img,
                                                    detailsBannerViewHolder.newCLayoutbg,
                                                    AppResources.DrawableRes3.bg_new_customer_bar);
                                } else {
                                    detailsBannerViewHolder.newClayout.setVisibility(View.GONE);
                                }
                            }
                        }

                        // startTime stays 0 when the bar has no detail; it is passed to
                        // TimeUtils.toMillis just like a real start value.
                        long startTime = 0;
                        if (detailsBarDescribe != null)
                            startTime = detailsBarDescribe.getStart();

                        // When the activity blocks ordering, three cases follow, judged against
                        // TimeUtils.getServerTime: not started yet, already ended, or in progress.
                        // When ordering is allowed, the bar itself is shown in the final else.
                        if (mGoodsDetailsEntity.getActivity_info().getNo_order() > 0) {
                            // Not started: the classic title and time views are forced visible
                            // here even when skin selects the newC views, whose own views are then
                            // filled as well.
                            if (TimeUtils.toMillis(startTime) > TimeUtils.getServerTime()) {
                                //活动未开始
                                detailsBannerViewHolder.onsale_tv.setVisibility(View.GONE);
                                detailsBannerViewHolder.details_activity_top_title.setVisibility(View.VISIBLE);
                                detailsBannerViewHolder.details_activity_time_tv.setVisibility(View.VISIBLE);
                                //如果在一天以后显示  startTime ,如果 在一天以内显示倒计时
                                long startMills = TimeUtils.toMillis(startTime) - TimeUtils.getServerTime();
                                // For a start far away, a fixed day and hour-minute text is shown
                                // with the countdown hidden. Otherwise the remaining milliseconds
                                // are counted down; for example, 18,000,000 ms left is five hours.
                                if (TimeUtils.isOverOneDay(startMills)) {
                                    String tmpTime = "" +
                                            TimeUtils.formatDayOfMonth(startTime) + "" + TimeUtils.formatHourMinute(startTime) + "";
                                    if (skin == 0) {
                                        bindBarStatusView(detailsBannerViewHolder.details_activity_time_tv, tmpTime);
                                        // Passing 0 as the countdown hides the view without
                                        // starting it, because bindBarCountdownView only starts
                                        // the timer and its end listener for positive values.
                                        bindBarCountdownView(detailsBannerViewHolder.details_activity_top_countdownView, View.GONE, 0);
                                    } else {
                                        bindBarStatusView(detailsBannerViewHolder.newCTimeStatusView, tmpTime);
                                        bindBarCountdownView(detailsBannerViewHolder.newCCountdownView, View.GONE, 0);
                                    }
                                } else {
                                    // Recomputed against a fresh server time, so it can differ
                                    // slightly from startMills; a positive value starts the
                                    // countdown, and reaching zero triggers loadData through the
                                    // end listener.
                                    long countDown = TimeUtils.toMillis(startTime) - TimeUtils.getServerTime();
                                    if (skin == 0) {
                                        bindBarStatusView(detailsBannerViewHolder.details_activity_time_tv, mContext.getResources().getString(AppResources.StringRes2.text_start_time));//开始
                                        bindBarCountdownView(detailsBannerViewHolder.details_activity_top_countdownView, View.VISIBLE, countDown);
                                    } else {
                                        bindBarStatusView(detailsBannerViewHolder.newCTimeStatusView, mContext.getResources().getString(AppResources.StringRes2.text_start_time));//开始
                                        bindBarCountdownView(detailsBannerViewHolder.newCCountdownView, View.VISIBLE, countDown);
                                    }
                                }

                                // The bar title uses the detail's title when it is non-empty and
                                // falls back to the text_seckill string when it is missing.
                                String clone_title = null;
                                if (detailsBarDescribe != null && !TextUtils.isEmpty(bar.getDetail().getTitle())) {
                                    clone_title = bar.getDetail().getTitle();
                                } else {
                                    clone_title = mContext.getResources().getString(AppResources.StringRes2.text_seckill);
                                }
                                if (skin == 0) {
                                    bindBarTitleView(detailsBannerViewHolder.details_activity_top_title, clone_title);
                                } else {
                                    bindBarTitleView(detailsBannerViewHolder.newCtitle, clone_title);
                                }
                                // The classic title colour is set here even when skin selects the
                                // newC title view.
                                detailsBannerViewHolder.details_activity_top_title.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.app_main_color));

                                // At most two avatars are shown: one avatar fills the first slot
                                // and hides the second, two or more fill both and ignore the rest,
                                // and a null or empty list hides both slots.
                                if (bar.getDetail().getAvatars() != null && bar.getDetail().getAvatars().size() > 0) {
                                    if (bar.getDetail().getAvatars().size() == 1) {
                                        detailsBannerViewHolder.details_activity_head_layout_one.setVisibility(View.VISIBLE);
                                        detailsBannerViewHolder.details_activity_head_layout_two.setVisibility(View.GONE);
                                        ImageLoader.getInstance().displayAvatarWithPlaceholder(bar.getDetail().getAvatars().get(0), detailsBannerViewHolder.details_activity_head_riv_one, AppResources.DrawableRes3.ic_default);
                                    } else if (bar.getDetail().getAvatars().size() >= 2) {
                                        detailsBannerViewHolder.details_activity_head_layout_one.setVisibility(View.VISIBLE);
                                        detailsBannerViewHolder.details_activity_head_layout_two.setVisibility(View.VISIBLE);
                                        ImageLoader.getInstance().displayAvatarWithPlaceholder(bar.getDetail().getAvatars().get(0), detailsBannerViewHolder.details_activity_head_riv_one, AppResources.DrawableRes3.ic_default);
                                        ImageLoader.getInstance().displayAvatarWithPlaceholder(bar.getDetail().getAvatars().get(1), detailsBannerViewHolder.details_activity_head_riv_two, AppResources.DrawableRes3.ic_default);
                                    }
                                } else {
                                    detailsBannerViewHolder.details_activity_head_layout_one.setVisibility(View.GONE);
                                    detailsBannerViewHolder.details_activity_head_layout_two.setVisibility(View.GONE);
                                }
                                // The remaining stock is only shown for type 2 bars; a remain of
                                // zero or less shows the text_gone_sale string instead of the
                                // formatted count.
                                if (bar.getType() == 2) {
                                    if (detailsBarDescribe != null) {
                                        String remin_str;
                                        if (detailsBarDescribe.getRemain() > 0) {
                                            remin_str = "" +
                                                    TextFormatter.formatCount(detailsBarDescribe.getRemain())
                                                    + "";
                                        } else {
                                            remin_str = mContext.getResources().getString(AppResources.StringRes2.text_gone_sale);
                                        }
                                        if (skin == 0) {
                                            bindBarRemainView(detailsBannerViewHolder.details_activity_top_sku_num, remin_str);
                                        } else  { //新C端
                                            bindBarRemainView(detailsBannerViewHolder.newCRemainView, remin_str);
                                        }
                                    }
                                }
                            } else if (detailsBarDescribe != null && TimeUtils.toMillis(detailsBarDescribe.getEnd()) < TimeUtils.getServerTime()) {
                                //活动已结束
                                detailsBannerViewHolder.details_activity_top_layout.setVisibility(View.GONE);
                                // Ended: the classic and newC bars are both hidden and the status
                                // text shows the end message.
                                detailsBannerViewHolder.newClayout.setVisibility(View.GONE);
                                detailsBannerViewHolder.onsale_tv.setVisibility(View.VISIBLE);
                                detailsBannerViewHolder.onsale_tv.setText(AppResources.StringRes2.text_end_time);
                            } else {
                                //活动进行中
                                detailsBannerViewHolder.details_activity_top_layout.setVisibility(View.GONE);
                                // In progress but not orderable: the status text is picked in
                                // order from the goods-level n_order_hint, then the activity-level
                                // n_order_hint, then the no_sale string.
                                detailsBannerViewHolder.newClayout.setVisibility(View.GONE);
                                detailsBannerViewHolder.onsale_tv.setVisibility(View.VISIBLE);

                                if (!TextUtils.isEmpty(mGoodsDetailsEntity.getN_order_hint())) {
                                    detailsBannerViewHolder.onsale_tv.setText(mGoodsDetailsEntity.getN_order_hint());
                                } else if (!TextUtils.isEmpty(mGoodsDetailsEntity.getActivity_info().getN_order_hint())) {
                                    detailsBannerViewHolder.onsale_tv.setText(mGoodsDetailsEntity.getActivity_info().getN_order_hint());
                                } else {
                                    detailsBannerViewHolder.onsale_tv.setText(AppResources.StringRes2.no_sale);
                                }
                            }
                        } else {//可以下订单

                            // Orderable: the status text is hidden and the classic top layout is
                            // shown. The switch below then decides what the bar holds, and its
                            // default case hides the layout again for unknown types.
                            detailsBannerViewHolder.onsale_tv.setVisibility(View.GONE);
                            detailsBannerViewHolder.details_activity_top_layout.setVisibility(View.VISIBLE);
                            if (bar.getType() == 2) {
                                if (detailsBarDescribe != null) {
                                    String remain_str;
                                    if (detailsBarDescribe.getRemain() > 0) {
                                        remain_str = "" +
                                                TextFormatter.formatCount(detailsBarDescribe.getRemain())
                                                + "";
                                    } else {
                                        remain_str = mContext.getResources().getString(AppResources.StringRes2.text_gone_sale);
                                    }

                                    // For type 2, the layout matching skin is shown with the
                                    // remaining count. The classic layout was already made visible
                                    // above, so with a non-zero skin both layouts end up visible.
                                    if (skin == 0) {
                                        detailsBannerViewHolder.details_activity_top_layout.setVisibility(View.VISIBLE);
                                        bindBarRemainView(detailsBannerViewHolder.details_activity_top_sku_num, remain_str);
                                    } else  { //新C端
                                        detailsBannerViewHolder.newClayout.setVisibility(View.VISIBLE);
                                        bindBarRemainView(detailsBannerViewHolder.newCRemainView, remain_str);
                                    }
                                }
                            }
                            // Type 1 is a plain text bar with no countdown or avatars. Type 2
                            // counts down to the activity end, and only while the server time lies
                            // strictly between start and end. Any other type hides the top layout.
                            switch (bar.getType()) {
                                case 1:
                                    detailsBannerViewHolder.details_activity_top_countdownView.setVisibility(View.GONE);
                                    detailsBannerViewHolder.details_activity_top_title.setVisibility(View.VISIBLE);
                                    // With no detail, the title text is cleared to null rather
                                    // than left unchanged.
                                    detailsBannerViewHolder.details_activity_top_title.setText(detailsBarDescribe != null ? detailsBarDescribe.getText() : null);
                                    detailsBannerViewHolder.details_activity_top_title.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.c_202020));
                                    detailsBannerViewHolder.details_activity_head_layout_one.setVisibility(View.GONE);
                                    detailsBannerViewHolder.details_activity_head_layout_two.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    detailsBannerViewHolder.second_kill_price.setVisibility(View.VISIBLE);
                                    if (detailsBarDescribe != null && TimeUtils.toMillis(bar.getDetail().getStart()) < TimeUtils.getServerTime() && TimeUtils.toMillis(bar.getDetail().getEnd()) > TimeUtils.getServerTime()) {
                                        detailsBannerViewHolder.details_activity_top_title.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.app_main_color));
                                        // The countdown runs to the end time; for example, an end
                                        // two hours away gives 7,200,000 ms, and reaching zero
                                        // asks the activity to reload.
                                        long countDown = TimeUtils.toMillis(bar.getDetail().getEnd()) - TimeUtils.getServerTime();//结束
                                        String tmp_str = mContext.getResources().getString(AppResources.StringRes2.text_over_time);
                                        String clone_title = null;
                                        if (detailsBarDescribe != null && !TextUtils.isEmpty(detailsBarDescribe.getTitle())) {
                                            clone_title = detailsBarDescribe.getTitle();
                                        } else {
                                            clone_title = mContext.getResources().getString(AppResources.StringRes2.text_seckill);
                                        }
                                        if (skin == 0) {
                                            bindBarTitleView(detailsBannerViewHolder.details_activity_top_title, clone_title);
                                            bindBarStatusView(detailsBannerViewHolder.details_activity_time_tv, tmp_str);
                                            bindBarCountdownView(detailsBannerViewHolder.details_activity_top_countdownView, View.VISIBLE, countDown);
                                        } else  { //新C端
                                            bindBarTitleView(detailsBannerViewHolder.newCtitle, clone_title);
                                            bindBarStatusView(detailsBannerViewHolder.newCTimeStatusView, tmp_str);
                                            bindBarCountdownView(detailsBannerViewHolder.newCCountdownView, View.VISIBLE, countDown);
                                        }

                                        if (bar.getDetail().getAvatars() != null && bar.getDetail().getAvatars().size() > 0) {
                                            if (bar.getDetail().getAvatars().size() == 1) {
                                                detailsBannerViewHolder.details_activity_head_layout_one.setVisibility(View.VISIBLE);
                                                detailsBannerViewHolder.details_activity_head_layout_two.setVisibility(View.GONE);
                                                ImageLoader.getInstance().displayAvatarWithPlaceholder(bar.getDetail().getAvatars().get(0), detailsBannerViewHolder.details_activity_head_riv_one, AppResources.DrawableRes3.ic_default);
                                            } else if (bar.getDetail().getAvatars().size() >= 2) {
                                                detailsBannerViewHolder.details_activity_head_layout_one.setVisibility(View.VISIBLE);
                                                detailsBannerViewHolder.details_activity_head_layout_two.setVisibility(View.VISIBLE);
                                                ImageLoader.getInstance().displayAvatarWithPlaceholder(bar.getDetail().getAvatars().get(0), detailsBannerViewHolder.details_activity_head_riv_one, AppResources.DrawableRes3.ic_default);
                                                ImageLoader.getInstance().displayAvatarWithPlaceholder(bar.getDetail().getAvatars().get(1), detailsBannerViewHolder.details_activity_head_riv_two, AppResources.DrawableRes3.ic_default);
                                            }
                                        } else {
                                            detailsBannerViewHolder.details_activity_head_layout_one.setVisibility(View.GONE);
                                            detailsBannerViewHolder.details_activity_head_layout_two.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                default:
                                    detailsBannerViewHolder.details_activity_top_layout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Reached when the activity has no bar or a React price bar is supplied;
                        // the native status and both bar layouts are hidden.
                        detailsBannerViewHolder.onsale_tv.setVisibility(View.GONE);
                        detailsBannerViewHolder.details_activity_top_layout.setVisibility(View.GONE);
                        detailsBannerViewHolder.newClayout.setVisibility(View.GONE);
                    }
                } else {
                    // Activity goods without activity_info fall back to the goods-level status.
                    setGoodsStatus(detailsBannerViewHolder);
                }
            }

            // Runs after the status branches on purpose: when a React price bar is used, it hides
            // onsale_tv and both bar layouts that the branches above may have shown.
            addPriceBarView(detailsBannerViewHolder);
            handleMinPriceView();//最小价格
            handleSkuInfoView();
            bindDeliveryInfoView();
            handlePreSaleView();//商品名称
            handleMarkView();//角标
            handleMarketPriceView();//市场价格
            handleServiceView();//服务承诺
            // Must run before handleBrandBanner and showOtherMarkBottomLine, which both choose
            // divider visibility from guideBarContainer's visibility.
            addGuideBarView(detailsBannerViewHolder);//保障信息
            handleBrandBanner();//品牌条
            showOtherMarkBottomLine();
        }
        // These two calls sit outside the block but still rely on mGoodsDetailsEntity, which the
        // early return above guarantees is non-null.
        handleHaitaoView();//海淘
        handleShareTicketBar();//分享拿优惠券
    }


    /**
     * 商品名称
     */
    private void handlePreSaleView() {
        // The front-tag height is applied first, and then the name is set together with the front
        // and rear mark image configs.
        detailsBannerViewHolder.goods_detalis_tv.setImgHeightInPx(mGoodsDetailsEntity.getFrontTagHeight());
        detailsBannerViewHolder.goods_detalis_tv.setContentWithBackMarks(mGoodsDetailsEntity.getGoods_name(), mGoodsDetailsEntity.getImgConfigs(), mGoodsDetailsEntity.getImgConfigs_marks_rear());
    }

    /**
     * 海淘
     */
    private void handleHaitaoView() {
        // The listener is reassigned on every bind and reads mGoodsDetailsEntity at tap time, so
        // it always uses the most recently bound entity.
        detailsBannerViewHolder.goods_haitao_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webViewDialogFragment == null) {
                    webViewDialogFragment = new WebViewDialogFragment();
                }
                // Arguments are only set when headnote.msg has a non-empty detail_url; otherwise
                // the dialog is shown with whatever arguments it already holds.
                if (mGoodsDetailsEntity.headnote != null && mGoodsDetailsEntity.headnote.msg != null) {
                    if (!TextUtils.isEmpty(mGoodsDetailsEntity.headnote.msg.detail_url)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", mGoodsDetailsEntity.headnote.msg.title);
                        bundle.putString("url", mGoodsDetailsEntity.headnote.msg.detail_url);
                        webViewDialogFragment.setArguments(bundle);
                    }
                }

                // Showing a fragment that is already added makes FragmentManager throw
                // IllegalStateException, so repeated taps are ignored while the dialog is up or
                // being removed.
                if (!webViewDialogFragment.isAdded() && !webViewDialogFragment.isVisible() && !webViewDialogFragment.isRemoving()) {
                    webViewDialogFragment.show(mContext.getSupportFragmentManager(), "webViewDialogFragment");
                }
            }
        });


        if (mGoodsDetailsEntity.headnote == null) {
            detailsBannerViewHolder.goods_haitao_layout.setVisibility(View.GONE);
            detailsBannerViewHolder.goods_haitao_detalis_layout.setVisibility(View.GONE);

        } else {
            detailsBannerViewHolder.goods_haitao_layout.setVisibility(View.VISIBLE);
            detailsBannerViewHolder.goods_haitao_detalis_layout.setVisibility(View.VISIBLE);
            // The text and icon children are built only when the layout is still empty, so later
            // binds leave the first headnote's texts in place.
            if (detailsBannerViewHolder.goods_haitao_detalis_layout.getChildCount() <= 0) {
                TextView textView = new TextView(mContext);
                textView.setText(mGoodsDetailsEntity.headnote.title);
                // setTextSize with a bare float uses sp units, so all three texts are 11 sp in the
                // same grey colour.
                textView.setTextSize(11);
                textView.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.c_999999));
                detailsBannerViewHolder.goods_haitao_detalis_layout.addView(textView);

                TextView secondTextView = new TextView(mContext);
                secondTextView.setText(mGoodsDetailsEntity.headnote.subtitle);
                secondTextView.setTextSize(11);
                // The second and third texts get 5 dp of left padding, and the tip icon gets 2 dp,
                // to separate them from the text before.
                secondTextView.setPadding(DisplayUtils.dpToPxDefault(5), 0, 0, 0);
                secondTextView.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.c_999999));
                detailsBannerViewHolder.goods_haitao_detalis_layout.addView(secondTextView);
                // The third text and the tip icon are only added when headnote.msg exists, the
                // same object the tap handler reads for the dialog URL.
                if (mGoodsDetailsEntity.headnote.msg != null) {
                    TextView thirdTextView = new TextView(mContext);
                    thirdTextView.setText(mGoodsDetailsEntity.headnote.msg.title);
                    thirdTextView.setTextSize(11);
                    thirdTextView.setPadding(DisplayUtils.dpToPxDefault(5), 0, 0, 0);
                    thirdTextView.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.c_999999));
                    detailsBannerViewHolder.goods_haitao_detalis_layout.addView(thirdTextView);

                    ImageView imageView = new ImageView(mContext);
                    imageView.setImageResource(AppResources.DrawableRes3.ic_haitao_tips);
                    imageView.setPadding(DisplayUtils.dpToPxDefault(2), 0, 0, 0);
                    detailsBannerViewHolder.goods_haitao_detalis_layout.addView(imageView);
                }
            }
        }

    }

    /**
     * Shows the brand row when ui_elements carries a brand_banner. Each part hides itself when its
     * own field is empty, and the row routes to the banner's link when tapped.
     */
    private void handleBrandBanner() {
        // With no brand banner, the quality divider is hidden too, whatever the guide bar's state.
        if (mGoodsDetailsEntity.ui_elements == null || mGoodsDetailsEntity.ui_elements.brand_banner == null) {
            detailsBannerViewHolder.brandLayoutView.setVisibility(View.GONE);
            detailsBannerViewHolder.qualityGoodsLineView.setVisibility(View.GONE);
            return;
        }
        final GoodsDetailsEntity.BrandBannerEntity brandBanner = mGoodsDetailsEntity.ui_elements.brand_banner;
        detailsBannerViewHolder.brandLogoView.setVisibility(TextUtils.isEmpty(brandBanner.icon) ? View.GONE : View.VISIBLE);
        detailsBannerViewHolder.brandNameView.setVisibility(TextUtils.isEmpty(brandBanner.name) ? View.GONE : View.VISIBLE);
        detailsBannerViewHolder.brandMoreView.setVisibility(TextUtils.isEmpty(brandBanner.link) ? View.GONE : View.VISIBLE);
        //如果保障信息不显示
        detailsBannerViewHolder.qualityGoodsLineView.setVisibility((detailsBannerViewHolder.guideBarContainer.getVisibility() == View.GONE) ? View.VISIBLE : View.GONE);
        ImageLoader.getInstance().displayRounded(brandBanner.icon, detailsBannerViewHolder.brandLogoView, 3, 0);
        detailsBannerViewHolder.brandNameView.setText(brandBanner.name);
        detailsBannerViewHolder.brandSloganView.setText(brandBanner.slogan);
        detailsBannerViewHolder.brandLayoutView.setVisibility(View.VISIBLE);
        detailsBannerViewHolder.brandDivideLineView.setVisibility(View.VISIBLE);
        // The divider between name and slogan only appears when both are present; for example, an
        // empty slogan hides it.
        if (TextUtils.isEmpty(brandBanner.name) || TextUtils.isEmpty(brandBanner.slogan)) {
            detailsBannerViewHolder.brandDivideLineView.setVisibility(View.GONE);
        }


        // The whole row routes to the brand link, tagged with the current page, even though the
        // more-arrow is hidden when the link is empty.
        detailsBannerViewHolder.brandLayoutView.setOnClickListener(view -> Router2.forUrl(brandBanner.link).setPage(page).openUri());
    }

    //服务保障
    private void handleServiceView() {

        // An empty or null promise list hides both the container and its top divider.
        if (CollectionUtils.isEmpty(mGoodsDetailsEntity.getService_promises())) {
            detailsBannerViewHolder.goods_detalis_layout.setVisibility(View.GONE);
            detailsBannerViewHolder.serviceTopLine.setVisibility(View.GONE);
        } else {
            detailsBannerViewHolder.goods_detalis_layout.setVisibility(View.VISIBLE);
            detailsBannerViewHolder.serviceTopLine.setVisibility(View.VISIBLE);
            // ServiceView is created once and added to the container; later binds only pass the
            // new promise list, so the container never gets a second copy.
            if (serviceView == null) {
                serviceView = new ServiceView(page, mContext);
                detailsBannerViewHolder.goods_detalis_layout.addView(serviceView);
            }

            serviceView.updateView(mGoodsDetailsEntity.getService_promises());
        }
    }

    private void handleSkuInfoView() {
        if (!TextUtils.isEmpty(skuInfo)) {
            detailsBannerViewHolder.goods_detalis_sku_layout.setVisibility(View.VISIBLE);
            // For example, "Selected:Red XL" shows "Selected" as status and "Red XL" as value, and
            // "Red" with no colon shows only the status. ":Red" splits into an empty first part
            // and so shows the whole ":Red" as status. An empty value leaves the previous value
            // text in place.
            String[] skuStrArr = skuInfo.split(":");
            if (skuStrArr.length > 0 && !TextUtils.isEmpty(skuStrArr[0])) {
                detailsBannerViewHolder.goods_detalis_sku_status_tv.setText(skuStrArr[0]);
                if (skuStrArr.length > 1 && !TextUtils.isEmpty(skuStrArr[1])) {
                    detailsBannerViewHolder.goods_detalis_sku_tv.setText(skuStrArr[1]);
                }
            } else {
                detailsBannerViewHolder.goods_detalis_sku_status_tv.setText(skuInfo);
            }
            // Tapping the row and tapping a SKU picture both call the same onClickSelect callback,
            // which may be absent.
            detailsBannerViewHolder.goods_detalis_sku_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickSelectListener != null) {
                        onClickSelectListener.onClickSelect();
                    }
                }
            });
        } else {
            detailsBannerViewHolder.goods_detalis_sku_layout.setVisibility(View.GONE);
        }

        // The SKU divider is shown whenever either a delivery row or a SKU row will be visible.
        if (mGoodsDetailsEntity.delivery_info == null && TextUtils.isEmpty(skuInfo)) {
            detailsBannerViewHolder.skuTopLine.setVisibility(View.GONE);
        } else {
            detailsBannerViewHolder.skuTopLine.setVisibility(View.VISIBLE);
        }
        // The picture row is set up only on the first bind that has SKUs, a ui_elements object and
        // show_sku_pic set. When it is hidden here, the adapter stays null and the next bind
        // checks again.
        if (skuPictureAdapter == null && mGoodsDetailsEntity != null) {
            if (CollectionUtils.isEmpty(mGoodsDetailsEntity.getSkus()) || mGoodsDetailsEntity.ui_elements == null || !mGoodsDetailsEntity.ui_elements.show_sku_pic) {
                detailsBannerViewHolder.skuPicLayout.setVisibility(View.GONE);
                return;
            }
            // The first SKU's pic_spec_key labels the picture count shown next to the thumbnails.
            String skuPictureName = mGoodsDetailsEntity.getSkus().get(0).pic_spec_key;
            detailsBannerViewHolder.skuPicLayout.setVisibility(View.VISIBLE);
            //处理sku图片
            ArrayList<String> skusImages = ProductDialogHelper.filterDuplicationImgs(mGoodsDetailsEntity.getSkus());
            int skusCount = skusImages.size();
            // At most five thumbnails are shown while the label counts them all; for example,
            // eight distinct images show five pictures and the count 8.
            int showCount = Math.min(5, skusCount);
            skuPictureAdapter = new SkuPictureAdapter(AppResources.LayoutRes2.item_picture_sku);
            // Horizontal scrolling is disabled, so the thumbnail row stays fixed and only reacts
            // to taps.
            LinearLayoutManager devGridLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            devGridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            detailsBannerViewHolder.skuPicListView.setLayoutManager(devGridLayoutManager);
            detailsBannerViewHolder.skuPicListView.setAdapter(skuPictureAdapter);
            skuPictureAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onClickSelectListener != null) {
                        onClickSelectListener.onClickSelect();
                    }
                }
            });
            // subList gives a view of the first showCount images of skusImages, which is not
            // modified afterwards.
            skuPictureAdapter.setNewData(skusImages.subList(0, showCount));
            detailsBannerViewHolder.skuPicCountView.setText("" + skusCount + "" + skuPictureName + "");
        }
    }

    //商品最小价格
    private void handleMinPriceView() {
        // money_types[0] equal to 1 selects the coin price with a coin icon, any other first value
        // selects a cash price, and a null array falls back to the formatted group price.
        if (mGoodsDetailsEntity.getMoney_types() != null && mGoodsDetailsEntity.getMoney_types()[0] != 1) {
            double price = mGoodsDetailsEntity.getMin_group_price();
            // order_mode is used as an ordinal into OrderMode.values(), so a value outside the
            // enum's range throws ArrayIndexOutOfBoundsException. ALL and COLLAGE show the group
            // price, BUYALONE shows the normal price, and any other constant keeps the group price
            // set above.
            switch (OrderMode.values()[mGoodsDetailsEntity.getOrder_mode()]) {
                case ALL:
                    price = mGoodsDetailsEntity.getMin_group_price();
                    break;
                case COLLAGE:
                    price = mGoodsDetailsEntity.getMin_group_price();
                    break;
                case BUYALONE:
                    price = mGoodsDetailsEntity.getMin_normal_price();
                    break;
            }

            TextFormatter.setPriceText(detailsBannerViewHolder.fight_groups_price, 14, price);
        } else if (mGoodsDetailsEntity.getMoney_types() != null && mGoodsDetailsEntity.getMoney_types()[0] == 1) {
            // The two leading spaces give getSpaStr a first character to replace with the coin
            // icon and a gap after it. The int cast drops the fraction, so 99.9 coins show as 99.
            String coin = "  " + (int) mGoodsDetailsEntity.getMin_normal_coin();
            detailsBannerViewHolder.fight_groups_price.setText(getSpaStr(coin, AppResources.DrawableRes3.coin14));
        } else {
            detailsBannerViewHolder.fight_groups_price.setText(TextFormatter.formatPriceWithSymbol(mGoodsDetailsEntity.getMin_group_price()));
        }
    }

    //商品市场价格
    private void handleMarketPriceView() {
        // Both market-price views are made visible first and then hidden again below when the
        // market price is not positive or a price hint is present.
        detailsBannerViewHolder.market_price.setVisibility(View.VISIBLE);//一起购、猫币 可能不显示
        detailsBannerViewHolder.market_price_title.setVisibility(View.VISIBLE);
        if (mGoodsDetailsEntity.getMarket_price() > 0d) {
            detailsBannerViewHolder.market_price.setText(TextFormatter.formatPriceWithSymbol(mGoodsDetailsEntity.getMarket_price()));
        } else {
            detailsBannerViewHolder.market_price_title.setVisibility(View.GONE);
            detailsBannerViewHolder.market_price.setVisibility(View.GONE);
        }
        if (mGoodsDetailsEntity.getMoney_types() != null && mGoodsDetailsEntity.getMoney_types()[0] != 1) {
            detailsBannerViewHolder.market_price.getPaint().setAntiAlias(true);//抗锯齿  
            // setFlags replaces all paint flags, leaving only anti-aliasing and strike-through, so
            // the cash market price is drawn crossed out.
            detailsBannerViewHolder.market_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            detailsBannerViewHolder.market_price_title.setText("");
            // The group-size label uses the first group's customer_num. It is shown without an
            // activity, or in ALL order mode with one, and hidden for COLLAGE, BUYALONE or no
            // groups; other order modes leave it as it was.
            if (mGoodsDetailsEntity.getGroups() != null && mGoodsDetailsEntity.getGroups().size() > 0) {
                if (mGoodsDetailsEntity.getActivity_info() == null) {
                    detailsBannerViewHolder.fight_and_alone.setVisibility(View.VISIBLE);
                    detailsBannerViewHolder.fight_and_alone.setText(mGoodsDetailsEntity.getGroups().get(0).getCustomer_num() + "");
                } else {
                    switch (OrderMode.values()[mGoodsDetailsEntity.getOrder_mode()]) {
                        case ALL:
                            detailsBannerViewHolder.fight_and_alone.setVisibility(View.VISIBLE);
                            detailsBannerViewHolder.fight_and_alone.setText(
                                    mGoodsDetailsEntity
                                            .getGroups()
                                            .get(0)
                                            .getCustomer_num() + "");
                            break;
                        case COLLAGE:
                        case BUYALONE:
                            detailsBannerViewHolder.fight_and_alone.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                detailsBannerViewHolder.fight_and_alone.setVisibility(View.GONE);
            }
            // A non-empty sales_whole_text is shown as it is; otherwise the sales count is
            // formatted with its sales_text.
            if (!TextUtils.isEmpty(mGoodsDetailsEntity.sales_whole_text)) {
                detailsBannerViewHolder.detalis_sell.setText(mGoodsDetailsEntity.sales_whole_text);
            } else {
                detailsBannerViewHolder.detalis_sell.setText("" + TextFormatter.formatCountWan(mGoodsDetailsEntity.getSales(), mGoodsDetailsEntity.getSales_text()) + "");
            }
        } else {
            // Coin mode shows the coin-price title instead of a struck-through market price and
            // never shows the group-size label.
            detailsBannerViewHolder.market_price_title.setText(TextFormatter.getStringRes(AppResources.StringRes2.text_solrato_price));//猫币价格
            detailsBannerViewHolder.fight_and_alone.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mGoodsDetailsEntity.sales_whole_text)) {
                detailsBannerViewHolder.detalis_sell.setText(mGoodsDetailsEntity.sales_whole_text);
            } else {
                detailsBannerViewHolder.detalis_sell.setText("" + TextFormatter.formatCountWan(mGoodsDetailsEntity.getSales(), mGoodsDetailsEntity.getSales_text()) + "");
            }
        }

        // A non-empty price hint takes the place of the market price, hiding it even if a positive
        // price was set above.
        if (!TextUtils.isEmpty(mGoodsDetailsEntity.getPrice_hint())) {
            detailsBannerViewHolder.price_hint.setVisibility(View.VISIBLE);
            detailsBannerViewHolder.market_price.setVisibility(View.GONE);
            detailsBannerViewHolder.market_price_title.setVisibility(View.GONE);
            detailsBannerViewHolder.price_hint.setText(mGoodsDetailsEntity.getPrice_hint());
        } else {
            detailsBannerViewHolder.price_hint.setVisibility(View.GONE);
        }
    }

    /**
     * Shared holder for every helper, assigned in bind before any of them run.
     */
    private DetailsBannerViewHolder detailsBannerViewHolder;

    //商品详情角标
    private void handleMarkView() {
        // Rear mark images go in otherMarkView at the configured back-tag height, with empty text
        // before them; a null or empty list hides that view.
        if (mGoodsDetailsEntity.getBackImgConfigs() == null || mGoodsDetailsEntity.getBackImgConfigs().size() == 0) {
            detailsBannerViewHolder.otherMarkView.setVisibility(View.GONE);
        } else {
            detailsBannerViewHolder.otherMarkView.setVisibility(View.VISIBLE);
            detailsBannerViewHolder.otherMarkView.setImgHeightInPx(mGoodsDetailsEntity.getBackTagHeight());
            detailsBannerViewHolder.otherMarkView.setContent("", mGoodsDetailsEntity.getBackImgConfigs());
        }

        // Discount info comes from the adapter entity, not the details entity. When it is null,
        // promotionMarkView keeps its previous visibility, while showCheckMoreView still runs and
        // hides the more-arrow.
        GoodsDiscountResponse.GoodsDiscountInfo discountInfo = goodsAdapterEntity.goodsDiscountInfo;
        if (discountInfo != null) {
            bindMarkView(discountInfo.discount_mark, detailsBannerViewHolder.promotionMarkView);
        }
        showCheckMoreView(discountInfo);
    }

    //分享拿优惠券
    private void handleShareTicketBar() {
        // The bar is hidden when there is no notice or its on flag is false.
        if (mGoodsDetailsEntity.goods_notice == null || !mGoodsDetailsEntity.goods_notice.on) {
            detailsBannerViewHolder.shaerGetTicketView.setVisibility(View.GONE);
        } else {
            GoodsNoticeEntity item = mGoodsDetailsEntity.goods_notice;
            final OnClickEntity onClickEntity = item.onclick;
            // A tap acts only when the notice carries an onclick entity; GoodsDetailHelper is
            // given only the activity, not the entity.
            detailsBannerViewHolder.shaerGetTicketView.setOnClickListener(new TextProgressBar.OnClickListener() {
                @Override
                public void onClick() {
                    if (onClickEntity != null) {
                        GoodsDetailHelper.handleNoticeBarClick(mContext);
                    }
                }
            });
            //文字处理
            String title = CoinTextFormatter.formatText(mContext, item.title).toString();
            // Title, hint and button text all pass through CoinTextFormatter and are converted to
            // plain strings before they reach the progress bar.
            String hint = CoinTextFormatter.formatText(mContext, item.hint).toString();
            String button_title = CoinTextFormatter.formatText(mContext, item.button_title).toString();
            //显示
            detailsBannerViewHolder.shaerGetTicketView.setVisibility(View.VISIBLE);
            detailsBannerViewHolder.shaerGetTicketView.setProcessText("" + title);
            detailsBannerViewHolder.shaerGetTicketView.setProcessTip("" + hint);
            detailsBannerViewHolder.shaerGetTicketView.setSharePbProgress(item.progress);
            //是否有点击事件 1 有背景 2无背景
            if (onClickEntity != null) {
                // A clickable notice gets a filled oval button with white text, and a
                // non-clickable one gets a transparent button with a light text colour.
                detailsBannerViewHolder.shaerGetTicketView.setButtonDrawable(AppResources.DrawableRes2.bg_oval_rectangle_btn,
                        button_title, AppResources.ColorRes.white);
            } else {
                detailsBannerViewHolder.shaerGetTicketView.setButtonColor(AppResources.ColorRes.translucent,
                        button_title, AppResources.ColorRes.c_ffe194);
            }
        }
    }

    /**
     * 给字符串设置图片
     */
    private SpannableString getSpaStr(String str, int drawable) {
        // The drawable is drawn at its intrinsic size; a drawable left with empty bounds would not
        // draw in the span.
        Drawable d = mContext.getResources().getDrawable(drawable);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // The span covers index 0 to 1, so str must have at least one character, and that first
        // character is drawn as the image.
        SpannableString sp = new SpannableString(str);
        //用这个span是图片居中
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(d);
        //用span来替换需要图片的地方
        sp.setSpan(centeredImageSpan, 0, 1, 1);

        return sp;
    }


    /**
     * Maps the goods-level no_order, used as an ordinal into NoOrder.values(), to a status text; a
     * value beyond the enum's range throws ArrayIndexOutOfBoundsException. Every case hides the
     * top activity layout, and the newC layout is hidden first.
     */
    public void setGoodsStatus(DetailsBannerViewHolder holder) {
        holder.newClayout.setVisibility(View.GONE);
        switch (NoOrder.values()[mGoodsDetailsEntity.getNo_order()]) {
            case ONSLE:
                holder.onsale_tv.setVisibility(View.VISIBLE);
                holder.onsale_tv.setText(AppResources.StringRes2.is_onsale);
                holder.details_activity_top_layout.setVisibility(View.GONE);
                break;
            case SOLDOUT:
                holder.onsale_tv.setVisibility(View.VISIBLE);
                holder.onsale_tv.setText(AppResources.StringRes2.sold_out);
                holder.details_activity_top_layout.setVisibility(View.GONE);
                break;
            case NORDER:
                holder.onsale_tv.setVisibility(View.VISIBLE);
                // The goods-level n_order_hint is preferred when present, with the no_sale string
                // as the fallback.
                if (!TextUtils.isEmpty(mGoodsDetailsEntity.getN_order_hint())) {
                    holder.onsale_tv.setText(mGoodsDetailsEntity.getN_order_hint());
                } else {
                    holder.onsale_tv.setText(AppResources.StringRes2.no_sale);
                }
                holder.details_activity_top_layout.setVisibility(View.GONE);
                break;
            // Any other NoOrder constant hides the status text as well.
            default:
                holder.onsale_tv.setVisibility(View.GONE);
                holder.details_activity_top_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when there is no shop or no coupons. Otherwise it returns marks for at most the
     * first three coupons and skips null entries, so five coupons with a null second entry give
     * two marks.
     */
    private List<MarkModel> getCouponMarks() {
        if (shopInfoEntity == null || CollectionUtils.isEmpty(shopInfoEntity.getCoupons())) {
            return null;
        } else {
            int maxLength = shopInfoEntity.getCoupons().size();
            if (maxLength > 3) {
                maxLength = 3;
            }
            List<MarkModel> marks = new ArrayList<>();
            for (int i = 0; i < maxLength; i++) {
                MarkModel item = new MarkModel();
                if (shopInfoEntity.getCoupons().get(i) != null) {
                    item.text = "" + shopInfoEntity.getCoupons().get(i).getName();
                    item.style = 204;
                    marks.add(item);
                }
            }
            return marks;
        }
    }

    /**
     * Tolerates a null view and otherwise forces it visible. The title, status and countdown
     * helpers all share this null check, so a missing newC view is simply skipped.
     */
    private void bindBarTitleView(TextView view, String title) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        view.setText(title);
    }

    private void bindBarStatusView(TextView view, String status) {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        view.setText(status);
    }

    /**
     * The visibility is always applied. The timer is started and its end listener replaced only
     * for a positive countdown, so passing 0 just hides or shows the view.
     */
    private void bindBarCountdownView(CountdownTimeView view, int state, long countDown) {
        if (view == null) return;
        view.setVisibility(state);
        if (countDown > 0) {
            view.a(countDown);
            view.setOnCountdownEndListener(new CountdownTimeView.a_2() {
                @Override
                public void onEnd(CountdownTimeView cv) {
                    // When the countdown ends, the activity reloads its data unless its isShowing
                    // reports true, which refreshes the bar with the next state.
                    if (mGoodsDetailsEntity != null && mContext != null) {
                        if (mContext instanceof GoodsDetailsActivity) {
                            if (!mContext.isShowing()) {
                                mContext.loadData();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the title and status helpers, this one does not change visibility; the remain view
     * shows only when its parent layout is made visible.
     */
    private void bindBarRemainView(TextView view, String status) {
        if (view == null) return;
        view.setText(status);
    }

    //新C端命题
    private void setNewCBarLayout(DetailsBannerViewHolder holder) {
        // s is the screen width in dp divided by the 360 dp design width; for example, a screen
        // that pxToDp reports as 432 dp gives s = 1.2.
        int screenWidth = DisplayUtils.getScreenWidth(MainApp.getContext());
        float s = (float) DisplayUtils.pxToDp(screenWidth) / 360;// s
        //===背景==
        int screenHeight = DisplayUtils.getScreenWidth(MainApp.getContext());
        int originWidth = DisplayUtils.dpToPxDefault(360); //设计稿宽度
        int originHeight = DisplayUtils.dpToPxDefault(48); //设计稿高度
        //高度=屏幕宽度/(设计稿宽度:设计稿高度)
        int progressViewHeight = screenHeight / (originWidth / originHeight);
        ViewGroup.LayoutParams pViewLayoutParams = holder.newClayout.getLayoutParams();
        pViewLayoutParams.height = progressViewHeight;
        holder.newClayout.setLayoutParams(pViewLayoutParams);
        //===标题==
        setNewCViewLayoutParams(holder.newCtitle, 12, 0, s, 0);

        //===状态栏--时间--==
        int progressViewHeight1 = (int) (screenHeight / ((float) originWidth / DisplayUtils.dpToPxDefault(38)));
        setNewCViewLayoutParams(holder.newCTimeLay, 131, 0, s, progressViewHeight1);
        setNewCViewLayoutParams(holder.newCTimeLine, 260, 0, s, 0);
        //===剩余数量==
        int progressViewHeight2 = screenHeight / (originWidth / DisplayUtils.dpToPxDefault(38));
        setNewCViewLayoutParams(holder.newCRemainView, 0, 20, s, progressViewHeight2);

    }

    /**
     * The view must use RelativeLayout.LayoutParams or the cast throws ClassCastException. Zero or
     * negative arguments leave that margin or height unchanged, and margins are design dp scaled
     * by s; for example, left 131 with s = 1.2 passes 157.2 to dpToPxDefault.
     */
    private void setNewCViewLayoutParams(View view, int left, int right, float s, int height) {
        if (view == null) return;
        //改变layout_margin属性
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (left > 0) {
            layoutParams.leftMargin = DisplayUtils.dpToPxDefault(left * s);
        }
        if (right > 0) {
            layoutParams.rightMargin = DisplayUtils.dpToPxDefault(right * s);
        }
        if (height > 0) {
            layoutParams.height = height;
        }
        view.setLayoutParams(layoutParams);
    }

    private void addPriceBarView(DetailsBannerViewHolder holder) {
        // The native price row is kept unless price_bar has styles and a React bean exists. In
        // that case the React view replaces the price row and hides the status text and both
        // activity bar layouts.
        if (mGoodsDetailsEntity.price_bar == null || CollectionUtils.isEmpty(mGoodsDetailsEntity.price_bar.styles) || reactBean == null) {
            holder.pricelay.setVisibility(View.VISIBLE);
        } else {
            // Without a container in this layout, the method returns and leaves pricelay's
            // visibility as it was.
            if (holder.priceBarContainer == null) {
                return;
            }
            // The old React view is removed first, so rebinding the same holder does not stack
            // price bars.
            holder.priceBarContainer.removeAllViews();
            ReactView reactView = new ReactView(mContext);
            reactView.setPage(page);
            reactView.update(reactBean);
            holder.priceBarContainer.addView(reactView);
            holder.pricelay.setVisibility(View.GONE);
            holder.onsale_tv.setVisibility(View.GONE);
            holder.details_activity_top_layout.setVisibility(View.GONE);
            holder.newClayout.setVisibility(View.GONE);
        }
    }

    /**
     * The guide bar needs all four: a React bean, a guide entity, non-empty data and a non-empty
     * tpl. Any missing piece hides the container, and later divider choices read that visibility.
     */
    private void addGuideBarView(DetailsBannerViewHolder holder) {
        if (holder.guideBarContainer == null || mGoodsDetailsEntity == null) return;
        final GuideBarEntity guideBarEntity = mGoodsDetailsEntity.goods_guide;
        if (guideReactBean != null && guideBarEntity != null && !CollectionUtils.isEmpty(guideBarEntity.data) && !TextUtils.isEmpty(guideBarEntity.tpl)) {
            // Clearing first keeps exactly one React view in the container across rebinds.
            holder.guideBarContainer.removeAllViews();
            holder.guideBarContainer.setVisibility(View.VISIBLE);
            ReactView reactView = new ReactView(mContext);
            reactView.setPage(page);
            reactView.update(guideReactBean);
            holder.guideBarContainer.addView(reactView);
        } else {
            holder.guideBarContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Taken together, the branches show the line whenever the guide bar is hidden, whatever the
     * rear marks are. When the guide bar is visible, the line is shown only if the brand row is
     * visible.
     */
    private void showOtherMarkBottomLine() {
        List<ImgMark> backImgConfigs = mGoodsDetailsEntity.getBackImgConfigs();
        if (detailsBannerViewHolder.guideBarContainer.getVisibility() == View.GONE && backImgConfigs != null && backImgConfigs.size() != 0) {
            detailsBannerViewHolder.otherMarkBottomLine.setVisibility(View.VISIBLE);
        } else if (detailsBannerViewHolder.guideBarContainer.getVisibility() == View.GONE && (backImgConfigs == null || backImgConfigs.size() == 0)) {
            detailsBannerViewHolder.otherMarkBottomLine.setVisibility(View.VISIBLE);
        } else {
            detailsBannerViewHolder.otherMarkBottomLine.setVisibility(View.GONE);
            if (detailsBannerViewHolder.brandLayoutView.getVisibility() == View.VISIBLE) {
                detailsBannerViewHolder.otherMarkBottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An empty or null list hides the view; otherwise the marks become image configs shown in
     * front of no text, limited to two lines.
     */
    private void bindMarkView(List<MarkModel> marks, final TextViewPlus view) {
        if (!CollectionUtils.isEmpty(marks)) {
            view.setVisibility(View.VISIBLE);
            view.setMaxLineForFrontMarks(2);
            view.setContent(null, MarkDataHelper.getImgConfigs(marks));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The arrow and the more-label appear only when the discount info has coupons or promotions.
     * When they are hidden, a click listener from an earlier bind stays on promotionMarkContainer.
     */
    private void showCheckMoreView(final GoodsDiscountResponse.GoodsDiscountInfo discountInfo) {
        if (discountInfo == null) {
            detailsBannerViewHolder.takeTicketArrowView.setVisibility(View.GONE);
            detailsBannerViewHolder.checkMoreView.setVisibility(View.GONE);
        } else {
            if (CollectionUtils.isEmpty(discountInfo.coupons) && CollectionUtils.isEmpty(discountInfo.promotions)) {
                detailsBannerViewHolder.takeTicketArrowView.setVisibility(View.GONE);
                detailsBannerViewHolder.checkMoreView.setVisibility(View.GONE);
            } else {
                detailsBannerViewHolder.takeTicketArrowView.setVisibility(View.VISIBLE);
                detailsBannerViewHolder.checkMoreView.setVisibility(View.VISIBLE);
                detailsBannerViewHolder.promotionMarkContainer.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The click is reported with the current page first, and then the coupon
                        // view is opened with the same discount info and page.
                        ReportDataUtils.reportClick("goods_detail_promotion_mark_click", "1", null, page, null, null);
                        new GoodsDetailsCouponView(mContext, discountInfo, page).show();
                    }
                });
            }
        }
    }


    /**
     * 快递信息
     */
    private void bindDeliveryInfoView() {
        // A null delivery_info hides the whole delivery row. Otherwise the express text is always
        // set, while the time text, location icon and service icon each hide when their own data
        // is absent.
        DeliveryInfoEntity deliveryInfo = mGoodsDetailsEntity.delivery_info;
        if (deliveryInfo != null) {
            detailsBannerViewHolder.deliveryLayout.setVisibility(View.VISIBLE);
            detailsBannerViewHolder.expressView.setText(deliveryInfo.express);
            detailsBannerViewHolder.deliveryTimeView.setText(deliveryInfo.time_text);
            detailsBannerViewHolder.deliveryTimeView.setVisibility(TextUtils.isEmpty(deliveryInfo.time_text) ? View.GONE : View.VISIBLE);
            DeliveryInfoEntity.ImageInfo imageInfo = deliveryInfo.img;
            if (deliveryInfo.show_source_loc_icon) {
                detailsBannerViewHolder.locationView.setImageResource(AppResources.DrawableRes3.ic_location);
                detailsBannerViewHolder.locationView.setVisibility(View.VISIBLE);
            } else {
                detailsBannerViewHolder.locationView.setVisibility(View.GONE);
            }
            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.url)) {
                detailsBannerViewHolder.serviceIcon.setVisibility(View.VISIBLE);
                float ratio = 1.0f;
                // The icon is 11 dp high and 11 dp times ratio wide; for example, ratio "2.5" at
                // 33 px gives 82 px after the int cast. A ratio that fails to parse keeps 1.0 and
                // so makes the icon square, and an empty ratio leaves the size unchanged.
                if (!TextUtils.isEmpty(imageInfo.ratio)) {
                    try {
                        ratio = Float.parseFloat(imageInfo.ratio);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ViewGroup.LayoutParams params = detailsBannerViewHolder.serviceIcon.getLayoutParams();
                    params.height = DisplayUtils.dpToPxDefault(11);
                    params.width = (int) (DisplayUtils.dpToPxDefault(11) * ratio);
                    detailsBannerViewHolder.serviceIcon.requestLayout();
                }
                // A placeholder of 0 is passed, so no placeholder drawable is requested while the
                // icon loads.
                ImageLoader.getInstance().displayWithPlaceholder(imageInfo.url, detailsBannerViewHolder.serviceIcon, 0);
            } else {
                detailsBannerViewHolder.serviceIcon.setVisibility(View.GONE);
            }
        } else {
            detailsBannerViewHolder.deliveryLayout.setVisibility(View.GONE);
        }
    }

    private void bindDataToBanner() {
        List<GoodsGalleryCarousel> list = mGoodsDetailsEntity.getGallery_carousel();
        String main_gallery_carousel = mGoodsDetailsEntity.main_gallery_carousel;

        // Returns when there is neither a gallery list nor a main image. A non-empty list with the
        // same count as the last build also returns, so a changed gallery of equal size is not
        // redrawn. A main-image-only entity is rebuilt on every bind.
        if (CollectionUtils.isEmpty(list) && TextUtils.isEmpty(main_gallery_carousel)) return;
        if (!CollectionUtils.isEmpty(list)) {
            if (arrayList.size() == list.size()) return;
        }
        // A local copy shadows the field, which is also captured by the listeners created below.
        final DetailsBannerViewHolder detailsBannerViewHolder = this.detailsBannerViewHolder;
        List<GoodsGallery> videoList = new ArrayList<>();
        List<String> srIt = new ArrayList<>();
        //设置页面跳转时候埋点
        if (mContext instanceof ResumeTrackProvider) {
            detailsBannerViewHolder.mBanner.setOnPageChangeListener(new TagViewPageChangeListener("", mContext));
        }

        // In portrait, the height is 360 dp times the ratio of screen width to 360 dp, which
        // equals the screen width after rounding; for example, 1080 px wide gives 1080 px high, a
        // square banner.
        if (DisplayUtils.getScreenWidth(mContext) < DisplayUtils.getScreenHeight(mContext)) {
            ViewGroup.LayoutParams params = detailsBannerViewHolder.mBanner.getLayoutParams();
            float screenWidth = DisplayUtils.getScreenWidth(mContext);
            float adaptWidth = DisplayUtils.dpToPxDefault(360);
            float ratio = screenWidth / adaptWidth;
            params.height = Math.round(DisplayUtils.dpToPxDefault(360) * ratio);
            detailsBannerViewHolder.mBanner.setLayoutParams(params);
        }

        // && binds tighter than ||. Because of the early return and bind's null check, at least
        // one source is present and the entity is non-null, so this branch is always taken here.
        if (mGoodsDetailsEntity != null && !CollectionUtils.isEmpty(list) || !TextUtils.isEmpty(main_gallery_carousel)) {
            detailsBannerViewHolder.mBanner.setIndicatorGravity(7);
            if (mGoodsDetailsEntity.getActivity_info() != null && mGoodsDetailsEntity.getActivity_info().getBar() != null) {
                // Bar type 3 passes 45 and any other bar passes 40. A no_order different from
                // NoOrder.ALL then calls a again with 40 after whichever value was passed.
                if (mGoodsDetailsEntity.getActivity_info().getBar().getType() == 3) {
                    detailsBannerViewHolder.mBanner.a(true, 45);
                } else {
                    detailsBannerViewHolder.mBanner.a(true, 40);
                }
            }

            if (mGoodsDetailsEntity.getNo_order() != NoOrder.ALL.value()) {
                detailsBannerViewHolder.mBanner.a(true, 40);
            }

            detailsBannerViewHolder.mBanner.setBannerStyle(2);
            detailsBannerViewHolder.mBanner.setResId(AppResources.DrawableRes3.ic_default);
            detailsBannerViewHolder.mBanner.setImageW(LayoutSizes.contentWidth());
            detailsBannerViewHolder.mBanner.setImageH(LayoutSizes.ListImageSizes.imageHeight);
            // The banner starts with an empty image list and receives its real entries through
            // update at the end. A tap opens full-screen browsing at the tapped position.
            detailsBannerViewHolder.mBanner.setImages(new ArrayList()).setImageLoader(new GlideImageLoader()).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    mContext.enterFullScreenBanner(position);
                }
            });
            if (arrayList != null) {
                arrayList.clear();
            }
            srIt.clear();
            videoList.clear();

            // Images (type 0) and videos (type 1) both go into arrayList so positions match banner
            // pages, but only images go to the activity's list. For example, video, image, image
            // gives three pages and two image URLs.
            if (!CollectionUtils.isEmpty(list)) {
                for (GoodsGalleryCarousel item : list) {
                    BannerData bannerData = new BannerData();
                    bannerData.type = item.getType();
                    bannerData.url = item.getUrl();
                    bannerData.video_duration_seconds = item.video_duration_seconds;
                    bannerData.video_url_264 = item.video_url_264;
                    bannerData.video_url_265 = item.video_url_265;
                    arrayList.add(bannerData);
                    if (item.getType() == 0) {
                        srIt.add(item.getUrl());
                    } else if (item.getType() == 1) {
                        videoList.add(item);
                    }
                }
            } else if (!TextUtils.isEmpty(main_gallery_carousel)) {//主图来兜底
                // The fallback entry keeps BannerData's default type and becomes the only page.
                BannerData bannerData = new BannerData();
                bannerData.url = main_gallery_carousel;
                arrayList.add(bannerData);
                srIt.add(bannerData.url);
            }
            if (mContext != null) {
                mContext.setBannerImageList(srIt);
            }
            ImageView imageView = null;
            // Any player from an earlier build is destroyed before a new one is created and handed
            // to the activity, so the activity only keeps the current player.
            if (videoList.size() > 0) {
                if (videoPlayerView != null) {
                    videoPlayerView.destroy();
                }
                videoPlayerView = new VideoPlayerView(mContext);
                if (mContext != null) {
                    mContext.setViewPlayerView(videoPlayerView);
                }

                // The cover image shows the first video's poster URL stretched with FIT_XY, and is
                // later wrapped with the service tag as the player's cover.
                imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                detailsBannerViewHolder.mBanner.setVideoView(videoPlayerView);

                // Only the first video entry drives the player; further video entries stay in
                // arrayList as pages.
                GoodsGallery goodsGallery = videoList.get(0);
                if (goodsGallery != null) {
                    ImageLoader.getInstance().displayWithPlaceholder(goodsGallery.getUrl(), imageView, AppResources.DrawableRes2.ic_default_h);
                    // With both URLs the player preloads with a fallback, with only video_url_264
                    // it preloads that one, and with neither it is hidden and its URLs cleared.
                    // Autoplay only happens when VideoPlayerUtils.canAutoPlay allows it.
                    if (!TextUtils.isEmpty(goodsGallery.video_url_264) && !TextUtils.isEmpty(goodsGallery.video_url_265)) {
                        videoPlayerView.preloadWithFallback(goodsGallery.video_url_264, goodsGallery.video_url_265, 0);
                        videoPlayerView.setUrls(goodsGallery.video_url_264, goodsGallery.video_url_265);
                        videoPlayerView.hideController();
                        if (VideoPlayerUtils.canAutoPlay(mContext)) {
                            videoPlayerView.start();
                        }
                    } else if (!TextUtils.isEmpty(goodsGallery.video_url_264)) {
                        videoPlayerView.setVisibility(View.VISIBLE);
                        videoPlayerView.preload(goodsGallery.video_url_264, 0);
                        videoPlayerView.setUrls(goodsGallery.video_url_264, null);
                        videoPlayerView.hideController();
                        if (VideoPlayerUtils.canAutoPlay(mContext)) {
                            videoPlayerView.start();
                        }
                    } else {
                        videoPlayerView.setVisibility(View.GONE);
                        videoPlayerView.setUrls((String) null, (String) null);
                    }

                    videoPlayerView.setVideoReportListener(new VideoReportListener() {
                        @Override
                        public void onStartPlay() {
                            // The play report is sent once per player: the need-report flag is
                            // cleared before sending, so later starts do not report again.
                            if (page != null && mGoodsDetailsEntity != null && videoPlayerView.getIsNeedReport()) {
                                videoPlayerView.setIsNeedReport(false);
                                ReportDataUtils.builder()
                                        .withPageContext(page)
                                        .withGoodsId(mGoodsDetailsEntity.getGoods_id())
                                        .withAction("action.product.media.play")
                                        .setResUrl(goodsGallery.video_url_264)
                                        .send();
                            }
                        }

                        @Override
                        public void onPlayPauseClick() {

                            if (page != null) {
                                ReportDataUtils.reportClick("media_playButton_click", "1", null, page, null, null);
                            }
                        }

                        @Override
                        public void onMuteClick() {
                            if (page != null) {
                                ReportDataUtils.reportClick("media_muteButton_click", "1", null, page, null, null);
                            }
                        }

                        @Override
                        public void onEnterFullScreen() {
                            // Full-screen and tiny-window impressions both use the normalised
                            // video_url_264 as resource id, so a video with only video_url_265 has
                            // no usable id here.
                            if (page != null) {
                                ResImp imp = new ResImp();
                                imp.posId = "media_fullScreen_display";
                                imp.resId = PageReportHelper.normalizeUri(goodsGallery.video_url_264);
                                page.reportResImp(imp);
                            }
                        }

                        @Override
                        public void onEnterTinyWindow() {
                            if (page != null) {
                                ResImp imp = new ResImp();
                                imp.posId = "media_minWindow_display";
                                imp.resId = PageReportHelper.normalizeUri(goodsGallery.video_url_264);
                                page.reportResImp(imp);
                            }
                        }
                    });

                    //点击事件，在播放时点击进入全屏浏览。暂停状态下点击重新播放
                    videoPlayerView.setNormalClickListener(new VideoPlayerView.NormalClickListener() {
                        @Override
                        public void onNormalClick() {
                            // A tap while playing opens full-screen browsing at position 0, and a
                            // tap while paused restarts playback.
                            if (mContext != null && videoPlayerView != null) {
                                if (videoPlayerView.isPlaying()) {
                                    mContext.enterFullScreenBanner(0);
                                } else {
                                    videoPlayerView.start();
                                }
                            }
                        }
                    });
                }
            }

            // Acts only when at least one video exists. Leaving for an image page pauses a playing
            // video and marks it for recovery, calling exitTinyWindow first when getmCurrentMode()
            // is 2. Returning to a video page resumes it only if it was marked.
            detailsBannerViewHolder.mBanner.setOnPageSelectedListener(new OnPageSelectedListener() {
                @Override
                public void OnPageSelected(int position) {
                    // The position must fall inside arrayList, which update at the end of this
                    // method supplies to the banner.
                    BannerData bannerData = arrayList.get(position);
                    if (bannerData != null && videoList.size() > 0) {
                        if (bannerData.type == 0) {
                            if (videoPlayerView != null && videoPlayerView.isPlaying()) {
                                videoPlayerView.setNeedRecover(true);
                                if (videoPlayerView.getmCurrentMode() == 2) {
                                    videoPlayerView.exitTinyWindow();
                                }
                                videoPlayerView.pause();

                            }
                        } else if (bannerData.type == 1) {
                            if (videoPlayerView != null && videoPlayerView.getIsNeedRecover()) {
                                videoPlayerView.start();
                                videoPlayerView.setNeedRecover(false);
                            }
                        }
                    }
                }
            });

            // The service tag is only added when service_assurance has at least one text line.
            if (mGoodsDetailsEntity.service_assurance != null && !CollectionUtils.isEmpty(mGoodsDetailsEntity.service_assurance.text)) {
                RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tagParams.addRule(RelativeLayout.ALIGN_LEFT);
                tagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                tagParams.bottomMargin = DisplayUtils.dpToPxDefault(14);

                // Two separate instances are created because a View can only have one parent; a
                // third one is made for the video cover below.
                detailsBannerViewHolder.mBanner.setExtraViews(createExtraView(mContext, mGoodsDetailsEntity), createExtraView(mContext, mGoodsDetailsEntity), tagParams);

                if (videoList.size() > 0) {
                    if (videoList.get(0) != null) {
                        //动态设置播放器视频遮盖物view，用服务承诺icon
                        if (imageView != null && videoPlayerView != null) {
                            // The cover combines the poster image with its own service tag, so the
                            // tag stays visible over the video, and is sized to the banner's
                            // layout width and height.
                            View coverView = addExtraView(imageView, createExtraView(mContext, mGoodsDetailsEntity), tagParams, mContext);
                            videoPlayerView.addCoverView(coverView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            //用banner的宽高布局遮盖物
                            ViewGroup.LayoutParams params = detailsBannerViewHolder.mBanner.getLayoutParams();
                            int width = params.width;
                            int height = params.height;
                            videoPlayerView.setCoverLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
                        }
                    }
                }
            }

            // The banner receives its entries only after all listeners and extras are set, and
            // then the activity is given the banner reference.
            detailsBannerViewHolder.mBanner.update(arrayList);
            if (mContext != null) {
                mContext.setBanner(detailsBannerViewHolder.mBanner);
            }
        }
    }

    private View createExtraView(Context context, final GoodsDetailsEntity entity) {
        // The layout is inflated with a null parent, so its own root layout params are not applied
        // until it is added somewhere.
        View rootView = LayoutInflater.from(context).inflate(AppResources.LayoutRes2.item_service_tag, null);

        ImageView icon = rootView.findViewById(AppResources.IdRes2.service_tag_im);
        ImageLoader.getInstance().displayAvatar(entity.service_assurance.icon, icon);
        StringBuilder text = new StringBuilder();
        // Lines are joined with newlines and no trailing newline; for example, ["A", "B", "C"]
        // gives "A\nB\nC".
        for (int i = 0; i < entity.service_assurance.text.size(); ++i) {
            if (i != entity.service_assurance.text.size() - 1) {
                text.append(entity.service_assurance.text.get(i)).append("\n");
            } else {
                text.append(entity.service_assurance.text.get(i));
            }
        }
        TextView tv = rootView.findViewById(AppResources.IdRes2.service_tag_tv);
        tv.setText(text);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(0xFFCFA367);

        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured height is the
        // content's natural height, taken before the view is attached.
        rootView.measure(0, 0);
        // The halving is integer division before conversion, so a measured height of 45 gives a
        // radius of 22. Only the right-hand corners are rounded, giving a tag with a flat left
        // edge.
        float height = rootView.getMeasuredHeight() / 2;
        drawable.setCornerRadii(new float[]{0, 0, height, height, height, height, 0, 0});//左上、右上、右下、左下
        rootView.setBackground(drawable);
        //服务承诺
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is opened with the page reporter, and the click is then reported under
                // the service-assurance key.
                Router2.forUrl(entity.service_assurance.link).withPageReporter(page).navigate(context);
                ReportDataUtils.reportClick("goods_detail_serviceAssurance_click", "1", null, page, null, null);
            }
        });

        return rootView;
    }

    // 把视频封面和额外的view叠放到一个布局中
    private View addExtraView(View video, View extraView, ViewGroup.LayoutParams params, Context context) {
        // The wrapper's own size comes from video's current width and height; the player's cover
        // layout params, set afterwards, use the banner's size.
        RelativeLayout rlVideoView = new RelativeLayout(context);
        rlVideoView.setLayoutParams(new ViewGroup.LayoutParams(video.getWidth(), video.getHeight()));
        rlVideoView.removeAllViews();
        rlVideoView.addView(video);
        // The poster fills the wrapper, and extraView is placed with the given params, which
        // bottom-align it with a 14 dp margin.
        video.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        rlVideoView.addView(extraView, params);
        return rlVideoView;
    }
}
