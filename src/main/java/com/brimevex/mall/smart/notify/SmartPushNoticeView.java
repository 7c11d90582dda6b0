/*
 * Shows an in-app notification banner built from a push strategy: it inflates a bound layout,
 * attaches itself to the top of an Activity's decor view and slides down. It hides itself after
 * five seconds, on an upward swipe of at least 50 pixels, or after a tap that opens the strategy's
 * link or hint. show() must be called with an Activity first, because it stores the activity,
 * source and extra data that the touch, click and reporting paths read later. Dismissal runs once,
 * guarded by the dismissing flag; it cancels the pending timer, slides the view up and removes it
 * from the decor view when that animation ends.
 */
package com.brimevex.mall.smart.notify;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.push.PushStrategyItemBinding;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.smart.params.SPPRespondPushStrategyDTO;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ImageLoader;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ToastUtils2;
import com.report.PageReporter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 描述：智能唤醒假通知的展示载体
 */

public class SmartPushNoticeView extends FrameLayout {

    /**
     * Null when DataBindingUtil.bind returns null; the root is then never added and setData does
     * nothing.
     */
    private PushStrategyItemBinding binding;
    private String extraData;
    private String source;
    /**
     * Set only by show(); dismiss() and openLink() use it to reach the decor view and to report,
     * so they rely on show() having run.
     */
    private Activity activity;
    /**
     * Turns true on the first dismiss() and is never reset, so an instance is dismissed once; it
     * also stops further swipes and clicks.
     */
    private boolean dismissing = false;
    /**
     * Holds the auto-dismiss timer subscription so dismiss() can cancel it before it fires.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public SmartPushNoticeView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, then bound, and its root is added to this
        // FrameLayout only if binding succeeded.
        binding = DataBindingUtil.bind(View.inflate(context, AppResources.LayoutRes2.smart_push_fake_notification, null));
        if (null != binding) {
            addView(binding.getRoot());
        }
    }

    /**
     * 显示
     */
    public void show(Context context, SPPRespondPushStrategyDTO data, String source, String extraData) {
        // With a non-Activity context nothing is stored, attached, logged or reported.
        if (!(context instanceof Activity)) {
            return;
        }
        AppLogger.debug("SMART_PUSH_LOG", "==> show in window[" + context + "," + data + "," + source + "," + extraData + "]");
        activity = (Activity) context;
        this.extraData = extraData;
        this.source = source;
        // Data is bound before the view is added to the decor view with full width (-1 is
        // MATCH_PARENT) and wrap-content height (-2), so the banner appears with its content.
        setData(data);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new ViewGroup.LayoutParams(-1, -2));
        slideIn();
        // The impression is reported only when the host activity implements PageReporter.
        if (activity instanceof PageReporter) {
            ReportDataUtils.reportImpression((PageReporter) activity, "intelligence_reach.push", this.source, extraData, null);
        }
    }

    public void setData(SPPRespondPushStrategyDTO data) {
        if (null != this.binding) {
            this.binding.setStrategy(data);
            // data must be non-null here; the icon is loaded only for a non-empty image URL.
            if (!TextUtils.isEmpty(data.getImgUrl())) {
                ImageLoader.getInstance().displayRounded(data.getImgUrl(), binding.leadingIcon, 3, 0);
            }
        }
    }

    /* 滑入 */
    private void slideIn() {
        // Moves from 300 pixels above the final position down to it over 500 ms.
        Animation animation = new TranslateAnimation(0, 0, -300, 0);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.startAnimation(animation);
        scheduleAutoDismiss();
    }

    /* 安排自动关闭 */
    private void scheduleAutoDismiss() {
        // The 5000 ms delay is observed on the main thread, so dismiss() touches views on the UI
        // thread; errors are only printed.
        disposables.add(Observable.just(true)
                .delay(5000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAutoDismiss, Throwable::printStackTrace));
    }

    /* 触发自动关闭 */
    private void onAutoDismiss(Boolean dummy) throws Exception {
        // The emitted value is ignored; only the delay matters.
        dismiss();
    }

    private void dismiss() {
        // The timer, a swipe and a click can each call this; only the first call does anything.
        if (dismissing) {
            return;
        }
        dismissing = true;
        if (null != disposables) {
            // Clearing disposes the pending timer, so a manual dismiss is not followed later by
            // the timed one.
            disposables.clear();
        }
        // Mirrors the slide-in: from the current position to 300 pixels up in 500 ms,
        // accelerating.
        Animation animation = new TranslateAnimation(0, 0, 0, -300);
        animation.setDuration(500);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // The view is removed from the decor view only after the slide-out has finished, using
            // the activity stored by show().
            @Override
            public void onAnimationEnd(Animation animation) {
                ((ViewGroup) activity.getWindow().getDecorView()).removeView(SmartPushNoticeView.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(animation);
    }

    /**
     * Y of the last ACTION_DOWN, in this view's coordinates, compared with every later move.
     */
    private int touchStartY;

    // 上滑超过50像素则关闭，抬起则视为点击
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: down at y=120, a move to y=65 gives -55 which is at most -50, so it dismisses;
        // a move to y=80 gives -40 and nothing happens. An ACTION_UP while not dismissing counts
        // as a click even after a short drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once dismissal has started, moves go to the default FrameLayout handling.
                if (dismissing) {
                    return super.onTouchEvent(event);
                }
                int curY = (int) event.getY();
                if (curY - touchStartY <= -50) {
                    AppLogger.debug("SMART_PUSH_LOG", "==> 滑动关闭触发," + "[" + curY + "," + touchStartY + "]");
                    dismiss();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dismissing) {
                    handleClick();
                }
                break;
        }
        // Returning true while not dismissing consumes ACTION_DOWN so the MOVE and UP events keep
        // arriving; after dismissal the default handling decides.
        return !dismissing || super.onTouchEvent(event);
    }

    private void handleClick() {
        // Repeats the flag check so a click can never run after dismissal began.
        if (dismissing) {
            return;
        }
        openLink();
    }

    private void openLink() {
        // Reads back the strategy that setData() bound.
        SPPRespondPushStrategyDTO data = this.binding.getStrategy();
        AppLogger.debug("SMART_PUSH_LOG", "==> router on Click data:[" + data + "]");
        HashMap<String, String> report_extra = new HashMap<>();
        report_extra.put("tdata", extraData);
        // A link wins over a hint; with neither, the click only dismisses. Both reports carry
        // extraData under the key "tdata".
        if (!TextUtils.isEmpty(data.getLinkUrl())) {
            // extraData doubles as the referring position id for the router.
            Router2.Builder builder = Router2.forUrl(data.getLinkUrl()).withRefPosId(extraData).withRefPageId("intelligence_reach.push");
            if (activity instanceof PageReporter) {
                builder.withPageReporter((PageReporter) activity);
            }
            builder.navigate();
            if (activity instanceof PageReporter) {
                // The goods id passed to the click report is parsed from the link URL.
                ReportDataUtils.reportClick("intelligence_reach.push.link", data.getLinkUrl(), source,
                        (PageReporter) activity, "intelligence_reach.push", ReportDataUtils.parseGoodsId(data.getLinkUrl()), report_extra);
            }
        } else if (!TextUtils.isEmpty(data.getHint())) {
            ToastUtils2.showConfirmToast(activity, data.getHint(), 0, false);
            if (activity instanceof PageReporter) {
                ReportDataUtils.reportClick("intelligence_reach.push.toast", data.getHint(), source,
                        (PageReporter) activity, "intelligence_reach.push", null, report_extra);
            }
        }
        // Reached on every click path, so the banner always closes after a tap.
        dismiss();
    }
}
