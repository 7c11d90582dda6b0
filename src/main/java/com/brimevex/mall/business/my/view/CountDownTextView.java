/*
 * Shows a countdown to a deadline as text built by a CountContentHandler, driven by
 * TicktockMsgCenter callbacks. The view registers as an observer only when a positive refresh
 * sequence, a positive deadline and a handler are all present, and each registration attempt first
 * unregisters, so repeated calls never add it twice. On each tick isReadyToReceiveMsg decides
 * whether the tick is due, doInBackGround computes the text and marks expiry, and refreshUI shows
 * the text. The handler must be set before setDeadLineInMilliSec or beginToCount, because
 * setCountContentHandler does not try to register.
 */
package com.brimevex.mall.business.my.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.brimevex.mall.util.DateUtil;

/**
 * Text view that counts down to a deadline, refreshed through {@link TicktockMsgCenter}.
 */
public class CountDownTextView extends AppCompatTextView implements TicktockMsgCenter.TicktockMsgObserver {

    /**
     * Millisecond units; HOUR is 1000 * 60 * 60 = 3,600,000.
     */
    public static final int SECOND = 1000;
    public static final int MINUTE = SECOND * 60;
    public static final int HOUR = MINUTE * 60;

    public CountDownTextView(Context context) {
        super(context);
        init(null);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CountDownTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    final String key_refreshSequence = "RefreshSequenceInMilliSec";
    final String key_duration = "DurationInMilliSec";

    private long deadLineInMilliSec = -1;
    private int refreshSequenceInMilliSec = 100;
    private String contentToShow;
    /**
     * Volatile so the value set in isReadyToReceiveMsg is seen by whichever thread calls
     * isReadyToRefreshUI.
     */
    protected volatile boolean readyToRefresh = false;
    protected int timeToNextRefresh;
    private boolean shouldUnRegisterObserver = false;

    private void init(AttributeSet attrs) {
        // attrs is null when the view is created from code; the default refresh sequence is kept then
        if (attrs != null) {
            // Read with no namespace, so the XML attribute is written without a prefix; when it is
            // absent the -1 default reaches the clamp below and becomes 100.
            refreshSequenceInMilliSec = attrs.getAttributeIntValue(null, key_refreshSequence, -1);
            refreshSequenceInMilliSec = refreshSequenceInMilliSec < 100 ? 100 : refreshSequenceInMilliSec;
        }

        // At construction the deadline is -1 and no handler is set, so this only unregisters and
        // returns.
        registerMsgObserver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerMsgObserver();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unRegisterMsgObserver();
    }

    private void registerMsgObserver() {
        unRegisterMsgObserver();
        // A zero or negative value passed to setRefreshSequenceInMilliSec is not clamped like the
        // XML value, and it stops registration here.
        boolean canWork = refreshSequenceInMilliSec > 0
                && deadLineInMilliSec > 0
                && countContentHandler != null;
        if (!canWork) {
            return;
        }
        TicktockMsgCenter.register(this);
        // Cleared only on a successful registration, so setting a new future deadline restarts a
        // countdown that had expired.
        shouldUnRegisterObserver = false;
    }

    private void unRegisterMsgObserver() {
        TicktockMsgCenter.unRegister(this);
    }

    public void setDeadLineInMilliSec(long deadLineInMilliSec) {
        this.deadLineInMilliSec = deadLineInMilliSec;
        registerMsgObserver();
    }

    public void setRefreshSequenceInMilliSec(int refreshSequenceInMilliSec) {
        this.refreshSequenceInMilliSec = refreshSequenceInMilliSec;
        registerMsgObserver();
    }

    private CountContentHandler countContentHandler;

    public void setCountContentHandler(CountContentHandler countContentHandler) {
        this.countContentHandler = countContentHandler;
    }

    public interface CountContentHandler {
        String prepareInBackGround(long diff);
    }

    public void stopCount() {
        unRegisterMsgObserver();
    }

    public void beginToCount() {
        registerMsgObserver();
    }

    @Override
    public synchronized boolean isReadyToReceiveMsg() {
        // While the view is not shown, ticks neither refresh nor use up time, and the counter
        // keeps its value.
        if (notReady()) {
            readyToRefresh = false;
            return false;
        }

        // Each call uses up 100 and leftover time carries over: with a sequence of 250 the counter
        // runs -100→150, 50, -50→200, 100, 0→250, so calls 1, 3 and 5 refresh.
        timeToNextRefresh = timeToNextRefresh - 100;
        readyToRefresh = timeToNextRefresh <= 0;
        boolean refresh = readyToRefresh;
        if (refresh) {
            timeToNextRefresh = timeToNextRefresh + refreshSequenceInMilliSec;
            return true;
        }
        return false;
    }

    @Override
    public boolean isReadyToRefreshUI() {
        return readyToRefresh;
    }


    public boolean notReady() {
        return !isShown();
    }

    @Override
    public void doInBackGround() {
        // do the calculation in background thread and save to stuff for the UI thread's usage
        long diff = this.deadLineInMilliSec - DateUtil.getServerTime();
        // Clamped so the handler never receives a negative remainder; 0 means the deadline has
        // passed.
        diff = diff > 0 ? diff : 0;
        if (countContentHandler != null) {
            contentToShow = countContentHandler.prepareInBackGround(diff);
        }

        if (diff <= 0) {
            // Deferred to refreshUI so the final zero-time text is shown before the view stops
            // listening.
            shouldUnRegisterObserver = true;
        }
    }

    @Override
    public void refreshUI() {
        setText(contentToShow);
        // clean up as needed
        if (shouldUnRegisterObserver) {
            unRegisterMsgObserver();
        }
    }

}
