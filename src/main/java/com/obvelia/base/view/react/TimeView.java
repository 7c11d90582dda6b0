/*
 * Shows a live hours:minutes:seconds clock built from an inflated layout of three number labels
 * and two separator labels. setTime stores a time in seconds and a mode. start then refreshes the
 * labels once right away and again every second from a self-reposting Runnable, until stop removes
 * it. In countdown mode the labels show the time left until the stored time; in count-up mode they
 * show the time since it; both compare against TimeUtils.getServerTime in seconds and show
 * 00:00:00 once the difference is not positive. The other setters only style the labels and can be
 * called at any time.
 */
package com.obvelia.base.view.react;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.utils.TimeUtils;

/**
 * 倒计时布局
 */
public class TimeView extends LinearLayout {

    public static final int TYPE_REVERSE = 0;//倒计时
    public static final int TYPE_POSITIVE = 1;//正计时
    private int timeType = TYPE_REVERSE;
    private TextView hourView, minuteView, secondView, m1View, m2View;
    /**
     * Seconds value from setTime; its meaning depends on timeType.
     */
    private long time = -1;
    private Runnable runnable;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);

        // The inflated layout must contain the hour, minute, second, m1 and m2 ids, since every
        // setter uses these views without null checks.
        inflate(getContext(), AppResources.LayoutRes2.view_time, this);

        setGravity(Gravity.CENTER);

        hourView = findViewById(AppResources.IdRes2.hour);
        minuteView = findViewById(AppResources.IdRes2.minute);
        secondView = findViewById(AppResources.IdRes2.second);

        m1View = findViewById(AppResources.IdRes2.m1);
        m2View = findViewById(AppResources.IdRes2.m2);
    }

    /**
     * 配置时钟相关参数
     *
     * @param timeType 计时类型
     * @param time  需要计时的秒数
     */
    public void setTime(int timeType, long time) {
        // Only stores the values; the labels change on the next updateTime call.
        this.timeType = timeType;
        this.time = time;
    }

    /**
     * 开始计时
     *
     */
    public void start() {
        if (runnable == null)
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Reposting before updating keeps the one-second loop running even if
                    // updateTime throws.
                    postDelayed(this, 1000);
                    updateTime();
                }
            };
        postDelayed(runnable, 1000);
        updateTime();
    }

    private void updateTime() {
        long time = this.time;
        if (timeType == TYPE_POSITIVE){//正计时
            // Count-up mode shows the seconds elapsed since the stored time.
            time = TimeUtils.getServerTime()/1000 - time;
            if (time <= 0) {//如果不足1秒，显示00:00:00
                hourView.setText("00");
                minuteView.setText("00");
                secondView.setText("00");
                return;
            }
        }else{
            // Countdown mode shows the seconds left until the stored time.
            time = time - TimeUtils.getServerTime() / 1000;
            if (time <= 0) {//如果不足1秒，显示00:00:00
                hourView.setText("00");
                minuteView.setText("00");
                secondView.setText("00");
                return;
            }
        }
        // Hours are not wrapped at 24: 90125 seconds gives 25, 2 and 5, shown as 25:02:05.
        long hour = time / 3600;
        long minute = time % 3600 / 60;
        long second = time % 60;
        // Values below 10 get a leading zero, so 5 becomes "05".
        String hourStr = hour >= 10 ? String.valueOf(hour) : "0" + hour;
        String minuteStr = minute >= 10 ? String.valueOf(minute) : "0" + minute;
        String secondStr = second >= 10 ? String.valueOf(second) : "0" + second;
        hourView.setText(hourStr);
        minuteView.setText(minuteStr);
        secondView.setText(secondStr);
    }

    /**
     * 停止计时
     *
     */
    public void stop() {
        // Removes every pending post of the tick Runnable; calling start again resumes it.
        removeCallbacks(runnable);
    }

    /**
     * 配置时钟大小
     *
     * @param size
     */
    public void setTextSize(int size) {
        hourView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        minuteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        secondView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        m1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        m2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * 配置时钟内间距
     *
     * @param v 垂直
     * @param h 水平
     */
    public void setLabelPadding(int v, int h) {
        hourView.setPadding(h, v, h, v);
        minuteView.setPadding(h, v, h, v);
        secondView.setPadding(h, v, h, v);
    }

    /**
     * 配置：点 的间距
     * @param h 水平
     */
    public void setPointPaddingH(int h) {
        m1View.setPadding(h, 0, h, 0);
        m2View.setPadding(h, 0, h, 0);
    }

    /**
     * 配置：时钟文字颜色
     * @param color
     */
    public void setTextColor(@ColorInt int color) {
        hourView.setTextColor(color);
        minuteView.setTextColor(color);
        secondView.setTextColor(color);
    }

    /**
     *配置：点的颜色
     * @param color
     */
    public void setPointTextColor(@ColorInt int color) {
        m1View.setTextColor(color);
        m2View.setTextColor(color);
    }

    /**
     * 配置：背景颜色
     * @param bgColor
     */
    public void setLabelBgColor(@ColorInt int bgColor) {
        // The radius is a fifth of the hour label's text size at the time of the call, so a later
        // setTextSize leaves it unchanged.
        float radius = hourView.getTextSize() / 5.0f;

        GradientDrawable minuteBack = new GradientDrawable();
        minuteBack.setColor(bgColor);
        minuteBack.setCornerRadius(radius);
        minuteBack.setShape(GradientDrawable.RECTANGLE);

        GradientDrawable secondBack = new GradientDrawable();
        secondBack.setColor(bgColor);
        secondBack.setCornerRadius(radius);
        secondBack.setShape(GradientDrawable.RECTANGLE);

        GradientDrawable hourBack = new GradientDrawable();
        hourBack.setColor(bgColor);
        hourBack.setCornerRadius(radius);
        hourBack.setShape(GradientDrawable.RECTANGLE);

        hourView.setBackground(hourBack);
        minuteView.setBackground(minuteBack);
        secondView.setBackground(secondBack);
    }

}
