/*
 * Binds a floor title with a title text, an optional background image, an optional tappable
 * sale-tips banner and a sale countdown line. bind stores the view and entity, turns start and
 * deadline from seconds into milliseconds, then calls refreshTime. refreshTime compares those
 * times with TimeUtils.getServerTime() to pick one of three sale states and writes the matching
 * text into the over-time view. The CountdownView stays hidden: its interval and end callbacks
 * only trigger more refreshTime calls, and its day, hour, minute and second readings feed the
 * text. Each refresh can report the state and entity id to an optional listener.
 */
package com.brimevex.mall.business.common.itemcontroller;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.solrato.base.binder.BaseBinder;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.common.itementity.GradientPriceTitleEntity;
import com.brimevex.mall.business.common.itemview.GradientPriceTitle;
import com.brimevex.mall.business.common.model.EntryModel;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.utils.DisplayUtils;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.TextFormatter;
import com.brimevex.mall.utils.TimeUtils;
import com.report.ExposureReporter;
import com.report.PageReportHelper;
import com.report.ResImp;

/**
 * @description 楼层标题
 */

public class GradientPriceTitleController extends BaseBinder<GradientPriceTitle, GradientPriceTitleEntity> {

    /**
     * Remaining time parts read from the countdown view in the on-sale state; bind checks day,
     * hour and minute after the first refresh to choose the tick rate.
     */
    private int day, hour, minute, second;
    private TextView overTime;
    private CountdownView countdownView;
    private long start, deadline;
    public int saleStatus = 1; //1:即将开抢，2：正在抢购，3：结束
    private String posId;
    private OnCountdownIntervalListener onCountdownIntervalListener;
    private GradientPriceTitle titleView;
    private GradientPriceTitleEntity titleEntity;

    /**
     * Lets the ended state reach the listener once: it is set true on each pre-sale or on-sale
     * refresh and cleared after a state-3 notification, so later end refreshes stay silent.
     */
    private boolean isListener = true;

    public void setOnCountdownIntervalListener(OnCountdownIntervalListener onCountdownIntervalListener) {
        this.onCountdownIntervalListener = onCountdownIntervalListener;
    }

    @Override
    public void bind(final GradientPriceTitle titleView, final GradientPriceTitleEntity titleEntity) {
        if (null == titleView || null == titleEntity) return;
        this.titleView = titleView;
        this.titleEntity = titleEntity;
        posId = titleEntity.posid;
        // The background is resized and loaded only when a URL exists, the view sits in a
        // RelativeLayout and ratio parses. Height is screen width divided by ratio, so a
        // 1080-pixel screen with ratio "3.6" gives 300 pixels. An unparsable ratio is caught and
        // leaves both height and image untouched.
        if (titleEntity.title_background != null && !TextUtils.isEmpty(titleEntity.title_background.url)) {
            if (titleView.getTitleBackground().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getTitleBackground().getLayoutParams();
                if (!TextUtils.isEmpty(titleEntity.title_background.ratio)) {
                    try {
                        double d = Double.valueOf(titleEntity.title_background.ratio);
                        params.height = (int) ((double) DisplayUtils.getScreenWidth(MainApp.getContext()) / d);
                        ImageLoader.getInstance().display(titleEntity.title_background.url, titleView.getTitleBackground(), AppResources.DrawableRes3.common_brick_title_bg);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        start = titleEntity.start * 1000L;
        deadline = titleEntity.deadline * 1000L;
        countdownView = titleView.getCountdownView();
        overTime = titleView.getOverTime();
        refreshTime(start, deadline);
        // Picks the tick rate. Under two minutes left it ticks every second so seconds can show,
        // and more than a day left ticks every minute. Any other remaining time gets no interval
        // listener from this bind.
        if (day <= 0) {
            if (hour < 1 && minute < 2) {
                countdownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                    @Override
                    public void onInterval(CountdownView cv, long remainTime) {
                        refreshTime(start, deadline);
                    }
                });
            }
        } else {
            countdownView.setOnCountdownIntervalListener(60 * (1000), new CountdownView.OnCountdownIntervalListener() {
                @Override
                public void onInterval(CountdownView cv, long remainTime) {
                    refreshTime(start, deadline);
                }
            });
        }
        // The end callback refreshes once more, so the state moves on when the countdown reaches
        // zero, e.g. from pre-sale to on-sale.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                refreshTime(start, deadline);
            }
        });
        if (TextUtils.isEmpty(titleEntity.title)) {
            titleView.getTitleName().setVisibility(View.GONE);
        } else {
            titleView.getTitleName().setText(titleEntity.title);
            titleView.getTitleName().setVisibility(View.VISIBLE);
        }
        // Only the first entry drives the sale-tips banner; its height is screen width over
        // entry.ratio, as for the background.
        if (CollectionUtils.isEmpty(titleEntity.entry) || titleEntity.entry.get(0) == null) {
            titleView.getSaleTips().setVisibility(View.GONE);
        } else {
            titleView.getSaleTips().setVisibility(View.VISIBLE);
            if (titleView.getSaleTips().getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getSaleTips().getLayoutParams();
                final EntryModel entry = titleEntity.entry.get(0);
                if (!TextUtils.isEmpty(entry.ratio)) {
                    try {
                        double d = Double.valueOf(entry.ratio);
                        params.height = (int) ((double) DisplayUtils.getScreenWidth(MainApp.getContext()) / d);
                        ImageLoader.getInstance().display(entry.image, titleView.getSaleTips(), AppResources.DrawableRes3.ic_default_h);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // With a link, an exposure record of posId and the normalized link is bound to the
                // whole title view, and a tap routes with this page and posId as referrer. Without
                // a link the listener is cleared, so a reused view does not keep an earlier
                // target.
                if (!TextUtils.isEmpty(entry.link)) {
                    String uri = PageReportHelper.normalizeUri(entry.link);
                    ResImp resImp = new ResImp(posId, uri, null);
                    reportResImp(resImp);
                    ExposureReporter.bind(resImp, titleView);
                    titleView.getSaleTips().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router2.forUrl(entry.link).withPageReporter(page).withRefPageId(posId).navigate(v.getContext());
                        }
                    });
                } else {
                    titleView.getSaleTips().setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Stops the countdown, so no more interval or end callbacks trigger refreshes; does nothing
     * before the first bind.
     */
    public void cancelRefreshTime() {
        if (countdownView != null) {
            countdownView.stop();
        }
    }

    public void refreshTime() {
        refreshTime(start, deadline);
    }

    private void refreshTime(long startTime, long endTime) {
        if (countdownView == null || overTime == null) {
            return;
        }
        long aheadTime = startTime - TimeUtils.getServerTime();
        long remainTime = endTime - TimeUtils.getServerTime();
        // Before start it counts down to start and shows the start date as "MM月dd日 HH:mm". Between
        // start and deadline it counts down to the deadline. Otherwise the sale has ended.
        if (aheadTime > 0) {
            countdownView.start(aheadTime);
            overTime.setText(TextFormatter.getStringRes(AppResources.StringRes.text_will_start_time) + TimeUtils.formatWithPattern(startTime, "MM月dd日 HH:mm"));
            titleView.getTimeTail().setVisibility(View.VISIBLE);
            saleStatus = 1;
            countdownView.setVisibility(View.GONE);
            isListener = true;
        } else if (remainTime > 0) {
            // The countdown is started only so its time readings can be used; it stays hidden.
            countdownView.start(remainTime);
            titleView.getTimeTail().setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);
            saleStatus = 2;
            day = countdownView.getDay();
            hour = countdownView.getHour();
            minute = countdownView.getMinute();
            second = countdownView.getSecond();

            // Under two minutes it shows minutes and seconds, e.g. 67 seconds gives "01分07秒".
            // Under a day it shows hours and minutes, e.g. "02时30分". Otherwise it shows days too,
            // e.g. "1天03时05分". Only days get no leading zero.
            if (day <= 0) {
                if (hour < 1 && minute < 2) {
                    overTime.setText(TextFormatter.getStringRes(AppResources.StringRes.text_series_over_time) + " " + (minute < 10 ? ("0" + minute) : minute) + "分" + (second < 10 ? ("0" + second) : second) + "秒");
                } else {
                    overTime.setText(TextFormatter.getStringRes(AppResources.StringRes.text_series_over_time) + " " + (hour < 10 ? ("0" + hour) : hour) + "时" + (minute < 10 ? ("0" + minute) : minute) + "分");
                }
            } else {
                overTime.setText(TextFormatter.getStringRes(AppResources.StringRes.text_series_over_time) + " " + day + "天" + (hour < 10 ? ("0" + hour) : hour) + "时" + (minute < 10 ? ("0" + minute) : minute) + "分");
            }
            isListener = true;
        } else {
            // The ended state removes the interval listener, then stops and zeroes the countdown
            // before showing the end text.
            countdownView.setOnCountdownIntervalListener(0, null);
            countdownView.stop();
            countdownView.allShowZero();
            countdownView.setVisibility(View.GONE);
            titleView.getTimeTail().setVisibility(View.GONE);
            overTime.setText(TextFormatter.getStringRes(AppResources.StringRes.text_end_time));
            saleStatus = 3;
        }
        // Fires on every refresh in state 1 or 2 and on the first refresh that reaches 3.
        if (onCountdownIntervalListener != null && isListener) {
            onCountdownIntervalListener.setOnCountdownIntervalListener(saleStatus, titleEntity.id);
            if (saleStatus == 3) {
                isListener = false;
            }
        }
        countdownView.getCountdown().h();
    }

    /**
     * Receives the sale state and titleEntity.id from each refresh that is allowed to report.
     */
    public interface OnCountdownIntervalListener {
        public void setOnCountdownIntervalListener(int saleStatus, String id);
    }
}
