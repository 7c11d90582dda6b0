/*
 * Fetches a floating billboard for a place and position, downloads its images into a "float" disk
 * folder, then inflates a floating view and either swaps it into a given root view or pins it to a
 * bottom corner of the activity. Callers bind the activity, root view and page tracker through the
 * ViewBinderBuilder methods before setParam starts the request, because updateView reads them only
 * once the data and files are ready. The billboard either shows a live countdown ticking every 100
 * ms or hides itself at its deadline. commit stops the running timer and sets a flag that makes
 * any later updateView return early.
 */
package com.brimevex.mall.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrato.base.util.CollectionUtil;
import com.brimevex.mall.R;
import com.brimevex.mall.callback.ViewBinderBuilder;
import com.brimevex.mall.app.MainApp;
import com.brimevex.mall.model.bean.BillBoardFloat;
import com.brimevex.mall.model.helper.DownloadHelper;
import com.brimevex.mall.model.net.BusinessApi;
import com.brimevex.mall.router.UrlRouter;
import com.brimevex.mall.util.CoinTextFormatter;
import com.brimevex.mall.util.DateUtil;
import com.brimevex.mall.util.Logger;
import com.brimevex.mall.util.ScreenUtil;
import com.brimevex.mall.util.ToastUtils;
import com.report.PageTracker;
import com.obvelia.base.net.ResponseObserver;
import com.obvelia.base.status.FileNameUtil;
import com.obvelia.base.status.ViewReplacer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivityFloatManager implements ViewBinderBuilder {
    /**
     * Filled by the generated binding class; updateView reads its views through findViewById on
     * the inflated layout instead.
     */
    @BindView(R.id.float_image)
    ImageView floatImage;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.sub_text)
    TextView subText;
    @BindView(R.id.dead_line)
    TextView deadLine;

    private Context context;
    private Activity activity;
    private View floatView;
    /**
     * Latest response; the download completion callback renders this field, not the object the
     * download was started for.
     */
    private BillBoardFloat billBoard;
    /**
     * Holds either the 100 ms ticker or the one-shot hide timer, whichever updateView started
     * last; commit disposes it.
     */
    private Disposable countdown;
    private View rootView;
    PageTracker reporter;
    /**
     * Set by commit and never cleared, so after commit this instance builds no further view.
     */
    private boolean destroyed = false;

    public ActivityFloatManager(Context context) {
        this.context = context;
    }

    /**
     * Reads the cached image from the same folder that downloadFiles2 targets, named from the URL;
     * an empty URL, or a file that is missing or undecodable, yields null.
     */
    public Bitmap loadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return BitmapFactory.decodeFile(DownloadHelper.getDiskDataDir(MainApp.getContext()) +
                File.separator + "float" + File.separator + FileNameUtil.fromUrl(url));
    }

    /**
     * Also called from the countdown when it finishes, so it may run more than once; disposing an
     * already disposed timer is skipped.
     */
    @Override
    public void commit() {
        if (countdown != null && !countdown.isDisposed()) {
            countdown.dispose();
        }
        destroyed = true;
    }

    /**
     * A null argument is ignored, so the earlier root view is kept; returns this for chaining.
     */
    public ActivityFloatManager setRootView(View rootView) {
        if (rootView != null) {
            this.rootView = rootView;
        }
        return this;
    }

    public ActivityFloatManager setActivity(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
        return this;
    }

    @Override
    public ViewBinderBuilder bindActivity(Activity activity) {
        return setActivity(activity);
    }

    @Override
    public ViewBinderBuilder bindView(View view) {
        return setRootView(view);
    }

    @Override
    public ViewBinderBuilder bindReporter(PageTracker externalReporter) {
        this.reporter = externalReporter;
        return this;
    }

    /**
     * Starts the request right away, so any activity, root view or reporter must be bound before
     * this call.
     */
    @Override
    public void setParam(String placeId, String positionId) {
        fetchBillboard(placeId, positionId);
    }

    /**
     * The request runs on the io scheduler and its result is handled on the main thread, where the
     * response is stored and its images are downloaded.
     */
    private void fetchBillboard(String placeId, String positionId) {
        BusinessApi.service().billboardFloat(placeId, positionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onDataNext(Object o) {
                        handleBillboard((BillBoardFloat)o);
                    }

                    public void handleBillboard(BillBoardFloat bb) {
                        super.onDataNext(bb);
                        // Stored before the download starts so that onComplete can render it.
                        billBoard = bb;
                        downloadFiles2(bb);
                    }
                });
    }

    /**
     * Builds and attaches the float view for bb, fills it from the downloaded images and text, and
     * then starts the countdown or the hide timer.
     */
    private void updateView(final BillBoardFloat bb) {
        Logger.debug("ActivityFloatManager", "updateView");
        if (destroyed) {
            return;
        }
        if(bb == null) {
            return;
        }
        // Inflated without a parent; layout parameters come from ViewReplacer or from
        // addContentView below.
        floatView = LayoutInflater.from(context)
                .inflate(R.layout.view_float_activity, null);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bb == null) {
                    return;
                }
                // Type 0 routes to bb.link, tagging the reporter and "float" as the referring
                // page; type 1 shows bb.toast if it is not empty; any other value does nothing.
                switch (bb.click_type) {
                    case 0:
                        UrlRouter.fromUrl(bb.link)
                                .withPageReporter(reporter)
                                .withRefPageId("float")
                                .navigate(context);
                        break;
                    case 1:
                        if (!TextUtils.isEmpty(bb.toast)) {
                            ToastUtils.showToast(bb.toast);
                        }
                        break;
                }
            }
        });
        ButterKnife.bind(floatView);

        // A bound root view takes precedence over the activity. If neither is bound, the view is
        // filled in but never attached.
        if (rootView != null) {
            new ViewReplacer(rootView).replace(floatView);
        } else if (activity != null) {
            // Margins are converted from dp, so the float sits 75 dp above the bottom edge and 10
            // dp in from its side.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            if (bb.position == 1) { // 左下角
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                params.bottomMargin = ScreenUtil.dpToPxDefault(75.0F);
                params.leftMargin = ScreenUtil.dpToPxDefault(10.0F);
                activity.addContentView(floatView, params);
            } else { // 默认右下角
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                params.bottomMargin = ScreenUtil.dpToPxDefault(75.0F);
                params.rightMargin = ScreenUtil.dpToPxDefault(10.0F);
                activity.addContentView(floatView, params);
            }
        }

        ImageView imageFloat = (ImageView)floatView.findViewById(R.id.float_image);
        TextView textTitle = (TextView)floatView.findViewById(R.id.text);
        TextView textSubtitle = (TextView)floatView.findViewById(R.id.sub_text);
        final TextView textDeadline = (TextView)floatView.findViewById(R.id.dead_line);

        // A null bitmap leaves the image empty, so a failed download shows no picture rather than
        // an error.
        imageFloat.setImageBitmap(loadBitmap(bb.bg_url));

        // setBackground exists only from API 16; older devices use the deprecated setter with the
        // same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textDeadline.setBackground(new BitmapDrawable(context.getResources(),
                    loadBitmap(bb.ticktock_bg_url)));
        } else {
            textDeadline.setBackgroundDrawable(new BitmapDrawable(loadBitmap(bb.ticktock_bg_url)));
        }
        textTitle.setText(CoinTextFormatter.formatPriceText(context, bb.title));
        // Empty titles are hidden, not left as blank rows.
        textTitle.setVisibility(TextUtils.isEmpty(bb.title) ? View.GONE : View.VISIBLE);
        textSubtitle.setText(CoinTextFormatter.formatPriceText(context, bb.subtitle));
        textSubtitle.setVisibility(TextUtils.isEmpty(bb.subtitle) ? View.GONE : View.VISIBLE);

        // A positive ticktock selects the live countdown label; otherwise the label is hidden and
        // only the timed hide is scheduled.
        boolean hasCount = bb.ticktock > 0;
        if (hasCount) {
            textDeadline.setVisibility(View.VISIBLE);
            // Emits at once and then every 100 ms; each tick recomputes the remaining time from
            // server time instead of counting down locally.
            countdown = Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                    .map(new Function<Long, String>() {
                        @Override
                        public String apply(Long aLong) throws Exception {
                            Logger.debug("ActivityFloatManager", "计时：" + aLong);
                            // With no deadline the label shows zero on every tick and the timer
                            // never ends on its own.
                            if (bb.deadline == 0) {
                                return "00:00:00.0";
                            }
                            // deadline is scaled by 1000 to match the milliseconds from
                            // getServerTime.
                            long diff = bb.deadline * 1000 - DateUtil.getServerTime();
                            if (diff > 0) {
                                // Example: diff 3,725,400 gives h 1, m 2, s 5 and us 4, formatted
                                // as "01:02:05.4".
                                long h = (diff / (60 * 60 * 1000));
                                long m = (diff % (1000 * 60 * 60) / (1000 * 60));
                                long s = (diff % (1000 * 60) / 1000);
                                long us = (diff % 1000 / 100);

                                // Values under 10 get a leading zero; hours are not capped, and us
                                // is always a single tenths digit.
                                String value = String.format("%s:%s:%s.%s",
                                        h >= 10 ? String.valueOf(h) : "0" + h,
                                        m >= 10 ? String.valueOf(m) : "0" + m,
                                        s >= 10 ? String.valueOf(s) : "0" + s, us);
                                Logger.debug("ActivityFloatManager", "计时value：" + value);
                                return value;
                            } else {
                                Logger.debug("ActivityFloatManager", "计时value：" + "DONE");
                                // Sentinel string that the main-thread step below checks to end
                                // the countdown.
                                return "DONE";
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String result) throws Exception {
                            Logger.debug("ActivityFloatManager", "设置时间：" + result);
                            // Runs on the main thread because of observeOn. On the sentinel it
                            // hides the float and calls commit, which disposes this timer;
                            // otherwise it writes the time into the label.
                            if ("DONE".equals(result)) {
                                if (floatView != null) {
                                    floatView.setVisibility(View.GONE);
                                }
                                commit();
                            } else {
                                TextView tv = textDeadline;
                                if (tv != null) {
                                    tv.setText(result);
                                } else {
                                    commit();
                                }
                            }
                            // The value is passed on only because map needs a return; subscribe()
                            // attaches no consumer.
                            return result;
                        }
                    }).subscribeOn(Schedulers.computation())
                    .subscribe();
        } else {
            textDeadline.setVisibility(View.GONE);

            // A zero deadline means the float stays up until commit or until it is replaced.
            if (bb.deadline != 0) {
                long diff = bb.deadline * 1000 - DateUtil.getServerTime();
                // Fires once, after diff milliseconds, and hides the float; stored in countdown so
                // commit can cancel it.
                countdown = Observable.just("")
                        .delay(diff, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String aLong) throws Exception {
                                if (floatView != null) {
                                    floatView.setVisibility(View.GONE);
                                }
                            }
                        });
            }
        }

    }

    /**
     * Downloads the background and countdown images, then renders the view. A null or switched-off
     * billboard stops here, so nothing is shown.
     */
    private void downloadFiles2(BillBoardFloat bb) {
        Logger.debug("ActivityFloatManager", "downloadFile");
        if(null == bb || !bb.on) {
            return;
        }
        List<DownloadHelper.DownloadInfo> downloadInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(bb.bg_url)) {
            DownloadHelper.DownloadInfo bgInfo = new DownloadHelper.DownloadInfo();
            bgInfo.url = bb.bg_url;
            // Must match the "float" folder that loadBitmap reads from, or the images will not be
            // found.
            bgInfo.dir = "float";
            downloadInfos.add(bgInfo);
        }
        if (!TextUtils.isEmpty(bb.ticktock_bg_url)) {
            DownloadHelper.DownloadInfo iconInfo = new DownloadHelper.DownloadInfo();
            iconInfo.url = bb.ticktock_bg_url;
            iconInfo.dir = "float";
            downloadInfos.add(iconInfo);
        }
        // Both URLs empty: there is nothing to wait for, so render at once.
        if (CollectionUtil.isEmpty(downloadInfos)) {
            Logger.debug("ActivityFloatManager", "downloadFile:无文件下载，直接更新界面");
            updateView(bb);
            return;
        }

        // Files arrive on the io scheduler; rendering waits for onComplete on the main thread.
        DownloadHelper.getInstance().downloadFiles(downloadInfos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {
                        Logger.debug("ActivityFloatManager", "onNext:file");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed download onComplete does not run, so the float is not
                        // shown for this response.
                        Logger.debug("ActivityFloatManager", "onError:" + e.getMessage());

                    }

                    @Override
                    public void onComplete() {
                        updateView(billBoard);
                    }
                });
    }

}
