/*
 * Static wrapper over the UbtTracker service that RouterManager returns under the name UBT-Report,
 * looked up again on every call. init builds the options, sets them on the service and then starts
 * it. Most other methods pass a map or event to a single tracker method without checks.
 * setUserIdentity, reportEvent and initUser replace null or empty input with defaults, or skip it.
 */
package com.report;

import android.content.Context;
import android.text.TextUtils;

import com.github.galnobex.libs.basic.router.RouterManager;
import com.github.galnobex.libs.utils.config.Status;
import com.solrato.protocol.ubt.UbtTracker;
import com.solrato.protocol.ubt.config.UBTOptions;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Collections;
import java.util.Map;

class UbtReporter2 {

    public static void init(Context ctx) {
        // Debug mode is on whenever Status.isValid() is false; the connect timeout is 30000 ms,
        // the queue size is 30 and the flush interval is 5000 ms.
        UBTOptions options = new UBTOptions.Builder()
                .setDebug(!Status.isValid())
                .setConnectTimeout(30000L)
                .setQueueSize(30)
                .setFlushInterval(5000L)
                .setServerUrl("https://log.example")
                .setAppId("YOUR_APP_ID")
                .build();
        // Options are set before init so the service starts with them.
        RouterManager.getInstance().getService("UBT-Report", UbtTracker.class).setOptions(options);
        RouterManager.getInstance().getService("UBT-Report", UbtTracker.class).init(ctx);
    }

    /**
     * The forwarders go to differently named tracker methods: reportParams to trackClick,
     * updateParams to trackDuration, reportCommon to trackExposure, reportOnce to trackCustom and
     * reportEventOnce to trackPage.
     */
    public static void reportParams(Map<String,String> param){
        RouterManager.getInstance().getService("UBT-Report", UbtTracker.class).trackClick(param);
    }

    public static void updateParams(Map<String,String> param){
        RouterManager.getInstance().getService("UBT-Report", UbtTracker.class).trackDuration(param);
    }

    public static void reportEventWithParams(String eventId, Map<String,String> param){
        RouterManager.getInstance().getService("UBT-Report", UbtTracker.class).trackEvent(eventId, param);
    }

    public static void reportCommon(Map<String,String> map){
        RouterManager.getInstance().getService("UBT-Report", UbtTracker.class).trackExposure(map);
    }

    public static void reportOnce(Map<String,String> map){
        RouterManager.getInstance().getService("UBT-Report", UbtTracker.class).trackCustom(map);
    }
    public static void reportEventOnce(String event,Map<String,String> map){
        RouterManager.getInstance().getService("UBT-Report", UbtTracker.class).trackPage(event,map);
    }

    public static void setUserIdentity(String identity){
        // A null identity is sent as an empty string, and the value is passed to setPageId.
        String safeIdentity = identity;
        if (safeIdentity == null) {
            safeIdentity = "";
        }
        RouterManager.getInstance().getService("UBT-Report", UbtTracker.class).setPageId(safeIdentity);
    }

    public static void reportEvent(String eventName) {
        // Null or empty names are dropped without notice; any other name is passed to onPageStart.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        RouterManager.getInstance().getService("UBT-Report", UbtTracker.class).onPageStart(eventName);
    }

    public static void reportLogin(Map<String, Object> paramSet) {
        UbtTracker ubtTracker = RouterManager.getInstance().getService("UBT-Report", UbtTracker.class);
        // Ends a page named login before storing the given properties.
        ubtTracker.onPageEnd("login");
        ubtTracker.setUserProperties(paramSet);

    }

    public static void initUser(Context context, String openId, String channel, String source,
                                String isNew, String userId) {
        UbtTracker ubtTracker = RouterManager.getInstance().getService("UBT-Report", UbtTracker.class);
        // The user id is set only when it is non-empty, both for tracking and for Bugly crash
        // reports.
        if (!TextUtils.isEmpty(userId)) {
            setUserIdentity(userId);
            CrashReport.setUserId(userId);
        }

        // An empty channel or source falls back to shopapp or unknown; the last argument is always
        // null.
        ubtTracker.initChannel(context, TextUtils.isEmpty(channel) ? "shopapp" : channel, TextUtils.isEmpty(source) ?
                "unknown" : source, null);
        ubtTracker.flush();
        // "new" goes into the common params with the open id, after the flush.
        ubtTracker.setUserProperties(Collections.singletonMap("openid", openId));
        ubtTracker.setUserProperties(Collections.singletonMap("new",isNew));
    }
}
