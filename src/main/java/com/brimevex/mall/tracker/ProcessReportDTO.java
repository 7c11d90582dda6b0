/*
 * Holds one process-timing record and turns it into a ReportDataUtils builder with action
 * "app_process" and the record's sign as action2. Duration, type, creation time and index always
 * go into ext1, ext2, ext3 and ext8. The optional strings fill ext4 to ext7 and ext9 only when
 * non-empty, and extras gathered through addParam/addParams go into ext10 as a JSON list. The
 * package-visible fields are written directly by TimeTracker before build() is called.
 */
package com.brimevex.mall.tracker;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.github.galnobex.libs.basic.net.base.IBaseDTO;
import com.github.galnobex.libs.utils.JsonUtils;
import com.brimevex.mall.utils.ReportDataUtils;
import com.brimevex.mall.utils.ReportDataUtils.ReportBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ProcessReportDTO implements IBaseDTO {
    /**
     * The event name; when it is empty, isAvailable() is false and TimeTracker skips the upload.
     */
    private String sign;
    /**
     * Milliseconds between the chosen base time and the report time, set by TimeTracker.report().
     */
    long duration;
    String interDuration;
    String hotFlag;
    int index;
    String errStr;
    /**
     * The track type passed to TimeTracker.trackEvent (0 to 3).
     */
    private int type;
    /**
     * Creation time in epoch milliseconds.
     */
    private long mill;
    String event;
    String keyParam;
    /**
     * Created lazily, so a record with no extras keeps it null and build() leaves ext10 unset.
     */
    private Map<String, Object> extras;


    public ProcessReportDTO(String sign, int type, long mill) {
        this.sign = sign;
        this.type = type;
        this.mill = mill;
    }

    public boolean isAvailable() {
        return !TextUtils.isEmpty(sign);
    }

    public void addParam(String k, Object v) {
        checkExtra();
        extras.put(k, v);
    }

    public void addParams(Map<String, Object> params) {
        checkExtra();
        // The map is created even when params is null or empty, but it stays empty, so build()
        // still omits ext10.
        if (null != params && !params.isEmpty()) {
            extras.putAll(params);
        }
    }

    private void checkExtra() {
        if (null == extras) {
            extras = new ArrayMap<>();
        }
    }

    /**
     * 组装EXT数据并返回ReportBuilder
     *
     * @return ReportBuilder
     */
    public ReportBuilder build() {
        // Numbers are turned into strings with "" +, so a zero duration is sent as "0" rather than
        // omitted.
        ReportBuilder builder = ReportDataUtils.builder()
                .withAction("app_process")
                .withAction2(sign)
                .withExt1("" + duration)
                .withExt2("" + type)
                .withExt3("" + mill)
                .withExt8("" + index);
        // ext4 is the interval duration, ext5 the sub-event, ext6 the key parameter, ext7 the hot
        // flag and ext9 the error text.
        if (!TextUtils.isEmpty(interDuration)) {
            builder = builder.withExt4(interDuration);
        }
        if (!TextUtils.isEmpty(event)) {
            builder = builder.withExt5(event);
        }
        if (!TextUtils.isEmpty(keyParam)) {
            builder = builder.withExt6(keyParam);
        }
        if (!TextUtils.isEmpty(hotFlag)) {
            builder = builder.withExt7(hotFlag);
        }
        if (!TextUtils.isEmpty(errStr)) {
            builder = builder.withExt9(errStr);
        }
        if (null != extras && !extras.isEmpty()) {
            // Each entry becomes one key/value item; for example, extras holding only page=home
            // produce a one-item JSON list in ext10.
            List<ProcessExtraItemDTO> list = new ArrayList<>();
            Iterator<Map.Entry<String, Object>> iterator = extras.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                if (null == next) {
                    continue;
                }
                list.add(new ProcessExtraItemDTO(next.getKey(), next.getValue()));
            }
            builder.withExt10(JsonUtils.toJson(list));
        }
        return builder;
    }

    @NonNull
    @Override
    public String toString() {
        // Used in TimeTracker's debug log line.
        return "{" +
                "sign='" + sign + '\'' +
                ", duration=" + duration +
                ", interDuration='" + interDuration + '\'' +
                ", hotFlag='" + hotFlag + '\'' +
                ", index=" + index +
                ", errStr='" + errStr + '\'' +
                ", type=" + type +
                ", mill=" + mill +
                ", event='" + event + '\'' +
                ", keyParam='" + keyParam + '\'' +
                ", extras=" + extras +
                '}';
    }
}
