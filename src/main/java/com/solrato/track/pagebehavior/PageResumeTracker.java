/*
 * Records what happens on one page while it is open: touches, scrolls and other activities
 * starting or being destroyed. Each record starts with milliseconds since construction and sits in
 * a separate buffer as ";"-joined entries. The constructor registers application-wide lifecycle
 * callbacks. When the tracked activity is destroyed, it unregisters them and sends a report built
 * from the screen metrics and the three buffers.
 */
package com.solrato.track.pagebehavior;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ReportDataUtils;
import com.report.PageInfo;
import com.report.PageReporter;

/**
 * 负责记录页面运行时的数据，触点、滑动、页面逻辑
 */

public class PageResumeTracker {

    /**
     * Entries look like "elapsed:action:x:y" for touches, "elapsed:name:action:param" for scrolls
     * and "elapsed:action:name[#extra]" for activities.
     */
    private StringBuilder touchRecords = new StringBuilder();
    private StringBuilder scrollRecords = new StringBuilder();
    private StringBuilder activityRecords = new StringBuilder();
    /**
     * Baseline for every elapsed time, also passed into the page context.
     */
    private long startTime;
    private ActivityLifecycleListener lifecycleListener;
    private String pageId;
    private PageContextDTO pageContext;
    private Activity activity;

    public PageResumeTracker(Activity activity, String pageId) {
        startTime = System.currentTimeMillis();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Screen density and pixel size are captured once here; later rotation does not update
        // them.
        pageContext = new PageContextDTO(metrics.density, metrics.widthPixels, metrics.heightPixels, startTime);
        this.pageId = pageId;
        this.activity = activity;
        registerLifecycle(activity);
        long end = System.currentTimeMillis();
        long duration = end - startTime;
        // Reports how long construction took, including lifecycle registration, to the time
        // tracker.
        TimeTracker.getInstance().trackSilently("PageResume construct duration[" + duration + "]");
    }

    public void onPageBack(Activity activity) {
        AppLogger.debug("PageResume", "page resume back " + activity);
        if (lifecycleListener != null) {
            // Unregistering before the report stops further activity entries from being added to
            // the buffers.
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleListener);
        }
        reportPage();
    }

    public void reportPage() {
        // Buffers are read, not cleared, so another call reports everything gathered so far again.
        PageReportDTO reportDto = new PageReportDTO(pageContext, pageId, touchRecords.toString(), scrollRecords.toString(), activityRecords.toString());
        ReportDataUtils.reportPageResume(reportDto.toString());
    }


    /**
     * Only ACTION_DOWN and ACTION_UP are kept, as "d" and "u" with coordinates truncated to int,
     * for example "1520:d:240:880"; other actions are ignored.
     */
    public void onTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouch("d", (int) event.getX(), (int) event.getY());
                break;
            case MotionEvent.ACTION_UP:
                recordTouch("u", (int) event.getX(), (int) event.getY());
                break;
        }
    }

    public void addScrollListener(String pageName, View view) {
        // An empty page name adds no listener.
        if (TextUtils.isEmpty(pageName)) return;
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new APageResumeScrollListener(pageName) {
                @Override
                void recordScroll(String name, String action, String param) {
                    PageResumeTracker.this.recordScroll(name, action, param);
                }
            });
        } else {
            AppLogger.warn("Now version can not support this type view");
        }
    }

    /**
     * 目前仅记录Activity
     */
    private void registerLifecycle(Activity activity) {
        // The null check keeps one lifecycle listener per tracker.
        if (lifecycleListener == null) {
            lifecycleListener = new ActivityLifecycleListener() {

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    super.onActivityStarted(activity);
                    // Starting the tracked activity itself is not recorded; any other activity
                    // starting is recorded as "c".
                    if (activity == PageResumeTracker.this.activity) {
                        return;
                    }

                    PageResumeTracker.this.recordActivity("c", activity);
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    // Destruction of the tracked activity ends tracking and reports; any other
                    // destruction is recorded as "d".
                    if (activity == PageResumeTracker.this.activity) {
                        PageResumeTracker.this.onPageBack(activity);
                    } else {
                        PageResumeTracker.this.recordActivity("d", activity);
                    }
                }

                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                }
            };
            // Registered on the Application, so activities across the whole app are recorded while
            // this listener is registered.
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleListener);
        }
    }

    private void recordTouch(String action, int x, int y) {
        if (touchRecords.length() > 0) {
            touchRecords.append(";");
        }
        touchRecords.append(System.currentTimeMillis() - startTime)
                .append(":")
                .append(action)
                .append(":")
                .append(x)
                .append(":")
                .append(y);
    }

    private void recordActivity(String action, Activity activity) {
        String pageName;
        String pageExtra = null;
        // A PageReporter with page info supplies the name and key param; otherwise the class
        // simple name is used with no extra.
        if (activity instanceof PageReporter) {
            PageInfo pageInfo = ((PageReporter) activity).getPageInfo();
            if (pageInfo == null) {
                pageName = activity.getClass().getSimpleName();
            } else {
                pageName = pageInfo.pageName;
                pageExtra = pageInfo.keyParam;
            }
        } else {
            pageName = activity.getClass().getSimpleName();
        }
        recordActivityEntry(action, pageName, pageExtra);
    }

    private void recordActivityEntry(String action, String name, String extra) {
        // An empty name, such as a PageInfo with an empty pageName, drops the entry.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (activityRecords.length() > 0) {
            activityRecords.append(";");
        }
        activityRecords.append(System.currentTimeMillis() - startTime)
                .append(":")
                .append(action)
                .append(":")
                .append(name);
        if (!TextUtils.isEmpty(extra)) {
            // The extra follows a "#", as in "3400:c:Detail#sku".
            activityRecords.append("#").append(extra);
        }


    }

    /**
     * Package-private so the scroll and page-change listeners can write here; a scroll start looks
     * like "2100:home:s:0:480".
     */
    void recordScroll(String name, String action, String param) {
        if (scrollRecords.length() > 0) {
            scrollRecords.append(";");
        }
        scrollRecords.append(System.currentTimeMillis() - startTime)
                .append(":")
                .append(name)
                .append(":")
                .append(action)
                .append(":")
                .append(param);
    }


}
