/*
 * Base fragment that reports page views (PV), exposures and timing events for the page it shows.
 * onCreate reads the Report annotation on the concrete subclass to set pageName and
 * currentPageInfo, sends a "load_start" timing event and registers with PrimeStateManager;
 * onDestroy sends "load_close" and unregisters. reportPV is triggered from onViewCreated, loadData
 * and visibility changes with codes 0, 1 and 2, each gated by PageReportHelper.hasOpportunity. It
 * fills page and referrer fields, then replays exposures queued before the page was reported.
 * Referrer data is looked up in the arguments first, then in a PageReporter host activity, then in
 * the intent's "base_activity_key" map; hiding the page reports how long it stayed visible.
 */
package com.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.manager.PrimeStateManager;
import com.solrato.base.lifecycle.MtRxFragment;
import com.solrato.base.utils.CollectionUtils;
import com.brimevex.mall.smart.FeedbackCallback;
import com.brimevex.mall.smart.PushWorkFlow;
import com.brimevex.mall.tracker.TimeTracker;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ReportDataUtils;
import com.obvelia.base.MvpView;
import com.obvelia.base.status.MapUtils;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

public class ReportFragment extends MtRxFragment implements PrimeStateManager.ContentViewProvider, FeedbackCallback, MvpView, IpvPage, IPvPage, PageTracker, ReportParams {

    private static final String TAG = "ReportFragment";

    /**
     * Set in onViewCreated; visibility callbacks are ignored until it is true, and nothing in this
     * class sets it back to false.
     */
    protected boolean viewCreated = false;

    /**
     * Guards the "load_finish" timing event so it is sent at most once per instance.
     */
    protected boolean isProcessReported = false;

    /**
     * Receives the page key through updatePageKey; reportPV starts its event flow with STOP after
     * each page view.
     */
    protected PushWorkFlow spController = new PushWorkFlow();

    private PageInfo currentPageInfo;

    private String pageName;

    /**
     * Report annotation of the concrete subclass, or null when absent; it is passed to
     * hasOpportunity on every trigger and supplies keyParam and keyForKeyParam.
     */
    private Report annotation;

    /**
     * Time of the last page view actually sent; reportPV drops calls within reportInterval of it,
     * e.g. last sent at 10,000 ms, a call at 10,300 ms gives 300 < 500 and is dropped.
     */
    private long lastReportTime = 0;
    private long reportInterval = 500;
    /**
     * True from onPause until onResume and makes getVisible return false.
     */
    private boolean paused = false;

    /**
     * Set by bindPVContainer; when present it supplies the referrer page, and reportPV sends
     * nothing while this fragment is not visible.
     */
    private PVContainer container;

    //曝光上报
    private ExposureReporter resImpReportHelper;

    /**
     * Created lazily and filled in FIFO order with exposures that arrive before the page is
     * reported; reportPV drains it.
     */
    private Queue<ResImp> preImpData;


    //页面状态是否有效
    private boolean pageStatusOn = true;

    //进程
    private boolean isResumeReported = false;
    /**
     * Value stored under the annotation's keyForKeyParam, read once in onCreate; later changes to
     * the arguments or intent are not seen.
     */
    private String keyParamFormBundle;
    /**
     * Start of the current visible period; set in onCreate and each time the page becomes visible,
     * and subtracted in reportPageLeave.
     */
    private long resumeTime;
    /**
     * Stays true until the first visible change, so a hide event that comes before any show is
     * ignored.
     */
    private boolean isFirstShow = true;//页面首次展示

    /**
     * Looks in the fragment arguments first; an empty value there falls back to the host
     * activity's intent extras, and null comes back when there is no activity or intent.
     */
    public String getValueFromBundle(String key) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String param = MapUtils.getString(key, bundle);
            if (!TextUtils.isEmpty(param)) {
                return param;
            }
        }
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        return MapUtils.getString(key, intent.getExtras());
    }
    /**
     * Subclass hook whose entries are merged into every timing event and passed with the
     * page-leave report; null adds nothing.
     */
    protected Map<String, String> buildCustomProcessInfo() {
        return null;
    }

    /**
     * 取来源页面信息：依次从容器、arguments、宿主 activity、intent 中查找
     */
    @Override
    public PageInfo getRefPageInfo() {
        // A bound container answers alone, even if it returns null, and the lookups below are
        // skipped.
        if(container!=null){
            return container.getRefPageInfo();
        }
        PageInfo refPageInfo = null;
        //1.首先取当前页面的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            String ref_page_name = bundle.getString("ref_page_name");
            String ref_page_id = bundle.getString("ref_page_id");
            String ref_key_param = bundle.getString("ref_key_param");
            // Both name and id must be present to use the arguments; otherwise the search moves on
            // to the host activity.
            if (!TextUtils.isEmpty(ref_page_name) && !TextUtils.isEmpty(ref_page_id)) {
                //ref_key_param可能没有，所以不做强制非空判断
                refPageInfo = new PageInfo();
                refPageInfo.pageId = ref_page_id;
                refPageInfo.pageName = ref_page_name;
                refPageInfo.keyParam = ref_key_param;
                return refPageInfo;
            }
        }
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        //2 取组合成的pageInfo
        if (activity instanceof PageReporter) {
            // The host activity's own page info is used when it is non-null.
            PageReporter activityPageReporter = (PageReporter) activity;
            PageInfo tempPageInfo = activityPageReporter.getPageInfo();
            if (null != tempPageInfo) {
                return tempPageInfo;
            }
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        HashMap<String, String> extraMap;
        try {
            // Unchecked cast; any exception, such as the extra not being this map type, is treated
            // as no map.
            extraMap = (HashMap<String, String>) intent.getSerializableExtra("base_activity_key");
        } catch (Exception ignored) {
            extraMap = null;
        }
        if (CollectionUtils.isEmpty(extraMap)) {//null map 未设置
            return null;
        }
        String ref_page_name = extraMap.get("ref_page_name");
        String ref_page_id = extraMap.get("ref_page_id");
        String ref_key_param = extraMap.get("ref_key_param");
        // Unlike the arguments branch, this object is built even when the name or id is missing,
        // so its fields may be null.
        refPageInfo = new PageInfo();
        refPageInfo.pageId = ref_page_id;
        refPageInfo.pageName = ref_page_name;
        refPageInfo.keyParam = ref_key_param;
        return refPageInfo;
    }

    /**
     * Same search order as getRefPageInfo but without the container step; an empty value at one
     * level falls through to the next.
     */
    @Override
    public String getRefPosId() {//先从fragment 取，再从activity取，再从intent取
        Bundle bundle = getArguments();
        if (bundle != null) {
            String ref_pos_id = MapUtils.getString("ref_pos_id", bundle);
            if (!TextUtils.isEmpty(ref_pos_id)) {
                return ref_pos_id;
            }
        }
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        //2 取组合成的posId
        if (activity instanceof PageReporter) {
            PageReporter activityPageReporter = (PageReporter) activity;
            String tempPosId = activityPageReporter.getRefPosId();
            if (!TextUtils.isEmpty(tempPosId)) {
                return tempPosId;
            }
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        HashMap<String, String> extraMap;
        try {
            extraMap = (HashMap<String, String>) intent.getSerializableExtra("base_activity_key");
        } catch (Exception ignored) {
            extraMap = null;
        }
        if (CollectionUtils.isEmpty(extraMap)) {//null map 未设置
            return null;
        }
        return extraMap.get("ref_pos_id");
    }

    /**
     * Same fallback chain as getRefPosId, using the "ref_tdata" key.
     */
    @Override
    public String getRefTData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String ref_tdata = MapUtils.getString("ref_tdata", bundle);
            if (!TextUtils.isEmpty(ref_tdata)) {
                return ref_tdata;
            }
        }
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        //2 取组合成的pageInfo
        if (activity instanceof PageReporter) {
            PageReporter activityPageReporter = (PageReporter) activity;
            String refTData = activityPageReporter.getRefTData();
            if (!TextUtils.isEmpty(refTData)) {
                return refTData;
            }
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        HashMap<String, String> extraMap;
        try {
            extraMap = (HashMap<String, String>) intent.getSerializableExtra("base_activity_key");
        } catch (Exception ignored) {
            extraMap = null;
        }
        if (CollectionUtils.isEmpty(extraMap)) {//null map 未设置
            return null;
        }
        return extraMap.get("ref_tdata");
    }

    /**
     * 页面曝光自定义参数
     **/
    protected HashMap<String, String> getCustomPVParams() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the trigger so getVisible can already be true inside reportPV(0).
        viewCreated = true;
        // Trigger code 0 means the view was created; loadData uses 1 and a visibility change uses
        // 2.
        if (PageReportHelper.hasOpportunity(annotation, 0) == true) {
            reportPV(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumeTime = System.currentTimeMillis();
        //initPageInfo
        if (this.getClass().isAnnotationPresent(Report.class)) {
            annotation = this.getClass().getAnnotation(Report.class);
            if (annotation != null) {
                pageName = annotation.pageName();
            }
            // Page info is created only when the annotation gives a non-empty page name; otherwise
            // currentPageInfo stays null and getPageInfo falls back to the host activity.
            if (!TextUtils.isEmpty(pageName)) {
                currentPageInfo = PageReportHelper.pageInfoOf(pageName);
            }
        }
        if (annotation != null && !TextUtils.isEmpty(annotation.keyForKeyParam())) {
            keyParamFormBundle = getValueFromBundle(annotation.keyForKeyParam());
        }

        // Sent before registering; reportProcess returns early when pageName is empty, and a later
        // setPageName does not send this event again.
        reportProcess(true, "load_start", null);
        // Registered here and unregistered in onDestroy.
        PrimeStateManager.getInstance().registerProvider(this);
    }

    public PageInfo getCurrentPageInfo() {
        return currentPageInfo;
    }

    public void setCurrentPageInfo(PageInfo currentPageInfo) {
        this.currentPageInfo = currentPageInfo;
    }

    /**
     * True only after reportPV has marked the current page info as reported.
     */
    public boolean reported() {
        return getCurrentPageInfo() != null && getCurrentPageInfo().reported;
    }

    /**
     * Subclass hook passed first to MapUtils.chooseKey, ahead of the annotation value and the
     * value read from the bundle.
     */
    public String getKeyParam() {
        return null;
    }

    @Override
    public PageInfo getPageInfo() {
        // The fragment's own page info wins; otherwise a PageReporter host activity supplies it.
        if (currentPageInfo != null) {
            return currentPageInfo;
        }
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof PageReporter) {
            return ((PageReporter) activity).getPageInfo();
        }
        return null;
    }

    protected void updatePageKey(String pageKey) {
        spController.setPageKey(pageKey);
    }


    public String getPageId() {
        return getPageInfo() != null ? getPageInfo().pageId : null;
    }

    public String getPageName() {
        return getPageInfo() != null ? getPageInfo().pageName : null;
    }

    /**
     * Replaces currentPageInfo with a new object from PageReportHelper, so later reports use the
     * new name.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
        if (!TextUtils.isEmpty(pageName)) {
            currentPageInfo = PageReportHelper.pageInfoOf(pageName);
        }
    }

    /**
     * 不直接上报，页面未上报时放置在本地缓存
     */
    @Override
    public void reportResImp(final ResImp resImp) {
        //tab 子页面没有 currentPageInfo，上报情况下 ，使用 tab 父页面 ，进行上报
        if (this.currentPageInfo == null && this instanceof PVContainer) {
            // A container without its own page info forwards the exposure to its current child;
            // skipping itself prevents endless recursion.
            PVContainer container = (PVContainer) this;
            PageReporter childReporter = container.getCurrentPage();
            if (childReporter!=null &&  childReporter !=this ){
                childReporter.reportResImp(resImp);
                return;
            }
        }

        //写一个报点过滤

        if (!checkPageStatusOn()) {
            // While the page status is off, exposures are dropped rather than queued.
            return;
        }

        // Once the page is reported, exposures go straight to a lazily created ExposureReporter;
        // before that they wait in preImpData.
        if (currentPageInfo != null && currentPageInfo.reported) {
            if (resImpReportHelper == null) {
                resImpReportHelper = new ExposureReporter();
            }
            resImpReportHelper.report(this, resImp);
        } else {
            AppLogger.debug(TAG, "reportResImp::currentPageInfo 为空");
            if (null == preImpData) {
                preImpData = new ArrayDeque<>();
            }
            preImpData.offer(resImp);
        }
    }

    @Override
    public void interceptReportResImp(final ResImp resImp) {

        if (!checkPageStatusOn()) {
            return;
        }
        if (resImpReportHelper != null) {
            // Nothing happens until the helper exists, which is after the first exposure sent
            // directly.
            resImpReportHelper.interceptReport(currentPageInfo.pageId, resImp);
        }

    }


    @Override
    public void bindPVContainer(PVContainer container) {
        this.container = container;
    }

    public PVContainer getContainer() {
        return container;
    }

    @Override
    public void feedback() {
        //do nothing
    }

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void reportPV(int eventType) {
        // Only pages inside a container are checked for visibility here; standalone fragments skip
        // this test.
        if (getVisible() == false &&  container !=null ) {
            AppLogger.debug(TAG, "reportPV::容器页面，页面未展示，不上报" + getClass().getSimpleName());
            return;
        }
        // Throttle: any call within 500 ms of the last page view sent is dropped.
        if (System.currentTimeMillis() - lastReportTime < reportInterval) {//如果可见刷新时间 < interval那么不进行刷新
            AppLogger.debug(TAG, "reportPV::上报间隔太短" + getClass().getSimpleName());
            return;
        }
        // Without a page name there is nothing to report; setPageName can supply one later.
        if (pageName == null) {
            AppLogger.debug(TAG, "reportPV::pageName!! 为空" + getClass().getSimpleName());
            return;
        }

        // A visibility trigger (2) does not re-report the container's current page once it is
        // reported; triggers 0 and 1 still do.
        if (reported() && container != null && container.getCurrentPage() == this) {
            if (eventType == 2) {
                return;
            }
        }
        // Marks this fragment as the container's current page before the report is built.
        if (container != null) {
            container.updateCurrentPage(this);
        }

        // The first report creates the page info; a repeat reuses the object, recomputes pageId
        // from pageName with appendDeviceSuffix and clears the flag.
        if (currentPageInfo == null) {
            currentPageInfo = PageReportHelper.pageInfoOf(pageName);
        } else if (currentPageInfo.reported) {
            currentPageInfo.pageName = pageName;
            currentPageInfo.pageId = PageReportHelper.appendDeviceSuffix(pageName);
            currentPageInfo.reported = false;
        }
        HashMap<String, String> customParams = getCustomPVParams();
        String keyParam = annotation == null ? null : annotation.keyParam();
        // MapUtils.chooseKey picks among the subclass value, the annotation value and the bundle
        // value, and the result is stored on the page info.
        keyParam = MapUtils.chooseKey(getKeyParam(), keyParam, keyParamFormBundle);
        currentPageInfo.keyParam = keyParam;
        // Set before the queue is drained, so replayed reportResImp calls reach ExposureReporter
        // instead of being queued again.
        currentPageInfo.reported = true;
        HashMap<String, String> pvMap = new HashMap<>(7);
        // Custom parameters go in first; the standard keys put afterwards can overwrite entries
        // with the same names.
        if (!CollectionUtils.isEmpty(customParams)) {
            pvMap.putAll(customParams);
        }
        MapUtils.putParam(pvMap, "page_name", currentPageInfo.pageName);
        MapUtils.putParam(pvMap, "page_id", currentPageInfo.pageId);
        MapUtils.putParam(pvMap, "key_param", keyParam);

        PageInfo refPageInfo = getRefPageInfo();
        if (refPageInfo != null) {
            MapUtils.putParam(pvMap, "ref_page_name", refPageInfo.pageName);
            MapUtils.putParam(pvMap, "ref_page_id", refPageInfo.pageId);
            MapUtils.putParam(pvMap, "ref_key_param", refPageInfo.keyParam);
        } else {
            AppLogger.debug(TAG, "reportPV::refPageInfo 为空");
        }
        MapUtils.putParam(pvMap, "ref_pos_id", getRefPosId());
        MapUtils.putParam(pvMap, "ref_tdata", getRefTData());
        AppLogger.debug("reportPV", "fragment:" + pvMap.toString());

        // Updated only on this path, after every early return, so dropped calls do not restart the
        // throttle window.
        lastReportTime = System.currentTimeMillis();
        if (resImpReportHelper != null) {
            // The exposure helper starts over for each new page view.
            resImpReportHelper.reset();
        }
        ReportDataUtils.reportPageView(pvMap);


        //页面进入了之后，需要支持缓存的上报功能，就是，曝光缓存的上报下

        if(null!= preImpData && preImpData.size()>0 ) {
            // Drains the queue in arrival order through reportResImp; if the page status is off at
            // this point, the items are discarded.
            while(true) {
                ResImp imp=preImpData.poll();
                if(imp == null)
                    break;
                AppLogger.debug(TAG,"reportResImp::可视补偿:"+imp);
                reportResImp(imp);
            }
        }

        // Starts the event flow with STOP after each page view sent.
        spController.startEventFlow(this, MTActivityEvent.STOP, false);

    }

    //该时机默认的是最早的时机，如果需要更加细化时机的支持
    //可以通过重写loadData  loadRetry 完成

    /**
     * 数据加载回调，加载成功，可上报
     */
    @Override
    public void loadData() {
        // Trigger code 1: data loaded.
        if (PageReportHelper.hasOpportunity(annotation, 1) == true) {
            reportPV(1);
        }
    }

    @Override
    public void loadRetry() {
        // A retry is handled exactly like a successful load.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Changes that arrive before the view exists are ignored; the first view is handled by
        // onViewCreated.
        if (viewCreated == true) {
            AppLogger.debug(TAG, this + "::onVisibleChange::setUserVisibleHint");
            onVisibleChange(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (viewCreated == true) {
            AppLogger.debug(TAG, this + "::onVisibleChange::onHiddenChanged");
            onVisibleChange(!hidden);
        }
    }

    public boolean getVisible() {
        // Visible only when the view exists, the user hint is set, the fragment and any parent
        // fragment are visible, and the fragment is not paused.
        return viewCreated && this.getUserVisibleHint() && this.isVisible() && (getParentFragment() == null || getParentFragment().isVisible())&&!paused;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the check, otherwise getVisible would still return false here.
        paused = false;
        if (getVisible()) {
            AppLogger.debug(TAG, this + "::onVisibleChange::onResume");
            onVisibleChange(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Notifies a hide only if the page was visible; paused is set first, so code running in
        // that callback already sees the page as not visible.
        if (getVisible()) {
            paused = true;
            AppLogger.debug(TAG, this + "::onVisibleChange::onPause");
            onVisibleChange(false);
        }
        paused = true;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the timing session opened by "load_start", using the same tag and object.
        reportProcess(false, "load_close", null);
        if (resImpReportHelper != null) {
            resImpReportHelper.release();
        }
        // Matches the registration in onCreate.
        PrimeStateManager.getInstance().unregisterProvider(this);

    }

    //hook 用来控制页面是否显示(退出)
    public void changePageStatus(boolean status) {
        // While false, reportResImp and interceptReportResImp drop every exposure.
        this.pageStatusOn = status;
        AppLogger.debug("report-imp", "==> page[" + (getPageInfo() != null ? getPageInfo().pageId : "unknown") + "] status change to " + status + "");
    }

    //当前页面是否处于状态ON
    public boolean checkPageStatusOn() {
        return pageStatusOn;
    }

    //////////////////////////////////////以下是关于TimeTracker 的一些扩展////////////////////////

    protected void reportProcess(boolean start, String event, Map<String, String> params) {
        //需要上报时间瞄点
        if (!isNeedAutoProcess()) {
            return;
        }
        // Keys are put in order: event, key_param, custom info, then caller params, so later
        // sources overwrite earlier ones with the same key.
        ArrayMap<String, String> eventParams = new ArrayMap<>();
        eventParams.put("event", event);
        if (!TextUtils.isEmpty(keyParamFormBundle)) {
            eventParams.put("key_param", keyParamFormBundle);
        }
        Map<String, String> customProcessInfo = buildCustomProcessInfo();
        if (customProcessInfo != null && !customProcessInfo.isEmpty()) {
            eventParams.putAll(customProcessInfo);
        }
        if (params != null && !params.isEmpty()) {
            eventParams.putAll(params);
        }
        // A start event opens tracking keyed by tag and this fragment; other events are recorded
        // with trackInterval against that same key.
        if (start) {
            TimeTracker.getInstance().trackWithObject(getProcessTag(), this, eventParams);
        } else {
            TimeTracker.getInstance().trackInterval(getProcessTag(), this, eventParams);
        }
    }

    public void reportProcessNetResumeFinish(@Nullable Map<String, String> info) {
        if (info != null && !info.isEmpty()) {
            // Copies the map so the caller's is untouched; "source" is always set to "net",
            // replacing any value in info.
            HashMap<String, String> params = new HashMap<>(info);
            params.put("source", "net");
            reportProcessResumeFinish(params);
        } else {
            reportProcessResumeFinish(Collections.singletonMap("source", "net"));
        }
        // A network result turns the page status back on, so exposures are sent again.
        changePageStatus(true);
    }

    public void reportProcessCacheResumeFinish(@Nullable Map<String, String> info) {
        // Sends no timing event; it only turns the page status off, so exposures are dropped until
        // a network finish.
        changePageStatus(false);
    }

    protected void reportProcessResumeFinish(@Nullable Map<String, String> info) {
        // resume_finish and resume_error share one flag, so whichever comes first is the only one
        // sent.
        if (!isResumeReported) {
            reportProcess(false, "resume_finish", info);
            isResumeReported = true;
        }
    }

    protected void reportProcessResumeError(@Nullable Map<String, String> info) {
        if (!isResumeReported) {
            reportProcess(false, "resume_error", info);
            isResumeReported = true;
        }
    }

    protected void reportProcessLoadFinish() {
        // Called on every show, but only the first call sends "load_finish".
        if (!isProcessReported) {
            reportProcess(false, "load_finish", null);
            isProcessReported = true;
        }
    }

    /**
     * Timing events are sent only when the page has a name.
     */
    protected boolean isNeedAutoProcess() {
        return !TextUtils.isEmpty(pageName);
    }

    protected String getProcessTag() {
        return TextUtils.isEmpty(pageName) ? getClass().getSimpleName() : pageName;
    }

    //用于子类覆盖 Visible变化
    public void onVisibleChange(boolean visible) {
        // On a hide after the first show, STOP goes to onCustomerEvent before the leave duration
        // is reported.
        if (visible == false) {
            if (isFirstShow == false) { //排除首次的无效上报
                onCustomerEvent(MTActivityEvent.STOP);
                reportPageLeave();
            }
        } else {
            // On a show, the visible period restarts and load_finish is sent; a page that is
            // already the container's current page stops here.
            isFirstShow = false;
            resumeTime = System.currentTimeMillis();
            reportProcessLoadFinish();
            if (container != null && container.getCurrentPage() == this) {//当前page如果处于前台，那么直接返回，不做处理
                return;
            }
            // The container's current page is updated only when this page has its own page info.
            if (container != null && currentPageInfo != null) {
                container.updateCurrentPage(this);
            }
            // Trigger code 2: became visible.
            if (PageReportHelper.hasOpportunity(annotation, 2) == true) {
                reportPV(2);
            }
        }
    }

    private void reportPageLeave() {
        PageInfo currentPageInfo = getPageInfo();
        // Needs a non-empty page name and id from getPageInfo and a non-empty own pageName, so a
        // page that relies only on its activity's info sends no leave report.
        if (currentPageInfo != null && !TextUtils.isEmpty(currentPageInfo.pageName) && !TextUtils.isEmpty(currentPageInfo.pageId) && !TextUtils.isEmpty(pageName)) {
            long currentTimeMillis = System.currentTimeMillis();
            // Time spent visible, e.g. shown at 1,000 ms and hidden at 6,500 ms gives 5,500 ms.
            long duration = currentTimeMillis - resumeTime;
            ReportDataUtils.reportPageLeave(this,duration, buildCustomProcessInfo());
        }
    }
}
