/*
 * Hosts an MTWebView that starts loading its URL at construction while the dialog stays hidden;
 * the page's "showModal" action shows it, either directly or through WebViewDialogManager. The
 * "closeModal" action can navigate to a schema and, given a float icon, shrink a snapshot of the
 * page toward the home float's rect before dismissing. As the WebViewPage bound to the web view,
 * it dismisses on load error or page close, and most title callbacks do nothing. processMap is the
 * shared tracking payload passed to TimeTracker and returned by buildProcessMaps. dismiss releases
 * the web view, posts any pending float event, and notifies WebViewDialogManager.
 */
package com.brimevex.mall.webview.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brimevex.mall.app.AppResources;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.business.home.fragment.HomePageFragment;
import com.brimevex.mall.business.home.view.MTWebView;
import com.brimevex.mall.host.HomeActivity;
import com.brimevex.mall.router.Router2;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.JsonUtils;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.webview.WebViewPage;
import com.brimevex.mall.webview.bean.WebViewTitleItem;
import com.brimevex.mall.webview.process.action.ActionProcess;
import com.solrato.base.utils.StatusBarUtils;
import com.report.PageInfo;
import com.report.PageReporter;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.obvelia.base.status.ViewReplacer;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WebViewDialog extends Dialog implements WebViewPage {
    public static final String TAG = "WebViewDialog";

    private MTWebView mWebView;
    /**
     * Holds key_param (the URL) and old_action2 from construction, plus event once showModal
     * fires; the same instance is tracked and handed out.
     */
    private ArrayMap<String, String> processMap = new ArrayMap<>();
    private Context mContext;
    /**
     * When true, showModal goes through WebViewDialogManager.dialogShow instead of calling show
     * directly.
     */
    private boolean isForceCtx;
    private String url;
    /**
     * Set only when the dismiss animation starts and cleared by dismiss; isDismissing reads it.
     */
    private ValueAnimator animator;
    /**
     * Filled by closeModal when a float payload parses; dismiss posts it on EventBus and then
     * clears it.
     */
    private HomePageFragment.AddFloatEvent addFloatEvent;


    WebViewDialog(@NonNull Context context, String url, boolean force) {
        super(context, AppResources.DialogStyles.Red_Dialog);
        processMap.put("key_param", url);
        processMap.put("old_action2", "modal");
        TimeTracker.getInstance().trackWithObject("webview", this, processMap);

        // Only RxAppCompatActivity contexts get the automatic dismiss on DESTROY; other contexts
        // rely on callers or on page callbacks.
        if (context instanceof RxAppCompatActivity) {
            ((RxAppCompatActivity) context).lifecycle().subscribe(new Observer<ActivityEvent>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(ActivityEvent activityEvent) {
                    if (activityEvent == ActivityEvent.DESTROY) {
                        dismiss();
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
        this.mContext = context;
        this.isForceCtx = force;

        // isActivityFinished reads this owner, so a non-Activity context leaves it null and show
        // never displays the window.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.url = url;
        // Runs after url is assigned because init loads it immediately.
        init();
    }

    private void init() {
        mWebView = new MTWebView(mContext);

        mWebView.loadUrl(url);
        // Fully transparent background so the screen behind stays visible around the page content.
        mWebView.setBackgroundColor(0x00000000);

        // Routes page callbacks such as onPageLoadError and onClosePage to this dialog.
        mWebView.bindPage(this);
        mWebView.registerProcessor(new ActionProcess() {
            @Override
            public void process(MTWebView webView, Map<String, String> map, String js) {
                processMap.put("event", "modal_show");
                // Records the show against the tracking started in the constructor under the same
                // key and object.
                TimeTracker.getInstance().trackInterval("webview", WebViewDialog.this, processMap);
                if (isForceCtx) {
                    WebViewDialogManager.dialogShow(WebViewDialog.this);
                } else {
                    show();
                }
            }

            @Override
            public String action() {
                return "showModal";
            }
        });

        mWebView.registerProcessor(new ActionProcess() {
            @Override
            public void process(MTWebView webView, Map<String, String> map, String js) {
                String schema = map.get("schema");

                // Navigation runs first when a schema is present, independent of how the dialog
                // closes afterwards.
                if (!TextUtils.isEmpty(schema)) {
                    PageInfo pageInfo = new PageInfo(map.get("ref_page_name"), map.get("ref_page_id"), map.get("ref_key_param"));
                    Router2.forUrl(schema).withPageInfo(pageInfo).withRefPageId(map.get("ref_pos_id"))
                            .withRefPosId(map.get("ref_tdata")).navigate(getContext());
                }

                String jsonFloat = map.get("float");
                AppLogger.debug("closeModal", "float:" + jsonFloat);
                // Any exception while reading the float JSON, such as a malformed payload, falls
                // back to a plain dismiss.
                if (!TextUtils.isEmpty(jsonFloat)) {
                    try {
                        Map<String, String> floatMap = JsonUtils.parseJsonSafely(jsonFloat, Map.class);
                        String url = floatMap.get("icon");
                        String link = floatMap.get("link");
                        addFloatEvent = new HomePageFragment.AddFloatEvent(url, link);
                        // Even if this falls back to an immediate dismiss, the event set above is
                        // still posted by dismiss.
                        dismissMainFloatAnimal(url);
                    } catch (Exception e) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }

            }

            @Override
            public String action() {
                return "closeModal";
            }
        });

        // The wrapper gives ViewReplacer a parent in which it can swap the web view for the
        // animation view.
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(frameLayout);

        StatusBarUtils.setupWindow(getWindow());
    }

    /**
     * True only while the shrink animation runs, which stops closeModal from starting a second
     * one.
     */
    public boolean isDismissing() {
        return animator != null && animator.isRunning();
    }

    public String getCtxName() {
        // Returns an empty string after the context has been cleared or when none was given.
        return mContext == null ? "" : mContext.getClass().getName();
    }

    public Context getForceCtx() {
        return mContext;
    }

    /**
     * Falls back to an immediate dismiss when the web view is gone, the home float has no rect, or
     * the context is not a HomeActivity showing its main fragment.
     */
    public void dismissMainFloatAnimal(String url) {
        if (isDismissing()) {
            return;
        }

        Rect rect = HomePageFragment.getFloatRect();

        if (mWebView == null || rect == null) {
            dismiss();
            return;
        }

        boolean showMain = false;

        if (mContext instanceof HomeActivity && ((HomeActivity) mContext).isShowMainFragment()) {
            showMain = true;
        }

        AppLogger.debug(TAG, "showMain showMain:" + showMain);

        if (!showMain) {
            dismiss();
            return;
        }

        try {
            mWebView.setDrawingCacheEnabled(true);
            mWebView.buildDrawingCache();
            Bitmap bitmap = mWebView.getDrawingCache();
            if (bitmap != null) {
                int len = bitmap.getWidth();
                int h = bitmap.getHeight();
                // A landscape snapshot is copied whole; a portrait one is cropped, e.g. 1080x1920
                // gives len 1080, top offset (1920-1080)/2 = 420 and a 1080x1080 square.
                if (len > h) {
                    bitmap = Bitmap.createBitmap(bitmap);
                } else {
                    // Crop a centered square from the snapshot
                    bitmap = Bitmap.createBitmap(bitmap, 0, (h - len) / 2, len, len);
                }
            }
            // Turned off once the snapshot bitmap has been taken.
            mWebView.setDrawingCacheEnabled(false);

            DialogDismissAnimalView imageView = new DialogDismissAnimalView(getContext(), rect);

            imageView.setSrcBitmap(bitmap);
            // This local shadows the field; ViewReplacer puts imageView where the web view sat in
            // the frame.
            ViewReplacer animator = new ViewReplacer(mWebView);
            animator.replaceWith(imageView);
            // Storing the view's animator makes isDismissing report true until it finishes or
            // dismiss clears it.
            this.animator = imageView.getAnimator();
            imageView.start();

            RequestOptions options = new RequestOptions();
            // The icon loads asynchronously and becomes the animation's target image whenever it
            // arrives.
            Glide.with(MainApp.getContext()).asBitmap().apply(options).load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (imageView != null) {
                        imageView.setTargetBitmap(resource);
                    }
                }
            });

            // When the animation ends, dismiss posts the float event and removes the window.
            imageView.setFinishRunnable(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        } catch (Exception e) {
            dismiss();
        }


    }

    @Override
    public void dismiss() {
        // Release happens once; on later calls mWebView is null, which also makes show refuse to
        // run.
        if (mWebView != null) {
            mWebView.release();
            mWebView = null;
        }
        // Clearing the field makes isDismissing false even if an animation is still running.
        animator = null;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The isShowing check and catch cover the delayed run, when the window may already
                // be gone.
                if (isShowing()) {
                    try {
                        WebViewDialog.super.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // With a pending float event, the event is posted first and the window is removed 300 ms
        // later on the main thread; otherwise it is removed at once.
        if (addFloatEvent != null) {
            EventBus.getDefault().post(addFloatEvent);
            addFloatEvent = null;
            new Handler(Looper.getMainLooper()).postDelayed(runnable, 300);
        } else {
            runnable.run();
        }

        // Runs on every dismiss call, including repeated ones.
        WebViewDialogManager.dialogDismiss(this);
    }


    private boolean isActivityFinished() {
        Activity activity = getOwnerActivity();
        return activity == null
                || activity.isDestroyed()
                || activity.isFinishing();
    }

    /**
     * Returns silently if the dialog is already showing, the web view is released, or the owner is
     * missing or finishing.
     */
    @Override
    public void show() {
        if (isShowing()) {
            return;
        }
        if (mWebView == null || mWebView.isReleased()) {
            return;
        }
        if (isActivityFinished()) {
            return;
        }

        try {
            // An exception from super.show is swallowed, and reporting and resume below still run.
            super.show();
        } catch (Exception e) {

        }


        PageInfo pageInfo = null;
        // Page details go into ext2 to ext4 only when the context can report its PageInfo;
        // otherwise only the action and URL are sent.
        if (mContext instanceof PageReporter) {
            pageInfo = ((PageReporter) mContext).getPageInfo();
        }
        TimeTracker.getInstance().trackSilently("WebViewDialog modal.appear:[" + url + "]");
        ReportDataUtils.ReportBuilder builder =
                ReportDataUtils.builder().withAction("modal.appear").withExt1(url);
        if (pageInfo != null) {
            builder.withExt2(pageInfo.pageId).withExt3(pageInfo.pageName).withExt4(pageInfo.keyParam).send();
        } else {
            builder.send();
        }

        // Tells the page it has resumed once the window is up.
        mWebView.onPageResumeStart();

    }

    @Override
    public void onPageLoadError() {
        dismiss();
    }

    @Override
    public void setPageTitle(String pageTitle, CharSequence cornerMarkText, boolean tryParse) {

    }

    @Override
    public void onPageLoadProgressChanged(int progress) {

    }

    @Override
    public void onPageLoadStart() {

    }

    @Override
    public void onPageLoadFinish() {

    }

    @Override
    public void onResetPageStatus() {

    }

    @Override
    public void onClosePage() {
        AppLogger.debug(TAG, "onClosePage()");
        dismiss();
    }

    @Override
    public void addTitleLeftBtn(CharSequence title, int rsId, View.OnClickListener clickListener) {

    }

    @Override
    public void removeTitleRightBtn(String anchor) {

    }

    @Override
    public void changeTitleView(String position, String view, String method) {

    }

    @Override
    public void addTitleRightBtn(WebViewTitleItem item) {

    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        TimeTracker.getInstance().trackSilently("dialog attached to Window:[" + url + "," + processMap + "]");
    }

    @Override
    public void onDetachedFromWindow() {
        // Paired with the attach trace above, so each window's lifetime shows up in tracking with
        // its URL and current map.
        super.onDetachedFromWindow();
        TimeTracker.getInstance().trackSilently("dialog detached to Window:[" + url + "," + processMap + "]");
    }

    @Override
    public Map<String, String> buildProcessMaps() {
        return processMap;
    }
}
