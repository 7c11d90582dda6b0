// Stand-in for CountdownView (iwgang), its second view class: a text view showing a running countdown, with
// end (a_2) and interval (b_2) listeners under shrunk names.
package cn.iwgang.countdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountdownTimeView extends TextView {
    /** OnCountdownEndListener */
    public interface a_2 {
        void onEnd(CountdownTimeView cv);
    }

    /** OnCountdownIntervalListener */
    public interface b_2 {
        void onInterval(CountdownTimeView cv, long remainTime);
    }

    private a_2 endListener;
    private b_2 intervalListener;
    private final BaseCountdown countdown = new BaseCountdown(this, new BaseCountdown.Callback() {
        @Override
        public void onInterval(long remainTime) {
            if (intervalListener != null) {
                intervalListener.onInterval(CountdownTimeView.this, remainTime);
            }
        }

        @Override
        public void onEnd() {
            if (endListener != null) {
                endListener.onEnd(CountdownTimeView.this);
            }
        }
    });

    public CountdownTimeView(Context context) {
        this(context, null);
    }

    public CountdownTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        countdown.allShowZero();
    }

    /** start */
    public void a(long millisecond) {
        countdown.start(millisecond);
    }

    /** stop */
    public void a() {
        countdown.stop();
    }

    /** allShowZero */
    public void b() {
        countdown.allShowZero();
    }

    public void setOnCountdownEndListener(a_2 listener) {
        endListener = listener;
    }

    /** setOnCountdownIntervalListener: told each time another interval (ms) has passed */
    public void a(long interval, b_2 listener) {
        countdown.setInterval(interval);
        intervalListener = listener;
    }

    public BaseCountdown getCountdown() {
        return countdown;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        a();
    }
}
