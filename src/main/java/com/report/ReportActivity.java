/*
 * Tracks page analytics for each screen built on this activity: page-view events, exposure
 * reports, page-leave time and a timed load-process trace. The page name comes from the class's
 * Report annotation or from setPageName, and the referring page's fields come from a serialized
 * map in the launching intent. Lifecycle callbacks drive the reports: onCreate starts the load
 * trace, onResume closes it once, onPause reports time on screen, and onDestroy sends load_close
 * and releases the exposure reporter. Page views are sent at the moments the annotation allows (0
 * for onCreate, 1 for loadData, 2 for onResume). Once the first page view is sent while the page
 * is not paused, the push workflow is also run.
 */
package com.report;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.github.galnobex.libs.basic.debug.DebugCommon;
import com.manager.PrimeStateManager;
import com.solrato.base.lifecycle.MtRxAppCompatActivity;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.activity.BrowserActivity;
import com.brimevex.mall.smart.FeedbackCallback;
import com.brimevex.mall.smart.PushWorkFlow;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ReportDataUtils;
import com.obvelia.base.MvpView;
import com.obvelia.base.status.MapUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReportActivity extends MtRxAppCompatActivity implements PrimeStateManager.ContentViewProvider, FeedbackCallback,PageReporter,MvpView, IpvPage, IPvPage, PageTracker, ReportParams {

    private static final String TAG = "ReportActivity";
    /**
     * Push workflow for this page; it is started in onCreate and setPageName, and run after page
     * views.
     */
    protected PushWorkFlow spController = new PushWorkFlow();
    private boolean isProcessReported = false;//性能统计标志位
    private boolean isResumeReported = false;//一次resume标志位
    /**
     * Stays null until a page name is known; exposure reports are dropped while it is null.
     */
    private PageInfo currentPageInfo;
    private ExposureReporter resImpReportHelper;
    /**
     * Referrer fields read from the intent extra "base_activity_key"; null if the extra is absent
     * or not a map.
     */
    private HashMap<String, String> refPageParam;
    private Report annotation;
    private String pageName;
    /**
     * Key parameter read from the intent extras under the annotation's keyForKeyParam; it is
     * merged into page views and added to process events.
     */
    private String keyParamFormBundle;
    /**
     * True only until the first page view sent while not paused, so auto-bind-close is passed to
     * the push workflow at most once.
     */
    private boolean needAutoBindClose = true;
    /**
     * Start time for the leave-time figure; set in onCreate and reset on a resume that follows a
     * pause.
     */
    private long resumeTime;
    private boolean isPaused = false;
    private boolean pageStatusOn = true; //缓存加载后把pageStatusOn=false，保证load_finish -> 缓存 -> 标志加载成功（设置pageStatusOn=false） -> 网络
    private com.brimevex.mall.listener.PermissionResultListener iPermissionListener;

    /**
     * Told the request code of each result that comes back to this page (a permission or
     * settings screen it started).
     */
    public void setiPermissionListener(com.brimevex.mall.listener.PermissionResultListener listener) {
        this.iPermissionListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener gets only the request code; the result code and the data are not passed on.
        super.onActivityResult(requestCode, resultCode, data);
        if (iPermissionListener != null) {
            iPermissionListener.onPerssionResult(requestCode);
        }
    }



    @Override
    public void feedback() {

    }

    @Override
    public void bindPVContainer(PVContainer container) {
    }

    @Override
    public PageInfo getRefPageInfo() {
        // Builds a fresh PageInfo from the ref_page_name, ref_page_id and ref_key_param entries
        // each time; null when there is no referrer map.
        if (CollectionUtils.isEmpty(refPageParam)) {
            return null;
        }
        String refPageName = refPageParam.get("ref_page_name");
        String refPageId = refPageParam.get("ref_page_id");
        String refKeyParam = refPageParam.get("ref_key_param");
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageId = refPageId;
        pageInfo.pageName = refPageName;
        pageInfo.keyParam = refKeyParam;
        return pageInfo;
    }

    @Override
    public String getRefPosId() {
        if (CollectionUtils.isEmpty(refPageParam)) {
            return null;
        }
        return refPageParam.get("ref_pos_id");
    }

    @Override
    public String getRefTData() {
        if (CollectionUtils.isEmpty(refPageParam)) {
            return null;
        }
        return refPageParam.get("ref_tdata");
    }

    @Override
    public void loadData() {
        // Sends a page view only if the annotation lists opportunity 1 (data load).
        if (PageReportHelper.hasOpportunity(annotation, 1)) {
            reportPV(1);
        }
    }

    @Override
    public void loadRetry() {

    }

    public String getValueFromBundle(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        // Null for an empty key or a missing intent; otherwise the value is looked up in the
        // intent extras.
        return MapUtils.getFromBundle(key, intent.getExtras());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leave time is measured from here until the first pause, so the first figure includes
        // creation time.
        resumeTime = System.currentTimeMillis();
        debugReport();
        // Paired with unregisterProvider in onDestroy.
        PrimeStateManager.getInstance().registerProvider(this);
        Intent intent = getIntent();
        // Null when the extra is absent or not a map; the ref getters then return null.
        try {
            refPageParam = (HashMap<String, String>) intent.getSerializableExtra("base_activity_key");
        } catch (Exception ignored) {
            refPageParam = null;
        }
        // A subclass without the Report annotation keeps a null pageName, so by default its
        // process events and page views are skipped.
        if (getClass().isAnnotationPresent(Report.class)) {
            this.annotation = getClass().getAnnotation(Report.class);
            if (annotation != null) {
                this.pageName = annotation.pageName();
            }
            if (!TextUtils.isEmpty(pageName)) {
                this.currentPageInfo = PageReportHelper.pageInfoOf(pageName);
            }
        }
        // With no annotation, pageName is still null here, so reportProcess returns at once unless
        // a subclass overrides isNeedAutoProcess.
        if (annotation == null) {
            //no PV timed,means nothing no KeyParam so report load_start,and then smart push
            reportProcess(true, "load_start", null);
            smartPushStart();
            return;
        }
        if (!TextUtils.isEmpty(annotation.keyForKeyParam())) {
            // Read before load_start so that event can carry key_param.
            keyParamFormBundle = getValueFromBundle(annotation.keyForKeyParam());
        }
        reportProcess(true, "load_start", null);
        // Opportunity 0 means the page view is sent during creation, before the page resumes.
        if (PageReportHelper.hasOpportunity(annotation, 0)) {
            reportPV(0);
        }
        smartPushStart();
    }

    @Override
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hasOpportunity gets a null annotation for pages without Report.
        if (PageReportHelper.hasOpportunity(annotation, 2)) {
            reportPV(2);
        }
        //处理启动流程
        if (!isProcessReported) {
            // Closes the load_start interval on the first resume only; later resumes do not report
            // it again.
            reportProcess(false, "load_finish", null);
            isProcessReported = true;
        }
        DebugCommon.getInstance4().logResume(this);
        // Example: created at 1000 ms, resumed at 1200, paused at 5000, resumed at 9000; the first
        // leave time is 4000 and the next one counts from 9000.
        if (isPaused) {
            resumeTime = System.currentTimeMillis();
            isPaused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DebugCommon.getInstance4().logPause(this);
        isPaused = true;
        final PageInfo pageInfo = getPageInfo();
        // Leave time is sent only when the page has both a name and an id, and pageName is set.
        if (pageInfo == null || TextUtils.isEmpty(pageInfo.pageName)
                || TextUtils.isEmpty(pageInfo.pageId) || TextUtils.isEmpty(this.pageName)) {
            return;
        }
        long leaveTime = System.currentTimeMillis() - resumeTime;
        ReportDataUtils.reportPageLeave(this, leaveTime, buildCustomProcessInfo());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        DebugCommon.getInstance4().logRestart(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DebugCommon.getInstance4().logStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DebugCommon.getInstance4().logStop(this);
        onCustomerEvent(MTActivityEvent.STOP);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onCustomerEvent(MTActivityEvent.BACK);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onCustomerEvent(MTActivityEvent.DESTROY_FROM_BACK);
        // Sent as an interval against the same process tag as load_start.
        reportProcess(false, "load_close", null);
        DebugCommon.getInstance4().logDestroy(this);
        // The exposure reporter exists only if an exposure was reported while page info was
        // present.
        if (resImpReportHelper != null) {
            resImpReportHelper.release();
        }
        PrimeStateManager.getInstance().unregisterProvider(this);
    }

    @Override
    public PageInfo getPageInfo() {
        return currentPageInfo;
    }

    // ************************************** 数据上报 start ***************************************

    private void debugReport() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // If turning the intent into a URI throws, a plain create log is written instead.
                String info = intent.toUri(0);
                DebugCommon.getInstance4().logRouter(getClass().getSimpleName() + " onCreate intent:[" + info + "]");
            } catch (Exception e) {
                DebugCommon.getInstance4().logCreate(this);
            }
        } else {
            DebugCommon.getInstance4().logCreate(this);
        }
    }

    /**
     * SmartPush Flow Start
     */
    private void smartPushStart() {
        spController.startWorkFlow(this);
    }

    /**
     * 更新 pageKey
     */
    protected void updatePageKey(String key) {
        spController.setPageKey(key);
    }

    public String getPageId() {
        if (getPageInfo() != null) {
            return getPageInfo().pageId;
        }
        return null;
    }

    public String getPageName() {
        if (getPageInfo() != null) {
            return getPageInfo().pageName;
        }
        return null;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
        // An empty name keeps the old page info, but the push workflow is started again either
        // way.
        if (!TextUtils.isEmpty(pageName)) {
            this.currentPageInfo = PageReportHelper.pageInfoOf(pageName);
        }
        this.smartPushStart();
    }

    @Override
    public void reportResImp(ResImp resImp) {
        // A container page with no page info of its own passes the exposure to its current child
        // page, unless that child is this page.
        if (currentPageInfo == null && this instanceof PVContainer) {
            PageReporter currentPage = ((PVContainer) this).getCurrentPage();
            if (currentPage != null && currentPage != this) {
                currentPage.reportResImp(resImp);
                return;
            }
        }
        // While the status is off (set after cache data loads), exposures are dropped until
        // network data turns it back on.
        if (!checkPageStatusOn()) {
            return;
        }
        if (currentPageInfo == null) {
            AppLogger.debug(TAG, "reportResImp::currentPageInfo 为空");
            return;
        }
        // Created lazily, so pages that never report exposures never allocate it.
        if (resImpReportHelper == null) {
            resImpReportHelper = new ExposureReporter();
        }
        resImpReportHelper.report(this, resImp);
    }

    @Override
    public void interceptReportResImp(ResImp resImp) {
        if (!checkPageStatusOn()) {
            return;
        }
        // Without a reporter, nothing has been reported yet, so there is nothing to intercept.
        if (resImpReportHelper != null) {
            resImpReportHelper.interceptReport(currentPageInfo.pageId, resImp);
        }
    }

    /**
     * report PV 的时机
     * <p>
     * onCreate(0)
     * <p>
     * loadData(1)
     * <p>
     * onResume(2)
     *
     * @param type int
     */
    @Override
    public void reportPV(int type) {
        // Only a null name is rejected here; an empty name still gets page info from
        // PageReportHelper.
        if (pageName == null) {
            AppLogger.debug(TAG, "reportPV::pageName!! 为空:" + getClass().getSimpleName());
            return;
        }
        if (currentPageInfo == null) {
            PageInfo pageInfo = PageReportHelper.pageInfoOf(pageName);
            currentPageInfo = pageInfo;
        } else if (currentPageInfo.reported) {
            currentPageInfo.pageName = pageName;
            currentPageInfo.pageId = PageReportHelper.appendDeviceSuffix(currentPageInfo.pageName);
            currentPageInfo.reported = false;
        }

        Map<String, String> customPVMap = getCustomPVParams();
        String annotationKeyParam = annotation == null ? null : annotation.keyParam();
        // Combines the subclass key param, the annotation's keyParam and the key param from the
        // intent extras.
        final String keyParam = MapUtils.mergeKeyParam(getKeyParam(), annotationKeyParam, keyParamFormBundle);

        currentPageInfo.keyParam = keyParam;
        currentPageInfo.reported = true;
        HashMap<String, String> report = new HashMap<String, String>();
        // Custom params go in first, so the standard keys written after them replace any custom
        // entries with the same names.
        if (!CollectionUtils.isEmpty(customPVMap)) {
            report.putAll(customPVMap);
        }
        MapUtils.putValue(report, "page_name", currentPageInfo.pageName);
        MapUtils.putValue(report, "page_id", currentPageInfo.pageId);
        MapUtils.putValue(report, "key_param", keyParam);
        final PageInfo refPageInfo = getRefPageInfo();
        if (refPageInfo != null) {
            MapUtils.putValue(report, "ref_page_name", refPageInfo.pageName);
            MapUtils.putValue(report, "ref_page_id", refPageInfo.pageId);
            MapUtils.putValue(report, "ref_key_param", refPageInfo.keyParam);
        } else {
            AppLogger.debug(TAG, "reportPV::refPageInfo 为空" + getClass().getSimpleName());
        }
        MapUtils.putValue(report, "ref_pos_id", this.getRefPosId());
        MapUtils.putValue(report, "ref_tdata", this.getRefTData());
        AppLogger.debug("reportPV", "activity:" + report.toString());
        // Exposure state is reset before each page view, so exposures are counted again under the
        // new view.
        if (resImpReportHelper != null) {
            resImpReportHelper.reset();
        }
        ReportDataUtils.reportPageView(report);
        // The push workflow is run only for page views sent while the page is not paused.
        if (!isPaused) {
            spController.runFlow(this, null, MTActivityEvent.STOP, this, needAutoBindClose, 0L);
            needAutoBindClose = false;
        }
    }

    public String getKeyParam() {
        return null;
    }

    protected HashMap<String, String> getCustomPVParams() {
        return null;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (configuration != null) {
            float fontScale = configuration.fontScale;
            // Forces font scale 1 on every call, so the system font-size setting has no effect on
            // this page's resources.
            if (fontScale != 1f) {
                configuration.fontScale = 1f;
                //忽略字体设置，保证应用字体不变
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    /**
     * 切换页面逻辑处理
     */
    public void changePageStatus(boolean on) {
        this.pageStatusOn = on;
        AppLogger.debug("report-imp", "==> page[" + (getPageInfo() == null ? "unknown" : getPageInfo().pageId) + "] status change to " + on + "");
    }

    public boolean checkPageStatusOn() {
        return pageStatusOn;
    }

    /**
     * 上报页面加载流程事件
     * isStart 为 true 时开始计时，否则记录区间
     */
    private void reportProcess(boolean isStart, String event, @Nullable Map<String, String> extra) {
        // Browser pages and the splash activity (matched by class name, ignoring case) never
        // report process events.
        if (checkActivity())
            return;
        if (!isNeedAutoProcess()) {
            return;
        }
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("event", event);
        // Added only when the page's annotation named a bundle key and the intent had a value for
        // it.
        if (!TextUtils.isEmpty(keyParamFormBundle)) {
            map.put("key_param", keyParamFormBundle);
        }
        Map<String, String> buildCustomProcess = buildCustomProcessInfo();

        if (buildCustomProcess != null && !buildCustomProcess.isEmpty()) {
            map.putAll(buildCustomProcess);
        }
        if (extra != null && !extra.isEmpty()) {
            map.putAll(extra);
        }
        // A start event opens a timing keyed by the process tag and this activity; the other
        // events are recorded as intervals from it.
        if (isStart) {
            TimeTracker.getInstance().trackWithObject(getProcessTag(), this, map);
        } else {
            TimeTracker.getInstance().trackInterval(getProcessTag(), this, map);
        }
    }

    //网络请求 resume 完成时候调用
    public void reportProcessNetResumeFinish(@Nullable Map<String, String> extra) {
        if (extra == null || extra.isEmpty()) {
            // For example, extra {"a":"1"} is copied and sent as {"a":"1","source":"net"}, so the
            // caller's map is not changed.
            reportProcessResumeFinish(Collections.singletonMap("source", "net"));
        } else {
            HashMap<String, String> map = new HashMap<>(extra);
            map.put("source", "net");
            reportProcessResumeFinish(map);
        }
        // Turns exposure reporting back on after the cache load turned it off.
        changePageStatus(true);
    }

    //缓存加载结束调用
    public void reportProcessCacheResumeFinish(@Nullable Map<String, String> extra) {
        // Only switches exposure reporting off; no process event is sent for the cache load.
        changePageStatus(false);
    }

    protected void reportProcessResumeFinish(@Nullable Map<String, String> extra) {
        // Shares its flag with reportProcessResumeError, so only the first of either event is sent
        // for each instance.
        if (!isResumeReported) {
            reportProcess(false, "resume_finish", extra);
            isResumeReported = true;
        }
    }

    protected void reportProcessResumeError(@Nullable Map<String, String> extra) {
        if (!isResumeReported) {
            reportProcess(false, "resume_error", extra);
            isResumeReported = true;
        }
    }

    /**
     * 添加自定义数据
     */
    protected Map<String, String> buildCustomProcessInfo() {
        return null;
    }

    /**
     * 判断改页面是否需要上报
     * 没有 pageName 的页面不上报
     *
     * @return true:需要上报 false:屏蔽上报
     */
    protected boolean isNeedAutoProcess() {
        // Overriding this is needed for process events on pages without an annotation, such as
        // those whose name comes later from setPageName.
        return !TextUtils.isEmpty(pageName);
    }

    protected String getProcessTag() {
        // With the default isNeedAutoProcess the class-name fallback is never used, since
        // reportProcess already returns when pageName is empty.
        if (TextUtils.isEmpty(pageName)) {
            return getClass().getSimpleName();
        }
        return pageName;
    }

    private boolean checkActivity() {
        String activName = getClass().getName();
        // BrowserActivity and its subclasses are matched by instanceof, while the splash page is
        // matched only by its exact class name.
        if (this instanceof BrowserActivity) {
            return true;
        }
        if ("com.brimevex.mall.SplashActivity".equalsIgnoreCase(activName)) {
            return true;
        }
        return false;
    }
}
