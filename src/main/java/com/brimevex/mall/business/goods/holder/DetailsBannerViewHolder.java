/*
 * Holds the views at the top of a goods detail page: an image banner, price texts, sku and brand
 * sections, service lines, activity header rows for group buying and single purchase, a 新人宝
 * activity block with its own countdown, and delivery and market price rows. The constructor keeps
 * the Context and lets ButterKnife fill every @BindView field from itemView. refreshTime then
 * starts or zeroes any CountdownView it is given, and setPage stores a PageReporter on the holder.
 */
package com.brimevex.mall.business.goods.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.iwgang.countdownview.CountdownTimeView;
import cn.iwgang.countdownview.CountdownView;

import com.solrato.libs.TextViewPlus;
import com.brimevex.mall.business.goods.entity.GoodsDetailsEntity;
import com.brimevex.mall.business.goods.view.TextProgressBar;
import com.brimevex.mall.view.AutoDisplayChildViewContainer;
import com.brimevex.mall.view.RoundImageView;
import com.report.PageReporter;
import com.youth.banner.Banner;

public class DetailsBannerViewHolder extends RecyclerView.ViewHolder {

    /**
     * Context handed in at construction and kept for the holder's lifetime.
     */
    Context mContext;

    /**
     * Replaces the stored reporter; nothing in this class requires it to be set before the holder
     * is bound.
     */
    public void setPage(PageReporter page) {
        this.page = page;
    }

    private PageReporter page;

    @BindView(2131427421)
    public Banner mBanner;
    @BindView(2131427761)
    public TextView fight_groups_price;
    @BindView(2131427760)
    public TextView fight_and_alone;
    @BindView(2131428522)
    public TextView second_kill_price;
    @BindView(2131427845)
    public TextViewPlus goods_detalis_tv;
    @BindView(2131427708)
    public TextView detalis_sell;
    @BindView(2131428241)
    public TextViewPlus otherMarkView;
    @BindView(2131427849)
    public RelativeLayout goods_haitao_layout;
    @BindView(2131427848)
    public AutoDisplayChildViewContainer goods_haitao_detalis_layout;
    @BindView(2131428227)
    public TextView onsale_tv;
    @BindView(2131427755)
    public TextView expressView;
    @BindView(2131428081)
    public ImageView locationView;

    @BindView(2131427839)
    public LinearLayout goods_detalis_layout;
    @BindView(2131428536)
    public ImageView serviceIcon;
    @BindView(2131428547)
    public View serviceTopLine;
    @BindView(2131428596)
    public View skuTopLine;
    @BindView(2131427456)
    public View brandDivideLineView;
    @BindView(2131427687)
    public FrameLayout guideBarContainer;
    @BindView(2131427844)
    public TextView goods_detalis_sku_tv;
    @BindView(2131427842)
    public LinearLayout goods_detalis_sku_layout;
    @BindView(2131427843)
    public TextView goods_detalis_sku_status_tv;

    @BindView(2131428346)
    public TextView price_hint;
    @BindView(2131427698)
    public FrameLayout priceBarContainer;
    @BindView(2131428404)
    public ConstraintLayout brandLayoutView;
    @BindView(2131427459)
    public TextView brandNameView;
    @BindView(2131427458)
    public ImageView brandLogoView;
    @BindView(2131427461)
    public TextView brandSloganView;
    @BindView(2131428146)
    public ImageView brandMoreView;
    @BindView(2131427542)
    public TextView checkMoreView;

    @BindView(2131428405)
    public View qualityGoodsLineView;
    @BindView(2131428556)
    public TextProgressBar shaerGetTicketView;
    @BindView(2131428690)
    public ImageView takeTicketArrowView;
    @BindView(2131428591)
    public RecyclerView skuPicListView;
    @BindView(2131428592)
    public TextView skuPicCountView;
    @BindView(2131428594)
    public RelativeLayout skuPicLayout;


    @BindView(2131427666)
    public ImageView details_activity_head_bg_one;// 第一排底色
    @BindView(2131427668)
    public RelativeLayout details_activity_head_layout_one;// 拼团布局
    @BindView(2131427670)
    public RoundImageView details_activity_head_riv_one;// 头像
    @BindView(2131427667)
    public ImageView details_activity_head_bg_two;// 第二排底色
    @BindView(2131427669)
    public RelativeLayout details_activity_head_layout_two;// 单买布局
    @BindView(2131427671)
    public RoundImageView details_activity_head_riv_two;
    @BindView(2131427674)
    public TextView details_activity_time_tv;
    @BindView(2131427676)
    public CountdownTimeView details_activity_top_countdownView;
    @BindView(2131427678)
    public TextView details_activity_top_sku_num;
    @BindView(2131427677)
    public LinearLayout details_activity_top_layout;// 头部的第一排的布局
    @BindView(2131427679)
    public TextView details_activity_top_title;
    @BindView(2131427700)
    public LinearLayout pricelay;

    @BindView(2131427697)
    public RelativeLayout newClayout;// 新人宝  活动布局
    @BindView(2131428187)
    public ImageView newCLayoutbg;// 新人宝  活动背景
    @BindView(2131428190)
    public TextView newCRemainView;// 新人宝  剩余个数
    @BindView(2131428191)
    public TextView newCTimeStatusView;// 新人宝  状态
    @BindView(2131428731)
    public LinearLayout newCTimeLay;
    @BindView(2131428188)
    public CountdownTimeView newCCountdownView;// 新人宝  倒计时
    @BindView(2131428189)
    public View newCTimeLine;// 新人宝  倒计时上面的线
    @BindView(2131428192)
    public TextView newCtitle;// 新人宝活动标题

    @BindView(2131428240)
    public View otherMarkBottomLine;// 底部线

    @BindView(2131428385)
    public TextViewPlus promotionMarkView;// 活动标

    @BindView(2131428384)
    public RelativeLayout promotionMarkContainer;// 活动标容器

    @BindView(2131427650)
    public FrameLayout deliveryLayout;// 发货时间

    @BindView(2131427651)
    public TextView deliveryTimeView;// 发货时间文案
    @BindView(2131428123)
    public TextView market_price_title;// 市场价标题
    @BindView(2131428122)
    public TextView market_price;// 市场价

    public DetailsBannerViewHolder(View itemView, Context context, GoodsDetailsEntity goodsDetailsEntity) {
        super(itemView);
        this.mContext = context;
        ButterKnife.bind(this, itemView);

    }

    /**
     * Starts or resets a countdown from the remaining time diff, in milliseconds as
     * CountdownView.start takes it; a null view is simply ignored, so callers may pass a view that
     * is not present.
     */
    public void refreshTime(CountdownView countdownView, long diff) {
        if (countdownView == null)
            return;

        // For example, diff 90000 starts the view at one minute thirty seconds and lets it count
        // down; a diff of 0 or any negative value goes to the else branch instead.
        if (diff > 0) {
            countdownView.start(diff);
        } else {
            // Stopping first halts any running tick, then allShowZero sets every digit to zero, so
            // an expired timer reads zero rather than the last value it showed.
            countdownView.stop();
            countdownView.allShowZero();
        }

    }
}
