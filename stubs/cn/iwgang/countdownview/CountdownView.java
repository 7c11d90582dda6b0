// Stand-in for CountdownView (iwgang): a text view showing a running countdown, with end and interval listeners.
package cn.iwgang.countdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Extends TextView here, while the library's CountdownView extends View and draws the time itself.
 */
public class CountdownView extends TextView {
    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }

    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;
    private final BaseCountdown countdown = new BaseCountdown(this, new BaseCountdown.Callback() {
        @Override
        public void onInterval(long remainTime) {
            if (intervalListener != null) {
                intervalListener.onInterval(CountdownView.this, remainTime);
            }
        }

        @Override
        public void onEnd() {
            if (endListener != null) {
                endListener.onEnd(CountdownView.this);
            }
        }
    });

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        countdown.allShowZero();
    }

    public void start(long millisecond) {
        countdown.start(millisecond);
    }

    public void stop() {
        countdown.stop();
    }

    public void allShowZero() {
        countdown.allShowZero();
    }

    public void customTimeShow(boolean isShowDay, boolean isShowHour, boolean isShowMinute, boolean isShowSecond,
                               boolean isShowMillisecond) {
        countdown.customTimeShow(isShowDay, isShowHour, isShowMinute, isShowSecond, isShowMillisecond);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /** The listener is told each time another interval (ms) has passed. */
    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        countdown.setInterval(interval);
        intervalListener = listener;
    }

    public BaseCountdown getCountdown() {
        return countdown;
    }

    public int getDay() {
        return countdown.day;
    }

    public int getHour() {
        return countdown.hour;
    }

    public int getMinute() {
        return countdown.minute;
    }

    public int getSecond() {
        return countdown.second;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
