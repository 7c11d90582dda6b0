/*
 * Measures app start and event timings and reports each event as a ProcessReportDTO. One
 * process-wide instance keeps a session start time, a running event index, a session id, a
 * previous-session id that marks warm starts, and named timers opened by start events. trackEvent
 * is the single entry: types 0 and 1 measure from the session start (type 1 also opens a timer),
 * type 2 measures from that timer or the session start, and type 3 records calTime against a
 * timer. report() sets the duration and uploads unless silent.
 */
package com.brimevex.mall.tracker;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.solrato.protocol.ubt.util.RandomStringGenerator;
import com.brimevex.mall.app.CrashHandler;
import com.brimevex.mall.smart.SmartPushManager;
import com.brimevex.mall.utils.AppLogger;
import com.brimevex.mall.utils.ReportDataUtils.ReportBuilder;
import com.report.tmp.PendingReportManager;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 耗时统计类
 */

public class TimeTracker {
    /**
     * Incremented for every record created; reset to 0 by resetTimer() and onAppBackground(), and
     * set to 1 on a cold splash so "splash_create" gets index 2.
     */
    private AtomicInteger eventIndex = new AtomicInteger(0);
    /**
     * Base time for events not tied to a timer; only resetTimer() changes it.
     */
    private long startTime = 0;
    private long lastTime = 0;
    private String sessionId = "";
    /**
     * Copied into every record as hotFlag; non-empty only from a warm splash until the app goes to
     * the background again.
     */
    private String previousSessionId = "";
    // 事件耗时缓存
    private ArrayMap<String, ProcessTimer> timers;
    // 是否后台启动
    private boolean warmStart = false;

    /**
     * The holder class creates the instance on the first getInstance() call.
     */
    private static class SingletonHolder {
        static final TimeTracker instance = new TimeTracker();
    }

    public TimeTracker() {
        timers = new ArrayMap<>();
    }

    public static TimeTracker getInstance() {
        return SingletonHolder.instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * The timer is reset first, so the new id is built from the new start time.
     */
    public void newSession() {
        resetTimer();
        sessionId = buildSessionId();
    }

    public void onAppBackground() {
        // Going to the background restarts numbering, marks the next splash as warm and clears the
        // previous-session id.
        this.eventIndex.set(0);
        warmStart = true;
        previousSessionId = "";
    }

    public void onSplashCreate() {
        // * 如果是后台启动，则记录当前sessionID为nature sessionID
        // * 如果是直接启动APP，则直接使用启动session
        if (warmStart) {
            resetTimer();
            previousSessionId = buildSessionId();
        } else {
            eventIndex.set(1);
        }
        // Pending reports are flushed and smart push refreshed before the "splash_create" event is
        // tracked.
        PendingReportManager.getInstance().flush();
        SmartPushManager.getInstance().refresh();
        track("splash_create");
    }

    public boolean isWarmStart() {
        return warmStart;
    }

    // 返回当前的启动sessionID
    private String buildSessionId() {
        // The start time in decimal followed by 8 random characters; for example, start time 1000
        // gives "1000" plus 8 characters.
        return this.startTime + RandomStringGenerator.generate(8);
    }

    private void resetTimer() {
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        eventIndex.set(0);
    }

    // 事件上报方法一组
    // TODO:在发送EXT前应该注意做数据验证(考虑过长问题)
    public void track(String event) {
        trackWithParams(event, (Map<String, String>) null);
    }

    public void trackWithParams(String event, Map<String, String> extPairs) {
        trackEvent(event, 0, -1, extPairs, null, false);
    }

    /**
     * 记录事件(无落库)
     */
    public void trackSilently(String event) {
        trackSilently(event, null);
    }

    /**
     * 记录事件(无落库)
     */
    public void trackSilently(String event, Map<String, String> extPairs) {
        // Silent events still create a record, use an index, update timers and are logged, but
        // report() does not upload them.
        trackEvent(event, 0, -1, extPairs, null, true);
    }

    public void trackWithObject(String key, Object cacheKey, Map<String, String> extPairs) {
        // A null cacheKey uses the bare key, so the later trackInterval call must use the same
        // object to find this timer.
        String eventKey = cacheKey == null ? key : objectKey(key, cacheKey);
        trackEvent(eventKey, 1, -1, extPairs, null, false);
    }

    public void trackWithEvent(String key, Object cacheKey, String event) {
        // The single "event" pair becomes the record's event field and ext5.
        trackInterval(key, cacheKey, Collections.singletonMap("event", event));
    }

    public void trackInterval(String key, Object cacheKey, Map<String, String> extPairs) {
        String eventKey = objectKey(key, cacheKey);
        trackEvent(eventKey, 2, -1, extPairs, null, false);
    }

    private String objectKey(String key, Object cacheKey) {
        // Example: key "load" with an object whose hashCode is 42 gives "load_42".
        return cacheKey != null ? key + "_" + cacheKey.hashCode() : key;
    }

    @SuppressWarnings("unused")
    public void trackError(String key, String errStr) {
        trackEvent(key, 0, -1, null, errStr, false);
    }

    /**
     * calTime is used only by type 3; the other callers pass -1.
     */
    public void trackEvent(String event, int trackType, long calTime, Map<String, String> extPairs, String errStr, boolean silent) {
        long now = System.currentTimeMillis();
        // The record is created before the switch, so every call takes the next event index
        // whatever its type.
        ProcessReportDTO dto = this.createReportDto(event, trackType, now, extPairs, errStr);
        switch (trackType) {
            case 0:
            case 1:
                // Duration uses a second clock read, so it can exceed now minus start by a few
                // milliseconds; the timer keeps the first reading.
                report(event, startTime, System.currentTimeMillis(), dto, silent);
                // 类型为启动事件时，保存启动点
                if (trackType == 1) {
                    // Tracking the same key again replaces its timer, restarting its count and
                    // start point.
                    this.timers.put(event, new ProcessTimer(now));
                }
                break;
            case 2:
                long baseTime;
                // For a key with no timer, the duration is measured from the session start.
                if (!this.timers.containsKey(event)) {
                    baseTime = this.startTime;
                } else {
                    ProcessTimer timer = this.timers.get(event);
                    if (null != timer) {
                        baseTime = timer.getStartTime();
                        // The timer's own counter replaces the global index, numbering the
                        // intervals of that timer.
                        timer.index++;
                        dto.index = timer.index;
                        // An "interval_duration" pair passed by the caller takes precedence over
                        // the timer's computed interval.
                        if (TextUtils.isEmpty(dto.interDuration)) {
                            dto.interDuration = "" + timer.getInterval(now);
                        }
                    } else {
                        baseTime = this.startTime;
                    }
                }
                // 已有耗时设置
                report(event, baseTime, System.currentTimeMillis(), dto, silent);
                break;
            case 3:
                dto.addParam("cal_time", calTime);
                if (this.timers.containsKey(event)) {
                    ProcessTimer timer = this.timers.get(event);
                    if (null != timer) {
                        // The report is silent only when the caller asked for silence and
                        // addOffset returned true; otherwise it uploads.
                        boolean invalid = timer.addOffset(calTime);
                        reportFromTimer(event, timer, now, dto, invalid && silent);
                    } else {
                        report(event, startTime, System.currentTimeMillis(), dto, silent);
                    }
                } else {
                    // 使用基准点计算
                    report(event, startTime, System.currentTimeMillis(), dto, silent);
                }
                break;
        }
    }


    @SuppressWarnings("unused")
    private void report(final String event, long baseTime, long now, ProcessReportDTO dto, boolean silent) {
        dto.duration = now - baseTime;
        // Silent reports are still logged, marked "L" instead of "T".
        if (!silent) {
            upload(dto);
        }
        AppLogger.debug("TimeTracker",
                (silent ? "L" : "T") + ":[" + dto + "],[" + baseTime + "," + now + "]");
        lastTime = now;
    }

    @SuppressWarnings("unused")
    private void reportFromTimer(final String event, ProcessTimer timer, long now, ProcessReportDTO dto, boolean silent) {
        if (null == timer) {
            return;
        }
        dto.index = timer.index;
        long lastOffset = timer.getLastOffset();
        // -1 means no offset was recorded, and a negative count is not sent.
        if (lastOffset != -1) {
            dto.addParam("offset", lastOffset);
        }
        int offsetCount = timer.getOffsetCount();
        if (offsetCount >= 0) {
            dto.addParam("offset_count", offsetCount);
        }
        // The duration runs from the timer's start event to now.
        long baseTime = timer.getStartTime();
        // 使用动作发生时间作为基准时间
        this.report(event, baseTime, now, dto, silent);
    }

    private ProcessReportDTO createReportDto(String event, int trackType, long time, Map<String, String> extPairs,
                                             String errStr) {
        ProcessReportDTO dto = new ProcessReportDTO(event, trackType, time);
        dto.index = eventIndex.incrementAndGet();
        dto.hotFlag = previousSessionId;
        dto.errStr = errStr;
        // Without pairs, the record has no extras and ext4 to ext6 stay empty.
        if (null == extPairs || extPairs.isEmpty()) {
            return dto;
        }
        Map<String, Object> map = new ArrayMap<>();
        // 预处理保留key
        Iterator<Map.Entry<String, String>> iterator = extPairs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            String k = next.getKey();
            String v = next.getValue();
            // Pairs with an empty key or value are dropped.
            if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
                continue;
            }
            // Reserved keys are matched case-insensitively and go into fields instead of extras; a
            // "resume_finish" event also resets the crash handler's exception count.
            if ("event".equalsIgnoreCase(k)) {
                dto.event = v;
                if ("resume_finish".equalsIgnoreCase(v)) {
                    CrashHandler.getInstance().resetExceptionCount();
                }
                continue;
            }
            if ("key_param".equalsIgnoreCase(k)) {
                dto.keyParam = v;
                continue;
            }
            if ("interval_duration".equalsIgnoreCase(k)) {
                dto.interDuration = v;
                continue;
            }
            map.put(k, v);
        }
        dto.addParams(map);
        return dto;
    }

    private void upload(ProcessReportDTO dto) {
        // Records with an empty event name are never sent.
        if (null == dto || !dto.isAvailable()) {
            return;
        }
        ReportBuilder builder = dto.build();
        if (null != builder) {
            builder.send();
        }
    }
}
