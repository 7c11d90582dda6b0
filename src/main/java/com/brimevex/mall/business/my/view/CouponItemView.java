/*
 * Renders one coupon card. setData fills in the value, the action button, the coupon name, a row
 * of recommended goods and a validity line from a CouponOverviewBean, and reports impressions
 * through the PageReporter. The button opens login, asks the IReceiveCoupon callback to claim a
 * recommended coupon, or routes to the coupon link; a goods tile routes to the goods page. The
 * validity line is a fixed message, a date range, an expired label or a live countdown run by
 * CountDownTextView. setPage must come before setData for the impressions to be sent, while the
 * click handlers read page and iReceiveCoupon at tap time.
 */
package com.brimevex.mall.business.my.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.CollectionUtils;
import com.solrato.base.utils.ViewInflater;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.CouponItem;
import com.brimevex.mall.business.common.model.UserCouponData;
import com.brimevex.mall.business.my.adapter.IReceiveCoupon;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.model.UserInfoModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.view.RatioImageView;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

import java.text.DecimalFormat;
import java.util.List;

/**
 * my coupon item view
 */

public class CouponItemView extends ConstraintLayout implements ViewProvider {

    @BindView(AppResources.IdRes2.goodsLayout)
    LinearLayout goodsLayout;

    @BindView(AppResources.IdRes2.couponLayout)
    LinearLayout couponLayout;

    @BindView(AppResources.IdRes2.txtBtn)
    TextView txtBtn;

    @BindView(AppResources.IdRes2.txtCouponUseTimeTip)
    CountDownTextView txtCouponUseTimeTip;

    @BindView(AppResources.IdRes2.txtCouponValue)
    TextView txtCouponValue;

    @BindView(AppResources.IdRes2.txtCouponDiscount)
    TextView txtCouponDiscount;

    @BindView(AppResources.IdRes2.imgCouponBg)
    ImageView imgCouponBg;

    /**
     * Formats the seconds part with at least two integer digits and one decimal; for example, 3.4
     * becomes "03.4" and 12.0 becomes "12.0".
     */
    private final DecimalFormat format = new DecimalFormat("00.0");
    /**
     * Reused by the countdown handler on each tick and cleared with setLength(0) before each
     * string is built.
     */
    private StringBuilder couponUseTimeSb = new StringBuilder();

    private IReceiveCoupon iReceiveCoupon;

    private PageReporter page;

    public CouponItemView(Context context) {
        super(context);
    }

    public CouponItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static CouponItemView newInstance(ViewGroup parent) {
        return (CouponItemView) ViewInflater.inflate(parent, AppResources.LayoutRes2.my_coupon_item_view);
    }

    public static CouponItemView newInstance(Context context) {
        return (CouponItemView) ViewInflater.inflate(context, AppResources.LayoutRes2.my_coupon_item_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setPage(PageReporter page) {
        this.page = page;
    }

    public void setIReceiveCoupon(IReceiveCoupon iReceiveCoupon) {
        this.iReceiveCoupon = iReceiveCoupon;
    }

    /**
     * All impressions go through here, so a card with no page drops them without error.
     */
    private void report(ResImp resImp) {
        if (page == null) {
            return;
        }
        page.reportResImp(resImp);
    }

    public void setData(final UserCouponData.CouponOverviewBean data) {
        // Returns before touching any child view, so when data or its coupon is null a reused card
        // keeps what its previous bind showed.
        if (data == null || data.coupon == null) return;
        final CouponItem couponItem = data.coupon;
        CouponItem.Discount discount = couponItem.discount;

        // A type 0 value is parsed as a number and shown as a yen price. Other types show the raw
        // value text, and a missing discount shows an empty string.
        if (discount != null && discount.type == 0) {
            try {
                double value = Double.valueOf(discount.value);
                String fmtStr = "¥" + TextFormatter.formatPriceNumber(value);
                if (!TextUtils.isEmpty(fmtStr)) {
                    SpannableString span = new SpannableString(fmtStr);
                    // Shrinks only the first character, the ¥ sign, to 70% of the text size.
                    span.setSpan(new RelativeSizeSpan(0.7f), 0, 1, 33);
                    txtCouponValue.setText(span);
                } else {
                    txtCouponValue.setText(fmtStr);
                }
            } catch (NumberFormatException e) {
                txtCouponValue.setText(discount.value);
            }

        } else {
            txtCouponValue.setText(discount != null ? discount.value : "");
        }
        final boolean isRecommend = couponItem.isRecommendCoupon;
        // The same isRecommend flag also picks the click action below: claim for a recommended
        // coupon, open the link otherwise.
        txtBtn.setText(isRecommend ? "立即领取" : "立即使用");
        txtBtn.setBackgroundResource(isRecommend ? AppResources.DrawableRes2.bg_coupon_get : AppResources.DrawableRes2.bg_coupon_use);
        final String link = couponItem.link;
        // One impression is sent per setData call with the normalized coupon link, so binding the
        // same card again reports it again.
        report(new ResImp(data.posId, PageReportHelper.normalizeUri(link), null));
        txtBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login comes first: a missing profile or a logged-out state opens the login
                // screen instead of any coupon action.
                if (UserInfoModel.getInstance().getUserProfile() == null || !LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                    ActivityNavigator.openLogin(v.getContext(), page);
                } else {
                    if (isRecommend) {
                        // Claiming is handed to the callback with the coupon id; with no callback
                        // set, the tap does nothing.
                        if (iReceiveCoupon != null) {
                            iReceiveCoupon.receiveCoupon(couponItem.id);
                        }
                    } else {
                        Router2.forUrl(link)
                                .withRefPageId(data.posId)
                                .setPage(page)
                                .openUri();
                    }
                }
            }
        });

        txtCouponDiscount.setText(couponItem.name);
        setRecommendGoodsInfo(data);
        setCouponUseTime(couponItem);
    }

    /**
     * A null coupon hides the tip while keeping its space. A recommended coupon gets a fixed
     * message. A ticktock of zero or less shows a begin-end date range, and a positive ticktock
     * shows either the expired label or a countdown to usetime.end. A coupon without usetime hides
     * the tip again after it was made visible above.
     */
    private void setCouponUseTime(CouponItem couponItem) {
        txtCouponUseTimeTip.setVisibility(couponItem == null ? INVISIBLE : VISIBLE);
        if (couponItem == null) return;

        if (couponItem.isRecommendCoupon) {
            txtCouponUseTimeTip.setText("小萌送你一张券");
            return;
        }
        if (couponItem.usetime != null) {
            if (couponItem.ticktock <= 0) {
                String startTime = TimeUtils.formatMonthDay(couponItem.usetime.begin);
                String endTime = TimeUtils.formatMonthDay(couponItem.usetime.end);
                String timeStr = "有效期" + startTime + "-" + endTime;
                txtCouponUseTimeTip.setText(timeStr);
            } else {
                // usetime.end is scaled by 1000 here to compare with TimeUtils.getServerTime() in
                // milliseconds; for example, an end of 100 becomes a deadline of 100,000.
                long expireTime = couponItem.usetime.end * 1000L;
                if (expireTime < TimeUtils.getServerTime()) {
                    txtCouponUseTimeTip.setText("已过期");
                } else {
                    txtCouponUseTimeTip.setDeadLineInMilliSec(expireTime);
                    txtCouponUseTimeTip.beginToCount();
                    // The handler turns the remaining milliseconds into the text shown for each
                    // tick.
                    txtCouponUseTimeTip.setCountContentHandler(new CountDownTextView.CountContentHandler() {
                        @Override
                        public String prepareInBackGround(long gap) {
                            // At or past the deadline, the expired text is set through post so
                            // that the view update runs on its own thread's queue, and the same
                            // string is also returned.
                            if (gap <= 0) {
                                txtCouponUseTimeTip.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        txtCouponUseTimeTip.setText("已过期");
                                    }
                                });
                                return "已过期";
                            }

                            // Splits gap into hours, minutes and fractional seconds. Gap 3,723,400
                            // ms gives hour 1 and leaves 123,400, then min 2 leaves 3,400, then
                            // sec 3.4, so the text is "01:02:03.4 后过期". Hours are not capped at
                            // 24, so 30 hours prints "30".
                            long hour = gap / (1000 * 3600);
                            gap -= (hour * (1000 * 3600));

                            long min = gap / (1000 * 60);
                            gap -= (min * (1000 * 60));

                            double sec = gap * 0.001;

                            couponUseTimeSb.setLength(0);
                            // Hours and minutes below 10 get a leading zero; larger values print
                            // in full.
                            String hourStr = hour < 10 ? "0" + hour : String.valueOf(hour);
                            String minStr = min < 10 ? "0" + min : String.valueOf(min);
                            String secStr = format.format(sec);

                            couponUseTimeSb.append(hourStr).append(":").append(minStr).append(":").append(secStr).append(" 后过期");

                            return couponUseTimeSb.toString();

                        }

                    });
                }
            }

        } else {
            txtCouponUseTimeTip.setVisibility(INVISIBLE);
        }
    }

    private void setRecommendGoodsInfo(final UserCouponData.CouponOverviewBean data) {
        // Cleared first so a card bound again keeps no goods tiles from its earlier data, even
        // when data is null.
        goodsLayout.removeAllViews();
        if (data == null) return;
        List<UserCouponData.RecommendGoodsBean> recommendGoods = data.recommend_goods;

        if (!CollectionUtils.isEmpty(recommendGoods)) {
            int width = DisplayUtils.dpToPxDefault(80);
            int height = DisplayUtils.dpToPxDefault(125);
            for (final UserCouponData.RecommendGoodsBean goods : recommendGoods) {

                if (goods == null) continue;

                // Inflated without a parent, so the tile's size comes only from lp: 80 by 125 dp.
                View goodsView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes2.my_coupon_recommend_goods, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                // Tiles after the first get an 8 dp left gap. indexOf returns the first equal
                // element, so the gap depends on that match and not on the loop count.
                if (recommendGoods.indexOf(goods) > 0) {
                    lp.leftMargin = DisplayUtils.dpToPxDefault(8);
                }
                goodsLayout.addView(goodsView, lp);

                // One impression per goods tile on each bind.
                report(new ResImp(data.posId, PageReportHelper.goodsUrl(goods.goods_id), null));

                goodsView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router2
                                .forPath("goods")
                                .withId(goods.goods_id)
                                .withRefPosId("")
                                .withPageReporter(page)
                                .withRefPageId(data.posId)
                                .navigate(v.getContext());
                    }
                });

                // With no ethumb the image view stays as inflated; with an empty image URL it
                // shows the default drawable.
                if (goods.ethumb != null) {
                    ImageView goodsImage = goodsView.findViewById(AppResources.IdRes2.imgGoods);
                    if (TextUtils.isEmpty(goods.ethumb.img)) {
                        goodsImage.setImageResource(AppResources.DrawableRes3.ic_default);
                    } else {
                        ImageLoader.getInstance().displaySafely(getContext(), goods.ethumb.img, goodsImage);
                        float ratio = 1.0F;
                        try {
                            // A missing or malformed ratio keeps the 1.0 default.
                            ratio = Float.parseFloat(goods.ethumb.ratio);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        goodsImage.setMaxHeight(DisplayUtils.dpToPxDefault(80));
                        if (goodsImage instanceof RatioImageView) {
                            ((RatioImageView) goodsImage).setRatio(ratio);
                        }
                    }
                }
                TextView txtGoodsPrice = goodsView.findViewById(AppResources.IdRes2.txtGoodsPrice);
                TextView txtNormalPrice = goodsView.findViewById(AppResources.IdRes2.txtNormalPrice);
                // The coupon price falls back to min_normal_price when it is zero or negative; for
                // example, coupon_price 0 with min_normal_price 1990 shows 1990 formatted after
                // "券后".
                txtGoodsPrice.setText("券后" + TextFormatter.formatPriceTight(goods.coupon_price <= 0 ? goods.min_normal_price : goods.coupon_price));
                txtNormalPrice.setText(TextFormatter.formatPriceTight(goods.min_normal_price));
                // Sets the paint flags to exactly strike-through and anti-alias, replacing any
                // others, so the normal price is drawn crossed out.
                txtNormalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            }
        }
    }

    @Override
    public CouponItemView getView() {
        return this;
    }
}
