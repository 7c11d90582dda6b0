package com.brimevex.mall.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A ticker of rows (e.g. open group orders): shows LIMIT rows of its adapter at a time and, every
 * few seconds, slides them up by one so the next row comes in at the bottom, wrapping round to the
 * first. A tap on a row hands over the row view's tag.
 */
public class LimitScrollerView extends LinearLayout {

    private static final int LIMIT = 2;
    private static final long INTERVAL = 3000;
    private static final long ANIMATION = 500;

    /**
     * Rows of the ticker.
     */
    public interface LimitScrollerAdapter {
        int getCount();

        View getItemView(int pos);
    }

    /**
     * Rows of the ticker (older form).
     */
    public interface ScrollerAdapter {
        int getCount();

        View getView(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    private LimitScrollerAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int first;
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            scrollOne();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public LimitScrollerView(Context context) {
        this(context, null);
    }

    public LimitScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDataAdapter(LimitScrollerAdapter adapter) {
        this.adapter = adapter;
        first = 0;
        fill();
    }

    public void setDataAdapter(final ScrollerAdapter adapter) {
        setDataAdapter(adapter == null ? null : new LimitScrollerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public View getItemView(int pos) {
                return adapter.getView(pos);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Shows the first rows and starts the ticker when there are more rows than fit.
     */
    public void startScroll() {
        first = 0;
        fill();
        start();
    }

    public void start() {
        if (running || adapter == null || adapter.getCount() <= LIMIT) {
            return;
        }
        running = true;
        handler.postDelayed(step, INTERVAL);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(step);
    }

    public boolean isStopped() {
        return !running;
    }

    public boolean isRunning() {
        return running;
    }

    private void fill() {
        removeAllViews();
        if (adapter == null) return;
        int count = adapter.getCount();
        for (int i = 0; i < Math.min(LIMIT, count); i++) {
            addRow((first + i) % count);
        }
    }

    private void addRow(int position) {
        final View row = adapter.getItemView(position);
        if (row == null) return;
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v.getTag());
                }
            }
        });
        addView(row);
    }

    private void scrollOne() {
        if (adapter == null || adapter.getCount() <= LIMIT) {
            stop();
            return;
        }
        int count = adapter.getCount();
        first = (first + 1) % count;
        final int rowHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        fill();
        if (rowHeight > 0) {
            // The new rows start one row lower and slide up into place.
            TranslateAnimation slide = new TranslateAnimation(0, 0, rowHeight, 0);
            slide.setDuration(ANIMATION);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).startAnimation(slide);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
