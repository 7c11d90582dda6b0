/*
 * Shows a flash-sale block with two goods slots and a live hour, minute and second countdown for
 * one session. Callers fill the goods views through the getters and pass the session's start and
 * deadline to updateCountDownView. That call starts a one-second RxJava interval, and each tick
 * runs updateTimeInfo on the main thread. updateTimeInfo compares server time with the stored
 * times to pick a phase (before start, running or ended), then redraws the label and the clock.
 * The interval is disposed when the sale ends or the view leaves the window, and it is restarted
 * on reattach if it was still running.
 */
package com.brimevex.mall.business.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrato.base.binder.ViewProvider;
import com.solrato.base.utils.InflateUtils;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.TimeUtils;
import com.brimevex.mall.view.RatioImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class BrickFlashSaleFourView extends LinearLayout implements ViewProvider {

    private TextView superSeckillTitle;
    private TextView superSeckillSession;
    private ImageView fisrtImage;
    private ImageView secondImage;
    private TextView firstMarketPrice;
    private TextView secondMarketPrice;
    private TextView firstSeckillPrice;
    private TextView secondSeckillPrice;
    private RatioImageView shortcutFirstImage;
    private RatioImageView shortcutSecondImage;
    private LinearLayout firstGoodsLay;
    private LinearLayout secondGoodsLay;
    private TextView timeHour;
    private TextView timeMinute;
    private TextView timeSeconds;

    /**
     * Handle of the one-second interval. A null or disposed handle means no countdown is ticking.
     */
    private Disposable timeSubscribe;
    /**
     * Both session times go through TimeUtils.toMillis before being compared with server time.
     * When both are zero, startTime does nothing.
     */
    private long currentStart;
    private long currentDeadline;
    private CountDownListener countDownListener;
    /**
     * Set on detach when the interval was still live, so that the next attach restarts it.
     */
    private boolean resumeOnAttach;

    public BrickFlashSaleFourView(Context context) {
        super(context);
    }

    public BrickFlashSaleFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrickFlashSaleFourView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static BrickFlashSaleFourView newInstance(ViewGroup parent) {
        return (BrickFlashSaleFourView) InflateUtils.inflate(parent, AppResources.LayoutRes2.item_flash_sale_four_view);
    }

    public static BrickFlashSaleFourView newInstance(Context context) {
        return (BrickFlashSaleFourView) InflateUtils.inflate(context, AppResources.LayoutRes2.item_flash_sale_four_view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        superSeckillTitle = (TextView) findViewById(AppResources.IdRes2.super_seckill_title_tv);
        superSeckillSession = (TextView) findViewById(AppResources.IdRes2.super_seckill_session_tv);
        fisrtImage = (ImageView) findViewById(AppResources.IdRes2.super_seckill_first_iv);
        secondImage = (ImageView) findViewById(AppResources.IdRes2.super_seckill_second_iv);
        firstMarketPrice = (TextView) findViewById(AppResources.IdRes2.super_seckill_market_price_tv);
        secondMarketPrice = (TextView) findViewById(AppResources.IdRes2.super_seckill_second_market_price_tv);
        firstSeckillPrice = (TextView) findViewById(AppResources.IdRes2.super_seckill_price_tv);
        secondSeckillPrice = (TextView) findViewById(AppResources.IdRes2.super_seckill_second_price_tv);
        shortcutFirstImage = (RatioImageView) findViewById(AppResources.IdRes2.seckill_shortcut_first_iv);
        shortcutSecondImage = (RatioImageView) findViewById(AppResources.IdRes2.seckill_shortcut_second_iv);
        firstGoodsLay = (LinearLayout) findViewById(AppResources.IdRes2.super_seckill_first_ll);
        secondGoodsLay = (LinearLayout) findViewById(AppResources.IdRes2.super_seckill_second_ll);
        timeHour = (TextView) findViewById(AppResources.IdRes2.time_hour_tv);
        timeMinute = (TextView) findViewById(AppResources.IdRes2.time_minute_tv);
        timeSeconds = (TextView) findViewById(AppResources.IdRes2.time_seconds_tv);
    }

    public TextView getSuperSeckillTitle() {
        return superSeckillTitle;
    }

    public TextView getSuperSeckillSession() {
        return superSeckillSession;
    }

    public ImageView getFisrtImage() {
        return fisrtImage;
    }

    public ImageView getSecondImage() {
        return secondImage;
    }

    public TextView getFirstSeckillPrice() {
        return firstSeckillPrice;
    }

    public TextView getSecondSeckillPrice() {
        return secondSeckillPrice;
    }

    public TextView getFirstMarketPrice() {
        return firstMarketPrice;
    }

    public TextView getSecondMarketPrice() {
        return secondMarketPrice;
    }

    public RatioImageView getShortcutSecondImage() {
        return shortcutSecondImage;
    }

    public RatioImageView getShortcutFirstImage() {
        return shortcutFirstImage;
    }

    public LinearLayout getFirstGoodsLay() {
        return firstGoodsLay;
    }

    public LinearLayout getSecondGoodsLay() {
        return secondGoodsLay;
    }

    /**
     * Replaces both times and restarts at once, dropping any interval still running for the old
     * times.
     */
    public void updateCountDownView(long currentStart, long currentDeadline) {
        this.currentStart = currentStart;
        this.currentDeadline = currentDeadline;
        startTime();
    }


    public void startTime() {
        // Any previous interval is disposed first, so only one subscription at a time updates
        // these views.
        if (currentStart != 0 || currentDeadline != 0) {
            stopTime();
            // Observable.interval emits on a background scheduler by default, so observeOn moves
            // each tick to the main thread before updateTimeInfo touches the TextViews.
            timeSubscribe = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            updateTimeInfo();
                        }
                    });
            // The first interval tick arrives one second after subscribing, so the clock is drawn
            // here right away.
            updateTimeInfo();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startTime();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Liveness is read before stopTime, which disposes the handle and nulls it. Read
        // afterwards, it would always be false, and the countdown would never resume.
        resumeOnAttach = timeSubscribe != null && !timeSubscribe.isDisposed();
        stopTime();
        super.onDetachedFromWindow();
    }

    private void updateTimeInfo() {
        //当前时间超过了结束时间
        if (TimeUtils.getServerTime() > TimeUtils.toMillis(currentDeadline)) {
            // In the ended phase the interval is disposed before the listener fires, so later
            // ticks cannot report the end again. A fresh startTime call with the same times would
            // report it once more.
            superSeckillSession.setText("已结束");
            stopTime();
            resetZero();
            if (countDownListener != null) {
                countDownListener.onFinish();
            }
        } else if (TimeUtils.getServerTime() <= TimeUtils.toMillis(currentStart)) {
            superSeckillSession.setText("距开始");
            updateClock(TimeUtils.toMillis(currentStart) - TimeUtils.getServerTime());
        } else {
            // The label is the text of formatHourMinute up to its first colon. If that text has no
            // colon, split returns the whole text.
            String[] time = TimeUtils.formatHourMinute(currentStart).split(":");
            superSeckillSession.setText(time[0] + "点场");
            updateClock(TimeUtils.toMillis(currentDeadline) - TimeUtils.getServerTime());
        }
    }

    /**
     * Example: 3,725,000 ms gives 1 hour. The remaining 125,000 ms gives 2 minutes, and the last
     * 5,000 ms gives 5 seconds, shown as 01 02 05. Hours do not wrap at 24, so 100 hours shows as
     * 100, and any part under one second is dropped.
     */
    private void updateClock(long endTime) {

        long hour = endTime / (60 * 60 * 1000);
        long minute = (endTime % (60 * 60 * 1000) / (60 * 1000));
        long seconds = (endTime % (60 * 1000) / 1000);
        String hourStr;
        String minuteStr;
        String secondsStr;

        if (hour >= 10) {
            hourStr = String.valueOf(hour);
        } else {
            hourStr = "0" + hour;
        }

        if (minute >= 10) {
            minuteStr = String.valueOf(minute);
        } else {
            minuteStr = "0" + minute;
        }

        if (seconds >= 10) {
            secondsStr = String.valueOf(seconds);
        } else {
            secondsStr = "0" + seconds;
        }

        timeHour.setText(hourStr);
        timeMinute.setText(minuteStr);
        timeSeconds.setText(secondsStr);
    }

    /**
     * 恢复默认时间
     */
    private void resetZero() {
        timeHour.setText("00");
        timeMinute.setText("00");
        timeSeconds.setText("00");
    }


    /**
     * Disposes and clears the handle only when a live interval exists; otherwise it changes
     * nothing. This is why the tick, onDetachedFromWindow and startTime can all call it.
     */
    public void stopTime() {
        if (timeSubscribe != null && !timeSubscribe.isDisposed()) {
            timeSubscribe.dispose();
            timeSubscribe = null;
        }
    }

    /**
     * 设置倒计时结束监听
     */
    public void setCountDownListener(CountDownListener listener) {
        // Only one listener is kept. A new call replaces the old listener, and null turns
        // notification off.
        this.countDownListener = listener;
    }

    public interface CountDownListener {
        /**
         * 倒计时结束
         **/
        void onFinish();
    }

    @Override
    public View getView() {
        return this;
    }
}
