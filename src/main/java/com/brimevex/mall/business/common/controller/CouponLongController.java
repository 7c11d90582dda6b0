/*
 * Binds the wide single-row coupon card, which the grid section uses for a lone or leading coupon.
 * It shows the discount, name, subtitle and dates, and sets the claim button from no_take. It then
 * applies one of four long background styles chosen by position, which may restyle the button
 * again through setButtonTextColor. The claim flow and the link flow match the short card: login
 * is checked on tap, and a claim reply restyles the button and updates no_take in place. bind
 * fills the button and date fields that setButtonTextColor reads, so it must run first.
 */
package com.brimevex.mall.business.common.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solrato.base.binder.BaseBinder;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.model.CouponItem;
import com.brimevex.mall.business.common.view.CouponLongItemView;
import com.brimevex.mall.entity.CouponReciveParameters;
import com.brimevex.mall.entity.ReciveCouponResEntity;
import com.brimevex.mall.listener.StringResponseListener;
import com.brimevex.mall.model.CouponModel;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.ActivityNavigator;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.ToastUtils2;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.PageReporter;
import com.report.ResImp;

public class CouponLongController extends BaseBinder<CouponLongItemView, CouponItem> {
    /**
     * Both fields are overwritten on each bind and read by setButtonTextColor, so they refer to
     * the last card bound by this instance.
     */
    private TextView button;
    private TextView date;
    /**
     * This id goes out as the ref page id with every routed link and starts every exposure record
     * built here.
     */
    private String refPosId;

    public CouponLongController(PageReporter page, String refPosId) {
        this.page = page;
        this.refPosId = refPosId;
    }

    @Override
    public void bind(final CouponLongItemView view, final CouponItem item) {
        if (view == null || item == null) {
            return;
        }
        // Type 0 shows the currency sign and a formatted price: "25" is parsed to 25.0 and passed
        // to formatPriceNumber. Any other type, or no discount, hides the sign and prints the raw
        // value, or an empty string when discount is null.
        if (item.discount != null && (item.discount.type == 0)) {
            view.getRmb().setVisibility(View.VISIBLE);
            try {
                view.getCouponPrice().setText(TextFormatter.formatPriceNumber(Double.valueOf(item.discount.value)));
            } catch (NumberFormatException e) {
                // A value that does not parse, such as "abc", is printed as it stands so the bind
                // still completes.
                view.getCouponPrice().setText(item.discount.value);
            }
        } else {
            view.getRmb().setVisibility(View.GONE);
            view.getCouponPrice().setText(item.discount != null ? item.discount.value : "");
        }


        // INVISIBLE rather than GONE keeps the row's space when the name is empty, so the layout
        // does not shift. The view's earlier text stays in place but is not drawn.
        if (TextUtils.isEmpty(item.name)) {
            view.getName().setVisibility(View.INVISIBLE);
        } else {
            view.getName().setText(item.name);
            view.getName().setVisibility(View.VISIBLE);
        }

        // The subtitle follows the same rule: an empty value hides it while keeping its space.
        if (TextUtils.isEmpty(item.sub_name)) {
            view.getSubName().setVisibility(View.INVISIBLE);
        } else {
            view.getSubName().setText(item.sub_name);
            view.getSubName().setVisibility(View.VISIBLE);
        }
        // These fields must be assigned before the style branches below call setButtonTextColor,
        // which dereferences them.
        button = view.getButton();
        date = view.getDate();
        // This sets the button from no_take alone, using the long claim background for 0. For a
        // non-negative position, one style branch below then calls setButtonTextColor, which sets
        // the text, colour and background again. These values therefore remain only when no branch
        // matches.
        if (item.no_take == 0) {
            view.getButton().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_get));
            view.getButton().setTextColor(view.getResources().getColor(AppResources.ColorRes.white));
            view.getButton().setBackgroundResource(AppResources.DrawableRes2.common_coupon_long_get_btn_bg);
        } else if (item.no_take == 1) {
            view.getButton().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_get_done));
            view.getButton().setTextColor(view.getResources().getColor(AppResources.ColorRes.c_FFBBBB));
            view.getButton().setBackgroundResource(AppResources.DrawableRes2.common_coupon_btn_bg);
            // Only the taken state shows the date here; the usetime check and setButtonTextColor
            // below can also make it visible.
            view.getDate().setVisibility(View.VISIBLE);
        } else if (item.no_take == 2) {
            view.getButton().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_get_over));
            view.getButton().setTextColor(view.getResources().getColor(AppResources.ColorRes.c_D8D8D8));
            view.getButton().setBackgroundResource(AppResources.DrawableRes2.common_coupon_btn_bg);
        }

        if (item.usetime != null) {
            date.setVisibility(View.VISIBLE);
            // Begin and end are formatted as month-day and joined with a spaced hyphen, unlike the
            // short card, which uses no spaces.
            date.setText(TimeUtils.formatMonthDay(item.usetime.begin)
                    + " - "
                    + TimeUtils.formatMonthDay(item.usetime.end));
        } else {
            // With no usetime the text is cleared, but the view's visibility is left as the steps
            // above set it.
            date.setText("");
        }


        // The style comes from position modulo 4: remainders 1, 2 and 3 give styles a, b and c,
        // and 0 gives style d, passed as 4. For example, position 3 gives style c, and position 8
        // gives remainder 0 and style d. A negative position with a non-zero remainder matches
        // nothing and keeps the earlier look.
        if (item.position % 4 == 1) {
            setButtonTextColor(item.no_take, 1);
            view.getView().setBackgroundResource(AppResources.DrawableRes3.coupon_bg_long_a);
        } else if (item.position % 4 == 2) {
            setButtonTextColor(item.no_take, 2);
            view.getView().setBackgroundResource(AppResources.DrawableRes3.coupon_bg_long_b);
        } else if (item.position % 4 == 3) {
            setButtonTextColor(item.no_take, 3);
            view.getView().setBackgroundResource(AppResources.DrawableRes3.coupon_bg_long_c);
        } else if (item.position % 4 == 0) {
            setButtonTextColor(item.no_take, 4);
            view.getView().setBackgroundResource(AppResources.DrawableRes3.coupon_bg_long_d);
        }
        // Only an untaken coupon gets a claim listener, and login is checked at tap time. Without
        // login the tap opens the login page with the page reporter.
        if (item.no_take == 0) {
            view.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                        getCouponStatusData(view, item);
                    } else {
                        ActivityNavigator.openLogin(v.getContext(), page);
                    }
                }
            });
        } else {
            // Clearing the listener and clickability stops a listener from an earlier bind of this
            // view from claiming a coupon whose state has since changed.
            view.getButton().setOnClickListener(null);
            view.getButton().setClickable(false);
        }
        if (!TextUtils.isEmpty(item.link)) {
            // Without a link, this bind neither sets a card click nor reports exposure. With a
            // link, a logged-in tap routes to it with the page reporter and refPosId.
            view.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LoginAndRefreshTokenModel.getInstance().getIsLogin()) {
                        Router2.forUrl(item.link).withPageReporter(page).withRefPageId(refPosId).navigate(v.getContext());
                    } else {
                        ActivityNavigator.openLogin(v.getContext(), page);
                    }
                }
            });
            // The normalised link becomes the exposure uri. The record is reported once
            // immediately and also bound to the view for later exposure tracking.
            String uri = PageReportHelper.normalizeUri(item.link);
            ResImp imp = new ResImp(refPosId, uri, null);
            reportResImp(imp);
            ExposureReporter.bind(imp, view);
        }
    }


    /**
     * type is the no_take value and position is the style number 1 to 4. Type 0 gives the claim
     * text in white on that style's claim background. Type 1 gives the taken text in a per-style
     * colour on the plain background. Type 2 gives the exhausted text in c_D8D8D8. Other types
     * only touch the date visibility.
     */
    private void setButtonTextColor(int type, int position) {
        // The date is made visible for every type, even when bind cleared its text because usetime
        // is null.
        date.setVisibility(View.VISIBLE);
        if (type == 0) {
            button.setText(TextFormatter.getStringRes(AppResources.StringRes2.text_get));
            button.setTextColor(button.getResources().getColor(AppResources.ColorRes.white));
            if (position == 1) {
                button.setBackgroundResource(AppResources.DrawableRes2.common_coupon_a_get_btn_bg);
            } else if (position == 2) {
                button.setBackgroundResource(AppResources.DrawableRes2.common_coupon_b_get_btn_bg);
            } else if (position == 3) {
                button.setBackgroundResource(AppResources.DrawableRes2.common_coupon_c_get_btn_bg);
            } else if (position == 4) {
                button.setBackgroundResource(AppResources.DrawableRes2.common_coupon_d_get_btn_bg);
            }

        } else if (type == 1) {
            button.setText(TextFormatter.getStringRes(AppResources.StringRes2.text_get_done));
            if (position == 1) {
                button.setTextColor(button.getResources().getColor(AppResources.ColorRes.c_FFBBBB));
            } else if (position == 2) {
                button.setTextColor(button.getResources().getColor(AppResources.ColorRes.c_FFBBA0));
            } else if (position == 3) {
                button.setTextColor(button.getResources().getColor(AppResources.ColorRes.c_FFC3D9));
            } else if (position == 4) {
                button.setTextColor(button.getResources().getColor(AppResources.ColorRes.c_FFD577));
            }
            button.setBackgroundResource(AppResources.DrawableRes2.common_coupon_btn_bg);
        } else if (type == 2) {
            button.setText(TextFormatter.getStringRes(AppResources.StringRes2.text_get_over));
            button.setTextColor(button.getResources().getColor(AppResources.ColorRes.c_D8D8D8));
            button.setBackgroundResource(AppResources.DrawableRes2.common_coupon_btn_bg);
        }
    }

    /**
     * Sends a claim request for item.id through CouponModel with the page reporter. The reply
     * restyles the button and updates item.no_take, so a later bind reproduces the new state. The
     * click listener set in bind is left attached.
     */
    private void getCouponStatusData(final CouponLongItemView itemView, final CouponItem item) {
        if (itemView == null || item == null) {
            return;
        }
        CouponReciveParameters parameters = new CouponReciveParameters();
        parameters.setCoupon_id(item.id);
        CouponModel.getInstance().loadCouponReciverData(page, new StringResponseListener() {
            @Override
            public void onSuccess(int statusCode, String json) {
                // An empty body, or one JsonUtils cannot parse into the entity, changes nothing.
                if (!TextUtils.isEmpty(json)) {
                    ReciveCouponResEntity couponResEntity = JsonUtils.parseJson(json, ReciveCouponResEntity.class);
                    if (couponResEntity == null) {
                        return;
                    }
                    // Code 0 shows a fixed success toast. If isLast_one is true, the button
                    // switches to the taken look and no_take becomes 1; otherwise no_take is set
                    // to 0 and the claim look stays.
                    if (couponResEntity.getCode() == 0) {
                        ToastUtils2.showToast("领取成功");
                        if (couponResEntity.isLast_one()) {
                            itemView.getButton().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_get_done));
                            // The colour is always c_FFBBBB here, whatever the card's style; the
                            // per-style colour returns on the next bind.
                            itemView.getButton().setTextColor(itemView.getResources().getColor(AppResources.ColorRes.c_FFBBBB));
                            itemView.getButton().setBackgroundResource(AppResources.DrawableRes2.common_coupon_btn_bg);
                            item.no_take = 1;
                        } else {
                            item.no_take = 0;
                        }
                    } else if (couponResEntity.getCode() == 405002) {
                        itemView.getButton().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_get_done));
                        itemView.getButton().setTextColor(itemView.getResources().getColor(AppResources.ColorRes.c_FFBBBB));
                        itemView.getButton().setBackgroundResource(AppResources.DrawableRes2.common_coupon_btn_bg);
                        item.no_take = 1;
                    } else if (couponResEntity.getCode() == 405001) {
                        itemView.getButton().setText(TextFormatter.getStringRes(AppResources.StringRes2.text_get_over));
                        itemView.getButton().setTextColor(itemView.getResources().getColor(AppResources.ColorRes.c_D8D8D8));
                        itemView.getButton().setBackgroundResource(AppResources.DrawableRes2.common_coupon_btn_bg);
                        item.no_take = 2;
                    } else {
                        ToastUtils2.showToast(couponResEntity.getMessage());
                    }
                    // After any parsed reply the date is rewritten with the spaced hyphen and made
                    // visible.
                    if (item.usetime != null) {
                        itemView.getDate().setText(TimeUtils.formatMonthDay(item.usetime.begin)
                                + " - "
                                + TimeUtils.formatMonthDay(item.usetime.end));
                        itemView.getDate().setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(Throwable err) {

            }
        }, parameters);
    }
}
