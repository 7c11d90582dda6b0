// Stand-in for CountdownView (iwgang): counts a time span down on the main thread, shows it as text
// ("1天 02:03:04") in its view, and reports ticks at a chosen interval and the end.
package cn.iwgang.countdownview;

import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class BaseCountdown {
    interface Callback {
        void onInterval(long remainTime);

        void onEnd();
    }

    private final TextView view;
    private final Callback callback;
    private CountDownTimer timer;
    private long remainTime;
    private long interval;
    private long lastIntervalTime;
    private boolean showDay = true;
    private boolean showHour = true;
    private boolean showMinute = true;
    private boolean showSecond = true;
    private boolean showMillisecond;
    private Integer timeTextColor;
    private Integer suffixTextColor;
    int day;
    int hour;
    int minute;
    int second;
    int millisecond;

    BaseCountdown(TextView view, Callback callback) {
        this.view = view;
        this.callback = callback;
    }

    void start(long millisecond) {
        stop();
        if (millisecond <= 0) {
            return;
        }
        lastIntervalTime = millisecond;
        update(millisecond);
        timer = new CountDownTimer(millisecond, showMillisecond ? 10 : 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                update(millisUntilFinished);
                if (interval > 0 && lastIntervalTime - millisUntilFinished >= interval) {
                    lastIntervalTime = millisUntilFinished;
                    callback.onInterval(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                allShowZero();
                callback.onEnd();
            }
        };
        timer.start();
    }

    void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    void setInterval(long interval) {
        this.interval = interval;
    }

    void allShowZero() {
        update(0);
    }

    void customTimeShow(boolean isShowDay, boolean isShowHour, boolean isShowMinute, boolean isShowSecond,
                        boolean isShowMillisecond) {
        showDay = isShowDay;
        showHour = isShowHour;
        showMinute = isShowMinute;
        showSecond = isShowSecond;
        showMillisecond = isShowMillisecond;
        h();
    }

    private void update(long ms) {
        remainTime = ms;
        day = (int) (ms / (1000 * 60 * 60 * 24));
        hour = showDay ? (int) ((ms % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60)) : (int) (ms / (1000 * 60 * 60));
        minute = (int) ((ms % (1000 * 60 * 60)) / (1000 * 60));
        second = (int) ((ms % (1000 * 60)) / 1000);
        millisecond = (int) (ms % 1000);
        h();
    }

    /** Redraws the time with the current options and colours. */
    public void h() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (showDay && day > 0) {
            append(text, String.valueOf(day), "天 ");
        }
        if (showHour) {
            append(text, two(hour), showMinute ? ":" : "");
        }
        if (showMinute) {
            append(text, two(minute), showSecond ? ":" : "");
        }
        if (showSecond) {
            append(text, two(second), showMillisecond ? "." : "");
        }
        if (showMillisecond) {
            append(text, String.valueOf(millisecond / 100), "");
        }
        view.setText(text);
    }

    private void append(SpannableStringBuilder text, String time, String suffix) {
        int start = text.length();
        text.append(time);
        if (timeTextColor != null) {
            text.setSpan(new ForegroundColorSpan(timeTextColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        start = text.length();
        text.append(suffix);
        if (suffixTextColor != null && suffix.length() > 0) {
            text.setSpan(new ForegroundColorSpan(suffixTextColor), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static String two(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** setTimeTextColor */
    public void a(int color) {
        timeTextColor = color;
        h();
    }

    /** setSuffixTextColor */
    public void b(int color) {
        suffixTextColor = color;
        h();
    }
}
