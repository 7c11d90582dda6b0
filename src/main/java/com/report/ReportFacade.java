/*
 * Static facade over UbtReporter and DataTracker. init sets up the reporter and then starts the
 * data tracker with the shared listener. The other methods pass events, global params, login data
 * and the on/off switch straight through.
 */
package com.report;

import android.content.Context;

import com.norvarel.platform.datatracker.DataTracker;
import com.brimevex.mall.entity.LoginAndRefreshTokenEntity;
import com.brimevex.mall.model.LoginAndRefreshTokenModel;
import com.report.tracker.ReportTrackerListener;

import java.util.Map;

public class ReportFacade {
    /**
     * One listener instance is shared by startTracker and startTrackerWithContext, so both
     * register the same object.
     */
    private static ReportTrackerListener tracker = new ReportTrackerListener();

    public static void init(Context ctx) {
        UbtReporter.init2(ctx);
        startTrackerWithContext(ctx);
    }

    public static void initWithUser(Context ctx, String openId, String fromUrl,
                                    String channelId, String trackId) {
        // When the entity is null, an empty string is sent as the uid_h.
        LoginAndRefreshTokenEntity entity = LoginAndRefreshTokenModel.getInstance().getLoginAndRefreshTokenEntity();
        UbtReporter.startReport(ctx, openId,
                fromUrl, channelId, trackId,
                null != entity ? entity.getUid_h() : "");
    }

    public static void reportMap(Map<String, String> params) {
        reportMapWithExtra(params, null);
    }

    /**
     * The params and extra maps are handed over as global params, not sent as an event; reportMap
     * passes a null extra.
     */
    public static void reportMapWithExtra(Map<String, String> params, Map<String, String> extra) {
        UbtReporter.setGlobalParams(params, extra);
    }

    public static void reportPageEvent(String eventName) {
        UbtReporter.reportPage(eventName);
    }

    public static void reportNamedEvent(String eventName) {
        UbtReporter.reportSimpleEvent(eventName);
    }

    public static void reportLoginData(Map<String, Object> paramSet) {
        UbtReporter.doLogin(paramSet);
    }

    /**
     * Registers the listener without a Context; init uses startTrackerWithContext instead.
     */
    public static void startTracker() {
        DataTracker.register(tracker);
    }

    public static void startTrackerWithContext(Context ctx) {
        DataTracker.init(ctx, tracker);
    }

    public static void reportRaw(String param) {
        UbtReporter.reportJsEvent(param);
    }

    public static void setReportDisabled(boolean disabled) {
        UbtReporter.setReportDisabled(disabled);
    }

    /**
     * Inverted switch: setEnabled(true) calls setReportDisabled(false).
     */
    public static void setEnabled(boolean enabled) {
        setReportDisabled(!enabled);
    }
}
