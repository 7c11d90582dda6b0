/*
 * Binds the header of a tiered-price section: a background image sized from a ratio, the title, an
 * optional top banner that links elsewhere, and a countdown-driven status line. bind stores start
 * and deadline in milliseconds. refreshTime compares them with server time, sets saleStatus to 1,
 * 2 or 3, writes the matching text, and tells the registered listener. The countdown's interval
 * and end listeners, plus the public refreshTime, rerun that check, and cancelRefreshTime stops
 * the countdown. Neither method does anything until bind has set the countdown view.
 */
package com.brimevex.mall.business.common.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.business.common.itemview.GradientPriceTitle;
import com.brimevex.mall.business.common.model.EntryModel;
import com.brimevex.mall.business.common.model.GradientPriceConfModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.report.PageReporter;

public class GradientPriceTitleController extends BaseBinder<GradientPriceTitle, GradientPriceConfModel> {

    private GradientPriceTitle titleView;
    private CountdownView countdownView;
    private TextView overTime;
    /**
     * Sale start and end in milliseconds, taken from the model's seconds times 1000.
     */
    private long start;
    private long deadline;

    /**
     * Told the new saleStatus on every refreshTime pass, whether or not the status changed.
     */
    private OnCountdownIntervalListener onCountdownIntervalListener;
    /**
     * Public, and 1 until the first refreshTime runs; after that it is 1, 2 or 3 as the listener's
     * comment lists.
     */
    public int saleStatus = 1;//当前商品的状态

    /**
     * 监听倒计时结束时间的改变回调接口
     */
    public interface OnCountdownIntervalListener {

        /**
         * //回调saleStatus, 将状态更改为 1:待抢购，2:距离结束，3:本场结束
         */
        void setOnCountdownIntervalListener(int saleStatus);
    }

    public void setOnCountdownIntervalListener(OnCountdownIntervalListener onCountdownIntervalListener) {
        this.onCountdownIntervalListener = onCountdownIntervalListener;
    }

    private PageReporter page;
    private String posId;


    /**
     * Keeps the reporter in this class's own field, which the banner's click routing uses.
     */
    @Override
    public void setPage(PageReporter page) {
        this.page = page;
    }

    /**
     * Passed as the ref page id when the top banner is tapped.
     */
    public void setPosId(String posId) {
        this.posId = posId;
    }

    @Override
    public void bind(GradientPriceTitle view, final GradientPriceConfModel model) {
        if (null == view || null == model) {
            return;
        }
        titleView = view;
        //背景
        if (model.title_background != null && !TextUtils.isEmpty(model.title_background.url) &&
                view.getTitleBackground().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // This block applies only when a background URL is set and the view's layout params
            // are RelativeLayout params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getTitleBackground().getLayoutParams();
            if (!TextUtils.isEmpty(model.title_background.ratio)) {
                try {
                    double ratio = Double.valueOf(model.title_background.ratio);
                    // Height is screen width divided by the ratio, so width 1080 and ratio "3.6"
                    // give 300. A ratio that fails to parse skips both the height change and the
                    // image load.
                    layoutParams.height = (int) ((double) (DisplayUtils.getScreenWidth(MainApp.getContext())) / ratio);
                    ImageLoader.getInstance().displayWithPlaceholderNoCache(model.title_background.url, view.getTitleBackground(), AppResources.mipmap.common_brick_title_bg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Converted to milliseconds so they can be subtracted from the server time in refreshTime.
        start = model.start * 1000L;
        deadline = model.deadline * 1000L;
        countdownView = view.getCountdownView();
        overTime = view.getOverTime();
        // titleView, countdownView and overTime must all be set before this first refresh, because
        // refreshTime uses them. The listeners below repeat the refresh every minute and when the
        // countdown ends.
        refreshTime(start, deadline);

        //限时抢每过一分钟更新时间
        countdownView.setOnCountdownIntervalListener(60 * 1000, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView view, long remainMillis) {
                refreshTime(start, deadline);
            }
        });
        //限时抢结束
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView view) {
                refreshTime(start, deadline);
            }
        });

        //title
        if (TextUtils.isEmpty(model.title)) {
            view.getTitleName().setVisibility(View.GONE);
        } else {
            view.getTitleName().setText(model.title);
            view.getTitleName().setVisibility(View.VISIBLE);

        }

        //顶部广告
        if (CollectionUtils.isEmpty(model.entry) || model.entry.get(0) == null) {
            // Only the first entry is used; an empty list or a null first entry hides the banner.
            view.getSaleTips().setVisibility(View.GONE);
        } else {
            view.getSaleTips().setVisibility(View.VISIBLE);
            // If the banner's layout params are not LinearLayout params, it stays visible but gets
            // no new height, image or click handler.
            if (view.getSaleTips().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getSaleTips().getLayoutParams();
                EntryModel entry0 = model.entry.get(0);

                if (!TextUtils.isEmpty(entry0.ratio)) {
                    try {
                        double ratio = Double.valueOf(entry0.ratio);
                        layoutParams.height = (int) ((double) (DisplayUtils.getScreenWidth(MainApp.getContext())) / ratio);
                        ImageLoader.getInstance().displayWithPlaceholderNoCache(entry0.image, view.getSaleTips(), AppResources.mipmap.ic_default_h);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (!TextUtils.isEmpty(entry0.link)) {
                    view.getSaleTips().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router2.forUrl(entry0.link).withPageReporter(page).withRefPageId(posId).navigate(v.getContext());
                        }
                    });
                } else {
                    // Clears any handler left by an earlier bind when this entry has no link.
                    view.getSaleTips().setOnClickListener(null);
                }
            }

        }
    }


    /**
     * 取消刷新当前倒计时时间
     */
    public void cancelRefreshTime() {
        // Does nothing before bind has set the countdown view.
        if (null != countdownView) countdownView.stop();
    }

    /**
     * 刷新当前倒计时时间
     */
    public void refreshTime() {
        refreshTime(start, deadline);
    }

    /**
     * 倒计时状态
     *
     * @param start    开始时间
     * @param deadline 结束时间
     */
    private void refreshTime(final long start, final long deadline) {
        // Before bind both views are null, so nothing changes and no status is reported.
        if (null == countdownView || null == overTime) {
            return;
        }
        long nowServerTime = TimeUtils.getServerTime();
        //距离开始时间
        long timeLong = start - nowServerTime;
        //距离结束时间
        long timeLongEnd = deadline - nowServerTime;

        int day, hour, minute, second;

        // For example, start 10:00 and server time 09:30 give timeLong 1,800,000 ms, so the
        // countdown runs to the start. A start equal to the server time already counts as started.
        if (timeLong > 0) {
            //距离开始时间
            countdownView.start(timeLong);
            overTime.setText(TextFormatter.getStringRes(AppResources.string.text_will_start_time) + TimeUtils.formatWithPattern(start, "MM月dd日 HH:mm"));

            titleView.getTimeTail().setVisibility(View.VISIBLE);
            saleStatus = 1;
            // The countdown view is hidden in every branch but still runs, so its interval and end
            // listeners keep calling refreshTime; the readable time goes to overTime.
            countdownView.setVisibility(View.GONE);
        } else {
            //距离结束时间
            if (timeLongEnd > 0) {
                countdownView.start(timeLongEnd);
                titleView.getTimeTail().setVisibility(View.GONE);
                countdownView.setVisibility(View.GONE);

                saleStatus = 2;
                // These values are read back from the countdown just started with the remaining
                // time; day <= 0 means less than a day is left.
                day = countdownView.getDay();
                hour = countdownView.getHour();
                minute = countdownView.getMinute();
                second = countdownView.getSecond();
                if (day <= 0) {
                    // With no days or hours and minute 0 or 1, the text switches to minutes and
                    // seconds, and a half-second interval listener keeps it current. For example,
                    // 1 min 5 s prints "01" and "05".
                    if (hour < 1 && minute < 2) {//分秒
                        countdownView.setOnCountdownIntervalListener(500, new CountdownView.OnCountdownIntervalListener() {
                            @Override
                            public void onInterval(CountdownView countdownView, long time) {
                                refreshTime(start, deadline);
                            }
                        });
                        overTime.setText(TextFormatter.getStringRes(AppResources.string.text_series_over_time) + " " +
                                (minute < 10 ? "0" + minute : minute) + "分" + (second < 10 ? "0" + second : second) + "秒");
                    } else {//时分
                        // Less than a day but two minutes or more prints hours and minutes, each
                        // padded to two digits, so 3 h 7 min gives "03" and "07".
                        overTime.setText(TextFormatter.getStringRes(AppResources.string.text_series_over_time) + " " +
                                (hour < 10 ? "0" + hour : hour) + "时" + (minute < 10 ? "0" + minute : minute) + "分");
                    }
                } else {
                    // A day or more prints the day count unpadded, then padded hours and minutes,
                    // so 2 days 5 h 30 min gives "2", "05" and "30".
                    overTime.setText(TextFormatter.getStringRes(AppResources.string.text_series_over_time) + " " +
                            day + "天" + (hour < 10 ? "0" + hour : hour) + "时" + (minute < 10 ? "0" + minute : minute) + "分");
                }

            } else {
                //本轮结束
                countdownView.stop();
                // Once the deadline has passed, the countdown is stopped and zeroed and only the
                // end text is shown.
                countdownView.allShowZero();
                countdownView.setVisibility(View.GONE);
                titleView.getTimeTail().setVisibility(View.GONE);
                overTime.setText(TextFormatter.getStringRes(AppResources.string.text_end_time));
                //本场结束
                saleStatus = 3;
            }
        }

        if (null != onCountdownIntervalListener) {
            onCountdownIntervalListener.setOnCountdownIntervalListener(saleStatus);
        }

        countdownView.getCountdown().h();
    }
}
