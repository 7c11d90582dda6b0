/*
 * Static entry point that forwards user-behaviour reports to UbtReporter2. A startReport call made
 * before init is buffered in initParams and replayed by init. setGlobalParams, setEventParams,
 * reportSimpleEvent and doLogin instead drop the call and report an error. Parameter maps first
 * pass through RuleManager.applyRules. They are then routed by the report_instant flag, the
 * user-profile check and reportDisabled.
 */
package com.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.github.galnobex.libs.basic.debug.DebugCommon;
import com.github.galnobex.libs.basic.warn.ErrorReport;
import com.github.galnobex.libs.basic.net.error.NetCustomerException;
import com.github.galnobex.libs.utils.JsonUtils;
import com.github.galnobex.libs.utils.config.Status;
import com.google.gson.reflect.TypeToken;
import com.report.rule.RuleManager;

import java.util.HashMap;
import java.util.Map;

public class UbtReporter {

    private static final String TAG = "UBT-REPORT";

    private static boolean initialized;
    private static boolean started;
    private static boolean reportDisabled;
    private static ArrayMap<String, String> initParams;

    private static boolean errorReported;

    public static void init(Context context) {
        // UbtReporter2.init runs on every call; only the first call sets initialized and replays a
        // buffered startReport.
        UbtReporter2.init(context);
        if (!initialized) {
            initialized = true;
            if (initParams != null && !initParams.isEmpty()) {
                // Replays the buffered values through startReport, which now reaches doStartReport
                // because initialized is true.
                startReport(context, initParams.get("openid"), initParams.get("channelId"), initParams.get("channel"), initParams.get("isNew"), initParams.get("uid"));
            }
        }
    }

    public static void init2(Context context) {
        init(context);
    }

    public static void startReport(Context context, String openId, String channelId, String channel, String isNew, String uid) {
        Log.w(TAG, "==> Report start method triggered");
        if (!initialized) {
            // Only the latest pre-init call is kept, because each put overwrites the previous
            // value.
            if (initParams == null) {
                initParams = new ArrayMap<>();
            }
            initParams.put("openid", openId);
            initParams.put("channelId", channelId);
            initParams.put("channel", channel);
            initParams.put("isNew", isNew);
            initParams.put("uid", uid);
            return;
        }

        doStartReport(context, openId, channelId, channel, isNew, uid);
    }

    private static void doStartReport(Context context, String openId, String channelId, String channel, String isNew, String uid) {
        //user info
        try {
            UbtReporter2.initUser(context, openId, channelId, channel, isNew, uid);
        } catch (Exception e) {
            // A failure in initUser is reported, but started is still set and rules are still
            // initialised.
            ErrorReport.getInstance().report(e);
        }
        started = true;
        //规则初始化
        RuleManager.getInstance().initialize(context);
        // Clearing the buffer keeps a later init from replaying stale values.
        if (null != initParams) {
            initParams.clear();
            initParams = null;
        }
    }

    private static void logParams(Map<String, String> params) {
        StringBuilder buffer = new StringBuilder();
        String type = params.get("type");
        String report = JsonUtils.toJson(params);
        // Logs as "type json" only when the map serialises to non-empty text.
        if (TextUtils.isEmpty(report)) return;
        buffer.append(type).append(' ').append(report);
        DebugCommon.getInstance().logReport(buffer.toString());
    }


    public static void setGlobalParams(Map<String, String> params, Map<String, String> keyParams) {
        if (!initialized) {
            reportNotInitError("setParam");
            return;
        }

        if (params == null || params.isEmpty()) return;

        // Rules may change params in place before the map is sent and logged.
        RuleManager.getInstance().applyRules(params, keyParams);

        reportParams(params);
        logParams(params);
    }

    public static void setEventParams(String eventName, Map<String, String> params, Map<String, String> keyParams) {
        if (!initialized) {
            reportNotInitError("setParam");
            return;
        }

        if (params == null || params.isEmpty()) return;

        RuleManager.getInstance().applyRules(params, keyParams);

        reportEvent(eventName, params);
    }


    private static void reportEvent(String eventName, Map<String, String> params) {
        if (params.size() == 0) return;
        if ("1".equals(params.get("report_instant"))) {
            // User-profile events and all events while reporting is disabled are dropped. Only
            // report_instant "1" chooses reportEventOnce over reportEventWithParams.
            if (isUserProfile(params)) return;

            if (reportDisabled) return;

            UbtReporter2.reportEventOnce(eventName, params);
        } else {
            if (isUserProfile(params)) return;

            if (reportDisabled) return;

            UbtReporter2.reportEventWithParams(eventName, params);
        }
    }

    private static void reportParams(Map<String, String> params) {
        if (params.size() == 0) return;
        if ("1".equals(params.get("report_instant"))) {
            dispatchReport(params, reportDisabled);
        } else {
            // Unlike events, parameters are never dropped: user-profile maps or disabled reporting
            // go to updateParams instead of reportParams.
            if (isUserProfile(params) || reportDisabled) {
                UbtReporter2.updateParams(params);
            } else
                UbtReporter2.reportParams(params);
        }
    }


    public static void reportPage(String pageName) {
        UbtReporter2.setUserIdentity(pageName);
    }

    public static void reportSimpleEvent(String eventName) {
        if (!initialized) {
            reportNotInitError("event");
            return;
        }
        UbtReporter2.reportEvent(eventName);
    }


    public static void doLogin(Map<String, Object> params) {
        if (!initialized) {
            reportNotInitError("doLogin");
            return;
        }
        UbtReporter2.reportLogin(params);
    }

    private static void dispatchReport(Map<String, String> params, boolean withoutUbt) {
        dispatchByMode(params, withoutUbt);
    }

    private static void dispatchByMode(Map<String, String> params, boolean reportDisabled) {
        // On the instant path, user-profile maps or disabled reporting use reportOnce instead of
        // reportCommon.
        if (isUserProfile(params) || reportDisabled) {
            UbtReporter2.reportOnce(params);
        } else
            UbtReporter2.reportCommon(params);
    }

    private static void reportNotInitError(String type) {
        String message = "==> 当前设备采集的过程中发现#init()未初始化,请求的事件类型为:" + type + " ; 当前标识位信息为 {init:" + initialized
                + ",isStarted:" + started + ",isNew:" + true + "}";
        // While Status.isValid() is false, every call reports the error; otherwise only the first
        // call does, tracked by errorReported.
        if (!Status.isValid()) {
            NetCustomerException exception = new NetCustomerException(message);
            exception.printStackTrace();
            ErrorReport.getInstance().report(exception);
            return;
        }
        if (!errorReported) {
            NetCustomerException exception = new NetCustomerException(message);
            exception.printStackTrace();
            ErrorReport.getInstance().report(exception);
            errorReported = true;
        }
    }

    public static void setReportDisabled(boolean disable) {
        reportDisabled = disable;
    }


    public static void reportJsEvent(String eventData) {
        // Unlike the other entry points, this path checks reportDisabled but not initialized.
        if (reportDisabled) return;
        Map<String, String> params = (HashMap<String, String>) JsonUtils.fromJson(eventData, new TypeToken<HashMap<String, String>>() {
        }.getType());

        if (null == params) return;

        params.put("filter", "js");
        // The topic entry of the JSON gives the event name, and filter=js tags the map.
        UbtReporter2.reportEventWithParams(params.get("topic"), params);
    }

    private static boolean isUserProfile(Map<String, String> params) {
        // True only for action "user_profile" together with type "mt", both ignoring case; a null
        // map gives false.
        return null != params && "user_profile".equalsIgnoreCase(params.get("action"))
                && "mt".equalsIgnoreCase(params.get("type"));
    }


}
